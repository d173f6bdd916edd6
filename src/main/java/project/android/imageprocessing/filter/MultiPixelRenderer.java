package project.android.imageprocessing.filter;

import android.opengl.GLES20;

public abstract class MultiPixelRenderer extends BasicFilter {

    /** The horizontal texel size variable name we use in the shader. */
    protected static final String UNIFORM_TEXELWIDTH = "u_TexelWidth";

    /** The vertical texel size variable name we use in the shader. */
    protected static final String UNIFORM_TEXELHEIGHT = "u_TexelHeight";

    /** The texel width of the input texture. */
    protected float texelWidth;

    /** The texel height of the input texture. */
    protected float texelHeight;

    /** Texel width shader handle */
    private int texelWidthHandle;

    /** Texel height shader handle */
    private int texelHeightHandle;

    /**
     * Texel size is one pixel in texture coordinates, e.g. width 640 gives 0.0015625; a zero width
     * or height yields Infinity, not an exception.
     */
    @Override
    public void handleSizeChange() {
        super.handleSizeChange();
        texelWidth = 1.0f / getWidth();
        texelHeight = 1.0f / getHeight();
    }

    /*
     * (non-Javadoc)
     * @see project.android.imageprocessing.filter.BasicFilter#initShaderHandles()
     */
    @Override
    public void initShaderHandles() {
        super.initShaderHandles();
        // A name absent from the shader gives location -1, and GL ignores glUniform1f on -1, so
        // subclasses need not declare both uniforms.
        texelWidthHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_TEXELWIDTH);
        texelHeightHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_TEXELHEIGHT);
    }

    /*
     * (non-Javadoc)
     * @see project.android.imageprocessing.filter.BasicFilter#passShaderValues()
     */
    @Override
    public void passShaderValues() {
        super.passShaderValues();
        GLES20.glUniform1f(texelWidthHandle, texelWidth);
        GLES20.glUniform1f(texelHeightHandle, texelHeight);
    }

}
