package unnamed;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.dorrelix.qiaoqiao.cview.CircleRectView;

/**
 * Sets the view's height to each animated value and lays its parent out again.
 */
public class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  private final CircleRectView view;

  public HeightUpdateListener(CircleRectView view) {
    this.view = view;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    ViewGroup.LayoutParams params = view.getLayoutParams();
    params.height = (Integer) animation.getAnimatedValue();
    view.setLayoutParams(params);
    view.relayoutParent();
  }
}
