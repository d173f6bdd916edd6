/*
 * Producer side of a Task. It creates the task and later completes it with a result, an error or a
 * cancellation, throwing IllegalStateException when the task is already complete.
 */
package unnamed;

public class TaskCompletionSource<TResult> {

    public final Task<TResult> task;

    public TaskCompletionSource() {
        this.task = new Task<>();
    }

    public void setException(Exception e) {
        Task<TResult> task = this.task;
        boolean set;
        // The checks, the field writes and notifyAll all happen under the task lock, so waiting
        // threads wake only after complete and error are both set.
        synchronized (task.lock) {
            set = false;
            if (!task.complete) {
                task.complete = true;
                task.error = e;
                task.errorHasBeenObserved = false;
                task.lock.notifyAll();
                // Continuations run while the lock is still held, before set is returned.
                task.runContinuations();
                set = true;
            }
        }
        if (set) {
            return;
        } else {
            throw new IllegalStateException("Cannot set the error on a completed task.");
        }
    }

    public void cancel() {
        if (!task.trySetCancelled()) {
            throw new IllegalStateException("Cannot cancel a completed task.");
        }
    }

    public void setResult(TResult result) {
        if (!task.trySetResult(result)) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }
    }
}
