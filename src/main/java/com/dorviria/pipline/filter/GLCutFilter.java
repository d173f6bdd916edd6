/*
 * Crops the centre of an incoming texture to this filter's output size by moving its texture
 * coordinates inward rather than scaling the image. When a frame arrives, newTextureReady records
 * the source size and, when needed, handleSizeChange rebuilds the cropped coordinates, which
 * passShaderValues then feeds to the shader. A renderer set through setSource is destroyed and
 * released together with this filter.
 */
package com.dorviria.pipline.filter;

import static android.opengl.GLES20.GL_FLOAT;
import static android.opengl.GLES20.GL_TEXTURE0;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glEnableVertexAttribArray;
import static android.opengl.GLES20.glUniform1i;
import static android.opengl.GLES20.glVertexAttribPointer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class GLCutFilter extends BasicFilter{

    /**
     * Null until handleSizeChange first runs; passShaderValues reads it, so a size change must
     * happen before the first draw.
     */
    private FloatBuffer textureCoordBuffer = null;
    private float hScalRatio = 1f, wScalRatio = 1f;
    private boolean shouldChangeSize = false;
    private GLTextureOutputRenderer mSource;

    @Override
    protected void passShaderValues() {
        super.passShaderValues();

        renderVertices.position(0);
        // Stride 8 is two floats of four bytes each per vertex.
        glVertexAttribPointer(positionHandle, 2, GL_FLOAT, false, 8, renderVertices);
        glEnableVertexAttribArray(positionHandle);

        textureCoordBuffer.position(0);
        glVertexAttribPointer(texCoordHandle, 2, GL_FLOAT, false, 8, textureCoordBuffer);
        glEnableVertexAttribArray(texCoordHandle);

        // The sampler uniform is set to unit 0 to match the unit the input texture is bound on.
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, texture_in);
        glUniform1i(textureHandle, 0);
    }

    /**
     * A width of zero means no source size has been recorded yet and forces a recalculation.
     */
    private float sourceWidth, sourceHeight;

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        // Only the width is compared, so a source that changes height alone keeps the old crop
        // unless shouldChangeSize is set.
        if (sourceWidth == 0 || shouldChangeSize || sourceWidth != source.getWidth()) {
            sourceWidth = source.getWidth();
            sourceHeight = source.getHeight();
            handleSizeChange();
        }
        super.newTextureReady(texture, source, newData);
    }

    @Override
    protected void handleSizeChange() {
        super.handleSizeChange();
        // Pull the texture coordinates toward the center so that only the output-sized
        // middle part of the source is sampled; odd rotations swap the two axes.
        float[] mTexVertices = new float[8];
        textureVertices[curRotation].position(0);
        textureVertices[curRotation].get(mTexVertices);
        // Example: a source 1000 wide and an output 800 wide give wScalRatio 0.8 and wChange 0.1,
        // so a coordinate of 0 becomes 0.1 and 1 becomes 0.9, sampling the middle 80 percent.
        wScalRatio = 1f * getWidth() / sourceWidth;
        hScalRatio = 1f * getHeight() / sourceHeight;
        float hChange = (1f - hScalRatio) / 2;
        float wChange = (1f - wScalRatio) / 2;

        // Eight floats of four bytes each, in a direct native-order buffer, the form
        // glVertexAttribPointer needs for client-side arrays.
        textureCoordBuffer = ByteBuffer.allocateDirect(mTexVertices.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
        // With an odd rotation the x texture coordinate runs along the output height, so hChange
        // is applied to x and wChange to y.
        int rotation = curRotation % 2;
        if (rotation != 0) {
            for (int i = 0; i < 4; i++) {
                mTexVertices[i * 2] = mTexVertices[i * 2] < 0.5 ? mTexVertices[i * 2]
                    + hChange : mTexVertices[i * 2] - hChange;
                mTexVertices[i * 2 + 1] = mTexVertices[i * 2 + 1] < 0.5 ? mTexVertices[i * 2 + 1]
                    + wChange : mTexVertices[i * 2 + 1] - wChange;
            }
        } else {
            for (int i = 0; i < 4; i++) {
                mTexVertices[i * 2] = mTexVertices[i * 2] < 0.5 ? mTexVertices[i * 2]
                    + wChange : mTexVertices[i * 2] - wChange;
                mTexVertices[i * 2 + 1] = mTexVertices[i * 2 + 1] < 0.5 ? mTexVertices[i * 2 + 1]
                    + hChange : mTexVertices[i * 2 + 1] - hChange;
            }
        }
        textureCoordBuffer.position(0);
        textureCoordBuffer.put(mTexVertices);
        textureCoordBuffer.position(0);
        // Clearing the flag stops later frames from recomputing unless the width changes again.
        shouldChangeSize = false;
    }

    public void setShouldChangeSize(boolean shouldChangeSize) {
        this.shouldChangeSize = shouldChangeSize;
    }
    /**
     * Stores the size without rebuilding coordinates; it takes effect at the next
     * handleSizeChange.
     */
    public void setSourceSize(float sourceWidth, float sourceHeight){
        this.sourceHeight = sourceHeight;
        this.sourceWidth = sourceWidth;
    }
    @Override
    public void destroy() {
        super.destroy();
        // The extra renderer is optional; when set, its teardown follows this filter's.
        if(mSource!=null){
            mSource.destroy();
        }
    }

    @Override
    public void releaseFrameBuffer() {
        super.releaseFrameBuffer();
        if(mSource!=null){
            mSource.releaseFrameBuffer();
        }
    }

    public void setSource(GLTextureOutputRenderer mSource) {
        this.mSource = mSource;
    }
}
