package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.UserProfileActivity;

/** The close button leaves the profile as back does (with the shared-element return). */
public final class ProfileDismissClickListener implements View.OnClickListener {
    public final UserProfileActivity activity;

    public ProfileDismissClickListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
