/*
 * Reads a list of suggested friends from the data entry of a successful reply and posts it to
 * getFriendSuggestionCallback on the task's userList field.
 */
package com.ixberel.media17;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.UserModel;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONObject;

class ApiManager$32 extends ApiManager.APICallback {
    ApiManager.GetFriendSuggestionCallback getFriendSuggestionCallback;

    protected ApiManager$32() {
        super(null, null, null);
    }

    @Override
    protected void handleResponse(Response response) throws Exception {
        if (response.isSuccessful()) {
            String jsonData = response.body().string();
            LogDog.INSTANCE.info("getFriendSuggestion response: " + jsonData);
            JSONObject object = new JSONObject(jsonData);
            // The cast to String means data must hold a JSON-encoded string; a JSON array there
            // makes get return a JSONArray and the cast throw ClassCastException. The TypeToken
            // keeps the UserModel element type for Gson.
            ArrayList<UserModel> userList = (ArrayList) ((Gson) ApiManager.gson.getValue()).fromJson((String) object.get("data"), new TypeToken<ArrayList<UserModel>>() {
            }.getType());
            ApiManager.HandleUIThread task = new ApiManager.HandleUIThread(this.getFriendSuggestionCallback, true, "");
            task.userList = userList;
            ApiManager.mainHandler.post(task);
        }
    }
}
