package unnamed;

/** Shows the meet notice card that the profile's initiate request returned (on the UI thread). */
public final class UserProfileUiTask implements Runnable {
    public final UserProfileRespCallback callback;

    public UserProfileUiTask(UserProfileRespCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        MeetNoticeHelper.show(callback.activity, callback.activity.meetNoticeCard);
    }
}
