// Stand-in for the beauty SDK's PGPrettifySDK (us.renbenix.prettifyengine, not served). Plain
// stand-in of the native beauty/sticker renderer: it draws nothing, its output texture is the
// input texture unchanged, and it checks and makes no SDK key.
package us.renbenix.prettifyengine;

import android.content.Context;

import us.renbenix.pgskinprettifyengine.PGSkinPrettifyEngine;
import us.renbenix.prettifyengine.entity.CameraInfo;

public class PGPrettifySDK {
    private boolean initialised;
    private int inputTexture;
    private int outputTexture;

    public PGPrettifySDK(Context context, boolean useExternalTexture) {
    }

    public void InitialiseEngine(String key, boolean debug, byte[] model) {
        initialised = true;
    }

    public void SetSizeForAdjustInput(int width, int height) {
    }

    public void SetOrientForAdjustInput(PGSkinPrettifyEngine.PG_Orientation orientation) {
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
    }

    public void Switch2DStickerWH(boolean enable) {
    }

    public void SetInputFrameByTexture(int texture, int width, int height, int format) {
        if (!initialised) {
            throw new IllegalStateException("engine not initialised");
        }
        inputTexture = texture;
    }

    public void RunEngine() {
        outputTexture = inputTexture;
    }

    public int GetOutputTextureID() {
        return outputTexture;
    }

    public void setSticker(String path) {
    }

    public void removeSticker() {
    }

    public void renderSticker(byte[] frame) {
    }

    public void release() {
        initialised = false;
    }
}
