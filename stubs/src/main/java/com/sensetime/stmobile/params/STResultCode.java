// Stand-in for the SenseTime STMobile SDK (com.sensetime.stmobile, not served): no native engine,
// no detection, no rendering, no licence activation.
package com.sensetime.stmobile.params;

public enum STResultCode {
    ST_OK(0),
    /** General failure: what every stand-in call that would need the native engine returns. */
    ST_E_FAIL(-1);

    public final int resultCode;

    STResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
