package unnamed;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.dorrelix.qiaoqiao.cview.CircleRectView;

/**
 * Sets the view's width to each animated value and lays its parent out again.
 */
public class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  private final CircleRectView view;

  public WidthUpdateListener(CircleRectView view) {
    this.view = view;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    ViewGroup.LayoutParams params = view.getLayoutParams();
    params.width = (Integer) animation.getAnimatedValue();
    view.setLayoutParams(params);
    view.relayoutParent();
  }
}
