// Stand-in for the SenseTime STMobile SDK (com.sensetime.stmobile, not served): no native engine,
// no detection, no rendering, no licence activation.
// No effect instance can be made: every call fails, render writes nothing.
package com.sensetime.stmobile;

import android.content.Context;

import com.sensetime.stmobile.model.STEffectRenderInParam;
import com.sensetime.stmobile.model.STEffectRenderOutParam;
import com.sensetime.stmobile.params.STResultCode;

public class STMobileEffectNative {
    private static final int FAIL = STResultCode.ST_E_FAIL.resultCode;

    public int createInstance(Context context, int mode) {
        return FAIL;
    }

    public int setBeautyStrength(int type, float strength) {
        return FAIL;
    }

    public int setBeauty(int type, String path) {
        return FAIL;
    }

    public int setBeautyMode(int param, int mode) {
        return FAIL;
    }

    public int changePackage(String path) {
        return FAIL;
    }

    public int render(STEffectRenderInParam inParam, STEffectRenderOutParam outParam, boolean needOutputHumanAction) {
        return FAIL;
    }

    /** The detection features the loaded effects need: none. */
    public long getHumanActionDetectConfig() {
        return 0L;
    }

    public void destroyInstance() {
    }
}
