/*
 * Holds a list of gossip items, each with a URL, ratio, preview, title and timestamp, plus static
 * helpers that build these objects from JSON text with Gson. The keyed helpers first parse the
 * text with org.json, read the value under the key as a string, and then pass that string to Gson.
 * org.json failures are logged through LogDog and become an empty list or null. Gson parse errors
 * are not caught and reach the caller.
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

public class HomeGossipModel {

    /**
     * gossips : [{"url":"https://google.com","ratio":0.2,"preview":"string","title":"string","timestamp":1317799251}]
     */

    private List<Gossip> gossips;

    public List<Gossip> getGossips() {
        return gossips;
    }

    public void setGossips(List<Gossip> gossips) {
        this.gossips = gossips;
    }

    public static class Gossip {
        /**
         * url : https://google.com
         * ratio : 0.2
         * preview : string
         * title : string
         * timestamp : 1317799251
         */

        private String url;
        private float ratio;
        private String preview;
        private String title;
        private long timestamp;

        /**
         * For {"items":[...]} and the key "items", getString returns the array's JSON text, which
         * Gson turns into an ArrayList of Gossip. A missing key, or text that is not a JSON
         * object, gives an empty list rather than null.
         */
        public static List<Gossip> arrayGossipFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                // The anonymous TypeToken subclass keeps the generic element type at run time, so
                // Gson builds Gossip elements instead of plain maps.
                Type listType = new TypeToken<ArrayList<Gossip>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);

            } catch (JSONException e) {
                LogDog.instance.logThrowable(e);
                return new ArrayList<>();
            }
        }

        public static Gossip objectFromData(String str) {

            return new Gson().fromJson(str, Gossip.class);
        }

        /**
         * Returns null rather than an empty object when the text cannot be parsed or the key is
         * missing, so callers must check the result.
         */
        public static Gossip objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), Gossip.class);
            } catch (JSONException e) {
                LogDog.instance.logThrowable(e);
            }
            return null;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public float getRatio() {
            return ratio;
        }

        public void setRatio(int ratio) {
            this.ratio = ratio;
        }

        public String getPreview() {
            return preview;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    public static List<HomeGossipModel> arrayHomeGossipModelFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<HomeGossipModel>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);

        } catch (JSONException e) {
            LogDog.instance.logThrowable(e);
            return new ArrayList<>();
        }
    }

    public static HomeGossipModel objectFromData(String str) {

        return new Gson().fromJson(str, HomeGossipModel.class);
    }

    public static HomeGossipModel objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), HomeGossipModel.class);
        } catch (JSONException e) {
            LogDog.instance.logThrowable(e);
        }
        return null;
    }
}
