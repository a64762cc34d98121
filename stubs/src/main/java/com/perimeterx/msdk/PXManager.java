// Stand-in for com.perimeterx.msdk.PXManager of the PerimeterX mobile SDK (not served by any registry
// here). A plain stand-in for the bot-protection service: no service is reachable, so it adds no
// headers, never judges a response to be a block and shows no challenge; it lets the app's code run.
package com.perimeterx.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PXManager {

    public interface NewHeadersCallback {
        void onNewHeaders(HashMap<String, String> newHeaders);
    }

    public interface ManagerReadyCallback {
        void onManagerReady(HashMap<String, String> newHeaders);
    }

    private static final PXManager INSTANCE = new PXManager();

    private ManagerReadyCallback managerReadyCallback;

    public static PXManager getInstance() {
        return INSTANCE;
    }

    /** Never called back: no headers are obtained here. */
    public PXManager setNewHeadersCallback(NewHeadersCallback callback) {
        return this;
    }

    public PXManager setManagerReadyCallback(ManagerReadyCallback callback) {
        this.managerReadyCallback = callback;
        return this;
    }

    public PXManager setCustomParameters(Map<String, String> parameters) {
        return this;
    }

    public PXManager setMultiProcessSupport(boolean support) {
        return this;
    }

    /** Ready at once, with no headers: there is no service to obtain them from. */
    public void start(Context context, String appId) {
        if (managerReadyCallback != null) {
            managerReadyCallback.onManagerReady(new HashMap<>());
        }
    }

    /** No service issues blocks here, so no error body is a block. */
    public static PXResponse checkError(String errorBody) {
        return new PXResponse(PXResponse.EnforcementType.NOT_PX_BLOCK);
    }

    /** No challenge can be shown: the caller is told it was cancelled. */
    public static void handleResponse(PXResponse response, CaptchaResultCallback callback) {
        if (callback != null) {
            callback.onCallback(CaptchaResultCallback.Result.CANCELED, CaptchaResultCallback.CancelReason.NONE);
        }
    }
}
