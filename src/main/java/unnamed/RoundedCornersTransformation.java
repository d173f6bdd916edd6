/*
 * Glide BitmapTransformation that center-crops the source to the output aspect ratio and draws it
 * with rounded corners, leaving any unflagged corner square. transform works out the crop size,
 * takes a bitmap from the pool, and paints the source through a BitmapShader offset to the crop's
 * center. equals, hashCode and updateDiskCacheKey all derive from the radius and the four corner
 * flags, so Glide caches results per setting.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Objects;

public class RoundedCornersTransformation extends BitmapTransformation {
    /**
     * A fixed prefix for the disk cache key, so these keys differ from those of other
     * transformations with the same parameter bytes.
     */
    public static final byte[] ID_BYTES = "com.dorrelix.qiaoqiao.base.utils.RoundedCornersTransform".getBytes(StandardCharsets.UTF_8);
    /**
     * These fields are public and mutable. Changing one after Glide holds the transformation
     * changes its equals, hashCode and cache key.
     */
    public float radius;
    public boolean roundBottomLeft;
    public boolean roundBottomRight;
    public boolean roundTopLeft;
    public boolean roundTopRight;

    public RoundedCornersTransformation(float radius, boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
        this.radius = radius;
        this.roundTopLeft = roundTopLeft;
        this.roundTopRight = roundTopRight;
        this.roundBottomLeft = roundBottomLeft;
        this.roundBottomRight = roundBottomRight;
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        // Equal only with the same radius and corner flags, as hashCode and the disk cache key are.
        if (!(o instanceof RoundedCornersTransformation)) {
            return false;
        }
        RoundedCornersTransformation other = (RoundedCornersTransformation) o;
        return radius == other.radius && roundTopLeft == other.roundTopLeft && roundTopRight == other.roundTopRight
                && roundBottomLeft == other.roundBottomLeft && roundBottomRight == other.roundBottomRight;
    }

    @Override // com.bumptech.glide.load.resource.bitmap.BitmapTransformation
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int needHeight;
        int needWidth;
        // Wide output keeps the full source width and takes the height from the output ratio, e.g.
        // source 1000x800 and output 400x200 give 1000x500. If that height exceeds the source, the
        // full height is used instead: source 1000x400 gives 800x400.
        if (outWidth > outHeight) {
            needHeight = (int) (toTransform.getWidth() * ((float) outHeight / (float) outWidth));
            needWidth = toTransform.getWidth();
            if (needHeight > toTransform.getHeight()) {
                needHeight = toTransform.getHeight();
                needWidth = (int) (toTransform.getHeight() * ((float) outWidth / (float) outHeight));
            }
        } else if (outWidth < outHeight) {
            needWidth = (int) (toTransform.getHeight() * ((float) outWidth / (float) outHeight));
            needHeight = toTransform.getHeight();
            if (needWidth > toTransform.getWidth()) {
                needWidth = toTransform.getWidth();
                needHeight = (int) (toTransform.getWidth() * ((float) outHeight / (float) outWidth));
            }
        } else {
            // Square output uses the source's shorter side for both sides.
            needWidth = Math.min(toTransform.getWidth(), toTransform.getHeight());
            needHeight = needWidth;
        }
        // Converts the radius from output pixels to crop pixels, e.g. 10 * 500/200 = 25. The
        // field keeps the output-pixel radius for the next call.
        float radius = ((float) needHeight / (float) outHeight) * this.radius;
        Bitmap result = pool.get(needWidth, needHeight, Bitmap.Config.ARGB_8888);
        // When the pool returns null, a new bitmap of the crop size is created.
        if (result == null) {
            result = Bitmap.createBitmap(needWidth, needHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The shader is shifted so the crop window sits in the source's center, e.g. a source of
        // 1000x800 cropped to 1000x500 gives dx 0 and dy 150.
        int dx = (toTransform.getWidth() - needWidth) / 2;
        int dy = (toTransform.getHeight() - needHeight) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate((float) (-dx), (float) (-dy));
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight()), radius, radius, paint);
        // Each corner that should stay square gets a radius-by-radius square painted over it with
        // the same shader, which fills back the area the rounded rectangle cut away.
        if (!this.roundTopLeft) {
            canvas.drawRect(0.0f, 0.0f, radius, radius, paint);
        }
        if (!this.roundTopRight) {
            canvas.drawRect(((float) canvas.getWidth()) - radius, 0.0f, (float) canvas.getWidth(), radius, paint);
        }
        if (!this.roundBottomLeft) {
            canvas.drawRect(0.0f, ((float) canvas.getHeight()) - radius, radius, (float) canvas.getHeight(), paint);
        }
        if (!this.roundBottomRight) {
            canvas.drawRect(((float) canvas.getWidth()) - radius, ((float) canvas.getHeight()) - radius, (float) canvas.getWidth(), (float) canvas.getHeight(), paint);
        }
        return result;
    }

    @Override // com.bumptech.glide.load.Key
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Five bytes follow the prefix: the float radius, then a corner bitmask. E.g. only
        // top-left and bottom-right rounded gives 1|8 = 9.
        messageDigest.update(ByteBuffer.allocate(5).putFloat(radius).put((byte) ((roundTopLeft ? 1 : 0)
                | (roundTopRight ? 2 : 0) | (roundBottomLeft ? 4 : 0) | (roundBottomRight ? 8 : 0))).array());
    }

    @Override // java.lang.Object
    public int hashCode() {
        // A fixed seed is hashed together with the same fields equals compares, which keeps
        // hashCode consistent with equals.
        return Objects.hash(1776975228, radius, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
    }
}
