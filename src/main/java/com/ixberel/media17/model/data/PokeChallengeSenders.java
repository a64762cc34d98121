/*
 * Keeps three slots, each pairing a list of DisplayUserPubnub senders with a subtitle string. The
 * setters choose the slot by the int index 0, 1 or 2 and store the given reference; each getter
 * reads one slot by name and returns null for a slot never set.
 */
package com.ixberel.media17.model.data;

import com.ixberel.media17.model.pubnub.DisplayUserPubnub;

import java.util.ArrayList;

public class PokeChallengeSenders {

    private ArrayList<DisplayUserPubnub> mPokedList_1st;
    private ArrayList<DisplayUserPubnub> mPokedList_2nd;
    private ArrayList<DisplayUserPubnub> mPokedList_3rd;
    private String subTitleStr_1st;
    private String subTitleStr_2nd;
    private String subTitleStr_3rd;

    /**
     * Any index other than 0, 1 or 2 falls through every branch and is ignored, so
     * setSenderGiftName(3, "x") changes nothing.
     */
    public void setSenderGiftName(int name, String subTitleStr) {
        if (name == 0) {
            this.subTitleStr_1st = subTitleStr;
        } else if (name == 1) {
            this.subTitleStr_2nd = subTitleStr;
        } else if (name == 2) {
            this.subTitleStr_3rd = subTitleStr;
        }
    }

    /**
     * Uses the same index-to-slot mapping as setSenderGiftName, so index 1 fills the list read
     * back by getmPokedList_2nd.
     */
    public void setSender(int name, ArrayList<DisplayUserPubnub> mPokedList) {
        if (name == 0) {
            this.mPokedList_1st = mPokedList;
        } else if (name == 1) {
            this.mPokedList_2nd = mPokedList;
        } else if (name == 2) {
            this.mPokedList_3rd = mPokedList;
        }
    }

    public String getSubTitleStr_1st() {
        return subTitleStr_1st;
    }

    public String getSubTitleStr_2nd() {
        return subTitleStr_2nd;
    }

    public String getSubTitleStr_3rd() {
        return subTitleStr_3rd;
    }

    public ArrayList<DisplayUserPubnub> getmPokedList_1st() {
        return mPokedList_1st;
    }

    public ArrayList<DisplayUserPubnub> getmPokedList_2nd() {
        return mPokedList_2nd;
    }

    public ArrayList<DisplayUserPubnub> getmPokedList_3rd() {
        return mPokedList_3rd;
    }
}
