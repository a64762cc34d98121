/*
 * Reports a request's outcome to requestCallback. A success posts a true task to
 * ApiManager.mainHandler, a failure hands a false task to setUiTask, and the body is not read.
 */
package com.ixberel.media17;

import okhttp3.Response;

class ApiManager$92 extends ApiManager.APICallback {
    ApiManager.RequestCallback requestCallback;

    protected ApiManager$92() {
        super(null, null, null);
    }

    @Override
    protected void handleResponse(Response response) throws Exception {
        if (response.isSuccessful()) {
            ApiManager.mainHandler.post(new ApiManager.HandleUIThread(this.requestCallback, true));
        } else {
            setUiTask(new ApiManager.HandleUIThread(this.requestCallback, false));
        }
    }
}
