/*
 * Holds one video-frame region for GL drawing. It builds a quad whose height follows the input
 * aspect ratio, then turns the WindowPosition centre, scale factors and angle into four
 * transformed corner points. The constructor or resetWindow sets up the quad and the mirrored view
 * matrix. setProjectionMatrix must run before setParamForMatrix or updatePosition, because they
 * multiply through that matrix. The latest corner set is kept as the single entry of a
 * synchronized list, which clearPoints empties under maskLock; getTextOutId prefers the cut
 * renderer's texture over the input one.
 */
package com.dorviria.pipline.manager;

import android.graphics.PointF;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class MaskWindow {

    public GLTextureOutputRenderer cutRender;
    public GLTextureOutputRenderer inputRender;
    public FloatBuffer vertexBuffer;
    public float[] texData0;
    protected float[] mProjectionMatrix;
    private boolean isPositionSet = false;

    public WindowPosition windowPosition;
    public float stickerScale;

    public FloatBuffer fvertexBuffer;
    //视图矩阵
    public final float[] mViewMatrix = new float[16];
    public float imageWidth = 0;
    public float imageHeight = 0;

    public Object maskLock = new Object();
    List<float[]> mvpLists = Collections.synchronizedList(new ArrayList<float[]>());

    /**
     * @param windowPosition 要渲染区域的信息
     * @param inputRender    传进来的纹理（视频帧）
     */
    public MaskWindow(WindowPosition windowPosition, GLTextureOutputRenderer inputRender) {
        this.inputRender = inputRender;
        this.windowPosition = windowPosition;
        // The height-to-width ratio scales only the y coordinates, so the quad is 1 unit wide and
        // stickerScale units tall, centred on the origin.
        stickerScale = windowPosition.inputHeight / windowPosition.inputWidth;

        //原始矩阵
        float[] VERTEX = {   // in counterclockwise order:
                -0.5f, 0.5f * stickerScale, // top left
                -0.5f, -0.5f * stickerScale, // bottom left
                0.5f, -0.5f * stickerScale, // bottom right
                0.5f, 0.5f * stickerScale, // top right
        };
        // Four bytes per float in native byte order, the layout GL expects for client-side vertex
        // arrays; the position is reset to 0 so reads start at the first vertex.
        ByteBuffer bbFloatBuffer = ByteBuffer.allocateDirect(VERTEX.length * 4);
        bbFloatBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = bbFloatBuffer.asFloatBuffer();
        vertexBuffer.put(VERTEX);
        vertexBuffer.position(0);

        //齐次坐标形式的顶点
        float[] TEXTURE_NO_ROTATION = {
                -0.5f, 0.5f * stickerScale, 0f, 1f, // top left
                -0.5f, -0.5f * stickerScale, 0f, 1f, // bottom left
                0.5f, -0.5f * stickerScale, 0f, 1f, // bottom right
                0.5f, 0.5f * stickerScale, 0f, 1f // top right
        };
        // The same corners as homogeneous vectors (z 0, w 1), packed so that each vertex is one
        // column of a 4x4 column-major matrix, which lets one multiplyMM transform all four.
        texData0 = TEXTURE_NO_ROTATION;
        // 视图矩阵（X轴镜像）
        Matrix.setIdentityM(mViewMatrix, 0);
        // Negating element 0 flips the x axis, mirroring whatever passes through this matrix
        // horizontally.
        mViewMatrix[0] = -1;

        imageWidth = windowPosition.inputWidth;
        imageHeight = windowPosition.inputHeight;
    }

    /**
     * 获取锁对象
     */
    public Object getLockObject() {
        return maskLock;
    }


    //更新顶点
    public void updatePosition() {
        setParamForMatrix(windowPosition.sx, windowPosition.sy, new PointF(windowPosition.x, windowPosition.y), windowPosition.angle);
    }

    /**
     * 修改顶点位置
     */
    public void setParamForMatrix(float xRatio, float yRatio, PointF timePosition, float angle) {
        // Without a centre point no transform is built, and the previously stored corners stay in
        // the list.
        if (timePosition == null) {
            return;
        }

        // 计算出X Y中心坐标
        float offsetX = timePosition.x;
        float offsetY = timePosition.y;
        // Converts normalised 0..1 coordinates, with y growing downward, to clip space; the
        // translation then uses -disX, so x 0.25 ends at -0.5 and y 0.25 at +0.5.
        float disX = -(offsetX * 2f - 1f);
        float disY = -offsetY * 2f + 1f;

        float[] tempResultMatrix = new float[16];
        float[] tempModelMatrix = new float[16];
        Matrix.setIdentityM(tempModelMatrix, 0);
        //移动
        Matrix.translateM(tempModelMatrix, 0, -disX, disY, 0);
        // Needs mProjectionMatrix to be set already. The products give T·V·P·R·S, so each vertex
        // is scaled, rotated (angle in degrees, about z), projected and mirrored around its own
        // origin, then moved to the centre.
        Matrix.multiplyMM(tempResultMatrix, 0, mViewMatrix, 0, mProjectionMatrix, 0);
        Matrix.multiplyMM(tempResultMatrix, 0, tempModelMatrix, 0, tempResultMatrix, 0);
        //旋转
        Matrix.rotateM(tempResultMatrix, 0, angle, 0, 0, 1);
        //缩放
        Matrix.scaleM(tempResultMatrix, 0, xRatio * 1f, yRatio * 1f, 1f);
        //变换四个顶点
        Matrix.multiplyMM(tempModelMatrix, 0, tempResultMatrix, 0,texData0, 0 );

        // Keeps x and y from each transformed column in top-left, bottom-left, bottom-right,
        // top-right order, dropping z and w.
        float xy[] = new float[]{tempModelMatrix[0], tempModelMatrix[1], tempModelMatrix[4], tempModelMatrix[5],
                tempModelMatrix[8], tempModelMatrix[9], tempModelMatrix[12],tempModelMatrix[13]};
        // Clearing before adding leaves one entry, the latest transform.
        mvpLists.clear();
        mvpLists.add(xy);
    }

    /**
     * 重新设置窗口渲染顶点
     */
    public void resetWindow(WindowPosition windowPosition) {
        // Rebuilds the quad, homogeneous corners, view matrix and image size from the new
        // position, exactly as the constructor does, but leaves stored corners alone until the
        // next setParamForMatrix.
        this.windowPosition = windowPosition;
        isPositionSet = false;

        stickerScale = this.windowPosition.inputHeight / this.windowPosition.inputWidth;

        //原始矩阵
        float[] VERTEX = {   // in counterclockwise order:
                -0.5f, 0.5f * stickerScale, // top left
                -0.5f, -0.5f * stickerScale, // bottom left
                0.5f, -0.5f * stickerScale, // bottom right
                0.5f, 0.5f * stickerScale, // top right
        };
        ByteBuffer bbFloatBuffer = ByteBuffer.allocateDirect(VERTEX.length * 4);
        bbFloatBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = bbFloatBuffer.asFloatBuffer();
        vertexBuffer.put(VERTEX);
        vertexBuffer.position(0);

        float[] TEXTURE_NO_ROTATION = {
                -0.5f, 0.5f * stickerScale, 0f, 1f, // top left
                -0.5f, -0.5f * stickerScale, 0f, 1f, // bottom left
                0.5f, -0.5f * stickerScale, 0f, 1f, // bottom right
                0.5f, 0.5f * stickerScale, 0f, 1f // top right
        };

        texData0 = TEXTURE_NO_ROTATION;

        // 视图矩阵（X轴镜像）
        Matrix.setIdentityM(mViewMatrix, 0);
        mViewMatrix[0] = -1;

        imageWidth = this.windowPosition.inputWidth;
        imageHeight = this.windowPosition.inputHeight;
    }

    /**
     * 清空MVP矩阵
     */
    public void clearPoints() {
        // Holding maskLock means callers that synchronise on getLockObject() cannot see the list
        // emptied while they use it.
        synchronized (maskLock) {
            if (mvpLists != null) {
                mvpLists.clear();
            }
        }
    }


    public void setProjectionMatrix(float[] projectionMatrix) {
        // Stores the caller's array reference, so later changes to that array affect the next
        // transform.
        mProjectionMatrix = projectionMatrix;
    }

    public int getTextOutId() {
        if (cutRender != null) {
            return cutRender.getTextOutID();
        }
        if (inputRender != null) {
            return inputRender.getTextOutID();
        }
        // -1 signals that neither renderer is present.
        return -1;
    }

    public void destroy() {
        if (inputRender != null) {
            inputRender.destroy();
        }
        if (cutRender != null) {
            cutRender.destroy();
        }
    }
    /**
     * Destroys only the input renderer and clears its field, so getTextOutId then answers from
     * cutRender or returns -1; destroy frees both but keeps the references.
     */
    public void release(){
        if (inputRender != null) {
            inputRender.destroy();
            inputRender=null;
        }

    }
}
