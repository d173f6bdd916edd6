/*
 * Models one particle in a burst animation. The constructor draws random size, drift and timing
 * from the caller's Random within the given range rectangle. Each advance call then recomputes
 * alpha, position and radius from elapsed time alone, so frames can be computed in any order.
 */
package com.dorrelix.qiaoqiao.animation;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.Random;

public class AnimationItemModel {
    public float radius;
    public int color;
    public float cx, cy;
    public float baseCx, baseCy;
    public float horizontalElement;
    public float verticalElement;
    public float alpha;
    public float baseRadius;
    public float startDelayFraction;
    public float endFraction;

    private float left;
    private float top;

    private final int survivalTime = 3;

    public AnimationItemModel(Point startPoint, int color, int baseRadius, Rect range, float span, Random random, float horizontalMax, float verticalMax) {
        this.color = color;
        this.alpha = 1.0f;

        // One draw shared by the radius and horizontal choices, so a particle in the ≥0.8 bucket
        // is both the largest (×1.6) and has its drift shrunk by 0.3.
        float random01 = random.nextFloat();

        this.baseRadius = getBaseRadius(baseRadius, random, random01);
        this.radius = this.baseRadius;

        this.horizontalElement = getHorizontalElement(range, random, random01, horizontalMax);

        this.verticalElement = getVerticalElement(range, random, random01, verticalMax);

        this.baseCx = startPoint.x;
        this.baseCy = startPoint.y;

        this.cx = baseCx;
        this.cy = baseCy;

        // startDelayFraction and endFraction are fractions of the run: startDelayFraction is up to
        // span/10 and endFraction is up to 0.1.
        this.startDelayFraction = random.nextFloat() * (span / 10f);
        this.endFraction = random.nextFloat() * (1 / 10f);

        // Start point as a fraction of the range, 0 at the left/top edge and 1 at the
        // right/bottom; a zero-width or zero-height range gives Infinity or NaN. top later delays
        // movement in advance.
        this.left = (baseCx - range.left) / range.width();
        this.top = (baseCy - range.top) / range.height();
    }

    private static float getVerticalElement(Rect range, Random random, float random01, float verticalMax) {
        // Speed is 90–100% of range height times verticalMax; with height 200 and verticalMax 0.5
        // it falls between 90 and 100.
        return (0.9f + 0.1f * random.nextFloat()) * range.height() * verticalMax;
    }

    private static float getHorizontalElement(Rect range, Random random, float random01, float horizontalMax) {
        // Drift starts in [-width/2, width/2); width 400 with a draw of 0.75 gives 100, which
        // becomes 30 when random01 ≥ 0.2, then is multiplied by horizontalMax.
        float horizontal = (random.nextFloat() - 0.5f) * range.width();
        if (!(random01 < 0.2f)) {
            int symbol = random01 < 0.8f ? -1 : random01 == 0.8f ? 0 : 1;
            horizontal *= 0.3f;
        }
        horizontal = horizontal * horizontalMax;
        return horizontal;
    }

    private static float getBaseRadius(float baseRadius, Random random, float random01) {
        // Jitters the radius by up to ±25% (base 10 gives 7.5 to 12.5), then enlarges the top 40%
        // of random01 draws.
        baseRadius = baseRadius + (random.nextFloat() - 0.5f) * baseRadius * 0.5f;
        if (!(random01 < 0.6f)) {
            if (random01 < 0.8f) {
                baseRadius = baseRadius * 1.4f;
            } else {
                baseRadius = baseRadius * 1.6f;
            }
        }
        return baseRadius;
    }


    /**
     * @param timeDelta current time during the animation
     * @param timeTotal total time of the animation
     */
    public void advance(float timeDelta, float timeTotal) {
        float timeRate = timeDelta / timeTotal;
        // Before startDelayFraction the particle stays opaque and still; past 1 - endFraction it is hidden.
        if (timeRate < this.startDelayFraction) {
            this.alpha = 1.0f;
            return;
        } else if (timeRate > 1 - this.endFraction) {
            alpha = 0.0f;
            return;
        } else {
            alpha = 1.0f;
        }
        // Rescales time so 0 is the end of the start delay and 1 is the start of the hidden tail;
        // with delay 0.1 and end 0.05, a raw rate of 0.5 becomes 0.4 / 0.85 ≈ 0.47.
        float rangeRate = 1 - this.startDelayFraction - this.endFraction;
        timeRate = (timeRate - this.startDelayFraction) / rangeRate;
        // Linear fade over the last 30%: a rescaled rate of 0.85 gives alpha 0.5.
        if (timeRate >= 0.7f) {
            alpha = 1f - (timeRate - 0.7f) / 0.3f;
        }

        // Hides the particle once it is six base radii below its start; cy here comes from the
        // previous call, so hiding takes effect one frame late.
        if (cy - baseCy >= baseRadius * 2 * 3) {
            alpha = 0;
        }
        float time = timeTotal * timeRate;
        // No movement until time passes top; after that, displacement grows linearly with elapsed
        // time beyond top.
        if (time > top) {
            this.cy = baseCy + (time - top) * this.verticalElement;
            this.cx = baseCx + (time - top) * this.horizontalElement;
        }
        // Radius grows by one sixth of the base radius per unit of time.
        this.radius = this.baseRadius + this.baseRadius / 6f * time;
    }
}
