package unnamed;

/** Shows the meet notice card that a match-button request returned (on the UI thread). */
public final class RunnableUi implements Runnable {
    public final NoticeCardCallback callback;

    public RunnableUi(NoticeCardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        MeetNoticeHelper.show(callback.fragment.activity, callback.fragment.meetNoticeCard);
    }
}
