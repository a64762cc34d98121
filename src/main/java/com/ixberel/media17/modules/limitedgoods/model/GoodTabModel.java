/*
 * Describes a goods tab as a list of events, each with its own banner, ID, status and goods list,
 * together with a goods list at the tab level. An event's status reuses GoodModel.StatusType and
 * its raw int mapping.
 */
package com.ixberel.media17.modules.limitedgoods.model;

import java.util.ArrayList;

public class GoodTabModel {
    private ArrayList<GoodsTabEventModel> eventList;
    private ArrayList<GoodModel> goodsList;

    public ArrayList<GoodsTabEventModel> getEventList() {
        return eventList;
    }

    public ArrayList<GoodModel> getGoodsList() {
        return goodsList;
    }

    public void setEventList(ArrayList<GoodsTabEventModel> eventList) {
        this.eventList = eventList;
    }

    public void setGoodsList(ArrayList<GoodModel> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * This is a non-static inner class, so creating one from Java code needs an enclosing
     * GoodTabModel instance.
     */
    public class GoodsTabEventModel {
        private int eventID;
        private String bannerURL;
        private int status;
        private ArrayList<GoodModel> goodsList;

        public String getBannerURL() {
            return bannerURL;
        }

        public int getEventID() {
            return eventID;
        }

        public ArrayList<GoodModel> getGoodsList() {
            return goodsList;
        }

        /**
         * Uses the same ordinal mapping as GoodModel.getStatus: 1 gives SALE, and any value
         * outside 0..2 throws.
         */
        public GoodModel.StatusType getStatus() {
            return GoodModel.StatusType.values()[status];
        }

        public void setBannerURL(String bannerURL) {
            this.bannerURL = bannerURL;
        }

        public void setEventID(int eventID) {
            this.eventID = eventID;
        }

        public void setGoodsList(ArrayList<GoodModel> goodsList) {
            this.goodsList = goodsList;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
