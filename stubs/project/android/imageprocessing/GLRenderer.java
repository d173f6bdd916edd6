// Stand-in for the GL image-processing library (project.android.imageprocessing), not served on any registry: only the members this project calls; nothing is drawn.
package project.android.imageprocessing;

import java.nio.FloatBuffer;

/** Base of every GL stage: holds the shader handles, vertices and render size. */
public class GLRenderer {
    /** An offscreen frame buffer a stage may keep between frames. */
    public static class FrameBuffer {
        public void destoryBuffer() {}
    }

    protected int programHandle;
    protected int positionHandle;
    protected int texCoordHandle;
    protected int textureHandle;
    protected int texture_in;
    protected int curRotation;
    protected FloatBuffer renderVertices;
    protected FloatBuffer[] textureVertices = new FloatBuffer[4];
    protected FrameBuffer glFrameBuffer;
    protected int width;
    protected int height;
    private final Object lockObject = new Object();

    public void onDrawFrame() {}

    public void destroy() {}

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    protected void setWidth(int width) { this.width = width; }

    protected void setHeight(int height) { this.height = height; }

    public void setRenderSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    protected Object getLockObject() { return lockObject; }

    protected void markAsDirty() {}

    protected void reInitialize() {}

    protected void initShaderHandles() {}

    protected void passShaderValues() {}

    protected void bindShaderAttributes() {}

    protected void handleSizeChange() {}

    protected String getFragmentShader() { return ""; }

    protected String getVertexShader() { return ""; }
}
