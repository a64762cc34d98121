/*
 * Posts the outcome of a live stream comment to commentLiveStreamCallback. result and message come
 * from the data field, and the flag is true only when result equals success.
 */
package com.ixberel.media17;

import com.fenvolor.core.utils.log.LogDog;

import okhttp3.Response;

import org.json.JSONObject;

class ApiManager$62 extends ApiManager.APICallback {
    ApiManager.CommentLiveStreamCallback commentLiveStreamCallback;

    protected ApiManager$62() {
        super(null, null, null);
    }

    @Override
    protected void handleResponse(Response response) throws Exception {
        // Both log lines print the same text, since string concatenation already calls toString on
        // the response.
        LogDog.INSTANCE.info("[commentLiveStream] response = " + response);
        LogDog.INSTANCE.info("[commentLiveStream] response = " + response.toString());
        if (response.isSuccessful()) {
            JSONObject data = new JSONObject(ApiManager.extractDataField(response.body().string()));
            LogDog.INSTANCE.info("[commentLiveStream] data = " + data);
            // getString throws JSONException if either key is missing, so such a reply posts no
            // task.
            String result = data.getString("result");
            String message = data.getString("message");
            if (result.equals("success")) {
                ApiManager.mainHandler.post(new ApiManager.HandleUIThread(this.commentLiveStreamCallback, true, message, result));
            } else {
                ApiManager.mainHandler.post(new ApiManager.HandleUIThread(this.commentLiveStreamCallback, false, message, result));
            }
        }
    }
}
