/*
 * Holds a streamer's revenue summary, parsed from JSON with Gson either from a whole string or
 * from one named entry inside a wrapping object. All amounts are doubles that default to zero,
 * apart from this month's points, which are a long. The setters let callers change the amounts
 * after parsing, while the bbfu fields can only be read.
 */
package com.ixberel.media17.model;

import com.google.gson.Gson;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.modules.bbfu.model.BbfuInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class RevenueReportModel {
    /**
     * Each amount starts at 0, so a key missing from the payload reads as zero rather than as an
     * error.
     */
    private double paidRevenue = 0;
    /**
     * Counted in whole points as a long, unlike the currency amounts, which are doubles.
     */
    private long thisMonthPoints = 0;
    private double thisMonthRevenue = 0;
    private double todayRevenue = 0;
    private double totalRevenue = 0;
    private double totalReward = 0;
    private double unpaidLockRevenue = 0;
    private double unpaidRevenue = 0;
    /**
     * Null when the payload has no bbfuInfo entry; no setter exists for this or for
     * bbfuEntryEnable.
     */
    private BbfuInfoModel bbfuInfo;
    private boolean bbfuEntryEnable;

    /**
     * Parses the whole string as the report object, with no error handling around the Gson call.
     */
    public static RevenueReportModel objectFromData(String str) {

        return new Gson().fromJson(str, RevenueReportModel.class);
    }

    /**
     * Pulls the entry under key out of a wrapping object and parses that text as the report; for
     * {"report":{"todayRevenue":1.5}} with key "report", getString yields the inner object's JSON
     * text and the result has todayRevenue 1.5.
     */
    public static RevenueReportModel objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            return new Gson().fromJson(jsonObject.getString(key), RevenueReportModel.class);
        } catch (JSONException e) {
            LogDog.instance.logThrowable(e);
            return null;
        }
    }

    public BbfuInfoModel getBbfuInfo() {
        return bbfuInfo;
    }

    public double getPaidRevenue() {
        return paidRevenue;
    }

    public long getThisMonthPoints() {
        return thisMonthPoints;
    }

    public double getThisMonthRevenue() {
        return thisMonthRevenue;
    }

    public double getTodayRevenue() {
        return todayRevenue;
    }

    public double getTotalRevenue() {
        return totalRevenue;
    }

    public double getTotalReward() {
        return totalReward;
    }

    public double getUnpaidLockRevenue() {
        return unpaidLockRevenue;
    }

    public double getUnpaidRevenue() {
        return unpaidRevenue;
    }

    public boolean isBbfuEntryEnable() {
        return bbfuEntryEnable;
    }

    public void setPaidRevenue(double paidRevenue) {
        this.paidRevenue = paidRevenue;
    }

    public void setThisMonthPoints(long thisMonthPoints) {
        this.thisMonthPoints = thisMonthPoints;
    }

    public void setThisMonthRevenue(double thisMonthRevenue) {
        this.thisMonthRevenue = thisMonthRevenue;
    }

    public void setTodayRevenue(double todayRevenue) {
        this.todayRevenue = todayRevenue;
    }

    public void setTotalRevenue(double totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public void setTotalReward(double totalReward) {
        this.totalReward = totalReward;
    }

    public void setUnpaidLockRevenue(double unpaidLockRevenue) {
        this.unpaidLockRevenue = unpaidLockRevenue;
    }

    public void setUnpaidRevenue(double unpaidRevenue) {
        this.unpaidRevenue = unpaidRevenue;
    }
}
