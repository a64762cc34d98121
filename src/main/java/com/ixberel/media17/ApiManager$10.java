/*
 * Turns the reply to a commodity sale into a task for commoditySellCallback. A success posts a
 * true task with result code 0 to ApiManager.mainHandler. A failure reads errorCode from the JSON
 * body and hands a false task to setUiTask.
 */
package com.ixberel.media17;

import com.fenvolor.core.utils.log.LogDog;

import okhttp3.Response;

import org.json.JSONObject;

class ApiManager$10 extends ApiManager.APICallback {
    ApiManager.CommoditySellCallback commoditySellCallback;

    protected ApiManager$10() {
        super(null, null, null);
    }

    @Override
    protected void handleResponse(Response response) throws Exception {
        ApiManager.HandleUIThread task;
        JSONObject data;
        if (response.isSuccessful()) {
            task = new ApiManager.HandleUIThread(this.commoditySellCallback, true);
            data = new JSONObject(response.body().string());
            LogDog.INSTANCE.info("[CommoditySell] success data :" + data.toString());
            task.resultCode = 0;
            ApiManager.mainHandler.post(task);
            return;
        }
        task = new ApiManager.HandleUIThread(this.commoditySellCallback, false);
        data = new JSONObject(response.body().string());
        LogDog.INSTANCE.info("[CommoditySell] error data :" + data.toString());
        // A missing or JSON-null errorCode yields 0, the same code a success carries, so only the
        // false flag tells the two apart.
        task.resultCode = data.isNull("errorCode") ? 0 : data.getInt("errorCode");
        setUiTask(task);
    }
}
