/*
 * Takes accessToken from a successful deposit reply and posts it to getDepositSimboCallback. Any
 * other reply goes to ApiManager.dispatchErrorResponse instead of this callback.
 */
package com.ixberel.media17;

import com.fenvolor.core.utils.log.LogDog;

import okhttp3.Response;

import org.json.JSONObject;

class ApiManager$141 extends ApiManager.APICallback {
    ApiManager.GetDepositSimboCallback getDepositSimboCallback;

    protected ApiManager$141() {
        super(null, null, null);
    }

    @Override
    protected void handleResponse(Response response) throws Exception {
        if (response.isSuccessful()) {
            // OkHttp lets a body be read only once, so it is kept as one string that serves both
            // parsing and logging.
            String responseBody = response.body().string();
            JSONObject data = new JSONObject(responseBody);
            LogDog.INSTANCE.info("depositSimboPoints api data :" + responseBody);
            ApiManager.HandleUIThread task = new ApiManager.HandleUIThread(this.getDepositSimboCallback, true, "");
            task.accessToken = data.getString("accessToken");
            ApiManager.mainHandler.post(task);
            return;
        }
        ApiManager.dispatchErrorResponse(response);
    }
}
