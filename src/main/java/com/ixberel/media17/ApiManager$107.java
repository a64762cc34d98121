/*
 * Reads the result string from the data field of a successful human test check. It posts that
 * string, with a true flag and an empty message, to validateHumanTestCallback.
 */
package com.ixberel.media17;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class ApiManager$107 extends ApiManager.APICallback {
    ApiManager.ValidateHumanTestResponseCallback validateHumanTestCallback;

    protected ApiManager$107() {
        super(null, null, null);
    }

    @Override
    protected void handleResponse(Response response) throws Exception {
        if (response.isSuccessful()) {
            try {
                // getString throws JSONException when result is absent, and the catch below
                // handles that, but an exception from reading or extracting the body is not caught
                // and leaves handleResponse.
                String result = new JSONObject(ApiManager.extractDataField(response.body().string())).getString("result");
                ApiManager.mainHandler.post(new ApiManager.HandleUIThread(this.validateHumanTestCallback, true, "", result));
                return;
            } catch (JSONException e) {
                // Malformed or incomplete JSON reports failure with the literal result "fail".
                // Unsuccessful responses report the same failure.
                ApiManager.mainHandler.post(new ApiManager.HandleUIThread(this.validateHumanTestCallback, false, "", "fail"));
            }
        } else {
            ApiManager.mainHandler.post(new ApiManager.HandleUIThread(this.validateHumanTestCallback, false, "", "fail"));
        }
    }
}
