// Stand-in for the GL image-processing library (project.android.imageprocessing), not served on any registry: only the members this project calls; nothing is drawn.
package project.android.imageprocessing.output;

import android.graphics.Bitmap;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

/** An end point that reads its input texture back into a Bitmap; nothing is read here. */
public class BitmapOutput extends GLRenderer implements GLTextureInputRenderer {
    public interface BitmapOutputCallback {
        void bitmapCreated(Bitmap bitmap);
    }

    private BitmapOutputCallback callback;

    public void setCallback(BitmapOutputCallback callback) { this.callback = callback; }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {}
}
