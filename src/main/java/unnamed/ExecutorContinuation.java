/*
 * Continuation that does not call its wrapped continuation itself. Instead it schedules a
 * ContinueWithRunnable on the executor, handing it the completion source, the wrapped continuation
 * and the finished task. then returns null on both paths, leaving the outcome to the scheduled
 * runnable.
 */
package unnamed;

import java.util.concurrent.Executor;

public class ExecutorContinuation implements Continuation2 {
    public final TaskCompletionSource completionSource;
    public final Continuation2 continuation;
    public final Executor executor;

    /**
     * The task argument here is not stored; the task reaches the runnable only through then.
     */
    public ExecutorContinuation(Task task, TaskCompletionSource completionSource2,
            Continuation2 continuation2, Executor executor2) {
        this.completionSource = completionSource2;
        this.continuation = continuation2;
        this.executor = executor2;
    }

    @Override
    public Object then(Task task) throws Exception {
        TaskCompletionSource taskCompletionSource = this.completionSource;
        Continuation2 continuation2 = this.continuation;
        Executor executor2 = this.executor;
        try {
            executor2.execute(new ContinueWithRunnable(taskCompletionSource, continuation2, task));
            return null;
        } catch (Exception e) {
            // If the executor refuses the work, the completion source fails with the cause wrapped
            // in ExecutorException.
            taskCompletionSource.setException(new ExecutorException(e));
            return null;
        }
    }
}
