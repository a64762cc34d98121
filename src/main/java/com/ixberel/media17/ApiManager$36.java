/*
 * Turns the data field of a successful user post reply into a list of FeedModel entries and posts
 * it to getUserPostCallback as feedList.
 */
package com.ixberel.media17;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.FeedModel;

import java.util.ArrayList;

import okhttp3.Response;

class ApiManager$36 extends ApiManager.APICallback {
    ApiManager.GetUserPostCallback getUserPostCallback;

    protected ApiManager$36() {
        super(null, null, null);
    }

    @Override
    protected void handleResponse(Response response) throws Exception {
        // The body is read before the success check so failed replies are logged too. OkHttp
        // allows only one read, so this same string is parsed below.
        String result = response.body().string();
        LogDog.INSTANCE.info("getUserPost : " + result);
        if (response.isSuccessful()) {
            ArrayList<FeedModel> feedList = (ArrayList) ((Gson) ApiManager.gson.getValue()).fromJson(new JsonParser().parse(ApiManager.extractDataField(result)), new TypeToken<ArrayList<FeedModel>>() {
            }.getType());
            ApiManager.HandleUIThread task = new ApiManager.HandleUIThread(this.getUserPostCallback, true, "");
            task.feedList = feedList;
            ApiManager.mainHandler.post(task);
        }
    }
}
