/*
 * Turns a commodity purchase reply into a task for commodityPurchaseCallback. On success,
 * largeClearURL and smallClearURL go into the commodityId and commodityTag fields with result code
 * 0, and the task is posted. On failure, both fields are a single space, errorCode becomes the
 * result code, and the task goes to setUiTask.
 */
package com.ixberel.media17;

import com.fenvolor.core.utils.log.LogDog;

import okhttp3.Response;

import org.json.JSONObject;

class ApiManager$9 extends ApiManager.APICallback {
    ApiManager.CommodityPurchaseCallback commodityPurchaseCallback;

    protected ApiManager$9() {
        super(null, null, null);
    }

    @Override
    protected void handleResponse(Response response) throws Exception {
        ApiManager.HandleUIThread task;
        JSONObject data;
        if (response.isSuccessful()) {
            task = new ApiManager.HandleUIThread(this.commodityPurchaseCallback, true);
            data = new JSONObject(response.body().string());
            LogDog.INSTANCE.info("[CommodityPurchase] success data :" + data.toString());
            // A missing or JSON-null URL becomes a single space rather than an empty string,
            // matching the value the failure path sets.
            task.commodityId = data.isNull("largeClearURL") ? " " : data.getString("largeClearURL");
            task.commodityTag = data.isNull("smallClearURL") ? " " : data.getString("smallClearURL");
            task.resultCode = 0;
            ApiManager.mainHandler.post(task);
            return;
        }
        task = new ApiManager.HandleUIThread(this.commodityPurchaseCallback, false);
        data = new JSONObject(response.body().string());
        LogDog.INSTANCE.info("[CommodityPurchase] error data :" + data.toString());
        task.commodityId = " ";
        task.commodityTag = " ";
        // An absent or JSON-null errorCode gives 0, the same code as success, so only the false
        // flag marks the failure.
        task.resultCode = data.isNull("errorCode") ? 0 : data.getInt("errorCode");
        setUiTask(task);
    }
}
