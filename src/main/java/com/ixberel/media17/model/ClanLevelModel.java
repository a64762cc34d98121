/*
 * Parses JSON into a wrapper around a list of DataBean rows, each holding a level number and its
 * minexp value, using the same three static parsers on both classes. The keyed parsers log
 * org.json failures through LogDog and fall back to an empty list or null.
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

public class ClanLevelModel {

    /**
     * Null when the JSON has no data key, since this getter supplies no default.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Expects the value under key to be an array of wrapper objects, each with its own data list,
     * not an array of rows.
     */
    public static List<ClanLevelModel> arrayClanLevelModelFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<ClanLevelModel>>(){}.getType();
            return new Gson().fromJson(jsonObject.getString(key), listType);

        } catch (JSONException e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        return new ArrayList<>();
    }

    /**
     * Example: {"data":[{"level":1,"minexp":0},{"level":2,"minexp":100}]} yields a model whose
     * list holds two rows. Malformed text throws, because nothing is caught.
     */
    public static ClanLevelModel objectFromData(String str) {
        return new Gson().fromJson( str, ClanLevelModel.class);
    }

    public static ClanLevelModel objectFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            return new Gson().fromJson( jsonObject.getString(key), ClanLevelModel.class);

        } catch (JSONException e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        // Null means the outer object was bad or the key was missing.
        return null;
    }

    public static class DataBean {
        /**
         * Both fields are longs, so values beyond int range parse without overflow; missing keys
         * leave 0.
         */
        private long level;
        private long minexp;

        public long getLevel() {
            return level;
        }

        public void setLevel(long level) {
            this.level = level;
        }

        public long getMinexp() {
            return minexp;
        }

        public void setMinexp(long minexp) {
            this.minexp = minexp;
        }

        /**
         * Use this when the value under key is the row array itself, such as key "data" in the
         * example above.
         */
        public static List<DataBean> arrayDataBeanFromData(String str, String key) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<DataBean>>(){}.getType();
                return new Gson().fromJson(jsonObject.getString(key), listType);

            } catch (JSONException e) {
                LogDog.INSTANCE.logThrowable(e);
            }
            return new ArrayList<>();
        }

        public static DataBean objectFromData(String str) {
            return new Gson().fromJson( str, DataBean.class);
        }

        public static DataBean objectFromData(String str, String key) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                return new Gson().fromJson( jsonObject.getString(key), DataBean.class);

            } catch (JSONException e) {
                LogDog.INSTANCE.logThrowable(e);
            }
            return null;
        }
    }
}
