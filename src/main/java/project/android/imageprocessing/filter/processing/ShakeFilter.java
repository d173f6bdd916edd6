/*
 * Renders a periodic zoom pulse with a colour split. setTimeStamp turns the track timestamp into
 * the iTime value, initShaderHandles looks up that uniform, and passShaderValues uploads the
 * stored time before each draw. The fragment shader samples the input three times, each zoomed
 * about a slightly different centre, and keeps blue, green and red from one sample each.
 * initShaderHandles has to run on the linked program before passShaderValues so that timeHandler
 * holds a real location.
 */
package project.android.imageprocessing.filter.processing;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicSingleEffectFilter;
import project.android.imageprocessing.inter.IVideoTrackTime;

public class ShakeFilter extends BasicSingleEffectFilter implements IVideoTrackTime {

    public static final String UNIFORM_TIME = "iTime";

    private float time = 0.0f;
    private long duration=100000L;
    private int timeHandler;

    @Override
    public void initShaderHandles() {
        super.initShaderHandles();
        // Runs after the superclass has set up programHandle; passShaderValues uploads to whatever
        // location is stored here.
        timeHandler = GLES20.glGetUniformLocation(programHandle, UNIFORM_TIME);
    }

    @Override
    public void passShaderValues() {
        super.passShaderValues();
        // Sends the latest value from setTimeStamp on every draw, so the pulse only moves forward
        // when new timestamps arrive.
        GLES20.glUniform1f(timeHandler, time);
    }

    @Override
    public void setTimeStamp(long timeStamp) {
        super.setTimeStamp(timeStamp);
        // Dividing by 1100 sets the pace. The shader repeats every 0.8 units of iTime, which is
        // 880 timestamp units; for example, a timestamp of 660 gives a time of 0.6.
        time=timeStamp/1100.0f;
    }

    @Override
    public String getFragmentShader() {
        // scale = 1.5 - mod(iTime, 0.8) lies in (0.7, 1.5]. While scale is above 1.0, the helpers
        // return the coordinate unchanged and the frame is drawn plainly, so zooming happens only
        // in the last 0.3 of each cycle. At iTime 0.6, scale is 0.9, so each sample zooms in
        // around its own centre: (0.55,0.45), 0.5 or 0.45. The mask products then take blue, green
        // and red from those three samples, and alpha is forced to 1.
        return "" +
                "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform float "+UNIFORM_TIME+";\n" +
                "vec2 scaleFromCenter(vec2 coord, float scale) {\n" +
                "  if (scale > 1.0 || scale < 0.0) { return coord; }\n" +
                "  vec2 scaleCenter = vec2(0.55, 0.45);\n" +
                "  return (coord - scaleCenter) * scale + scaleCenter;\n" +
                "}\n" +
                "vec2 scaleFromCenter2(vec2 coord, float scale) {\n" +
                "  if (scale > 1.0 || scale < 0.0) { return coord; }\n" +
                "  vec2 scaleCenter = vec2(0.5);\n" +
                "  return (coord - scaleCenter) * scale + scaleCenter;\n" +
                "}\n" +
                "vec2 scaleFromCenter3(vec2 coord, float scale) {\n" +
                "  if (scale > 1.0 || scale < 0.0) { return coord; }\n" +
                "  vec2 scaleCenter = vec2(0.45);\n" +
                "  return (coord - scaleCenter) * scale + scaleCenter;\n" +
                "}" +
                "void main(){\n" +
                "    vec2 st = textureCoordinate;\n" +
                "    float scale = 1.0 - mod("+UNIFORM_TIME+" * 1.0, 0.8) + 0.5;\n" +
                "    if (scale < 0.0) {\n" +
                "    gl_FragColor = texture2D(inputImageTexture0, st);\n" +
                "    return;\n" +
                "    }\n" +
                "    vec2 newCoord = scaleFromCenter(st, scale);\n" +
                "    vec4 result = texture2D(inputImageTexture0, newCoord);\n" +
                "    vec2 newCoord2 = scaleFromCenter2(st, scale);\n" +
                "    vec4 result2 = texture2D(inputImageTexture0, newCoord2);\n" +
                "    vec2 newCoord3 = scaleFromCenter3(st, scale);\n" +
                "    vec4 result3 = texture2D(inputImageTexture0, newCoord3);\n" +
                "    vec4 xx = result * vec4(0.0,0.0,1.0,1.0) + " +
                "   result2 * vec4(0.0,1.0,0.0,1.0) + " +
                "   result3 * vec4(1.0,0.0,0.0,1.0);\n" +
                "    gl_FragColor = vec4(xx.rgb,1.0);\n" +
                "}\n";
    }
}
