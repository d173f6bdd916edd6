/*
 * Animates a view between two layout bounds, changing its height, width, corner radius and
 * on-screen position together. The start and end snapshots are taken the same way: the view's
 * left, top, right and bottom relative to its parent are copied into a Rect. When a transition
 * runs, createAnimator reads both Rects and builds value animators for size and radius plus object
 * animators for x and y. It returns them as one wrapped animator set. Views that are not
 * CircleRectView get no animator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.dorrelix.qiaoqiao.cview.CircleRectView;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class CircleRectTransition extends Transition {
  /**
   * Key in TransitionValues.values under which both snapshots store their bounds Rect, so the
   * start and end values can be compared.
   */
  private static final String PROP_BOUNDS = "Bounds";
  public static final String[] PROPERTIES = { PROP_BOUNDS, PROP_BOUNDS };

  /**
   * Copies the view's layout position rather than its translated position, so any translationX or
   * translationY is added later in createAnimator.
   */
  public final void captureValues(String propertyName, TransitionValues transitionValues) {
    View view = transitionValues.view;
    Rect rect = new Rect();
    rect.left = view.getLeft();
    rect.right = view.getRight();
    rect.top = view.getTop();
    rect.bottom = view.getBottom();

    transitionValues.values.put(propertyName, rect);
  }

  @Override
  public void captureEndValues(TransitionValues transitionValues) {
    captureValues(PROP_BOUNDS, transitionValues);
  }

  @Override
  public void captureStartValues(TransitionValues transitionValues) {
    captureValues(PROP_BOUNDS, transitionValues);
  }

  @Override
  public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
    Animator animator = null;
    ObjectAnimator xAnimators = null;
    ObjectAnimator yAnimators = null;

    if ((null != endValues && null != startValues)) {

      if (startValues.view instanceof CircleRectView)
      {
        CircleRectView view = (CircleRectView)startValues.view;
        Rect startRect = (Rect) startValues.values.get(PROP_BOUNDS);
        Rect endRect = (Rect) endValues.values.get(PROP_BOUNDS);

        int start_height = startRect.height();
        int start_width = startRect.width();
        int end_height = endRect.height();
        int end_width = endRect.width();

        AnimatorSet set = new AnimatorSet();

        ValueAnimator heightVa = ValueAnimator.ofInt(start_height, end_height);
        ValueAnimator widthVa = ValueAnimator.ofInt(start_width, end_width);

        // Each size animator sends its values to a listener bound to the view, and all three size
        // and radius animators start together in set.
        heightVa.addUpdateListener(new HeightUpdateListener(view));
        widthVa.addUpdateListener(new WidthUpdateListener(view));

        ValueAnimator va;

        // The radius direction follows the width change: growing from 100 to 300 wide runs the
        // radius from view.radius to 0, while a shrinking or equal width runs it from
        // view.cornerRadius up to view.radius.
        if (start_width < end_width)
        {
          va = ValueAnimator.ofFloat(view.radius, 0);
        }
        else
        {
          va = ValueAnimator.ofFloat(view.cornerRadius, view.radius);
        }

        // update corner radius
        va.setInterpolator(new AccelerateInterpolator());
        va.addUpdateListener(new CornerUpdateListener(view));

        set.playTogether(heightVa, widthVa, va);

        // The x and y properties are layout position plus translation, so the current translation
        // is added to both ends; the end values use a rounded translation.
        float x1 = startRect.left + view.getTranslationX();
        float y1 = startRect.top + view.getTranslationY();
        float x2 = endRect.left + Math.round(view.getTranslationX());
        float y2 = endRect.top + Math.round(view.getTranslationY());

        xAnimators = ObjectAnimator.ofFloat(view, "x", x1, x2);
        yAnimators = ObjectAnimator.ofFloat(view, "y", y1, y2);

        AnimatorSet set2 = new AnimatorSet();
        // The size set and both position animators start at the same time, so the view resizes
        // while it moves.
        set2.playTogether(set, xAnimators, yAnimators);
        animator = new RectAnimatorWrapper(set2);
      }
      else
      {
        // Logs a warning and falls through, leaving animator null.
        Log.w(CircleRectTransition.class.getSimpleName(), "transition view should be CircleRectView");
      }

    }

    return animator;
  }

  @Override
  public String[] getTransitionProperties(){
    return PROPERTIES;
  }
}
