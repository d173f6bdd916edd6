/*
 * Renders several masked windows onto one output. Each frame it draws the root window's texture as
 * a full background quad, then alpha-blends each listed MaskWindow's texture over it, drawing one
 * quad for every vertex array in that window's mvpLists. Windows are added through addWindow and
 * removed through a deferred destroy list, which drawSub drains before it draws. newTextureReady
 * sets the output size and the orthographic projection handed to windows, then calls onDrawFrame.
 * One shader pair serves both passes, and the flip and decorationSize uniforms choose how
 * position2 becomes a texture coordinate.
 */
package com.dorviria.pipline.manager;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class MutiWindowFilter extends BasicFilter {

    // 自定义shader相关的字段
    public static final String ATTRIBUTE_DECORATION_SIZE = "decorationSize";
    public static final String ATTRIBUTE_FLIP = "flip";
    public static final String ATTRIBUTE_POSITION_2 = "position2";
    public static final String ATTRIBUTE_MVP_MATRIX = "uMVPMatrix";
    // Projection matrix shared with every window
    protected final float[] mProjectionMatrix = new float[16];
    public ShortBuffer drawListBuffer;
    protected float[] textureCoord;
    protected FloatBuffer vertexBufer;
    protected int texture_sticker;
    protected int flipHandler;
    protected int positionHandle2;
    float scaleWidthRatio = 1.0f;
    float scaleHeightRatio = 1.0f;
    // number of coordinates per vertex in this array
    static final int COORDS_PER_VERTEX = 2;
    /**
     * The two triangles 0,1,2 and 0,2,3 share the 0–2 diagonal, so four corner vertices form one
     * quad.
     */
    private final short drawOrder[] = {0, 1, 2, 0, 2, 3};

    private boolean isLastRender = false;
    private int mVPMatrixHandler;
    private int decorateHandler;
    private final int vertexStride = COORDS_PER_VERTEX * 4; // 4 bytes per float
    public static final int POINTS_LENGTH = 17 * 4;
    /**
     * The output position is taken straight from position. position2 is divided by decorationSize
     * and shifted by 0.5 into texture space, with x always mirrored. flip above 1.0 keeps y
     * unmirrored; otherwise y is mirrored too.
     */
    private final String vertexShaderCode = "uniform mat4 uMVPMatrix;attribute vec4 position;\n" +
            "attribute vec4   position2 ; varying vec2 textureCoordinate;\n" +
            "uniform vec2 decorationSize;\n" +
            "uniform float flip;\n" +
            "void main() {" +
            "  gl_Position = position;" +
            "   vec2 coord = position2.xy;" +
            "  coord = (coord) / decorationSize; " +
            "if(flip > 1.0){" +
            "  textureCoordinate = vec2(1.0 - (coord.x + 0.5),(coord.y + 0.5));\n" +
            " } else{" +
            "  textureCoordinate = vec2(1.0 - (coord.x + 0.5),1.0 - (coord.y + 0.5));\n" +
            "}\n" +
            "}";
    private final String fragmentShaderCode = "precision mediump float;uniform sampler2D inputImageTexture0;varying vec2 textureCoordinate;\n" +
            "void main() { " +
            "  vec4 color1  = texture2D(inputImageTexture0,textureCoordinate);\n" +
            "   gl_FragColor = color1; " +
            "}";


    /**
     * Windows drawn each frame, in list order, so later entries blend over earlier ones.
     */
    public List<MaskWindow> stickerItemList = new ArrayList<MaskWindow>();
    /**
     * Removals queued here are applied at the start of the next drawSub, so the draw loop never
     * sees the list change while it iterates.
     */
    public List<MaskWindow> stickerItemDestroyList = new ArrayList<MaskWindow>();

    public MutiWindowFilter() {
        // Six shorts take 12 bytes. Native byte order is required for the direct buffer passed to
        // glDrawElements.
        ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
        // (# of coordinate values * 2 bytes per short)
        dlb.order(ByteOrder.nativeOrder());
        drawListBuffer = dlb.asShortBuffer();
        drawListBuffer.put(drawOrder);
        drawListBuffer.position(0);
    }


    /**
     * Matches on cutRender by reference. Only the first match is removed, and the loop breaks at
     * once, before the iterator can step past the removal. The window then gets this filter's
     * projection array.
     */
    void addWindow(MaskWindow items) {
        // a window replaces any existing one with the same cut renderer
        for (MaskWindow window : stickerItemList) {
            if (window.cutRender == items.cutRender) {
                stickerItemList.remove(window);
                break;
            }
        }
        if (items != null) {
            items.setProjectionMatrix(mProjectionMatrix);
            stickerItemList.add(items);
        }
    }


    protected void passStickerShaderValues(MaskWindow graph, float[] vertexBuffer, int texture_out) {
        // Allocated once per window, sized by the first vertex array it receives, and refilled
        // from position 0 on every call.
        if (graph.fvertexBuffer == null) {
            ByteBuffer bb = ByteBuffer.allocateDirect(vertexBuffer.length * 4);
            bb.order(ByteOrder.nativeOrder());
            graph.fvertexBuffer = bb.asFloatBuffer();
        }
        graph.fvertexBuffer.position(0);
        graph.fvertexBuffer.put(vertexBuffer);
        graph.fvertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle, COORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false,
                vertexStride, graph.fvertexBuffer);

        // position2 comes from the window's own vertexBuffer, which the shader divides by
        // decorationSize to get texture coordinates.
        GLES20.glVertexAttribPointer(positionHandle2, COORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false,
                vertexStride, graph.vertexBuffer);

        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glEnableVertexAttribArray(positionHandle2);

        // The window texture is bound to unit 0, the unit the fragment sampler is set to read.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_out);
        GLES20.glUniform1i(textureHandle, 0);
    }

    public void drawStick(float radio, int index) {

        // decorationSize becomes (1, radio), so y is divided by the height-to-width ratio passed
        // in. flip 2.0 takes the shader branch that leaves y unmirrored.
        GLES20.glUniform2f(decorateHandler, 1.0f, radio);
        GLES20.glUniform1f(flipHandler, 2.0f);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length,
                GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        // Disable vertex array
        GLES20.glDisableVertexAttribArray(positionHandle);
    }

    public void drawBackgroundImage() {
        renderVertices.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, vertexStride, renderVertices);
        GLES20.glEnableVertexAttribArray(positionHandle);

        GLES20.glUniform2f(decorateHandler, 1.0f, 1.0f);
        GLES20.glUniform1f(flipHandler, 0.0f);

        // The coordinate array and its buffer are created on first use and reused on later frames.
        if (textureCoord == null) {
            textureCoord = new float[8];
        }
        // curRotation, set by rotateBg, selects which texture-vertex set the background uses.
        textureVertices[curRotation].position(0);
        textureVertices[curRotation].get(textureCoord);

        if (vertexBufer == null) {
            vertexBufer = ByteBuffer.allocateDirect(textureCoord.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        // map texture coordinates into the centred space the vertex shader expects
        for (int i = 0; i < textureCoord.length; i++) {
            // Maps t to 0.5 − t. With decorationSize (1,1) and flip 0, the shader maps it back: t
            // = 0 gives 0.5, and 1 − (0.5 + 0.5) = 0, so the background samples its original
            // coordinates.
            textureCoord[i] = -1 * textureCoord[i] + 0.5f;
        }
        vertexBufer.position(0);
        vertexBufer.put(textureCoord);
        vertexBufer.position(0);

        GLES20.glVertexAttribPointer(positionHandle2, 2, GLES20.GL_FLOAT, false, vertexStride, vertexBufer);
        GLES20.glEnableVertexAttribArray(positionHandle2);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, rootWindow.getTextOutId());
        GLES20.glUniform1i(textureHandle, 0);
        // A four-vertex triangle strip covers the full quad without the index buffer.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    public void drawSub() {

        GLES20.glViewport(0, 0, getWidth(), getHeight());
        GLES20.glUseProgram(programHandle);

        // The clear is white with zero alpha, so areas left uncovered stay transparent.
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        drawBackgroundImage();

        // Blending starts after the background, so only the windows are blended. Color uses source
        // alpha, while destination alpha accumulates as src·1 + dst·(1 − srcAlpha).
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        int indexChain = 0;

        for (MaskWindow item : stickerItemDestroyList) {
            stickerItemList.remove(item);
        }
        stickerItemDestroyList.clear();

        for (MaskWindow graph : stickerItemList) {

            // Each window's lock is held while its position is updated and its texture is drawn.
            synchronized (graph.getLockObject()) {
                // Windows with a negative output texture id have nothing to show yet and are
                // skipped.
                if (graph.getTextOutId() < 0) {
                    continue;
                }
                graph.updatePosition();
                // A window may be drawn several times, once per vertex array in mvpLists, all with
                // the same texture.
                for (float[] vertexBuffer : graph.mvpLists) {
                    passStickerShaderValues(graph, vertexBuffer, graph.getTextOutId());
                    drawStick(graph.imageHeight / graph.imageWidth, indexChain);
                }
                indexChain++;
            }

        }

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    protected void initShaderHandles() {
        super.initShaderHandles();
        positionHandle2 = GLES20.glGetAttribLocation(programHandle, ATTRIBUTE_POSITION_2);
        mVPMatrixHandler = GLES20.glGetUniformLocation(programHandle, ATTRIBUTE_MVP_MATRIX);
        decorateHandler = GLES20.glGetUniformLocation(programHandle, ATTRIBUTE_DECORATION_SIZE);
        flipHandler = GLES20.glGetUniformLocation(programHandle, ATTRIBUTE_FLIP);
    }

    @Override
    protected void bindShaderAttributes() {
        super.bindShaderAttributes();
        GLES20.glBindAttribLocation(programHandle, 2, ATTRIBUTE_MVP_MATRIX);
        GLES20.glBindAttribLocation(programHandle, 3, ATTRIBUTE_DECORATION_SIZE);
        GLES20.glBindAttribLocation(programHandle, 4, ATTRIBUTE_FLIP);
    }


    @Override
    public void newTextureReady(int texture_in, GLTextureOutputRenderer source, boolean newData) {
        // Only new data marks the filter dirty, but the size, projection and draw below run on
        // every call.
        if (newData) {
            markAsDirty();
        }
        this.texture_in = texture_in;
        setWidth(source.getWidth());
        setHeight(source.getHeight());
        // For example, a 1280×720 source gives an aspect ratio of about 1.778, so the vertical
        // bounds are ±0.5625, with near 3 and far 7.
        final float aspectRatio = (float) getWidth() / getHeight();
        // orthographic projection keeping the output aspect ratio
        Matrix.orthoM(mProjectionMatrix, 0, -1, 1, -1 / aspectRatio, 1 / aspectRatio, 3, 7);

        onDrawFrame();

        // The source's render buffer is unlocked only after this filter has drawn from its
        // texture.
        source.unlockRenderBuffer();
    }

    public void setRenderSize(int width, int height) {
        super.setRenderSize(width, height);
    }

    @Override
    protected void handleSizeChange() {
        super.handleSizeChange();
        // After the base size handling, the current framebuffer is destroyed and the field is set
        // to null.
        if (glFrameBuffer != null) {
            glFrameBuffer.destoryBuffer();
            glFrameBuffer = null;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Windows are destroyed but kept in the list.
        for (MaskWindow graph : stickerItemList) {
            graph.destroy();
        }
    }

    public float getScaleWidthRatio() {
        return scaleWidthRatio;
    }

    public void setScaleWidthRatio(float scaleWidthRatio) {
        this.scaleWidthRatio = scaleWidthRatio;
    }

    public float getScaleHeightRatio() {
        return scaleHeightRatio;
    }

    public void setScaleHeightRatio(float scaleHeightRatio) {
        this.scaleHeightRatio = scaleHeightRatio;
    }

    /**
     * Deferred: the window is removed from stickerItemList at the next drawSub.
     */
    public void removeWindow(MaskWindow window) {
        stickerItemDestroyList.add(window);
    }

    public void removeWindow(GLTextureOutputRenderer render) {
        // Queues every window whose inputRender is this renderer, compared by reference; several
        // may match.
        for (MaskWindow window : stickerItemList) {
            if (window.inputRender == render) {
                stickerItemDestroyList.add(window);
            }
        }
    }

    public void clearWindow() {
        // Under the filter's lock, the visible list is emptied at once, and the same windows are
        // still queued so drawSub can run its removal pass over them.
        synchronized (getLockObject()) {
            for (MaskWindow window : stickerItemList) {
                stickerItemDestroyList.add(window);
            }
            stickerItemList.clear();
        }
    }

    @Override
    public void releaseFrameBuffer() {
        super.releaseFrameBuffer();
        for (MaskWindow graph : stickerItemList) {
            graph.destroy();
        }
    }

    /**
     * Takes effect on the next background draw.
     */
    public void rotateBg(int curRotation) {
        this.curRotation = curRotation;
    }

    private boolean lockTexture = false;
    public MaskWindow getRootWindow() {
        return rootWindow;
    }

    public void setRootWindow(MaskWindow rootWindow) {
        this.rootWindow = rootWindow;
    }

    public MaskWindow rootWindow;

    /**
     * Unlike destroy, this also empties both window lists after destroying each window.
     */
    public void release() {
        super.destroy();
        for (MaskWindow graph : stickerItemList) {
            graph.destroy();
        }
        stickerItemList.clear();
        stickerItemDestroyList.clear();
    }

    protected String getFragmentShader() {
        return fragmentShaderCode;
    }

    protected String getVertexShader() {
        return vertexShaderCode;
    }
}
