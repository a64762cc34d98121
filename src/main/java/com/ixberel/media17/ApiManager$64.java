/*
 * Turns the reply to publishing a live stream into a task for publishLiveStreamCallback. A
 * successful reply with a nonzero liveStreamID yields a true task carrying the ID, timestamp,
 * color code and public IP. A zero ID yields a false task.
 */
package com.ixberel.media17;

import com.fenvolor.core.utils.log.LogDog;

import okhttp3.Response;

import org.json.JSONObject;

class ApiManager$64 extends ApiManager.APICallback {
    ApiManager.PublishLiveStreamCallback publishLiveStreamCallback;

    protected ApiManager$64() {
        super(null, null, null);
    }

    @Override
    protected void handleResponse(Response response) throws Exception {
        if (response.isSuccessful()) {
            JSONObject data = new JSONObject(ApiManager.extractDataField(response.body().string()));
            LogDog.INSTANCE.info("[publishLiveStream] json :" + data.toString());
            int liveStreamID = data.getInt("liveStreamID");
            // A liveStreamID of 0 counts as a failed publish even though the HTTP call succeeded,
            // and the timestamp and colorCode are not read then.
            if (liveStreamID != 0) {
                int timestamp = data.getInt("timestamp");
                String colorCode = data.getString("colorCode");
                ApiManager.HandleUIThread task;
                if (data.has("publicIP")) {
                    String liveId = data.getString("publicIP");
                    task = new ApiManager.HandleUIThread(this.publishLiveStreamCallback, true, "", null);
                    // The task's fields carry other data than their names say: limit holds
                    // liveStreamID, pageIndex the timestamp, liveTitle the colorCode and liveId
                    // the publicIP.
                    task.limit = liveStreamID;
                    task.pageIndex = timestamp;
                    task.liveTitle = colorCode;
                    task.liveId = liveId;
                    ApiManager.mainHandler.post(task);
                    return;
                }
                task = new ApiManager.HandleUIThread(this.publishLiveStreamCallback, true, "", null);
                task.limit = liveStreamID;
                task.pageIndex = timestamp;
                task.liveTitle = colorCode;
                // Without publicIP the same task is built with an empty liveId, so receivers get
                // an empty string rather than null.
                task.liveId = "";
                ApiManager.mainHandler.post(task);
                return;
            }
            ApiManager.mainHandler.post(new ApiManager.HandleUIThread(this.publishLiveStreamCallback, false, "", null));
        }
    }
}
