/*
 * Holds sub-leaderboard data grouped by period. The top object has a list of periods, and each
 * period has a list of sub-leaderboards. Each sub-leaderboard carries a type, a title, an icon
 * URL, a layout code and its leading users.
 */
package com.ixberel.media17.modules.leaderboard.model;

import com.ixberel.media17.model.UserModel;

import java.util.ArrayList;

public class SubLeaderboardModel {
    public SubLeaderboardModel() {}

    /**
     * Stays null unless set by reflection, for example by deserialization, because no setter or
     * constructor fills it.
     */
    private ArrayList<SubLeaderboardPeriod> subLeaderboardPeriods;
/**
 * {
 *   "period": xx,
 *   "subLeaderboards":[
 *      {
 *          "type": xx,
 *          "title": "xxx",
 *          "iconURL": "xxx",
 *          "layout": xx,
 *          "leadingUsers":[xx,xx,xx], //UserModel
 *      },
 *      ...{},
 *   ]
 * }
 */
    public class SubLeaderboardPeriod{
        private int period;
        private ArrayList<SubLeaderboard> subLeaderboards;

        public int getPeriod() {
            return period;
        }

        public ArrayList<SubLeaderboard> getSubLeaderboards() {
            return subLeaderboards;
        }
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing SubLeaderboardModel;
     * any reflective creator must supply one or bypass constructors.
     */
    public class SubLeaderboard{

        private int type;
        private String title;
        private String iconURL;
        private int layout;
        private ArrayList<UserModel> leadingUsers;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getIconURL() {
            return iconURL;
        }

        public int getLayout() {
            return layout;
        }

        public ArrayList<UserModel> getLeadingUsers() {
            return leadingUsers;
        }
    }

    public ArrayList<SubLeaderboardPeriod> getSubLeaderboardPeriods() {
        return subLeaderboardPeriods;
    }
}
