/*
 * Gson model for a nested JSON result. The top object holds a ResultBean, which holds an id, an
 * integer type and a WatchingResultBean, whose message is a MessageBeanX made of ButtonBean,
 * TitleBean and MessageBean parts. Those three leaf classes each carry the same four String
 * fields, US, TW, CN and ID, read from JSON keys of exactly those names. Every class repeats one
 * set of static helpers: a list parser and an object parser that first pull the text under a key
 * with org.json, plus an object parser for a whole JSON text. On a JSONException the keyed helpers
 * log through LogDog and return an empty list or null.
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

/**
 * The only field is result, so the expected JSON has a result member at the top level; Gson
 * ignores any other top-level key.
 */
public class PersonalPrizeAcquiredModel {

    private ResultBean result;

    /**
     * Opens str with org.json and hands the text under key to Gson as a list of
     * PersonalPrizeAcquiredModel. On a JSONException (invalid str or missing key) it logs the
     * exception and returns an empty list; Gson's own exceptions are not caught.
     */
    public static List<PersonalPrizeAcquiredModel> arrayPersonalPrizeAcquiredModelFromData(String str, String key) {
        
        try {
       JSONObject jsonObject = new JSONObject(str);
           // The anonymous TypeToken captures ArrayList<PersonalPrizeAcquiredModel>, which a plain
           // class literal could not express because of type erasure.
           Type listType = new TypeToken<ArrayList<PersonalPrizeAcquiredModel>>(){}.getType();
        
           return new Gson().fromJson(jsonObject.getString(key), listType);
        
       } catch (JSONException e) {
           LogDog.Companion.logThrowable(e);
       }
        
        return new ArrayList<>();
    }
    
    /**
     * No try block here: malformed JSON raises Gson's exception to the caller, while null or empty
     * input gives null.
     */
    public static PersonalPrizeAcquiredModel objectFromData(String str) {
        
        return new Gson().fromJson(str, PersonalPrizeAcquiredModel.class);
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Keyed variant of the single-object parser. It returns null instead of throwing when org.json
     * can't find key or parse str, so callers must check for null before calling getResult.
     */
    public static PersonalPrizeAcquiredModel objectFromData(String str, String key) {
        
        try {
       JSONObject jsonObject = new JSONObject(str);
        
           return new Gson().fromJson(jsonObject.getString(key), PersonalPrizeAcquiredModel.class);
        
       } catch (JSONException e) {
           LogDog.Companion.logThrowable(e);
       }
        
        return null;
    }

    /**
     * Payload of result: a String id, an integer type kept as a raw number with no enum mapping,
     * and the nested watchingResult object.
     */
    public static class ResultBean {

        private String id;
        private int type;
        private WatchingResultBean watchingResult;

        /**
         * Same list helper as the outer class, typed for ResultBean elements; an empty list means
         * either the JSONException path was taken or the decoded list was empty.
         */
        public static List<ResultBean> arrayResultBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ResultBean>>(){}.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);

            } catch (JSONException e) {
                LogDog.Companion.logThrowable(e);
            }

