package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.HomeActivity;

/** Tapping the first-run guide overlay closes it and stops its tab-icon animation. */
public final class GuideClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public GuideClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        view.setVisibility(View.GONE);
        if (activity.guideAnimator != null) {
            activity.guideAnimator.cancel();
        }
    }
}
