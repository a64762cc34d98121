/*
 * Models an income overview and builds it from JSON strings with Gson, either from the whole text
 * or from the value under one key of a JSON object. In the keyed form, org.json reads the outer
 * text, the value at key is taken as text, and Gson parses that text. RecentDays and ThisMonth are
 * nested records with the same point and streamDuration fields and the same pair of factories.
 */
package com.ixberel.media17.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.modules.bbfu.model.BbfuInfoModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OverviewIncomeModel {

    /**
     * Parses str as a JSON object, takes the value at key as text and reads it as a list. A
     * malformed str or a missing key throws JSONException, which goes to
     * LogDog.Companion.logThrowable and yields an empty list. Errors Gson raises while parsing the
     * nested text are not caught and reach the caller.
     */
    public static List<OverviewIncomeModel> arrayOverviewIncomeModelFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<OverviewIncomeModel>>(){}.getType();
            return  new Gson().fromJson(jsonObject.getString(key), listType);


        } catch (JSONException e) {
            LogDog.Companion.logThrowable(e);

            return new ArrayList<>();
        }
    }

    /**
     * Reads the whole string directly with Gson; there is no catch, so any parse error reaches the
     * caller.
     */
    public static OverviewIncomeModel objectFromData(String str) {

        return new Gson().fromJson(str, OverviewIncomeModel.class);
    }

    /**
     * Same steps as the list factory, but for a single object, and a JSONException yields null
     * instead of an empty list, so callers must check for null.
     */
    public static OverviewIncomeModel objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), OverviewIncomeModel.class);
        } catch (JSONException e) {
            LogDog.Companion.logThrowable(e);
        }

        return null;
    }



    private List<RecentDays> recentDays;
    private double lastMonthPaidRevenue;
    private double lastMonthPoint;
    private String lastMonthRank;
    private ThisMonth thisMonth;
    private boolean bbfuEntryEnable;
    private BbfuInfoModel bbfuInfo;

    public List<RecentDays> getRecentDays() {
        return recentDays;
    }

    public double getLastMonthPaidRevenue() {
        return lastMonthPaidRevenue;
    }

    public double getLastMonthPoint() {
        return lastMonthPoint;
    }

    public String getLastMonthRank() {
        return lastMonthRank;
    }

    public ThisMonth getThisMonth() {
        return thisMonth;
    }

    public boolean isBbfuEntryEnable() {
        return bbfuEntryEnable;
    }

    public BbfuInfoModel getBbfuInfo() {
        return bbfuInfo;
    }


    /**
     * Only three fields have setters; the rest are filled only when Gson sets the private fields
     * during parsing.
     */
    public void setLastMonthPaidRevenue(double lastMonthPaidRevenue) {
        this.lastMonthPaidRevenue = lastMonthPaidRevenue;
    }

    public void setRecentDays(List<RecentDays> recentDays) {
        this.recentDays = recentDays;
    }

    public void setLastMonthRank(String lastMonthRank) {
        this.lastMonthRank = lastMonthRank;
    }

    /**
     * One recentDays entry with long point and streamDuration; only point has a setter.
     */
    public static class RecentDays {


        public static RecentDays objectFromData(String str) {

            return new Gson().fromJson(str, RecentDays.class);
        }

        public static RecentDays objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), RecentDays.class);
            } catch (JSONException e) {
                LogDog.Companion.logThrowable(e);
            }

            return null;
        }



        private long point;
        private long streamDuration;

        public long getPoint() {
            return point;
        }

        public long getStreamDuration() {
            return streamDuration;
        }

        public void setPoint(long point) {
            this.point = point;
        }
    }

    /**
     * Same fields and factories as RecentDays, but a separate type.
     */
    public static class ThisMonth {



        public static ThisMonth objectFromData(String str) {

            return new Gson().fromJson(str, ThisMonth.class);
        }

        public static ThisMonth objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ThisMonth.class);
            } catch (JSONException e) {
                LogDog.Companion.logThrowable(e);
            }

            return null;
        }

        private long point;
        private long streamDuration;

        public long getPoint() {
            return point;
        }

        public long getStreamDuration() {
            return streamDuration;
        }

        public void setPoint(long point) {
            this.point = point;
        }
    }
}
