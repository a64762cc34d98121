/*
 * Models a weekly score event: a total score and a ranked list of entries, each with a rank, a
 * score and a user's profile fields. Each of the three classes has the same factories. The keyed
 * ones parse the outer text with org.json, take the value under the key as a string, and pass that
 * text to Gson. On a JSONException they log it and return an empty list or null. The one-argument
 * objectFromData gives the whole string to Gson with no catch, so Gson's own parse errors reach
 * the caller.
 */
package com.ixberel.media17.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.utils.log.LogDog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelupEventModel {

    /**
     * Stays null when the JSON has no weekScoreRank key. The getter does not replace it with an
     * empty list.
     */
    private List<WeekScoreRank> weekScoreRank;
    private long weekTotalScore;

    /**
     * Reads a JSON array found under a key. For json {"data":[{"weekTotalScore":5}]} and key
     * "data", it returns one model with weekTotalScore 5 and weekScoreRank null.
     */
    public static List<LevelupEventModel> arrayLevelupEventModelFromData(String json, String key) {
        try {
            // getString returns the value's text even when the value is an array, and that text is
            // what Gson parses. A missing key or malformed outer JSON throws JSONException, while
            // a malformed inner value throws Gson's exception, which is not caught here. The raw
            // List cast is unchecked.
            List list = (List)new Gson().fromJson(new JSONObject(json).getString(key), new TypeToken<ArrayList<LevelupEventModel>>() {}.getType());
            return list;
        } catch (JSONException exception) {
            LogDog.INSTANCE.logThrowable(exception);
        }
        // Reached only after a JSONException, so callers get an empty, changeable list rather than
        // null.
        return new ArrayList();
    }

    /**
     * Same key lookup as the array form, but a JSONException yields null, so callers must check
     * for null.
     */
    public static LevelupEventModel objectFromData(String json, String key) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            LevelupEventModel model = (LevelupEventModel)new Gson().fromJson(jsonObject.getString(key), LevelupEventModel.class);
            return model;
        } catch (JSONException exception) {
            LogDog.INSTANCE.logThrowable(exception);
        }
        return null;
    }

    /**
     * Parses the whole string directly with no try/catch. Gson parse errors propagate, and empty
     * input gives null rather than an empty model.
     */
    public static LevelupEventModel objectFromData(String json)
    {
        return (LevelupEventModel)new Gson().fromJson(json, LevelupEventModel.class);
    }

    public List<WeekScoreRank> getWeekScoreRank()
    {
        return this.weekScoreRank;
    }

    public long getWeekTotalScore()
    {
        return this.weekTotalScore;
    }

    public void setWeekScoreRank(List<WeekScoreRank> weekScoreRank)
    {
        this.weekScoreRank = weekScoreRank;
    }

    public void setWeekTotalScore(long weekTotalScore)
    {
        this.weekTotalScore = weekTotalScore;
    }

    /**
     * One ranked entry of the weekly list. The int rank and score default to 0 when absent, and
     * userInfo defaults to null.
     */
    public static class WeekScoreRank {

        private int rank;
        private int score;
        private UserInfo userInfo;

        /**
         * Same key-then-Gson path as the outer class. Returns an empty list only on a
         * JSONException.
         */
        public static List<WeekScoreRank> arrayWeekScoreRankFromData(String json, String key) {
            try {
                List list = (List)new Gson().fromJson(new JSONObject(json).getString(key), new TypeToken<ArrayList<WeekScoreRank>>() {}.getType());
                return list;
            } catch (JSONException exception) {
                LogDog.INSTANCE.logThrowable(exception);
            }
            return new ArrayList();
        }

        /**
         * No exception handling, so a malformed string throws a Gson exception to the caller.
         */
        public static WeekScoreRank objectFromData(String json) {
            return (WeekScoreRank)new Gson().fromJson(json, WeekScoreRank.class);
        }

        /**
         * Returns null when the outer JSON is malformed or the key is missing.
         */
        public static WeekScoreRank objectFromData(String json, String key)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(json);
                WeekScoreRank weekScoreRank = (WeekScoreRank)new Gson().fromJson(jsonObject.getString(key), WeekScoreRank.class);
                return weekScoreRank;
            } catch (JSONException exception) {
                LogDog.INSTANCE.logThrowable(exception);
            }
            return null;
        }

        public int getRank()
        {
            return this.rank;
        }

        public int getScore()
        {
            return this.score;
        }

        public UserInfo getUserInfo()
        {
            return this.userInfo;
        }

        public void setRank(int rank)
        {
            this.rank = rank;
        }

        public void setScore(int score)
        {
            this.score = score;
        }

        public void setUserInfo(UserInfo userInfo)
        {
            this.userInfo = userInfo;
        }

        /**
         * Profile of the ranked user. isFollowing and clanStatus are ints, and privacyMode is a
         * string, exactly as Gson reads them from the JSON.
         */
        public static class UserInfo {

            private int clanStatus;
            private String displayName;
            private int followRequestTime;
            private int isFollowing;
            private int level;
            private String name;
            private String picture;
            private String privacyMode;
            private String userID;

            /**
             * Same array factory as the enclosing classes: it logs a JSONException and returns an
             * empty list.
             */
            public static List<UserInfo> arrayUserInfoFromData(String json, String key) {
                try {
                    List list = (List)new Gson().fromJson(new JSONObject(json).getString(key), new TypeToken<ArrayList<UserInfo>>() {}.getType());
                    return list;
                } catch (JSONException exception) {
                    LogDog.INSTANCE.logThrowable(exception);
                }
                return new ArrayList();
            }

            public static UserInfo objectFromData(String json) {
                return (UserInfo)new Gson().fromJson(json, UserInfo.class);
            }

            /**
             * Keyed single-object factory. It returns null after logging a JSONException.
             */
            public static UserInfo objectFromData(String json, String key) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    UserInfo userInfo = (UserInfo)new Gson().fromJson(jsonObject.getString(key), UserInfo.class);
                    return userInfo;
                } catch (JSONException exception) {
                    LogDog.INSTANCE.logThrowable(exception);
                }
                return null;
            }

            public int getClanStatus() {
                return this.clanStatus;
            }

            public String getDisplayName() {
                return this.displayName;
            }

            public int getFollowRequestTime() {
                return this.followRequestTime;
            }

            public int getIsFollowing() {
                return this.isFollowing;
            }

            public int getLevel() {
                return this.level;
            }

            public String getName() {
                return this.name;
            }

            public String getPicture() {
                return this.picture;
            }

            public String getPrivacyMode() {
                return this.privacyMode;
            }

            public String getUserID() {
                return this.userID;
            }

            public void setClanStatus(int clanStatus) {
                this.clanStatus = clanStatus;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public void setFollowRequestTime(int followRequestTime) {
                this.followRequestTime = followRequestTime;
            }

            public void setIsFollowing(int isFollowing) {
                this.isFollowing = isFollowing;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public void setPrivacyMode(String privacyMode) {
                this.privacyMode = privacyMode;
            }

            public void setUserID(String userID) {
                this.userID = userID;
            }
        }
    }
}
