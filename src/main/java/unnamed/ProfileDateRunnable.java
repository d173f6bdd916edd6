package unnamed;

import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dorrelix.qiaoqiao.home.UserProfileActivity;

/**
 * Runs after the date card is laid out: the photo app bar gives up the card's height, so the card
 * sits below the photo inside the screen width.
 */
public final class ProfileDateRunnable implements Runnable {
    public final UserProfileActivity activity;
    public final CoordinatorLayout.LayoutParams appBarParams;
    public final ConstraintLayout dateCard;
    public final RelativeLayout.LayoutParams dateCardParams;

    public ProfileDateRunnable(UserProfileActivity activity, CoordinatorLayout.LayoutParams appBarParams,
            ConstraintLayout dateCard, RelativeLayout.LayoutParams dateCardParams) {
        this.activity = activity;
        this.appBarParams = appBarParams;
        this.dateCard = dateCard;
        this.dateCardParams = dateCardParams;
    }

    @Override
    public void run() {
        appBarParams.height = activity.photoHeight - dateCard.getHeight();
        dateCard.setLayoutParams(dateCardParams);
        dateCard.requestLayout();
    }
}
