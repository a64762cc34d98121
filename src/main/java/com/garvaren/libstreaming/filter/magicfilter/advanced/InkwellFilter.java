/*
 * Applies a lookup-map filter: besides the frame, the shader samples a PNG map loaded by path.
 * onInit resolves the sampler and strength uniforms once the base program exists, then loads the
 * map; each draw binds map i to texture unit 3+i and sets strength to 1.0, and onAfterDraw unbinds
 * those units again.
 */
package com.garvaren.libstreaming.filter.magicfilter.advanced;

import android.content.Context;
import android.opengl.GLES20;

import com.ixberel.media17.R;
import com.garvaren.libstreaming.filter.hardvideofilter.OriginalHardVideoFilter;
import com.garvaren.libstreaming.tools.GLESTools;

public class InkwellFilter extends OriginalHardVideoFilter{

    private int strengthLocation;
    private Context context;

    /**
     * One slot per extra map; -1 marks an empty slot, and the bind and unbind loops stop at the
     * first one.
     */
    private int[] textureIds = {
            -1
    };
    /**
     * Entry i holds the location of uniform inputImageTexture(2+i), so the single entry here is
     * inputImageTexture2.
     */
    private int[] textureLocations = {
            -1
    };

    public InkwellFilter(Context context) {
        super(null, GLESTools.readShaderFromRawResource(context,
                R.raw.inkwell_17));
        this.context = context;
    }

    private void loadLookupTexture(){
        textureIds[0] = GLESTools.loadTexture(context, "filter/inkwellmap.png");
    }

    @Override
    protected void onAfterDraw() {
        for (int i = 0; i < textureIds.length; i++) {
            if(textureIds[i] == -1) break;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Unit 0 is made active again after each unbind.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, textureIds, 0);
        // Ids go back to -1 so later draws skip the deleted texture.
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
    }

    @Override
    public void onInit(int VWidth, int VHeight) {
        super.onInit(VWidth, VHeight);
        for (int i = 0; i < textureLocations.length; i++) {
            textureLocations[i] = GLES20.glGetUniformLocation(glProgram,
                    "inputImageTexture" + (2 + i));
        }
        strengthLocation = GLES20.glGetUniformLocation(glProgram,
                "strength");
        loadLookupTexture();
    }

    @Override
    protected void onPreDraw() {
        for (int i = 0; i < textureIds.length; i++) {
            if(textureIds[i] == -1) break;
            // Units start at 3, e.g. slot 0 binds to GL_TEXTURE3 and its sampler uniform is set to
            // 3.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(textureLocations[i], 3 + i);
        }
        GLES20.glUniform1f(strengthLocation, 1.0f);
    }

}
