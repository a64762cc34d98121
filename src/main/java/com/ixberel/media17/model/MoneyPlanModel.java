/*
 * Models a list of money plan options, each with product and plan ids, units and amounts. The
 * factories follow one pattern: a keyed form parses the outer JSON with org.json, takes the value
 * under the key as text and has Gson map it. It logs a JSONException and returns an empty list or
 * null. A one-argument form gives the whole string to Gson with no catch.
 */
package com.ixberel.media17.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.utils.log.LogDog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyPlanModel {

    /**
     * Stays null when the JSON has no options key, and getOptions returns it as is.
     */
    private List<Options> options;

    /**
     * For json {"plans":[{"options":[]}]} and key "plans", returns one model whose options list is
     * empty.
     */
    public static List<MoneyPlanModel> arrayMoneyPlanModelFromData(String json, String key) {
        try {
            // getString gives back the array's text, which Gson parses into the typed list. A Gson
            // syntax error is not a JSONException and is not caught here.
            List list = (List)new Gson().fromJson(new JSONObject(json).getString(key), new TypeToken<ArrayList<MoneyPlanModel>>() {}.getType());
            return list;
        } catch (JSONException exception) {
            LogDog.INSTANCE.logThrowable(exception);
        }
        // Reached only after a JSONException, so callers get an empty list rather than null.
        return new ArrayList();
    }

    /**
     * Gson errors propagate to the caller, and empty input gives null.
     */
    public static MoneyPlanModel objectFromData(String json) {
        return (MoneyPlanModel)new Gson().fromJson(json, MoneyPlanModel.class);
    }

    /**
     * Returns null when the outer JSON is malformed or the key is missing.
     */
    public static MoneyPlanModel objectFromData(String json, String key)
    {
        try {
            JSONObject jsonObject = new JSONObject(json);
            MoneyPlanModel moneyPlanModel = (MoneyPlanModel)new Gson().fromJson(jsonObject.getString(key), MoneyPlanModel.class);
            return moneyPlanModel;
        } catch (JSONException exception) {
            LogDog.INSTANCE.logThrowable(exception);
        }
        return null;
    }

    public List<Options> getOptions()
    {
        return this.options;
    }

    public void setOptions(List<Options> options)
    {
        this.options = options;
    }

    /**
     * One plan option. The three ints default to 0 and the five strings to null when their keys
     * are absent.
     */
    public static class Options {

        /**
         * earn is a String, while earnNet, toGross and fromNet below are ints, so the two kinds of
         * amount are parsed differently.
         */
        private String earn ,fromUnit,productID,planID,toUnit;
        private int earnNet , toGross,fromNet;

        /**
         * Same key-then-Gson array factory. Returns an empty list only on a JSONException.
         */
        public static List<Options> arrayOptionsFromData(String json, String key) {
            try {
                List list = (List)new Gson().fromJson(new JSONObject(json).getString(key), new TypeToken<ArrayList<Options>>() {}.getType());
                return list;
            } catch (JSONException exception) {
                LogDog.INSTANCE.logThrowable(exception);
            }
            return new ArrayList();
        }

        public static Options objectFromData(String json) {
            return (Options)new Gson().fromJson(json, Options.class);
        }

        public String getEarn()
        {
            return this.earn;
        }

        public int getEarnNet()
        {
            return this.earnNet;
        }

        public int getFromNet()
        {
            return this.fromNet;
        }

        public String getFromUnit()
        {
            return this.fromUnit;
        }

        public String getPlanID()
        {
            return this.planID;
        }
        public String getProductID() {
            return this.productID;
        }

        public int getToGross() {
            return this.toGross;
        }
        public String getToUnit() {
            return this.toUnit;
        }

        public void setEarn(String earn) {
            this.earn = earn;
        }
        public void setEarnNet(int earnNet) {
            this.earnNet = earnNet;
        }
        public void setFromNet(int fromNet) {
            this.fromNet = fromNet;
        }
        public void setFromUnit(String fromUnit) {
            this.fromUnit = fromUnit;
        }

        public void setPlanID(String planID) {
            this.planID = planID;
        }
        public void setProductID(String productID) {
            this.productID = productID;
        }
        public void setToGross(int toGross) {
            this.toGross = toGross;
        }
        public void setToUnit(String toUnit) {
            this.toUnit = toUnit;
        }

        /**
         * Keyed single-object factory declared after the setters. It logs a JSONException and
         * returns null.
         */
        public static Options objectFromData(String json, String key) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Options options = (Options)new Gson().fromJson(jsonObject.getString(key), Options.class);
                return options;
            } catch (JSONException exception) {
                LogDog.INSTANCE.logThrowable(exception);
            }
            return null;
        }
    }
}
