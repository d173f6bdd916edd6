/*
 * Expands the profile date section on click: if the activity has date info, it swaps the fold icon
 * for the unfold icon, shows the date time text and then posts a ProfileLayoutUpdater to recompute
 * the app bar and date card layout params.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.dorrelix.qiaoqiao.home.UserProfileActivity;

/**
 * All views and layout params are captured at construction, so the listener always acts on the
 * same instances.
 */
public final class ProfileExpandClickListener
implements View.OnClickListener {
    public final UserProfileActivity activity;
    public final ImageView foldIcon;
    public final TextView timeView;
    public final ImageView unfoldIcon;
    public final ConstraintLayout dateCard;
    public final CoordinatorLayout.LayoutParams appBarParams;
    public final RelativeLayout.LayoutParams dateCardParams;
    public final AppBarLayout appBarLayout;

    public ProfileExpandClickListener(UserProfileActivity activity, ImageView foldIcon, TextView timeView, ImageView unfoldIcon, ConstraintLayout dateCard, CoordinatorLayout.LayoutParams appBarParams, RelativeLayout.LayoutParams dateCardParams, AppBarLayout appBarLayout) {
        this.activity = activity;
        this.foldIcon = foldIcon;
        this.timeView = timeView;
        this.unfoldIcon = unfoldIcon;
        this.dateCard = dateCard;
        this.appBarParams = appBarParams;
        this.dateCardParams = dateCardParams;
        this.appBarLayout = appBarLayout;
    }

    @Override
    public final void onClick(View view) {
        // Without dateInfo the click does nothing, and the fold icon stays visible.
        if (activity.dateInfo != null) {
            foldIcon.setVisibility(View.GONE);
            timeView.setVisibility(View.VISIBLE);
            // The time is read from dateInfo on every click, so it reflects the current value.
            timeView.setText(activity.dateInfo.getTime());
            unfoldIcon.setVisibility(View.VISIBLE);
            // Posting defers the layout change until after this click handler returns, so it runs
            // after the visibility changes above.
            dateCard.post(new ProfileLayoutUpdater(activity, appBarParams, dateCard, dateCardParams, appBarLayout));
        }
    }
}
