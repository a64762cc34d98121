/*
 * Gson model for a list of prizes. The top object holds Prizes entries, each with an id, an
 * integer type mapped to EventsType, and optional WatchingInfo and ActionInfo objects that hold
 * one integer each. Every class repeats the same static helpers: list and object parsers that read
 * the text under a key with org.json first, logging a JSONException and returning an empty list or
 * null, plus an unguarded whole-text object parser.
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

public class PersonalPrizeModel {

    /**
     * Filled from a JSON key named prizes; it stays null, not empty, when that key is absent.
     */
    private List<Prizes> prizes;

    /**
     * Decodes the text under key as a list of PersonalPrizeModel via a TypeToken; a JSONException
     * is logged and turns into an empty list.
     */
    public static List<PersonalPrizeModel> arrayPersonalPrizeModelFromData(String str, String key) {
        
        try {
       JSONObject jsonObject = new JSONObject(str);
       Type listType = new TypeToken<ArrayList<PersonalPrizeModel>>(){}.getType();
        
        return new Gson().fromJson(jsonObject.getString(key), listType);
        
       } catch (JSONException e) {
           LogDog.Companion.logThrowable(e);
       }
        
        return new ArrayList<>();
    }
    
    /**
     * Unguarded parse: Gson exceptions reach the caller, and null or empty input returns null.
     */
    public static PersonalPrizeModel objectFromData(String str) {
        
        return new Gson().fromJson(str, PersonalPrizeModel.class);
    }

    public List<Prizes> getPrizes() {
        return prizes;
    }

    public void setPrizes(List<Prizes> prizes) {
        this.prizes = prizes;
    }

    /**
     * Returns null on a JSONException, so check the result before calling getPrizes.
     */
    public static PersonalPrizeModel objectFromData(String str, String key) {
        
        try {
            JSONObject jsonObject = new JSONObject(str);
        
            return new Gson().fromJson(jsonObject.getString(key), PersonalPrizeModel.class);
        
       } catch (JSONException e) {
           LogDog.Companion.logThrowable(e);
       }
        
        return null;
    }

    /**
     * One prize: an id, a raw type code, and the watchingInfo and actionInfo objects, either of
     * which stays null when its key is missing.
     */
    public static class Prizes {

        private String id;
        private int type;
        private WatchingInfo watchingInfo;
        private ActionInfo actionInfo;

        public static List<Prizes> arrayPrizesFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<Prizes>>(){}.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);

            } catch (JSONException e) {
                LogDog.Companion.logThrowable(e);
            }

            return new ArrayList<>();
        }

        public static Prizes objectFromData(String str) {

            return new Gson().fromJson(str, Prizes.class);
        }

        public ActionInfo getActionInfo() {
            return actionInfo;
        }

        /**
         * Maps type by EventsType ordinals. Code 1 gives LIVE, while 0 and every other code, such
         * as 2 or -1, give NONE, so NONE can't be told apart from an unknown code here; getType
         * keeps the raw value.
         */
        public EventsType getEventType()
        {
            if (type == EventsType.NONE.ordinal()) {
                return EventsType.NONE;
            }
            else if (type == EventsType.LIVE.ordinal()) {
                return EventsType.LIVE;
            }
            else {
                return EventsType.NONE;
            }
        }

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public WatchingInfo getWatchingInfo() {
            return watchingInfo;
        }

        public void setActionInfo(ActionInfo actionInfo) {
            this.actionInfo = actionInfo;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setWatchingInfo(WatchingInfo watchingInfo) {
            this.watchingInfo = watchingInfo;
        }

        /**
         * Keyed parser for a single Prizes object; returns null after logging a JSONException.
         */
        public static Prizes objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), Prizes.class);

            } catch (JSONException e) {
                LogDog.Companion.logThrowable(e);
            }

            return null;
        }

        /**
         * Wraps one integer, number, which defaults to 0 when absent from the JSON.
         */
        public static class ActionInfo {

            private int number;

            public static List<ActionInfo> arrayActionInfoFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<ActionInfo>>(){}.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {
                    LogDog.Companion.logThrowable(e);
                }

                return new ArrayList<>();
            }

            public static ActionInfo objectFromData(String str) {

                return new Gson().fromJson(str, ActionInfo.class);
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public static ActionInfo objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ActionInfo.class);

                } catch (JSONException e) {
                    LogDog.Companion.logThrowable(e);
                }

                return null;
            }
        }

        /**
         * Wraps one integer, second, which defaults to 0 when absent from the JSON.
         */
        public static class WatchingInfo {

            private int second;

            /**
             * List helper for WatchingInfo; the key must exist in str, or an empty list comes
             * back.
             */
            public static List<WatchingInfo> arrayWatchingInfoFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<WatchingInfo>>(){}.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {
                    LogDog.Companion.logThrowable(e);
                }

                return new ArrayList<>();
            }

            public static WatchingInfo objectFromData(String str) {

                return new Gson().fromJson(str, WatchingInfo.class);
            }

            public int getSecond() {
                return second;
            }

            public void setSecond(int second) {
                this.second = second;
            }

            public static WatchingInfo objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), WatchingInfo.class);

                } catch (JSONException e) {
                    LogDog.Companion.logThrowable(e);
                }

                return null;
            }
        }
    }

    /**
     * Order matters: getEventType compares codes with ordinals, so NONE must stay 0 and LIVE 1.
     */
    public enum EventsType
    {
        NONE,
        LIVE
    }
}
