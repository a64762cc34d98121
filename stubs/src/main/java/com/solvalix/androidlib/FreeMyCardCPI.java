// Stand-in for the MyCard payment SDK's FreeMyCardCPI (com.solvalix.androidlib, not served).
// Plain stand-in of a payment/billing service: it reports nothing to any service, refuses every
// report and holds no key of its own.
package com.solvalix.androidlib;

import android.content.Context;
import android.util.Log;

public class FreeMyCardCPI {
    private static final String TAG = "FreeMyCardCPI";

    public FreeMyCardCPI(Context context) {
    }

    /** Releases the SDK's connection; this stand-in holds none. */
    public void n() {
    }

    /** Reports a registration with the caller's two keys; always refused here. */
    public boolean o(String key1, String key2) {
        Log.w(TAG, "MyCard service not available; registration not reported");
        return false;
    }
}
