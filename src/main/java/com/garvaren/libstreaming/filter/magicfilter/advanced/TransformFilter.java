package com.garvaren.libstreaming.filter.magicfilter.advanced;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.garvaren.libstreaming.filter.hardvideofilter.OriginalHardVideoFilter;

/**
 * Draws the frame through a transform of its texture coordinates about the frame centre. No
 * caller sets the transform; the one fixed here is a horizontal flip (the plainest reading, the
 * callers do not show which transform is meant).
 */
public class TransformFilter extends OriginalHardVideoFilter {
    private static final String VERTEX_SHADER = "" +
            "attribute vec4 aCamPosition;\n" +
            "attribute vec2 aCamTextureCoord;\n" +
            "uniform mat4 uTransform;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main(){\n" +
            "    gl_Position = aCamPosition;\n" +
            "    textureCoordinate = (uTransform * vec4(aCamTextureCoord - 0.5, 0.0, 1.0)).xy + 0.5;\n" +
            "}";

    private final float[] transform = new float[16];
    private int transformLocation;

    public TransformFilter(Context context) {
        super(VERTEX_SHADER, null);
        Matrix.setIdentityM(transform, 0);
        Matrix.scaleM(transform, 0, -1f, 1f, 1f);
    }

    @Override
    public void onInit(int VWidth, int VHeight) {
        super.onInit(VWidth, VHeight);
        transformLocation = GLES20.glGetUniformLocation(glProgram, "uTransform");
    }

    @Override
    protected void onPreDraw() {
        GLES20.glUniformMatrix4fv(transformLocation, 1, false, transform, 0);
    }
}
