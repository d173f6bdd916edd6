package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.home.UserProfileActivity;

/** The shown user's meet was accepted: the like/refuse choice is done, so the profile closes. */
public final class AcceptSuccessObserver implements Observer<Object> {
    public final UserProfileActivity activity;

    public AcceptSuccessObserver(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object value) {
        activity.finish();
    }
}
