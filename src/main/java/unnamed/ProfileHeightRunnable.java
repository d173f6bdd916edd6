/*
 * Sets a profile layout's height from the activity's photo height, run as a deferred task.
 */
package unnamed;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dorrelix.qiaoqiao.home.UserProfileActivity;
import com.dorrelix.qiaoqiao.utils.CommonTools;

public final class ProfileHeightRunnable implements Runnable {
    public final UserProfileActivity activity;
    public final CoordinatorLayout.LayoutParams layoutParams;

    public ProfileHeightRunnable(UserProfileActivity userProfileActivity, CoordinatorLayout.LayoutParams layoutParams) {
        this.activity = userProfileActivity;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void run() {
        // If photoHeight is 900 and dp2Px returns 150, height becomes 750. Only the field is set
        // here; no layout pass is requested.
        this.layoutParams.height = activity.photoHeight - CommonTools.dp2Px(50.0f);
    }
}
