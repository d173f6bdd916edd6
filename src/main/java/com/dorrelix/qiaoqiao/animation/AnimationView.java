/*
 * A full-screen view, attached to a dialog's content when constructed, that draws circles for each
 * RippleGroup in mList whose animator has started. Each onDraw reads the animator's current value
 * as a fraction, derives every circle's alpha, position and radius from it, and paints the visible
 * circles with the group's shared paint. It then invalidates the group's targetView. The dialog's
 * content root must be reachable through findViewById when the constructor runs.
 */
package com.dorrelix.qiaoqiao.animation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.RippleGroup;
import unnamed.RippleCircle;

/**
 * Ripple animation view.
 */
public class AnimationView extends View {
    public List<RippleGroup> mList = new ArrayList<>();

    public Canvas canvas = new Canvas();

    /**
     * Constructor.
     *
     * @param context Activity context.
     * @param dialog  Animation dialog.
     */
    public AnimationView(final Context context, final Dialog dialog) {
        super(context);

        // The view is added to the dialog's content root and fills it in both directions, so
        // circles can be drawn anywhere over the dialog's content.
        final ViewGroup dialogContentView = (ViewGroup) dialog.findViewById(android.R.id.content);
        final ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogContentView.addView(this, viewParams);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        for (RippleGroup rippleGroup : mList) {
            // A group whose animator has not started is skipped entirely, including the invalidate
            // at the end of the loop.
            if (!rippleGroup.animator.isStarted()) {
                continue;
            }
            for (RippleCircle[] childGroup : rippleGroup.circleGroups) {
                for (int i = 0; i < childGroup.length; i++) {
                    final float fullFraction = 1.0f, delayTime = 0.7f;
                    RippleCircle rippleCircle = childGroup[i];
                    // Dividing by fullFraction (1.0) leaves the animator's float fraction unchanged.
                    float fraction = (float) rippleGroup.animator.getAnimatedValue() / fullFraction;
                    // Three phases: before startFraction the circle is opaque and keeps its last
                    // position and radius. After 1 - endFraction it is hidden. In between, v
                    // rescales the fraction to 0..1 over that window. For example, startFraction
                    // 0.1, endFraction 0.2 and fraction 0.5 give v = 0.4 / 0.7 ≈ 0.571.
                    if (fraction < rippleCircle.startFraction) {
                        rippleCircle.alpha = 1f;
                    } else if (fraction > fullFraction - rippleCircle.endFraction) {
                        rippleCircle.alpha = 0f;
                    } else {
                        rippleCircle.alpha = 1f;
                        float v = (fraction - rippleCircle.startFraction) /
                                (fullFraction - rippleCircle.startFraction - rippleCircle.endFraction);
                        // fade out during the last part of the circle's lifetime
                        if (v >= delayTime) {
                            // For example, v = 0.85 gives alpha = 1 - 0.15 / 0.3 = 0.5, reaching 0
                            // at v = 1.
                            rippleCircle.alpha = 1 - (v - delayTime) / (1 - delayTime);
                        }
                        // Once the circle has moved six base radii below its starting y, it is
                        // hidden whatever its fade value.
                        if (rippleCircle.y - rippleCircle.startY >= 2 * rippleCircle.baseRadius * 3) {
                            rippleCircle.alpha = 0;
                        }
                        v *= fullFraction;

                        // Movement is linear in v and begins only after moveDelay. For example, v
                        // = 0.6, moveDelay 0.2 and speedY 100 put y at startY + 40.
                        if (v > rippleCircle.moveDelay) {
                            rippleCircle.y = rippleCircle.speedY * (v - rippleCircle.moveDelay) + rippleCircle.startY;
                            rippleCircle.x = rippleCircle.speedX * (v - rippleCircle.moveDelay) + rippleCircle.startX;
                        }
                        // The radius grows from baseRadius to 7/6 of it as v goes from 0 to 1. A
                        // base of 12 ends at 14.
                        rippleCircle.radius = (rippleCircle.baseRadius / 6f) * v + rippleCircle.baseRadius;
                    }

                    // Circles at index 0, 4, 8 and so on are always hidden, overriding whatever
                    // the phases above set.
                    if (i % 4 == 0) {
                        rippleCircle.alpha = 0;
                    }

                    if (rippleCircle.alpha > 0) {
                        rippleGroup.paint.setColor(rippleCircle.color);
                        // The circle's own color alpha is scaled by the computed alpha. Color
                        // alpha 200 with alpha 0.5 paints at 100.
                        rippleGroup.paint.setAlpha((int) (Color.alpha(rippleCircle.color) * rippleCircle.alpha));
                        canvas.drawCircle(rippleCircle.x, rippleCircle.y, rippleCircle.radius, rippleGroup.paint);
                    }
                }
            }

            rippleGroup.targetView.invalidate();
        }
    }
}
