/*
 * Builds the comment list for getCommentsCallback from the data field of a successful reply. Each
 * array element is read key by key: userInfo goes through the shared Gson into a UserModel, while
 * commentID, comment, userID and timestamp are copied into a new CommentModel. The finished list
 * is posted on the task's commentList field.
 */
package com.ixberel.media17;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ixberel.media17.modules.comment2.model.CommentModel;
import com.ixberel.media17.model.UserModel;

import java.util.ArrayList;

import okhttp3.Response;

class ApiManager$41 extends ApiManager.APICallback {
    ApiManager.GetCommentsCallback getCommentsCallback;

    protected ApiManager$41() {
        super(null, null, null);
    }

    @Override
    protected void handleResponse(Response response) throws Exception {
        if (response.isSuccessful()) {
            JsonArray jsonArray = new JsonParser().parse(ApiManager.extractDataField(response.body().string())).getAsJsonArray();
            ArrayList<CommentModel> commentList = new ArrayList();
            int i = 0;
            while (i < jsonArray.size()) {
                CommentModel commentModel = new CommentModel();
                // An absent userInfo makes getAsJsonObject return null and Gson a null user. The
                // other four keys are required, because get returns null for a missing key and the
                // chained call throws.
                commentModel.setUserInfo(((Gson) ApiManager.gson.getValue()).fromJson(jsonArray.get(i).getAsJsonObject().getAsJsonObject("userInfo"), UserModel.class));
                commentModel.setCommentID(jsonArray.get(i).getAsJsonObject().get("commentID").getAsString());
                commentModel.setComment(jsonArray.get(i).getAsJsonObject().get("comment").getAsString());
                commentModel.setUserID(jsonArray.get(i).getAsJsonObject().get("userID").getAsString());
                commentModel.setTimestamp(jsonArray.get(i).getAsJsonObject().get("timestamp").getAsInt());
                commentList.add(commentModel);
                i++;
            }
            ApiManager.HandleUIThread task = new ApiManager.HandleUIThread(this.getCommentsCallback, true, "");
            task.commentList = commentList;
            ApiManager.mainHandler.post(task);
        }
    }
}
