/*
 * Adapts an AnimatorSet to the single Animator the transition framework expects. The overridden
 * lifecycle, timing, state and listener calls go straight to the wrapped set, and the wrapper
 * keeps no state of its own beyond that set.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;

/**
 * The animator CircleRectTransition hands to the transition framework: it forwards to the wrapped
 * set, whose size, corner and position animations run together.
 */
public class RectAnimatorWrapper extends Animator {
  private final AnimatorSet animator;

  public RectAnimatorWrapper(AnimatorSet animator) {
    this.animator = animator;
  }

  @Override
  public void start() {
    animator.start();
  }

  @Override
  public void cancel() {
    animator.cancel();
  }

  @Override
  public void end() {
    animator.end();
  }

  @Override
  public long getStartDelay() {
    return animator.getStartDelay();
  }

  @Override
  public void setStartDelay(long startDelay) {
    animator.setStartDelay(startDelay);
  }

  @Override
  public Animator setDuration(long duration) {
    // AnimatorSet.setDuration applies the duration to each child animation, so size, corner and
    // position animations stay in step.
    animator.setDuration(duration);
    // The wrapper is returned rather than the set, so chained calls keep going through this
    // forwarding layer.
    return this;
  }

  @Override
  public long getDuration() {
    return animator.getDuration();
  }

  @Override
  public void setInterpolator(TimeInterpolator value) {
    animator.setInterpolator(value);
  }

  @Override
  public boolean isRunning() {
    return animator.isRunning();
  }

  @Override
  public boolean isStarted() {
    return animator.isStarted();
  }

  /**
   * Listeners are registered on the wrapped set, so their callbacks receive the set rather than
   * this wrapper.
   */
  @Override
  public void addListener(AnimatorListener listener) {
    animator.addListener(listener);
  }

  @Override
  public void removeListener(AnimatorListener listener) {
    animator.removeListener(listener);
  }
}
