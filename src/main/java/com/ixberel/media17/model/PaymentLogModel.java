/*
 * Holds a page of payment log entries that Gson parses from JSON: a cursor string plus a list of
 * Logs, and each Logs entry may carry a list of DetailRevenueBean records. Each of the three
 * classes offers the same static helpers. One set opens the text with org.json, takes the text
 * under a key and hands it to Gson; the other parses a whole JSON text directly. Integer codes are
 * turned into PaymentLogType and PaymentLogDetailType by matching them against enum ordinals, so
 * the order of the enum constants is part of the data format.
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

public class PaymentLogModel {

    /**
     * Gson reads cursor and logs from JSON keys named exactly like the fields, so renaming either
     * field changes which key is read.
     */
    private String cursor;
    private List<Logs> logs;

    /**
     * Parses str as a JSON object, takes the text stored under key and decodes it as a list of
     * PaymentLogModel. If str is not valid JSON or key is absent, the JSONException goes to LogDog
     * and an empty list is returned, so callers can't tell a failure from an empty result;
     * exceptions raised by Gson itself are not caught here.
     */
    public static List<PaymentLogModel> arrayPaymentLogModelFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // PaymentLogModel elements instead of generic maps.
            Type listType = new TypeToken<ArrayList<PaymentLogModel>>(){}.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);

        } catch (JSONException e) {
            LogDog.Companion.logThrowable(e);
        }

        return new ArrayList<>();
    }

    /**
     * Decodes the whole text with no try block, so Gson parse errors propagate to the caller; null
     * or empty input gives null.
     */
    public static PaymentLogModel objectFromData(String str) {

        return new Gson().fromJson(str, PaymentLogModel.class);
    }

    public String getCursor() {
        return cursor;
    }

    public List<Logs> getLogs() {
        return logs;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setLogs(List<Logs> logs) {
        this.logs = logs;
    }

    /**
     * Uses the same key lookup as the list helper, but a JSONException yields null rather than an
     * empty object, so the result must be null-checked.
     */
    public static PaymentLogModel objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), PaymentLogModel.class);

        } catch (JSONException e) {
            LogDog.Companion.logThrowable(e);
        }

        return null;
    }

    /**
     * getLogType maps the integer type code by ordinal: NONE 0, MONEY 1, POINT 2, BONUS 3, MITH 4;
     * inserting or reordering constants changes how stored codes are read.
     */
    public enum PaymentLogType
    {
        NONE,
        MONEY,
        POINT,
        BONUS,
        MITH
    }

    /**
     * Matched by ordinal in getLogDetailType: NONE 0, BILLED 1, PAID 2, RETURN 3, REJECT 4.
     */
    public enum PaymentLogDetailType
    {
        NONE,
        BILLED,
        PAID,
        RETURN,
        REJECT
    }
    /**
     * One log entry with its amount, timestamp, raw type code and transfer details; when the
     * detailRevenue key is absent from the JSON, Gson leaves that list null.
     */
    public static class Logs {

        private double amount;
        private int timestamp;
        private int type;
        private int detailTransfer;
        /**
         * detailTransferF has a getter but no setter, so only Gson's reflective filling sets it.
         */
        private float detailTransferF;
        private List<DetailRevenueBean> detailRevenue;

        public static List<Logs> arrayLogsFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<Logs>>(){}.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);

            } catch (JSONException e) {
                LogDog.Companion.logThrowable(e);
            }

            return new ArrayList<>();
        }

        public static Logs objectFromData(String str) {

            return new Gson().fromJson(str, Logs.class);
        }

        public double getAmount() {
            return amount;
        }

        public List<DetailRevenueBean> getDetailRevenue() {
            return detailRevenue;
        }

        public int getDetailTransfer() {
            return detailTransfer;
        }

        public float getDetailTransferF() {
            return detailTransferF;
        }

        /**
         * Turns the raw type code into a PaymentLogType by comparing it with each constant's
         * ordinal in turn. Any code outside 0 to 4, such as 7 or -1, falls through to NONE, so
         * NONE is returned both for code 0 and for unknown codes.
         */
        public PaymentLogType getLogType() {
            if (type == PaymentLogType.NONE.ordinal()) {
                return PaymentLogType.NONE;
            }
            else if (type == PaymentLogType.MONEY.ordinal()) {
                return PaymentLogType.MONEY;
            }
            else if (type == PaymentLogType.POINT.ordinal()) {
                return PaymentLogType.POINT;
            }
            else if (type == PaymentLogType.BONUS.ordinal()) {
                return PaymentLogType.BONUS;
            }
            else if (type == PaymentLogType.MITH.ordinal()) {
                return PaymentLogType.MITH;
            }
            else {
                return PaymentLogType.NONE;
            }
        }

        public int getTimestamp() {
            return timestamp;
        }

        public int getType() {
            return type;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setDetailRevenue(List<DetailRevenueBean> detailRevenue) {
            this.detailRevenue = detailRevenue;
        }

        public void setDetailTransfer(int detailTransfer) {
            this.detailTransfer = detailTransfer;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setType(int type) {
            this.type = type;
        }

        public static Logs objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), Logs.class);

            } catch (JSONException e) {
                LogDog.Companion.logThrowable(e);
            }

            return null;
        }

        /**
         * One status entry in a log's detailRevenue list, holding an integer status code and a
         * timestamp.
         */
        public static class DetailRevenueBean {

            private int status;
            private int timestamp;

            public static List<DetailRevenueBean> arrayDetailRevenueBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<DetailRevenueBean>>(){}.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {
                    LogDog.Companion.logThrowable(e);
                }

                return new ArrayList<>();
            }

            public static DetailRevenueBean objectFromData(String str) {

                return new Gson().fromJson(str, DetailRevenueBean.class);
            }

            /**
             * Uses the same ordinal matching as getLogType: status 2 gives PAID, 4 gives REJECT,
             * and any value outside 0 to 4 gives NONE.
             */
            public PaymentLogDetailType getLogDetailType() {
                if (status == PaymentLogDetailType.NONE.ordinal()) {
                    return PaymentLogDetailType.NONE;
                }
                else if (status == PaymentLogDetailType.BILLED.ordinal()) {
                    return PaymentLogDetailType.BILLED;
                }
                else if (status == PaymentLogDetailType.PAID.ordinal()) {
                    return PaymentLogDetailType.PAID;
                }
                else if (status == PaymentLogDetailType.RETURN.ordinal()) {
                    return PaymentLogDetailType.RETURN;
                }
                else if (status == PaymentLogDetailType.REJECT.ordinal()) {
                    return PaymentLogDetailType.REJECT;
                }
                else {
                    return PaymentLogDetailType.NONE;
                }
            }

            public int getStatus() {
                return status;
            }

            public int getTimestamp() {
                return timestamp;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTimestamp(int timestamp) {
                this.timestamp = timestamp;
            }

            public static DetailRevenueBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), DetailRevenueBean.class);

                } catch (JSONException e) {
                    LogDog.Companion.logThrowable(e);
                }

                return null;
            }
        }
    }
}
