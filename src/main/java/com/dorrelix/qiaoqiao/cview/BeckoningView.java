/*
 * Hosts an inflated call entry layout and runs two endlessly repeating animations on it: a
 * breathing pulse that scales one view down to 80% and back, and a slide that moves a text view
 * across while raising its alpha. Both sets start in the constructor, are started again on attach
 * if not already running, and are cancelled on detach.
 */
package com.dorrelix.qiaoqiao.cview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.utils.CommonTools;

public class BeckoningView extends RelativeLayout {

    public Context context;

    public TextView descView;

    private AnimatorSet pulseAnimatorSet;

    private AnimatorSet slideAnimatorSet;

    /**
     * Only valid after the constructor has inflated the layout and found descView.
     */
    public void setDescText(String desc) {
        descView.setText(desc);
    }

    public BeckoningView(Context context) {
        this(context, null);
    }

    public BeckoningView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated with no parent, so the root's own layout attributes from the XML are not
        // applied; addView at the end gives it default parameters.
        View layout = RelativeLayout.inflate(context, R.layout.call_entry_layout, null);
        TextView pulseView = layout.findViewById(R.id.icon_pulse);
        TextView slideView = layout.findViewById(R.id.content_text);

        descView = layout.findViewById(R.id.desc);

        // 实现呼吸动画
        ObjectAnimator pulseScaleX = ObjectAnimator.ofFloat(pulseView, "scaleX", 1F, .8F, 1.0F);
        pulseScaleX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator pulseScaleY = ObjectAnimator.ofFloat(pulseView, "scaleY", 1F, .8F, 1.0F);
        pulseScaleY.setRepeatCount(ValueAnimator.INFINITE);

        pulseAnimatorSet = new AnimatorSet();
        // The set's duration overrides each child's, so one pulse cycle takes 1.5 seconds.
        pulseAnimatorSet.setDuration(1500L);
        pulseAnimatorSet.play(pulseScaleX).with(pulseScaleY);
        pulseAnimatorSet.start();

        // 实现滑动动画
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(slideView, "translationX", -60F, CommonTools.dp2Px(103f));
        // Moves from -60 px to 103dp and then jumps back; the linear interpolator gives a constant
        // speed across each cycle.
        translationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translationAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator slideAlpha = ObjectAnimator.ofFloat(slideView, "alpha", 0.5F, 1F);
        slideAlpha.setRepeatCount(ValueAnimator.INFINITE);

        slideAnimatorSet = new AnimatorSet();
        slideAnimatorSet.setDuration(1500L);
        slideAnimatorSet.play(translationAnimator).with(slideAlpha);
        slideAnimatorSet.start();
        addView(layout);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isStarted keeps a set that is already running from the constructor from being restarted.
        if (!pulseAnimatorSet.isStarted()) {
            pulseAnimatorSet.start();
        }
        if (!slideAnimatorSet.isStarted()) {
            slideAnimatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the infinite repeats while off screen; onAttachedToWindow starts them
        // again.
        pulseAnimatorSet.cancel();
        slideAnimatorSet.cancel();
        super.onDetachedFromWindow();
    }

}
