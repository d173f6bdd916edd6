/*
 * Runnable that, on whatever thread it runs, posts a RunnableUi for the given callback to the
 * fragment activity's UI thread.
 */
package unnamed;

public final class RunOnUiTask implements Runnable {
    public final NoticeCardCallback task;

    public RunOnUiTask(NoticeCardCallback noticeCardCallback) {
        this.task = noticeCardCallback;
    }

    @Override
    public final void run() {
        task.fragment.activity.runOnUiThread(new RunnableUi(task));
    }
}