            return new ArrayList<>();
        }

        public static ResultBean objectFromData(String str) {

            return new Gson().fromJson(str, ResultBean.class);
        }

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public WatchingResultBean getWatchingResult() {
            return watchingResult;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setWatchingResult(WatchingResultBean watchingResult) {
            this.watchingResult = watchingResult;
        }

        /**
         * Returns null after logging a JSONException, so the caller sees null whether str was
         * malformed or key was missing.
         */
        public static ResultBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ResultBean.class);

            } catch (JSONException e) {
                LogDog.Companion.logThrowable(e);
            }

            return null;
        }

        /**
         * Holds the point value, an icon string and a message tree. A missing key leaves point at
         * 0 and the object fields null, since Gson only sets fields that appear in the JSON.
         */
        public static class WatchingResultBean {

            /**
             * Typed MessageBeanX, which itself has a field named message of type MessageBean, so
             * the leaf text is reached through getMessage().getMessage().
             */
            private MessageBeanX message;
            private int point;
            private String icon;

            /**
             * List helper for WatchingResultBean with the same empty-list-on-JSONException rule.
             */
            public static List<WatchingResultBean> arrayWatchingResultBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<WatchingResultBean>>(){}.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {
                    LogDog.Companion.logThrowable(e);
                }

                return new ArrayList<>();
            }

            public static WatchingResultBean objectFromData(String str) {

                return new Gson().fromJson(str, WatchingResultBean.class);
            }

            public String getIcon() {
                return icon;
            }

            public MessageBeanX getMessage() {
                return message;
            }

            public int getPoint() {
                return point;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setMessage(MessageBeanX message) {
                this.message = message;
            }

            public void setPoint(int point) {
                this.point = point;
            }

            /**
             * Returns null on a JSONException, as the other keyed object helpers do.
             */
            public static WatchingResultBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), WatchingResultBean.class);

                } catch (JSONException e) {
                    LogDog.Companion.logThrowable(e);
                }

                return null;
            }

            /**
             * Groups three parallel text sets, button, title and message, each parsed into its own
             * class with identical US, TW, CN and ID fields.
             */
            public static class MessageBeanX {

                private ButtonBean button;
                private TitleBean title;
                private MessageBean message;
                public static List<MessageBeanX> arrayMessageBeanXFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        Type listType = new TypeToken<ArrayList<MessageBeanX>>(){}.getType();

                        return new Gson().fromJson(jsonObject.getString(key), listType);

                    } catch (JSONException e) {
                        LogDog.Companion.logThrowable(e);
                    }

                    return new ArrayList<>();
                }

                public static MessageBeanX objectFromData(String str) {

                    return new Gson().fromJson(str, MessageBeanX.class);
                }

                public ButtonBean getButton() {
                    return button;
                }

                /**
                 * Returns the MessageBean leaf, not a MessageBeanX; the two classes differ even
                 * though both are reached through a getter called getMessage.
                 */
                public MessageBean getMessage() {
                    return message;
                }

                public TitleBean getTitle() {
                    return title;
                }

                public void setButton(ButtonBean button) {
                    this.button = button;
                }

                public void setMessage(MessageBean message) {
                    this.message = message;
                }

                public void setTitle(TitleBean title) {
                    this.title = title;
                }

                /**
                 * Keyed parser for MessageBeanX; the JSON under key must be an object with button,
                 * title and message members for those getters to return non-null.
                 */
                public static MessageBeanX objectFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);

                        return new Gson().fromJson(jsonObject.getString(key), MessageBeanX.class);

                    } catch (JSONException e) {
                        LogDog.Companion.logThrowable(e);
                    }

                    return null;
                }

                /**
                 * Four String fields filled from JSON keys US, TW, CN and ID. Gson matches names
                 * case-sensitively with its default naming, so a lowercase key such as us leaves
                 * the field null.
                 */
                public static class ButtonBean {

                    private String US;
                    private String TW;
                    private String CN;
                    private String ID;
                    /**
                     * List helper for ButtonBean; a JSONException gives an empty list.
                     */
                    public static List<ButtonBean> arrayButtonBeanFromData(String str, String key) {

                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            Type listType = new TypeToken<ArrayList<ButtonBean>>(){}.getType();

                            return new Gson().fromJson(jsonObject.getString(key), listType);

                        } catch (JSONException e) {
                            LogDog.Companion.logThrowable(e);
                        }

                        return new ArrayList<>();
                    }

                    /**
                     * Whole-text parse with no exception handling; invalid JSON propagates from
                     * Gson.
                     */
                    public static ButtonBean objectFromData(String str) {

                        return new Gson().fromJson(str, ButtonBean.class);
                    }

                    public String getCN() {
                        return CN;
                    }

                    public String getID() {
                        return ID;
                    }

                    public String getTW() {
                        return TW;
                    }

                    public String getUS() {
                        return US;
                    }

                    public void setCN(String CN) {
                        this.CN = CN;
                    }

                    public void setID(String ID) {
                        this.ID = ID;
                    }

                    public void setTW(String TW) {
                        this.TW = TW;
                    }

                    public void setUS(String US) {
                        this.US = US;
                    }

                    public static ButtonBean objectFromData(String str, String key) {

                        try {
                            JSONObject jsonObject = new JSONObject(str);

                            return new Gson().fromJson(jsonObject.getString(key), ButtonBean.class);

                        } catch (JSONException e) {
                            LogDog.Companion.logThrowable(e);
                        }

                        return null;
                    }
                }

                /**
                 * Same four-field layout as ButtonBean and TitleBean. The three are separate
                 * types, so one can't be passed where another is expected even though their JSON
                 * shapes match.
                 */
                public static class MessageBean {

                    private String US;
                    private String TW;
                    private String CN;
                    private String ID;
                    public static List<MessageBean> arrayMessageBeanFromData(String str, String key) {

                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            Type listType = new TypeToken<ArrayList<MessageBean>>(){}.getType();

                            return new Gson().fromJson(jsonObject.getString(key), listType);

                        } catch (JSONException e) {
                            LogDog.Companion.logThrowable(e);
                        }

                        return new ArrayList<>();
                    }

                    public static MessageBean objectFromData(String str) {

                        return new Gson().fromJson(str, MessageBean.class);
                    }

                    public String getCN() {
                        return CN;
                    }

                    public String getID() {
                        return ID;
                    }

                    public String getTW() {
                        return TW;
                    }

                    public String getUS() {
                        return US;
                    }

                    public void setCN(String CN) {
                        this.CN = CN;
                    }

                    public void setID(String ID) {
                        this.ID = ID;
                    }

                    public void setTW(String TW) {
                        this.TW = TW;
                    }

                    public void setUS(String US) {
                        this.US = US;
                    }

                    /**
                     * Returns null when str is not a JSON object or lacks key, after logging the
                     * JSONException.
                     */
                    public static MessageBean objectFromData(String str, String key) {

                        try {
                            JSONObject jsonObject = new JSONObject(str);

                            return new Gson().fromJson(jsonObject.getString(key), MessageBean.class);

                        } catch (JSONException e) {
                            LogDog.Companion.logThrowable(e);
                        }

                        return null;
                    }
                }

                /**
                 * Third leaf with the US, TW, CN and ID fields, read from the title member of
                 * MessageBeanX.
                 */
                public static class TitleBean {

                    private String US;
                    private String TW;
                    private String CN;
                    private String ID;
                    public static List<TitleBean> arrayTitleBeanFromData(String str, String key) {

                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            Type listType = new TypeToken<ArrayList<TitleBean>>(){}.getType();

                            return new Gson().fromJson(jsonObject.getString(key), listType);

                        } catch (JSONException e) {
                            LogDog.Companion.logThrowable(e);
                        }

                        return new ArrayList<>();
                    }

                    public static TitleBean objectFromData(String str) {

                        return new Gson().fromJson(str, TitleBean.class);
                    }

                    public String getCN() {
                        return CN;
                    }

                    public String getID() {
                        return ID;
                    }

                    public String getTW() {
                        return TW;
                    }

                    public String getUS() {
                        return US;
                    }

                    public void setCN(String CN) {
                        this.CN = CN;
                    }

                    public void setID(String ID) {
                        this.ID = ID;
                    }

                    public void setTW(String TW) {
                        this.TW = TW;
                    }

                    public void setUS(String US) {
                        this.US = US;
                    }

                    /**
                     * Keyed parser for TitleBean, with the same null-on-JSONException result as
                     * the other keyed object helpers.
                     */
                    public static TitleBean objectFromData(String str, String key) {

                        try {
                            JSONObject jsonObject = new JSONObject(str);

                            return new Gson().fromJson(jsonObject.getString(key), TitleBean.class);

                        } catch (JSONException e) {
                            LogDog.Companion.logThrowable(e);
                        }

                        return null;
                    }
                }
            }
        }
    }
}
