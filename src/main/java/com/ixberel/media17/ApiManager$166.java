/*
 * Reports the outcome of unliking a clip to requestCallback. A success posts a true task with an
 * empty message, and a failure logs the HTTP status code and passes a false task to setUiTask.
 */
package com.ixberel.media17;

import com.fenvolor.core.utils.log.LogDog;

import okhttp3.Response;

class ApiManager$166 extends ApiManager.APICallback {
    ApiManager.RequestCallback requestCallback;

    protected ApiManager$166() {
        super(null, null, null);
    }

    @Override
    protected void handleResponse(Response response) throws Exception {
        if (response.isSuccessful()) {
            // Logging here reads and consumes the body, which nothing else in the method needs.
            LogDog.INSTANCE.info("[unLikeClip] response:" + response.body().string());
            ApiManager.mainHandler.post(new ApiManager.HandleUIThread(this.requestCallback, true, ""));
            return;
        }
        LogDog.INSTANCE.info("[unLikeClip] failed: " + response.code());
        // The failure task carries response.message() as its message.
        setUiTask(new ApiManager.HandleUIThread(this.requestCallback, false, response.message()));
    }
}
