/*
 * Maps the reward-claim response through Gson, binding each field to the JSON key of the same
 * name.
 */
package com.ixberel.media17.modules.mission.baggage.model;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.I18TokenModel;

public class BaggageToastTokenModel {
    @SerializedName("toastToken")
    private I18TokenModel toastToken;
    @SerializedName("completeCount")
    private int completeCount;
    @SerializedName("requireCheckPN")
    private boolean requireCheckPN;

    public int getCompleteCount() {
        return completeCount;
    }

    public I18TokenModel getToastToken() {
        return toastToken;
    }

    public boolean isRequireCheckPN() {
        return requireCheckPN;
    }

    public void setToastToken(I18TokenModel toastToken) {
        this.toastToken = toastToken;
    }
}
