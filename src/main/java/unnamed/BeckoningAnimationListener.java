/*
 * Chains a second animation onto an earlier one: when the animation it listens to ends, it reveals
 * the activity's action layout and the given layout, then sends nine image views outward together.
 * Each view slides from its layout position to its own fixed offset, and all eighteen translations
 * share one AnimatorSet lasting 500 ms.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorrelix.qiaoqiao.home.BeckoningSuccessActivity;
import com.dorrelix.qiaoqiao.utils.CommonTools;

/**
 * Only onAnimationEnd does anything; the start, repeat and cancel callbacks are empty.
 */
public class BeckoningAnimationListener
implements Animator.AnimatorListener {
    public final BeckoningSuccessActivity activity;
    public final RelativeLayout layout;
    public final ImageView imageView1;
    public final ImageView imageView2;
    public final ImageView imageView3;
    public final ImageView imageView4;
    public final ImageView imageView5;
    public final ImageView imageView6;
    public final ImageView imageView7;
    public final ImageView imageView8;
    public final ImageView imageView9;

    /**
     * Argument order matters: each image view is tied to a fixed offset pair in onAnimationEnd, so
     * swapping two views swaps where they land.
     */
    public BeckoningAnimationListener(BeckoningSuccessActivity beckoningSuccessActivity, RelativeLayout relativeLayout, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6, ImageView imageView7, ImageView imageView8, ImageView imageView9) {
        this.activity = beckoningSuccessActivity;
        this.layout = relativeLayout;
        this.imageView1 = imageView;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.imageView9 = imageView9;
    }

    /**
     * Android still calls onAnimationEnd after a cancel, so the burst runs even if the earlier
     * animation is cancelled.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // actionLayout may be null on the activity, so it is only shown when present; the given
        // layout is always shown.
        LinearLayout actionLayout = this.activity.actionLayout;
        if (actionLayout != null) {
            actionLayout.setVisibility(View.VISIBLE);
        }
        this.layout.setVisibility(View.VISIBLE);
        // Every animator starts at 0, so a view that was already translated snaps back to its
        // layout position first; each target is a dp value passed through CommonTools.dp2Px.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.imageView1, "translationX", new float[]{0.0f, CommonTools.dp2Px(-128.0f)});
        // Positive translationY moves down, so imageView1 ends up left and below its start: x goes
        // 0 to dp2Px(-128), y goes 0 to dp2Px(48).
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(this.imageView1, "translationY", new float[]{0.0f, CommonTools.dp2Px(48.0f)});
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(this.imageView2, "translationX", new float[]{0.0f, CommonTools.dp2Px(104.0f)});
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(this.imageView2, "translationY", new float[]{0.0f, CommonTools.dp2Px(62.0f)});
        ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(this.imageView3, "translationX", new float[]{0.0f, CommonTools.dp2Px(26.0f)});
        // A negative Y target moves the view up; imageView3 goes right 26 and up 78 before
        // scaling.
        ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(this.imageView3, "translationY", new float[]{0.0f, CommonTools.dp2Px(-78.0f)});
        ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(this.imageView4, "translationX", new float[]{0.0f, CommonTools.dp2Px(88.0f)});
        ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(this.imageView4, "translationY", new float[]{0.0f, CommonTools.dp2Px(-103.0f)});
        ObjectAnimator objectAnimator9 = ObjectAnimator.ofFloat(this.imageView5, "translationX", new float[]{0.0f, CommonTools.dp2Px(-110.0f)});
        ObjectAnimator objectAnimator10 = ObjectAnimator.ofFloat(this.imageView5, "translationY", new float[]{0.0f, CommonTools.dp2Px(-102.0f)});
        ObjectAnimator objectAnimator11 = ObjectAnimator.ofFloat(this.imageView6, "translationX", new float[]{0.0f, CommonTools.dp2Px(-162.0f)});
        ObjectAnimator objectAnimator12 = ObjectAnimator.ofFloat(this.imageView6, "translationY", new float[]{0.0f, CommonTools.dp2Px(-23.0f)});
        ObjectAnimator objectAnimator13 = ObjectAnimator.ofFloat(this.imageView7, "translationX", new float[]{0.0f, CommonTools.dp2Px(172.0f)});
        ObjectAnimator objectAnimator14 = ObjectAnimator.ofFloat(this.imageView7, "translationY", new float[]{0.0f, CommonTools.dp2Px(-59.0f)});
        ObjectAnimator objectAnimator15 = ObjectAnimator.ofFloat(this.imageView8, "translationX", new float[]{0.0f, CommonTools.dp2Px(167.0f)});
        ObjectAnimator objectAnimator16 = ObjectAnimator.ofFloat(this.imageView8, "translationY", new float[]{0.0f, CommonTools.dp2Px(-48.0f)});
        ObjectAnimator objectAnimator17 = ObjectAnimator.ofFloat(this.imageView9, "translationX", new float[]{0.0f, CommonTools.dp2Px(-98.0f)});
        ObjectAnimator objectAnimator18 = ObjectAnimator.ofFloat(this.imageView9, "translationY", new float[]{0.0f, CommonTools.dp2Px(-90.0f)});
        AnimatorSet animatorSet = new AnimatorSet();
        // A duration set on the AnimatorSet overrides the durations of all its child animators, so
        // all eighteen run for 500 ms.
        animatorSet.setDuration(500L);
        // play(...).with(...) starts every translation at the same moment, so the nine views move
        // in one burst.
        animatorSet.play(objectAnimator).with(objectAnimator2).with(objectAnimator3).with(objectAnimator4).with(objectAnimator5).with(objectAnimator6).with(objectAnimator7).with(objectAnimator8).with(objectAnimator9).with(objectAnimator10).with(objectAnimator11).with(objectAnimator12).with(objectAnimator13).with(objectAnimator14).with(objectAnimator15).with(objectAnimator16).with(objectAnimator17).with(objectAnimator18);
        // A fresh set is built on each end callback, so a second end event replays the burst from
        // the layout positions.
        animatorSet.start();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
