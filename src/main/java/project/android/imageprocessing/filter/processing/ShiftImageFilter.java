/*
 * Flashes a vertical wrap-around shift of the image for a few frames once per cycle, timed by the
 * wall clock rather than by track timestamps. initShaderHandles records the start time,
 * passShaderValues finds the position in the current cycle and sets isStart, and the shader moves
 * the y coordinate by 0.8 (wrapping) while isStart is 1.
 */
package project.android.imageprocessing.filter.processing;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.inter.IVideoTrackTime;

/**
 * 闪现
 */
public class ShiftImageFilter extends BasicFilter implements IVideoTrackTime {
    private static final String UNIFORM_START = "isStart";
    private int startHandle;
    private long mStartTime=0L;
    private long mEndTime=0L;
    private long mPlayTime=0L;
    /**
     * Counts the frames already flashed in this cycle; it is reset once the cycle position drops
     * back below mPlayTime.
     */
    private int mCount=0;
    private long mDuration=10000L;
    public ShiftImageFilter(long duration){
        this.mDuration = duration;
    }
    @Override
    public void initShaderHandles() {
        super.initShaderHandles();
        mStartTime = System.currentTimeMillis();
        startHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_START);
    }

    @Override
    public void passShaderValues() {
        super.passShaderValues();
        mEndTime = System.currentTimeMillis() - mStartTime;
        // Elapsed time modulo mDuration, done with integer division, so mDuration must be
        // positive. For example, a duration of 10000 with 12500 ms elapsed gives 2500.
        mEndTime = mEndTime - mEndTime / mDuration * mDuration;
        // With mPlayTime 2000 and position 2500, the first three calls after crossing the play
        // time shift the image, and later calls in the same cycle do not.
        if(mEndTime>=mPlayTime&&mCount<3) {
            GLES20.glUniform1f(startHandle, 1.0f);
            mCount++;
        }
        else if(mEndTime>=mPlayTime&&mCount>=3)
            GLES20.glUniform1f(startHandle, 0.0f);
        else {
            GLES20.glUniform1f(startHandle, 0.0f);
            mCount=0;
        }
    }

    @Override
    public String getFragmentShader() {
        return "" +
                "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform float isStart;\n" +
                "void main(){\n" +
                " float y = 0.0;\n" +
                " if (isStart == 1.0) {" +
                "   y = mod(textureCoordinate.y + 0.8, 1.0);\n" +
                " } else {" +
                "   y = textureCoordinate.y;\n" +
                " }" +
                "   vec4 color = texture2D(inputImageTexture0, vec2(textureCoordinate.x,y));\n" +
                "   gl_FragColor = color;\n" +
                "}\n";
    }
    /**
     * Left empty because the timing comes from System.currentTimeMillis instead.
     */
    @Override
    public void setTimeStamp(long timeStamp) {
    }
    /**
     * Offset in ms into each cycle where the flash starts; a value at or above mDuration never
     * triggers, because the cycle position always stays below mDuration.
     */
    public void setPlayTime(long playTime){
        this.mPlayTime = playTime;
    }
}
