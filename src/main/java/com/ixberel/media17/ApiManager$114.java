/*
 * Maps a successful reply body to a RecommendFollowersModel and posts it to
 * getRecommendFollowersCallback. A failed reply is reduced to its errorCode, set on a false task
 * with the message error_cursor, and passed to setUiTask.
 */
package com.ixberel.media17;

import com.google.gson.Gson;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.RecommendFollowersModel;

import okhttp3.Response;

import org.json.JSONObject;

class ApiManager$114 extends ApiManager.APICallback {
    ApiManager.GetRecommendFollowersCallback getRecommendFollowersCallback;

    protected ApiManager$114() {
        super(null, null, null);
    }

    @Override
    protected void handleResponse(Response response) throws Exception {
        ApiManager.HandleUIThread task;
        if (response.isSuccessful()) {
            String responseBody = response.body().string();
            // The whole body goes to Gson here, not a field pulled out by extractDataField as in
            // several other callbacks.
            RecommendFollowersModel commentList = ((Gson) ApiManager.gson.getValue()).fromJson(responseBody, RecommendFollowersModel.class);
            LogDog.INSTANCE.info("getRecommendFollowers api data :" + responseBody);
            task = new ApiManager.HandleUIThread(this.getRecommendFollowersCallback, true, "");
            task.recommendFollowers = commentList;
            ApiManager.mainHandler.post(task);
            return;
        }
        // getInt throws JSONException if errorCode is absent, so an error body without it never
        // reaches setUiTask.
        int errCode = new JSONObject(response.body().string()).getInt("errorCode");
        task = new ApiManager.HandleUIThread(this.getRecommendFollowersCallback, false, "error_cursor");
        task.resultCode = errCode;
        setUiTask(task);
    }
}
