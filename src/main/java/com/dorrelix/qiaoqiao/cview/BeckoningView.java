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

/**
 * Wraps call_entry_layout: a pulsing icon plus a text that slides and fades in. Both animations
 * start in the constructor and repeat forever.
 */
public class BeckoningView extends RelativeLayout {

    public Context context;

    public TextView descView;

    private AnimatorSet animatorSet1;

    private AnimatorSet animatorSet;

    /**
     * descView is assigned in the constructor, so this works right after construction.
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
        // Inflated with no root, so the layout's own root layout params are not applied when it is
        // added below.
        View layout = RelativeLayout.inflate(context, R.layout.call_entry_layout, null);
        TextView pulseView = layout.findViewById(R.id.icon_pulse);
        TextView slideView = layout.findViewById(R.id.content_text);

        descView = layout.findViewById(R.id.desc);

        // 实现呼吸动画
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(pulseView, "scaleX", 1F, .8F, 1.0F);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(pulseView, "scaleY", 1F, .8F, 1.0F);
        animator2.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet1 = new AnimatorSet();
        // A set's duration overrides each child's, so the shrink-and-grow cycle lasts 1.5s.
        animatorSet1.setDuration(1500L);
        animatorSet1.play(animator1).with(animator2);
        animatorSet1.start();

        // 实现滑动动画
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(slideView, "translationX", -60F, CommonTools.dp2Px(103f));
        translationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translationAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator animator = ObjectAnimator.ofFloat(slideView, "alpha", 0.5F, 1F);
        animator.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet = new AnimatorSet();
        animatorSet.setDuration(1500L);
        animatorSet.play(translationAnimator).with(animator);
        animatorSet.start();
        addView(layout);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!animatorSet1.isStarted()) {
            animatorSet1.start();
        }
        if (!animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animatorSet1.cancel();
        animatorSet.cancel();
        super.onDetachedFromWindow();
    }

}
