/*
 * Holds the state of one falling sprite: a random start position above a container and a random
 * fall speed. A nested helper rasterises a Drawable into the Bitmap the sprite uses.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.Random;

public class FallingItem {
    public int startX, startY, posX, posY;
    public Bitmap bitmap;
    public Random random = new Random();
    public float speed = 4;
    public int containerWidth, containerHeight;

    public FallingItem(DrawableBitmap bitmap, int containerWidth, int containerHeight) {
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
        // posX lies in [0, containerWidth - bitmapWidth), which keeps the bitmap inside the width;
        // for example, a width of 1080 and an 80-pixel bitmap give 0..999. nextInt throws if the
        // bitmap is as wide as the container or wider.
        posX = random.nextInt(containerWidth - bitmap.bitmap.getWidth());
        // posY lies in [-containerHeight, 0), so the sprite starts off-screen above the top edge;
        // startX and startY keep this initial position.
        posY = random.nextInt(containerHeight) - containerHeight;
        startX = posX;
        startY = posY;
        this.bitmap = bitmap.bitmap;
        // Speed falls in [3, 7) and replaces the field default of 4.
        speed = 3f + random.nextFloat() * 4;
    }

    public static final class DrawableBitmap {
        public Bitmap bitmap;

        public DrawableBitmap(Drawable drawable) {
            // Renders the drawable at its intrinsic size. It uses RGB_565 for opaque drawables and
            // ARGB_8888 otherwise, which keeps alpha. A drawable with no intrinsic size reports
            // -1, and createBitmap then throws.
            Bitmap newBitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() == PixelFormat.OPAQUE ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);

            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            bitmap = newBitmap;
        }
    }
}
