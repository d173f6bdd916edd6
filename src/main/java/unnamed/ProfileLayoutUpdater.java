/*
 * Resizes the profile header once the date card has a measured height. The app bar's height
 * becomes the photo height minus the card's height, and both views get their layout params
 * reapplied.
 */
package unnamed;

import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.dorrelix.qiaoqiao.home.UserProfileActivity;

/** After the date card unfolds, the app bar shrinks by the card's new height. */
public final class ProfileLayoutUpdater implements Runnable {
    public final UserProfileActivity activity;
    public final CoordinatorLayout.LayoutParams appBarParams;
    public final ConstraintLayout dateCard;
    public final RelativeLayout.LayoutParams dateCardParams;
    public final AppBarLayout appBarLayout;

    public ProfileLayoutUpdater(UserProfileActivity activity, CoordinatorLayout.LayoutParams appBarParams,
            ConstraintLayout dateCard, RelativeLayout.LayoutParams dateCardParams, AppBarLayout appBarLayout) {
        this.activity = activity;
        this.appBarParams = appBarParams;
        this.dateCard = dateCard;
        this.dateCardParams = dateCardParams;
        this.appBarLayout = appBarLayout;
    }

    @Override
    public void run() {
        // Reads the card's laid-out height, which is 0 before layout; e.g. photoHeight 1200 and a
        // 300 px card give 900.
        appBarParams.height = activity.photoHeight - dateCard.getHeight();
        // Reassigning the params requests a new layout with the changed height.
        appBarLayout.setLayoutParams(appBarParams);
        dateCard.setLayoutParams(dateCardParams);
    }
}
