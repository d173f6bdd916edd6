/*
 * Runs a continuation on a task and settles the completion source with its outcome. A normal
 * return sets the result, a CancellationException cancels it, and any other Exception is stored as
 * the failure.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class TaskRunnable implements Runnable {
    public final TaskCompletionSource callback;
    public final Continuation2 task;
    public final Task argument;

    @Override public void run() {
        try {
            Object result = this.task.then(this.argument);
            this.callback.setResult(result);
        } catch (CancellationException e) {
            this.callback.cancel();
        } catch (Exception e) {
            this.callback.setException(e);
        }

    }

    public TaskRunnable(TaskCompletionSource callback, Continuation2 task, Task argument) {
        this.callback = callback;
        this.task = task;
        this.argument = argument;
    }
}
