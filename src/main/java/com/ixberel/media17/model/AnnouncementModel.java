/*
 * Parses JSON text into announcement records with Gson, either from the whole string or from the
 * value found under one key of a JSON object. The outer AnnouncementModel only wraps a single
 * Announcement, and both classes carry the same three static parsers. The keyed parsers catch
 * org.json failures, pass them to LogDog and return an empty list or null instead.
 */
package com.ixberel.media17.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.utils.log.LogDog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementModel{

    private Announcement announcement;

    public Announcement getAnnouncement() { return announcement; }

    public void setAnnouncement(Announcement announcement) { this.announcement = announcement; }

    /**
     * Reads the value under key as text, then lets Gson build the list. For
     * {"items":[{"announcement":{...}}]} with key "items", the result holds one model. Only
     * JSONException is caught, so Gson's own parse errors still propagate.
     */
    public static List<AnnouncementModel> arrayAnnouncementModelFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<AnnouncementModel>>(){}.getType();
            return new Gson().fromJson(jsonObject.getString(key), listType);

        } catch (JSONException e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        // Reached when str is not a JSON object or lacks key, so this path hands callers an empty
        // mutable list, not null.
        return new ArrayList<>();
    }

    /**
     * Parses the whole string with no catch, so malformed input throws Gson's exception to the
     * caller.
     */
    public static AnnouncementModel objectFromData(String str) {
        return new Gson().fromJson( str, AnnouncementModel.class);
    }

    public static AnnouncementModel objectFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            return new Gson().fromJson( jsonObject.getString(key), AnnouncementModel.class);

        } catch (JSONException e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        // Unlike the list parser, a missing key or a bad outer JSON object gives null here, so
        // callers must check.
        return null;
    }

    /**
     * Static nested, so Gson can build it without an enclosing AnnouncementModel. Each field stays
     * at 0 or null when its JSON key is absent.
     */
    public static class Announcement {
        private int coolDownMin;
        private int displaySecond;
        private int endTime;
        private String image;
        private String sourceID;
        private String type;
        private String url;
        private String video;

        public int getCoolDownMin() { return coolDownMin; }

        public int getDisplaySecond() { return displaySecond; }

        public int getEndTime() { return endTime; }

        public String getImage() { return image; }

        public String getSourceID() { return sourceID; }

        public String getType() { return type; }

        public String getUrl() { return url; }

        public String getVideo() { return video; }

        public void setCoolDownMin(int coolDownMin) { this.coolDownMin = coolDownMin; }

        public void setDisplaySecond(int displaySecond) { this.displaySecond = displaySecond; }

        public void setEndTime(int endTime) { this.endTime = endTime; }

        public void setImage(String image) { this.image = image; }

        public void setSourceID(String sourceID) { this.sourceID = sourceID; }

        public void setType(String type) { this.type = type; }

        public void setUrl(String url) { this.url = url; }

        public void setVideo(String video) { this.video = video; }

        /**
         * Same keyed pattern as the outer parser, but it yields bare Announcement objects.
         */
        public static List<Announcement> arrayAnnouncementFromData(String str, String key) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<Announcement>>(){}.getType();
                return new Gson().fromJson(jsonObject.getString(key), listType);

            } catch (JSONException e) {
                LogDog.INSTANCE.logThrowable(e);
            }
            return new ArrayList<>();
        }

        public static Announcement objectFromData(String str) {
            return new Gson().fromJson( str, Announcement.class);
        }

        public static Announcement objectFromData(String str, String key) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                return new Gson().fromJson( jsonObject.getString(key), Announcement.class);

            } catch (JSONException e) {
                LogDog.INSTANCE.logThrowable(e);
            }
            return null;
        }
    }
}
