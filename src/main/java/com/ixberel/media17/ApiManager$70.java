/*
 * Posts a true task to requestCallback, with an empty message and null result, on a successful
 * reply. Failure posts nothing, and the body stays unread.
 */
package com.ixberel.media17;

import okhttp3.Response;

class ApiManager$70 extends ApiManager.APICallback {
    ApiManager.RequestCallback requestCallback;

    protected ApiManager$70() {
        super(null, null, null);
    }

    @Override
    protected void handleResponse(Response response) throws Exception {
        if (response.isSuccessful()) {
            ApiManager.mainHandler.post(new ApiManager.HandleUIThread(this.requestCallback, true, "", null));
        }
    }
}
