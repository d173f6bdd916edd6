// Stand-in for the GL image-processing library (project.android.imageprocessing), not served on any registry: only the members this project calls; nothing is drawn.
package project.android.imageprocessing.output;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

/** An end point that reads its input back as YUV data; nothing is read here. */
public class YUVFileEndpoint extends GLRenderer implements GLTextureInputRenderer {
    public interface YUVDateOutputListener {
    }

    public YUVDateOutputListener yuvDateOutputListener;

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {}
}
