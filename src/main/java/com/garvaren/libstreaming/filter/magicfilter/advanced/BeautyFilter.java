/*
 * Wraps one of two raw-resource fragment shaders in the base hard video filter and, once the base
 * class has built the program, hands the shader a sampling step sized to the video frame.
 */
package com.garvaren.libstreaming.filter.magicfilter.advanced;

import android.content.Context;
import android.opengl.GLES20;

import com.ixberel.media17.R;
import com.garvaren.libstreaming.filter.hardvideofilter.OriginalHardVideoFilter;
import com.garvaren.libstreaming.tools.GLESTools;

import java.nio.FloatBuffer;

public class BeautyFilter extends OriginalHardVideoFilter {

    public static boolean beautyEnabled = true;

    protected int singleStepOffsetLocation;

    /**
     * lowQuality picks which of the two shader resources is read; null is passed as the first
     * shader argument.
     */
    public BeautyFilter(Context context, boolean lowQuality) {
        super(null, GLESTools.readShaderFromRawResource(context,
                lowQuality ? R.raw.beauty_low_17 : R.raw.beauty_normal_17));
    }

    @Override
    public void onInit(int VWidth, int VHeight) {
        super.onInit(VWidth, VHeight);
        // Looked up after super.onInit so glProgram exists; the offset is two pixels on each axis,
        // e.g. a 1280x720 frame gives (0.0015625, 0.0027778).
        singleStepOffsetLocation = GLES20.glGetUniformLocation(glProgram,
                "singleStepOffset");
        GLES20.glUniform2fv(singleStepOffsetLocation, 1,
                FloatBuffer.wrap(new float[] {
                    2.0f/VWidth, 2.0f/VHeight
                }));

    }

}
