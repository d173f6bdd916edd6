/*
 * Adapts a continuation so that it runs on a chosen executor. then() schedules a
 * ContinuationRunnable carrying the completion source, the continuation and the finished task, and
 * returns null at once.
 */
package unnamed;

import java.util.concurrent.Executor;

public class ContinuationWrapper implements Continuation2 {
    public final TaskCompletionSource completionSource;
    public final Continuation2 continuation;
    public final Executor executor;

    public ContinuationWrapper(Task task, TaskCompletionSource taskCompletionSource, Continuation2 continuation2, Executor executor2) {
        this.completionSource = taskCompletionSource;
        this.continuation = continuation2;
        this.executor = executor2;
    }

    @Override
    public Object then(Task task) throws Exception {
        TaskCompletionSource taskCompletionSource = this.completionSource;
        Continuation2 continuation2 = this.continuation;
        Executor executor2 = this.executor;
        try {
            executor2.execute(new ContinuationRunnable(taskCompletionSource, continuation2, task));
        } catch (Exception e) {
            // If the executor rejects the work, the completion source receives the failure wrapped
            // in ExecutorException, so anyone waiting on it still gets an outcome.
            taskCompletionSource.setException(new ExecutorException(e));
        }
        return null;
    }
}
