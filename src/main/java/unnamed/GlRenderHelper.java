/*
 * Prepares OpenGL ES 2.0 drawing of a textured quad. The constructor copies interleaved vertex
 * data into a native-order direct buffer and resets the model matrix to identity. Helper methods
 * compile shaders and turn pending GL errors into exceptions. These GLES20 calls need a current GL
 * context on the calling thread.
 */
package unnamed;

import android.annotation.TargetApi;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class GlRenderHelper {

    public float[] mvpMatrix = new float[16];
    public float[] modelMatrix = new float[16];
    public FloatBuffer vertexBuffer;
    public int textureId = -12345;
    public int textureUnit = 0;

    public int programHandle;

    public int positionLocation;
    public int texCoordLocation;

    public int mvpLocation;
    public int textureLocation;

    /**
     * Four vertices of five floats each: x, y, z position, then u, v texture coordinates. They are
     * ordered bottom-left, bottom-right, top-left, top-right.
     */
    public static final float[] QUAD_VERTICES = {
            -1.0f, -1.0f, 0.0f, 0.0f, 0.0f,
            1.0f, -1.0f, 0.0f, 1.0f, 0.0f,
            -1.0f, 1.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 1.0f, 0.0f, 1.0f, 1.0f,
    };

    public GlRenderHelper(int textureUnit) {
        this.textureUnit = textureUnit;
        // Each float takes 4 bytes, so the 20 floats need an 80-byte buffer. Native byte order
        // lets GL read the floats directly.
        vertexBuffer = ByteBuffer.allocateDirect(QUAD_VERTICES.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) vertexBuffer.put(QUAD_VERTICES)).position(0);
        Matrix.setIdentityM(modelMatrix, 0);
    }

    public void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            // Throws on the first pending error instead of draining the error queue, so the loop
            // body runs at most once.
            throw new RuntimeException(op + ": glError " + error);
        }
    }


    public final int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A failed compile deletes the shader and returns 0, so callers must check for 0 before
        // using the result.
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

}
