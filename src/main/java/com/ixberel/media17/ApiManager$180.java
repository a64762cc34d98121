/*
 * Maps a successful transfer reply to a TransferModel, sets it on the task's transfer field and
 * posts the task to moneyCallback.
 */
package com.ixberel.media17;

import com.google.gson.Gson;
import com.ixberel.media17.model.TransferModel;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONObject;

class ApiManager$180 extends ApiManager.APICallback {
    ApiManager.moneyCallback moneyCallback;

    protected ApiManager$180() {
        super(null, null, null);
    }

    @Override
    protected void handleResponse(Response response) throws Exception {
        if (response.isSuccessful()) {
            // The JSONObject round trip means a body that is not a JSON object throws
            // JSONException before Gson runs, and that exception leaves handleResponse.
            JSONObject data = new JSONObject(response.body().string());
            TransferModel result = ((Gson) ApiManager.gson.getValue()).fromJson(data.toString(), TransferModel.class);
            ApiManager.HandleUIThread task = new ApiManager.HandleUIThread(this.moneyCallback, true);
            task.transfer = result;
            ApiManager.mainHandler.post(task);
        }
    }

    /**
     * IO errors are reported to moneyCallback as a failure. A non-2xx response does not reach moneyCallback.
     */
    @Override
    public void onError(IOException error) {
        // The IOException itself is not passed on, so the callback learns only that the call
        // failed.
        ApiManager.mainHandler.post(new ApiManager.HandleUIThread(this.moneyCallback, false));
    }
}
