/*
 * Converts a successful official message reply into a ChatListModel and posts it to
 * getOfficialMsgCallback on the task's chatList field. A non-success reply posts nothing.
 */
package com.ixberel.media17;

import com.google.gson.Gson;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.ChatListModel;

import okhttp3.Response;

import org.json.JSONObject;

class ApiManager$131 extends ApiManager.APICallback {
    ApiManager.GetOfficialMsgCallback getOfficialMsgCallback;

    protected ApiManager$131() {
        super(null, null, null);
    }

    @Override
    protected void handleResponse(Response response) throws Exception {
        if (response.isSuccessful()) {
            // The body is parsed into a JSONObject and then serialised again for Gson, so a body
            // that is not a JSON object throws here before Gson runs.
            JSONObject data = new JSONObject(response.body().string());
            LogDog.INSTANCE.info(" getOfficialMsgList api data :" + data.toString());
            ChatListModel result = ((Gson) ApiManager.gson.getValue()).fromJson(data.toString(), ChatListModel.class);
            ApiManager.HandleUIThread task = new ApiManager.HandleUIThread(this.getOfficialMsgCallback, true, "");
            task.chatList = result;
            ApiManager.mainHandler.post(task);
        }
    }
}
