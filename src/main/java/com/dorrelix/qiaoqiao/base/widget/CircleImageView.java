/*
 * Draws an image cropped to a circle, surrounded by two concentric rings and a progress arc that
 * starts at the top. The image setters turn whatever they receive into a Bitmap and call
 * updateShader. updateShader builds the shader and the paints and works out every radius and bound
 * from the view size and both border widths. It runs again on size changes and width changes, and
 * onDraw only paints the values it has stored. Color and angle setters change a paint or a field
 * and just invalidate.
 */
package com.dorrelix.qiaoqiao.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dorrelix.qiaoqiao.base.R;

public class CircleImageView extends AppCompatImageView {

  public static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
  public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;
  public static final int DEFAULT_BORDER_COLOR2 = Color.TRANSPARENT;
  public static final int DEFAULT_PROGRESS_COLOR = Color.TRANSPARENT;
  /**
   * Fields that have initializers are assigned only after the superclass constructor returns, so
   * they are still null during it.
   */
  public final RectF innerBounds = new RectF();
  public final RectF borderBounds = new RectF();
  public final RectF viewBounds = new RectF();
  public final RectF progressBounds = new RectF();
  public final Matrix shaderMatrix = new Matrix();
  public final Paint imagePaint = new Paint();
  public final Paint borderPaint = new Paint();
  public final Paint borderPaint2 = new Paint();
  public final Paint progressPaint = new Paint();
  public int borderColor;

  public int progressColor;
  public int borderColor2;

  public float borderWidth;
  public float borderWidth2;

  public Bitmap bitmap;
  public BitmapShader shader;

  public int bitmapWidth;
  public int bitmapHeight;

  public float innerRadius;
  public float borderRadius;
  public float outerRadius;

  public Context context;
  /**
   * Stays false throughout the superclass constructor, so any overridden setter it reaches leaves
   * updateShader before the paints or bounds are used.
   */
  public boolean ready;
  public boolean pendingInit = true;

  public int angle = 0;

  public CircleImageView(Context context) {
    this(context, null);
  }

  public CircleImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    super.setScaleType(DEFAULT_SCALE_TYPE);
    this.context = context;

    // Set before reading attributes so that the updateShader call below does real work once a
    // bitmap is already present.
    ready = true;

