/*
 * Models a page of clan members: a cursor string plus a list of UsersBean, each describing one
 * member with level, contribution, clan status and an optional GloryRoadInfoModel. Both the page
 * and the member type offer Gson helpers. objectFromData(str) parses a whole JSON text. The keyed
 * variants open str as a JSONObject, take the value under key as a string and parse that. A
 * JSONException there is logged through LogDog and turned into an empty list or null.
 */
package com.ixberel.media17.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.utils.log.LogDog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClanUsersModel {

    private String cursor;
    /**
     * Null when the key is absent from the parsed JSON.
     */
    private List<UsersBean> users;

    /**
     * Example: if str lacks key, getString throws JSONException, which is logged, and a new empty
     * ArrayList comes back, so callers can iterate without a null check. Gson parse errors are not
     * caught.
     */
    public static List<ClanUsersModel> arrayClanUsersModelFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<ClanUsersModel>>(){}.getType();
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            LogDog.instance.logThrowable(e);
        }

        return new ArrayList<>();
    }

    /**
     * Unwrapped: Gson errors reach the caller, and a null str gives null.
     */
    public static ClanUsersModel objectFromData(String str) {

        return new Gson().fromJson(str, ClanUsersModel.class);
    }

    public String getCursor() {
        return cursor;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    /**
     * Returns null after logging when str is not JSON or has no entry for key.
     */
    public static ClanUsersModel objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), ClanUsersModel.class);
        } catch (JSONException e) {
            LogDog.instance.logThrowable(e);
        }

        return null;
    }

    public static class UsersBean {

        private String userID;
        private String openID;
        private String name;
        private String picture;
        private int level;
        private int timestamp;
        private long contribution;
        private int clanStatus;
        /**
         * Exposed through getGloryRoadMode and setGloryRoadMode; the JSON key follows the field
         * name, not the accessor names.
         */
        private int gloryroadMode;

        /**
         * The annotation repeats the field name, pinning the key if the field is renamed.
         */
        @SerializedName("gloryroadInfo")
        private GloryRoadInfoModel gloryroadInfo;

        /**
         * Member list helper; yields an empty list on a logged JSONException.
         */
        public static List<UsersBean> arrayUsersBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<UsersBean>>(){}.getType();
                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                LogDog.instance.logThrowable(e);
            }

            return new ArrayList<>();
        }

        /**
         * No exception handling: malformed JSON throws to the caller.
         */
        public static UsersBean objectFromData(String str) {

            return new Gson().fromJson(str, UsersBean.class);
        }

        public int getClanStatus() {
            return clanStatus;
        }

        public long getContribution() {
            return contribution;
        }

        public int getGloryRoadMode() {
            return gloryroadMode;
        }

        public GloryRoadInfoModel getGloryroadInfo() {
            return gloryroadInfo;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getOpenID() {
            return openID;
        }

        public String getPicture() {
            return picture;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public String getUserID() {
            return userID;
        }

        public void setClanStatus(int clanStatus) {
            this.clanStatus = clanStatus;
        }

        public void setContribution(long contribution) {
            this.contribution = contribution;
        }

        public void setGloryRoadMode(int mode) {
            this.gloryroadMode = mode;
        }

        public void setGloryroadInfo(GloryRoadInfoModel gloryroadInfo) {
            this.gloryroadInfo = gloryroadInfo;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpenID(String openID) {
            this.openID = openID;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        /**
         * Null on a logged JSONException; callers must check before use.
         */
        public static UsersBean objectFromData(String str, String key) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                return new Gson().fromJson(jsonObject.getString(key), UsersBean.class);
            } catch (JSONException e) {
                LogDog.instance.logThrowable(e);
            }

            return null;
        }
    }
}
