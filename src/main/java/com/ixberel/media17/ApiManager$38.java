/*
 * Posts a true task with an empty message and a null result to likePostBatchUpdateCallback when
 * the batch like update succeeds. Other replies post nothing.
 */
package com.ixberel.media17;

import okhttp3.Response;

class ApiManager$38 extends ApiManager.APICallback {
    ApiManager.LikePostBatchUpdateCallback likePostBatchUpdateCallback;

    protected ApiManager$38() {
        super(null, null, null);
    }

    @Override
    protected void handleResponse(Response response) {
        if (response.isSuccessful()) {
            ApiManager.mainHandler.post(new ApiManager.HandleUIThread(this.likePostBatchUpdateCallback, true, "", null));
        }
    }
}
