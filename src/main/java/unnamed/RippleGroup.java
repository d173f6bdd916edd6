package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.view.View;

/**
 * A set of ripple circles drawn by AnimationView: they follow one animator's float value (0..1),
 * are painted with one paint, and targetView is redrawn after each frame.
 */
public class RippleGroup {
    public ValueAnimator animator;
    public RippleCircle[][] circleGroups = new RippleCircle[0][];
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public View targetView;
}
