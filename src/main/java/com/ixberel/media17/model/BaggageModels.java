/*
 * Holds a baggage item list, a GiftResend record and a mission status code, and exposes the code
 * as a UserModel.BaggageMissionState.
 */
package com.ixberel.media17.model;

import com.ixberel.media17.modules.common.model.GiftResend;

import java.util.ArrayList;

public class BaggageModels {

    private ArrayList<BaggageModel> baggage;
    private GiftResend giftResSend;
    /**
     * Defaults to 1 when the JSON omits the key, because Gson runs the implicit no-arg constructor
     * and keeps this initializer.
     */
    private int missionDisplayStatus = 1;

    public ArrayList<BaggageModel> getBaggage() {
        return baggage;
    }

    public void setBaggage(ArrayList<BaggageModel> baggage) {
        this.baggage = baggage;
    }

    public GiftResend getGiftResSend() {
        return giftResSend;
    }

    public void setGiftResSend(GiftResend giftResSend) {
        this.giftResSend = giftResSend;
    }

    /**
     * Maps the code to the enum by ordinal. A code of 1 picks the second constant, while a code
     * equal to or above the constant count returns NO_MISSION.
     */
    public UserModel.BaggageMissionState getMissionDisplayStatus() {
        if (missionDisplayStatus < UserModel.BaggageMissionState.values().length)
            return UserModel.BaggageMissionState.values()[missionDisplayStatus];
        return UserModel.BaggageMissionState.NO_MISSION;
    }
}
