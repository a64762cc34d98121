// Stand-in for the SenseTime STMobile SDK (com.sensetime.stmobile, not served): no native engine,
// no detection, no rendering, no licence activation.
// Licence activation always refuses: no activation code is accepted and none is generated.
package com.sensetime.stmobile;

import android.content.Context;

import com.sensetime.stmobile.params.STResultCode;

public class STMobileAuthentificationNative {
    private STMobileAuthentificationNative() {
    }

    /** 0 accepts the activation code for the licence; the stand-in accepts none. */
    public static int checkActiveCodeFromBuffer(Context context, String license, int licenseSize,
            String activeCode, int activeCodeSize) {
        return STResultCode.ST_E_FAIL.resultCode;
    }

    /** Makes no activation code. */
    public static String generateActiveCodeFromBuffer(Context context, String license, int licenseSize) {
        return null;
    }
}
