/*
 * Reports a request's outcome to requestCallback. A success posts a true task without reading the
 * body, and a failure logs the body and passes a false task to setUiTask.
 */
package com.ixberel.media17;

import com.fenvolor.core.utils.log.LogDog;

import okhttp3.Response;

class ApiManager$93 extends ApiManager.APICallback {
    ApiManager.RequestCallback requestCallback;

    protected ApiManager$93() {
        super(null, null, null);
    }

    @Override
    protected void handleResponse(Response response) throws Exception {
        if (response.isSuccessful()) {
            ApiManager.mainHandler.post(new ApiManager.HandleUIThread(this.requestCallback, true));
            return;
        }
        LogDog.INSTANCE.info("hideFacebookFriendList response :" + response.body().string());
        setUiTask(new ApiManager.HandleUIThread(this.requestCallback, false));
    }
}
