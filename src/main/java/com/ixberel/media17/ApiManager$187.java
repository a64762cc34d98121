/*
 * Posts a true task to promoteTopLiveStreamCallback when the promotion reply succeeds. Non-success
 * replies and IO errors produce no task, since onError is empty.
 */
package com.ixberel.media17;

import java.io.IOException;

import okhttp3.Response;

class ApiManager$187 extends ApiManager.APICallback {
    ApiManager.promoteTopLiveStreamCallback promoteTopLiveStreamCallback;

    protected ApiManager$187() {
        super(null, null, null);
    }

    @Override
    protected void handleResponse(Response response) throws Exception {
        if (response.isSuccessful()) {
            ApiManager.mainHandler.post(new ApiManager.HandleUIThread(this.promoteTopLiveStreamCallback, true));
        }
    }

    @Override
    public void onError(IOException error) {
    }
}
