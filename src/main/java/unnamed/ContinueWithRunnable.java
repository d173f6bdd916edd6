/*
 * Runs one continuation step of a task chain and settles a TaskCompletionSource with its outcome.
 * The continuation returns another Task, and that task's cancellation, fault or result is relayed
 * to the source. A continuation that returns null completes the source with null.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class ContinueWithRunnable implements Runnable {

    public final TaskCompletionSource completionSource;
    public final Continuation2 continuation;
    public final Task task;

    public ContinueWithRunnable(TaskCompletionSource completionSource, Continuation2 continuation, Task task) {
        this.completionSource = completionSource;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            Task then = (Task) this.continuation.then(this.task);
            // A null task leaves nothing to wait for, so the source completes right away.
            if (then == null) {
                this.completionSource.setResult(null);
            } else {
                // Forward the outcome of the returned task to the completion source
                then.continueWith(new Continuation2() {
                    @Override
                    public Object then(Task task) throws Exception {
                        // Cancellation is checked before a fault, so a cancelled task is never
                        // reported as an error.
                        if (task.isCancelled()) {
                            ContinueWithRunnable.this.completionSource.cancel();
                        } else if (task.isFaulted()) {
                            ContinueWithRunnable.this.completionSource.setException(task.getError());
                        } else {
                            ContinueWithRunnable.this.completionSource.setResult(task.getResult());
                        }
                        return null;
                    }
                });
            }
        } catch (CancellationException e) {
            this.completionSource.cancel();
        } catch (Exception e2) {
            this.completionSource.setException(e2);
        }
    }
}
