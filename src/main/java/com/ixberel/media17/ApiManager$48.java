/*
 * Reads result and message from the data field of a successful report reply and posts both to
 * reportCallback. The task is flagged true only when result is exactly success.
 */
package com.ixberel.media17;

import okhttp3.Response;

import org.json.JSONObject;

class ApiManager$48 extends ApiManager.APICallback {
    ApiManager.ReportCallback reportCallback;

    protected ApiManager$48() {
        super(null, null, null);
    }

    @Override
    protected void handleResponse(Response response) throws Exception {
        if (response.isSuccessful()) {
            JSONObject data = new JSONObject(ApiManager.extractDataField(response.body().string()));
            String result = data.getString("result");
            String message = data.getString("message");
            // The comparison is case sensitive, so Success or SUCCESS counts as failure, and
            // getString throws if result or message is missing.
            if (result.equals("success")) {
                ApiManager.mainHandler.post(new ApiManager.HandleUIThread(this.reportCallback, true, message, result));
            } else {
                ApiManager.mainHandler.post(new ApiManager.HandleUIThread(this.reportCallback, false, message, result));
            }
        }
    }
}