    if (pendingInit) {
      TypedArray a = null;

      try {
        a = context
            .obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        borderWidth = a.getDimension(R.styleable.CircleImageView_borderWidth, 0f);
        borderColor = a.getColor(R.styleable.CircleImageView_borderColor, Color.WHITE);
        borderWidth2 = a.getDimension(R.styleable.CircleImageView_borderWidth2, 0f);
        borderColor2 = a
            .getColor(R.styleable.CircleImageView_borderColor2, DEFAULT_BORDER_COLOR2);
        progressColor = a
            .getColor(R.styleable.CircleImageView_borderProgressColor, DEFAULT_PROGRESS_COLOR);
      } finally {
        if (a != null) {
          a.recycle();
        }
      }

      updateShader();
      pendingInit = false;
    }
  }

  /**
   * Returns null for a null drawable or when rendering fails. Examples are a drawable whose
   * intrinsic size is non-positive, which Bitmap.createBitmap rejects, and an out-of-memory error.
   */
  public final Bitmap toBitmap(Drawable drawable) {
    if (drawable == null) {
      return null;
    } else if (drawable instanceof BitmapDrawable) {
      return ((BitmapDrawable) drawable).getBitmap();
    }

    try {
      Bitmap bitmap;

      if (drawable instanceof ColorDrawable) {
        // A ColorDrawable fills a single pixel, and the shader matrix later stretches it across
        // the whole circle.
        bitmap = Bitmap.createBitmap(1, 1, DEFAULT_CONFIG);
      } else {
        bitmap = Bitmap
            .createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), DEFAULT_CONFIG);
      }

      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
      return bitmap;
    } catch (OutOfMemoryError | IllegalArgumentException e) {
      return null;
    }
  }

  public final void updateShader() {
    // Defers the work and marks it pending when called before construction has finished.
    if (!ready) {
      pendingInit = true;
      return;
    }

    if (null == bitmap) {
      return;
    }
    shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    imagePaint.setAntiAlias(true);
    imagePaint.setShader(shader);

    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setAntiAlias(true);
    borderPaint.setColor(borderColor);
    borderPaint.setStrokeWidth(borderWidth);

    borderPaint2.setStyle(Paint.Style.STROKE);
    borderPaint2.setAntiAlias(true);
    borderPaint2.setColor(borderColor2);
    borderPaint2.setStrokeWidth(borderWidth2);

    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setAntiAlias(true);
    progressPaint.setStrokeCap(Paint.Cap.ROUND);
    progressPaint.setColor(progressColor);
    progressPaint.setStrokeWidth(borderWidth2);

    bitmapHeight = bitmap.getHeight();
    bitmapWidth = bitmap.getWidth();

    viewBounds.set(0, 0, getWidth(), getHeight());
    // The outer ring's stroke is centered on outerRadius. For a 100x100 view with borderWidth2 4
    // and borderWidth 2, outerRadius is 48, borderRadius (92-2)/2 is 45 and innerRadius is 44.
    outerRadius = Math
        .min((viewBounds.height() - borderWidth2) / 2.0f, (viewBounds.width() - borderWidth2) / 2.0f);
    borderBounds.set(borderWidth2, borderWidth2, viewBounds.width() - borderWidth2,
        viewBounds.height() - borderWidth2);
    borderRadius = Math
        .min((borderBounds.height() - borderWidth) / 2.0f, (borderBounds.width() - borderWidth) / 2.0f);
    innerBounds.set(borderWidth + borderWidth2, borderWidth + borderWidth2,
        viewBounds.width() - borderWidth2 - borderWidth,
        viewBounds.height() - borderWidth2 - borderWidth);
    innerRadius = Math.min(innerBounds.height() / 2.0f, innerBounds.width() / 2.0f);
    // Inset by half of the stroke so the arc's stroke stays inside the view. With borderWidth2 4
    // on a 100x100 view this gives 2..97.
    progressBounds.set(borderWidth2 / 2.0f, borderWidth2 / 2.0f,
        getWidth() - borderWidth2 / 2.0f - 1,
        getHeight() - borderWidth2 / 2.0f - 1);

    shaderMatrix.set(null);

    float scale;
    float dx = 0;
    float dy = 0;

    // Center-crop: scale so the shorter side fills the inner box and center the overflow. A
    // 200x100 bitmap in an 88x88 box gives scale 0.88 and dx (88-176)/2 = -44.
    if (bitmapWidth * innerBounds.height() > innerBounds.width() * bitmapHeight) {
      scale = innerBounds.height() / bitmapHeight;
      dx = (innerBounds.width() - bitmapWidth * scale) * 0.5f;
    } else {
      scale = innerBounds.width() / bitmapWidth;
      dy = (innerBounds.height() - bitmapHeight * scale) * 0.5f;
    }

    shaderMatrix.setScale(scale, scale);
    // The offset is truncated to whole pixels and then shifted past both rings so the image starts
    // at innerBounds.
    shaderMatrix
        .postTranslate((int) (dx + 0.5f) + borderWidth + borderWidth2,
            (int) (dy + 0.5f) + borderWidth + borderWidth2);

    shader.setLocalMatrix(shaderMatrix);

    invalidate();
  }

  public int getBorderColor() {
    return borderColor;
  }

  public float getBorderWidth() {
    return borderWidth;
  }

  @Override
  public ScaleType getScaleType() {
    // Always reports CENTER_CROP because updateShader's matrix is the only scaling ever applied.
    return DEFAULT_SCALE_TYPE;
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (getDrawable() == null) {
      return;
    }

    // All three circles share one center, found with integer division, so for odd sizes it lands
    // half a pixel off.
    canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius, imagePaint);
    canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
    canvas.drawCircle(getWidth() / 2, getHeight() / 2, outerRadius, borderPaint2);

    // The arc starts at -90 degrees (twelve o'clock) and sweeps clockwise by angle. It uses
    // borderWidth2 as its stroke, so it paints over the outer ring.
    canvas.drawArc(progressBounds, -90, angle, false, progressPaint);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Bounds and radii depend on getWidth and getHeight, which are zero before layout, so they
    // must be recomputed once a real size is known.
    updateShader();
  }

  /**
   * Only redraws, because progressBounds does not depend on the angle.
   */
  public void setAngle(int angle) {
    this.angle = angle;
    invalidate();
  }

  public void setBorderColor(int borderColor) {
    if (borderColor == this.borderColor) {
      return;
    }

    this.borderColor = borderColor;
    // Only the paint needs updating, because a color change does not alter any geometry.
    borderPaint.setColor(this.borderColor);
    invalidate();
  }

  public void setBorderColor2(int borderColor) {
    if (borderColor == this.borderColor2) {
      return;
    }

    this.borderColor2 = borderColor;
    borderPaint2.setColor(this.borderColor2);
    invalidate();
  }

  public void setBorderWidth(int borderWidth) {
    // The int argument is widened and compared with the float field. A new width moves every
    // radius, so the whole geometry is rebuilt.
    if (borderWidth == this.borderWidth) {
      return;
    }

    this.borderWidth = borderWidth;
    updateShader();
  }

  public void setBorderWidth2(int borderWidth2) {
    if (borderWidth2 == this.borderWidth2) {
      return;
    }

    this.borderWidth2 = borderWidth2;
    updateShader();
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
    // The bitmap is used directly, without going through toBitmap.
    bitmap = bm;
    updateShader();
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    bitmap = toBitmap(drawable);
    updateShader();
  }

  @Override
  public void setImageResource(int resId) {
    super.setImageResource(resId);
    // Reads back the drawable the superclass resolved from the resource ID.
    bitmap = toBitmap(getDrawable());
    updateShader();
  }

  public void setProgressColor(int progressColor) {
    if (progressColor == this.progressColor) {
      return;
    }

    this.progressColor = progressColor;
    progressPaint.setColor(this.progressColor);
    invalidate();
  }

  @Override
  public void setScaleType(ScaleType scaleType) {
    // Rejects every other mode. The constructor bypasses this check by calling super.setScaleType.
    if (scaleType != DEFAULT_SCALE_TYPE) {
      throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
    }
  }
}
