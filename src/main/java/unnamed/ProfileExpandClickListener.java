package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.dorrelix.qiaoqiao.home.UserProfileActivity;

public final class ProfileExpandClickListener
implements View.OnClickListener {
    public final UserProfileActivity activity;
    public final ImageView imageView;
    public final TextView textView;
    public final ImageView imageView2;
    public final ConstraintLayout constraintLayout;
    public final CoordinatorLayout.LayoutParams layoutParams;
    public final RelativeLayout.LayoutParams layoutParams2;
    public final AppBarLayout appBarLayout;

    public ProfileExpandClickListener(UserProfileActivity userProfileActivity, ImageView imageView, TextView textView, ImageView imageView2, ConstraintLayout constraintLayout, CoordinatorLayout.LayoutParams layoutParams, RelativeLayout.LayoutParams layoutParams2, AppBarLayout appBarLayout) {
        this.activity = userProfileActivity;
        this.imageView = imageView;
        this.textView = textView;
        this.imageView2 = imageView2;
        this.constraintLayout = constraintLayout;
        this.layoutParams = layoutParams;
        this.layoutParams2 = layoutParams2;
        this.appBarLayout = appBarLayout;
    }

    /**
     * Does nothing while dateInfo is null. Otherwise it hides the first image (GONE), shows the
     * date text and the second image (VISIBLE), and then posts the layout update. Posting makes
     * ProfileLayoutUpdater run later on the UI thread, not inside this click, after these
     * visibility and text changes have been requested.
     */
    @Override
    public final void onClick(View view) {
        if (activity.dateInfo != null) {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(activity.dateInfo.getTime());
            imageView2.setVisibility(View.VISIBLE);
            constraintLayout.post(new ProfileLayoutUpdater(activity, layoutParams, constraintLayout, layoutParams2, appBarLayout));
        }
    }
}
