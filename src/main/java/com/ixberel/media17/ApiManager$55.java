/*
 * Posts the country string from the data field of a successful reply to getCountryCallback, in the
 * message position with a null result. Other replies post nothing.
 */
package com.ixberel.media17;

import okhttp3.Response;

import org.json.JSONObject;

class ApiManager$55 extends ApiManager.APICallback {
    ApiManager.GetCountryCallback getCountryCallback;

    protected ApiManager$55() {
        super(null, null, null);
    }

    @Override
    protected void handleResponse(Response response) throws Exception {
        if (response.isSuccessful()) {
            ApiManager.mainHandler.post(new ApiManager.HandleUIThread(this.getCountryCallback, true, new JSONObject(ApiManager.extractDataField(response.body().string())).getString("country"), null));
        }
    }
}
