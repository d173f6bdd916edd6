package unnamed;

import android.animation.ValueAnimator;

import com.dorrelix.qiaoqiao.cview.CircleRectView;

/**
 * Sets the view's clip corner radius to each animated value and redraws it.
 */
public class CornerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  private final CircleRectView view;

  public CornerUpdateListener(CircleRectView view) {
    this.view = view;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    view.cornerRadius = (Float) animation.getAnimatedValue();
    view.invalidate();
  }
}
