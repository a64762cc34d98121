/*
 * Builds the list of gifts a live stream received from a successful reply and posts it to
 * getLiveStreamReceivedGiftsCallback on the task's liveGifts field. The data field is parsed with
 * Gson's JsonParser, and each array element becomes a LiveGiftsModel whose user and gift parts are
 * mapped through the shared Gson. On an IO error the request is logged, and on a non-success reply
 * the body is logged, with no task posted in either case.
 */
package com.ixberel.media17;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.UserModel;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Response;

class ApiManager$111 extends ApiManager.APICallback {
    ApiManager.GetLiveStreamReceivedGiftsCallback getLiveStreamReceivedGiftsCallback;

    protected ApiManager$111() {
        super(null, null, null);
    }

    @Override
    public void onError(IOException error) {
        LogDog.INSTANCE.info("[getLiveStreamReceivedGifts] request =" + getCall().toString());
    }

    @Override
    protected void handleResponse(Response response) throws Exception {
        JsonElement json;
        JsonArray jsonArray;
        int i;
        if (response.isSuccessful()) {
            json = new JsonParser().parse(ApiManager.extractDataField(response.body().string()));
            LogDog.INSTANCE.info("[R][getLiveStreamReceivedGifts] json : " + json.toString());
            // getAsJsonArray throws IllegalStateException if the data field is not a JSON array,
            // so an object reply ends the method with an exception and no task.
            jsonArray = json.getAsJsonArray();
            ArrayList<LiveGiftsModel> giftList = new ArrayList();
            for (i = 0; i < jsonArray.size(); i++) {
                LiveGiftsModel item = new LiveGiftsModel();
                // A missing timestamp makes get return null and the chained call throw, while an
                // absent userInfo or giftInfo makes Gson return null for that part.
                item.setTimestamp(jsonArray.get(i).getAsJsonObject().get("timestamp").getAsInt());
                item.setUserInfo(((Gson) ApiManager.gson.getValue()).fromJson(jsonArray.get(i).getAsJsonObject().get("userInfo"), UserModel.class));
                item.setGiftInfo(((Gson) ApiManager.gson.getValue()).fromJson(jsonArray.get(i).getAsJsonObject().get("giftInfo"), GiftModel.class));
                giftList.add(item);
            }
            ApiManager.HandleUIThread task = new ApiManager.HandleUIThread(this.getLiveStreamReceivedGiftsCallback, true, "");
            task.liveGifts = giftList;
            ApiManager.mainHandler.post(task);
            return;
        }
        LogDog.INSTANCE.info("[getLiveStreamReceivedGifts] Response body =" + response.body().string());
    }
}
