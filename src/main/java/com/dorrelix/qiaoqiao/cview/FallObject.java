/*
 * Draws a bitmap that falls down a parent area and wraps back to the top. Builder prepares the
 * bitmap from a Drawable or Bitmap, optionally rescaled, and holds speed options. The
 * three-argument constructor copies these options, picks a random start above the visible area and
 * sets the speed. Each drawObject call then moves it down and draws it. drawObject relies on the
 * random source and parent sizes, which only the three-argument constructor sets.
 */
package com.dorrelix.qiaoqiao.cview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.Random;

public class FallObject {
    private static final float DEFAULT_SPEED = 4f;
    private static final float SPEED_RANGE = 2f;
    private static final float DEFAULT_MIN_SPEED = 3f;
    private Bitmap bitmap;
    private int parentWidth;
    private int parentHeight;
    private int objectWidth;
    private int objectHeight;

    private int initX;
    private int initY;
    private int currentX;
    private Random random;
    private int currentY;
    private float fallSpeed = DEFAULT_SPEED;
    private boolean isSpeedRandom = true;
    private boolean isChangeAngle = false;
    public Builder builder;

    public FallObject(Builder builder, int parentWidth, int parentHeight) {
        random = new Random();
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
        // nextInt throws IllegalArgumentException unless the parent is wider than the bitmap;
        // initY lies in [-parentHeight, 0), so objects start staggered above the visible area.
        initX = random.nextInt(parentWidth - builder.bitmap.getWidth());
        initY = random.nextInt(parentHeight) - parentHeight;
        currentX = initX;
        currentY = initY;
        this.builder = builder;
        this.bitmap = builder.bitmap;
        objectWidth = bitmap.getWidth();
        objectHeight = bitmap.getHeight();
        this.isSpeedRandom = builder.isSpeedRandom;
        this.isChangeAngle = builder.isChangeAngle;
        if (isSpeedRandom) {
            // Random speed lies in [3, 7) pixels per frame.
            fallSpeed = DEFAULT_MIN_SPEED + random.nextFloat() * 4f;
        } else {
            fallSpeed = builder.speed;
        }
    }

    public FallObject(Builder builder) {
        this.builder = builder;
        this.bitmap = builder.bitmap;
        this.isSpeedRandom = builder.isSpeedRandom;
        this.isChangeAngle = builder.isChangeAngle;
    }


    public void drawObject(Canvas canvas) {
        // Compound assignment to an int truncates: 10 + 3.9 gives 13.
        currentY += fallSpeed;
        // Once it falls past the bottom, restart above the top at a new position and speed
        if (currentY > parentHeight) {
            // Restarting at -objectHeight places the bitmap just out of view above the top edge.
            currentY = -objectHeight;
            currentX = random.nextInt(parentWidth - bitmap.getWidth());
            if (isSpeedRandom) {
                fallSpeed = DEFAULT_MIN_SPEED + random.nextFloat() * 4f;
            }
        }
        canvas.drawBitmap(bitmap, currentX, currentY, null);
    }


    public static final class Builder {
        private boolean isSpeedRandom = true;
        private boolean isChangeAngle;
        private float speed = DEFAULT_SPEED;
        private Bitmap bitmap;

        public Builder(Drawable bitmapDrawable) {
            this.bitmap = drawableToBitmap(bitmapDrawable);
        }

        public Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Builder setSpeed(float speed) {
            // A zero speed is replaced by the default of 4.
            this.speed = speed == 0 ? DEFAULT_SPEED : speed;
            return this;
        }

        public Builder isSpeedRandom(boolean isSpeedRandom) {
            this.isSpeedRandom = isSpeedRandom;
            return this;
        }

        /**
         * Replaces the bitmap with a scaled copy, so the size reaches objects built after this
         * call.
         */
        public Builder setSize(int width, int height) {
            this.bitmap = setBitmapSize(bitmap, width, height);
            return this;
        }

        public Builder isChangeAngle(boolean isAngle) {
            this.isChangeAngle = isAngle;
            return this;
        }

        public FallObject builder() {
            return new FallObject(this);
        }
    }


    public static Bitmap setBitmapSize(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Scale factors map the old size to the new one; 100 px to 50 px gives 0.5, and the true
        // flag turns on bilinear filtering.
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Opaque drawables use RGB_565, which has no alpha channel; createBitmap throws when the
        // drawable has no positive intrinsic size, as with plain colour drawables (-1).
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565
        );
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
