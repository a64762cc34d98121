// Stand-in for the SenseTime STMobile SDK (com.sensetime.stmobile, not served): no native engine,
// no detection, no rendering, no licence activation.
// Loads no model and detects nothing: every call fails and there is never a detection result.
package com.sensetime.stmobile;

import android.content.res.AssetManager;

import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.params.STResultCode;

public class STMobileHumanActionNative {
    private static final int FAIL = STResultCode.ST_E_FAIL.resultCode;

    public int createInstance(String modelPath, int config) {
        return FAIL;
    }

    public int createInstanceFromAssetFile(String assetModelPath, int config, AssetManager assetManager) {
        return FAIL;
    }

    public int addSubModel(String modelPath) {
        return FAIL;
    }

    public int addSubModelFromAssetFile(String assetModelPath, AssetManager assetManager) {
        return FAIL;
    }

    public int nativeHumanActionDetectPtr(byte[] imageData, int imageFormat, long detectConfig,
            int rotate, int imageWidth, int imageHeight) {
        return FAIL;
    }

    public int nativeHumanActionRotatePtr(int imageWidth, int imageHeight, int orientation, boolean rotateBackground) {
        return FAIL;
    }

    public int nativeHumanActionMirrorPtr(int imageWidth) {
        return FAIL;
    }

    /** Copies the last detection result; there is none. */
    public void nativeHumanActionPtrCopy() {
    }

    /** Native handle of the copied result: 0, no result. */
    public long getNativeHumanActionPtrCopy() {
        return 0L;
    }

    /** The last detection result: none. */
    public STHumanAction getNativeHumanAction() {
        return null;
    }

    public void destroyInstance() {
    }
}
