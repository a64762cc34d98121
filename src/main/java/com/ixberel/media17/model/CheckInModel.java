/*
 * Models a check-in response parsed by Gson: day count, rewards, period length, a visual theme per
 * day, large rewards, action codes, a trace ID, comeback retention details, DailyPokerModel data
 * and redirect settings. Static parsers build it from a whole JSON string or from the value under
 * one key, and log org.json failures through LogDog. The nested theme classes form a tree from
 * SignInRewardsTheme to its Day entries to each Day's HighlightAnimation. getHighlightAnimation
 * walks that tree by list position and returns null whenever any link is missing.
 */
package com.ixberel.media17.model;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.modules.dailypoker.model.DailyPokerModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInModel {
    public static final int REWARD_NEXT_ACTION_POINT_PURCHASE_DIALOG = 1;

    @SerializedName("days")
    private int days;

    /**
     * Left null, not empty, when the JSON omits the key; the same holds for every list field in
     * this class.
     */
    @SerializedName("rewards")
    private List<Integer> rewards;

    @SerializedName("first")
    private boolean first;

    @SerializedName("periodDays")
    private int periodDays;

    /**
     * Has no setter, so Gson is what fills it; it is read through getSignInRewardsTheme and
     * getHighlightAnimation.
     */
    @SerializedName("signInRewardsTheme")
    private SignInRewardsTheme signInRewardsTheme;

    @SerializedName("dailySignInRewards")
    private List<DailyReward> dailySignInRewards;

    @SerializedName("bigRewards")
    private List<BigReward> bigRewards;

    /**
     * Boxed Integers, so an entry can be null when the JSON array holds null.
     */
    @SerializedName("actions")
    private List<Integer> actions;

    @SerializedName("traceID")
    private String traceID;

    @SerializedName("comebackRetention")
    private ComebackRetention comebackRetention;

    @SerializedName("dailyPoker")
    private DailyPokerModel dailyPoker;

    @SerializedName("autoRedirect")
    private boolean autoRedirect;

    /**
     * Stored as an int and left at 0 when absent.
     */
    @SerializedName("hottestStreamID")
    private int hottestStreamID;

    /**
     * Parses the text under key as a JSON array of check-in objects. A bad outer object or a
     * missing key is logged and yields an empty list, while Gson parse errors are not caught.
     */
    public static List<CheckInModel> arrayCheckInModelFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<CheckInModel>>() {
            }.getType();
            return new Gson().fromJson(jsonObject.getString(key), listType);

        } catch (JSONException e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        return new ArrayList<>();
    }

    /**
     * Nothing is caught here, so malformed text throws to the caller.
     */
    public static CheckInModel objectFromData(String str) {
        return new Gson().fromJson(str, CheckInModel.class);
    }

    public int getDays() {
        return days;
    }

    public List<Integer> getRewards() {
        return rewards;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setRewards(List<Integer> rewards) {
        this.rewards = rewards;
    }

    public void setDays(int days) {
        this.days = days;
    }

    /**
     * Writes the same field as setDailySignInRewards, so either setter replaces the list that
     * getDailySignInRewards returns.
     */
    public void setDailyReward(List<DailyReward> dailyReward) {
        this.dailySignInRewards = dailyReward;
    }

    public int getPeriodDays() {
        return periodDays;
    }

    public void setPeriodDays(int periodDays) {
        this.periodDays = periodDays;
    }

    /**
     * Keyed single-object parse; unlike the list parser, it returns null when the outer JSON is
     * bad or the key is missing.
     */
    public static CheckInModel objectFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            return new Gson().fromJson(jsonObject.getString(key), CheckInModel.class);

        } catch (JSONException e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        return null;
    }

    public DailyPokerModel getDailyPoker() {
        return dailyPoker;
    }

    public void setDailyPoker(DailyPokerModel dailyPoker) {
        this.dailyPoker = dailyPoker;
    }

    public List<DailyReward> getDailySignInRewards() {
        return dailySignInRewards;
    }

    public List<BigReward> getBigRewards() {
        return bigRewards;
    }

    public void setBigRewards(List<BigReward> bigRewards) {
        this.bigRewards = bigRewards;
    }

    public void setDailySignInRewards(List<DailyReward> dailySignInRewards) {
        this.dailySignInRewards = dailySignInRewards;
    }

    public void setActions(List<Integer> actions) {
        this.actions = actions;
    }

    public List<Integer> getActions() {
        return this.actions;
    }

    public String getTraceID() {
        return traceID;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }

    public ComebackRetention getComebackRetention() {
        return comebackRetention;
    }

    public boolean isAutoRedirect() {
        return autoRedirect;
    }

    public void setAutoRedirect(boolean autoRedirect) {
        this.autoRedirect = autoRedirect;
    }

    /**
     * Looks up the theme's days by list position, not by a Day's dayIdx. Example: with three days,
     * index 1 returns the second Day's animation, or null if that Day has none, while index 5 or
     * -1 makes get throw and the catch turns that into null. A null theme, a null days list or a
     * null entry also give null.
     */
    public SignInRewardsTheme.Day.HighlightAnimation getHighlightAnimation(int index) {
        try {
            if (this.signInRewardsTheme != null &&
                    this.signInRewardsTheme.getDays() != null &&
                    this.signInRewardsTheme.getDays().get(index) != null)
                return this.signInRewardsTheme.getDays().get(index).getHighlightAnimation();
        } catch (Exception e) {
            // an index outside the list yields null
        }
        return null;
    }

    public int getHottestStreamID() {
        return hottestStreamID;
    }

    public void setHottestStreamID(int hottestStreamID) {
        this.hottestStreamID = hottestStreamID;
    }

    public SignInRewardsTheme getSignInRewardsTheme() {
        return signInRewardsTheme;
    }

    /**
     * Pairs a retention flag with a list of Reward entries; the flag stays false and the list null
     * when their keys are absent.
     */
    public class ComebackRetention {
        @SerializedName("isRetentionUser")
        private boolean isRetentionUser;
        @SerializedName("rewards")
        private ArrayList<Reward> rewards;

        public boolean isRetentionUser() {
            return isRetentionUser;
        }

        public ArrayList<Reward> getRewards() {
            return rewards;
        }

        /**
         * Each reward is three I18TokenModel texts (title, desc and highlight) plus an image
         * address, with no setters, so Gson fills them.
         */
        public class Reward {
            @SerializedName("title")
            private I18TokenModel title;
            @SerializedName("desc")
            private I18TokenModel desc;
            @SerializedName("highlight")
            private I18TokenModel highlight;
            @SerializedName("imgURL")
            private String imgURL;

            public I18TokenModel getTitle() {
                return title;
            }

            public I18TokenModel getDesc() {
                return desc;
            }

            public I18TokenModel getHighlight() {
                return highlight;
            }

            public String getImgURL() {
                return imgURL;
            }
        }
    }

    /**
     * Per-day visuals for check-in: a background address, the Day list, a CTA styling block and a
     * doOverride flag.
     */
    public class SignInRewardsTheme {
        @SerializedName("background")
        private String background;

        @SerializedName("days")
        private List<Day> days;

        /**
         * The field shares its nested type's name: in type positions CTA still means the class,
         * and in expressions it means the field.
         */
        @SerializedName("CTA")
        private CTA CTA;

        @SerializedName("doOverride")
        private boolean doOverride;

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public CTA getCTA() {
            return CTA;
        }

        public void setCTA(CTA CTA) {
            this.CTA = CTA;
        }

        public List<Day> getDays() {
            return days;
        }

        public boolean isDoOverride() {
            return doOverride;
        }

        /**
         * Takes a boxed Boolean while the field is a primitive, so passing null throws
         * NullPointerException on unboxing.
         */
        public void setDoOverride(Boolean doOverride) {
            this.doOverride = doOverride;
        }

        public void setDays(List<Day> days) {
            this.days = days;
        }

        /**
         * Colours are kept as raw strings, and nothing here parses or checks them.
         */
        public class CTA {
            @SerializedName("labelText")
            private I18TokenModel labelText;
            @SerializedName("textColor")
            private String textColor;
            @SerializedName("shadowColor")
            private String shadowColor;
            @SerializedName("backgroundColor")
            private String backgroundColor;

            public I18TokenModel getLabelText() {
                return labelText;
            }

            public void setLabelText(I18TokenModel labelText) {
                this.labelText = labelText;
            }

            public String getTextColor() {
                return textColor;
            }

            public void setTextColor(String textColor) {
                this.textColor = textColor;
            }

            public String getShadowColor() {
                return shadowColor;
            }

            public void setShadowColor(String shadowColor) {
                this.shadowColor = shadowColor;
            }

            public String getBackgroundColor() {
                return backgroundColor;
            }

            public void setBackgroundColor(String backgroundColor) {
                this.backgroundColor = backgroundColor;
            }
        }

        /**
         * One entry of the theme's days list: its dayIdx, five string fields for backgrounds and
         * icons, and an optional highlight animation.
         */
        public class Day {
            /**
             * Carried from the JSON but not used for lookup, since getHighlightAnimation on the
             * outer class goes by list position.
             */
            @SerializedName("dayIdx")
            private int dayIdx;

            @SerializedName("backgroundReward")
            private String backgroundReward;

            @SerializedName("backgroundOff")
            private String backgroundOff;

            @SerializedName("backgroundOn")
            private String backgroundOn;

            @SerializedName("icon")
            private String icon;

            @SerializedName("doneIcon")
            private String doneIcon;

            /**
             * A Day whose JSON lacks the key has no animation, and getHighlightAnimation passes
             * that null straight on.
             */
            @Nullable
            @SerializedName("highlightAnimation")
            private HighlightAnimation highlightAnimation;

            public int getDayIdx() {
                return dayIdx;
            }

            public String getBackgroundReward() {
                return backgroundReward;
            }

            public String getBackgroundOff() {
                return backgroundOff;
            }

            public String getBackgroundOn() {
                return backgroundOn;
            }

            public String getIcon() {
                return icon;
            }

            public String getDoneIcon() {
                return doneIcon;
            }

            @Nullable
            public HighlightAnimation getHighlightAnimation() {
                return highlightAnimation;
            }

            public void setDayIdx(int dayIdx) {
                this.dayIdx = dayIdx;
            }

            public void setBackgroundReward(String backgroundReward) {
                this.backgroundReward = backgroundReward;
            }

            public void setBackgroundOff(String backgroundOff) {
                this.backgroundOff = backgroundOff;
            }

            public void setBackgroundOn(String backgroundOn) {
                this.backgroundOn = backgroundOn;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setDoneIcon(String doneIcon) {
                this.doneIcon = doneIcon;
            }

            /**
             * One animation with two download addresses, zipPngURL and webpURL, each paired with
             * its own MD5 string, plus a repeat count, a frame count and a duration.
             */
            public class HighlightAnimation {
                @SerializedName("animationID")
                private String animationID;

                @SerializedName("zipPngURL")
                private String zipPngURL;

                @SerializedName("webpURL")
                private String webpURL;

                @SerializedName("repeatCount")
                private int repeatCount;

                @SerializedName("frames")
                private int frames;

                /**
                 * The only field here without a setter, so Gson is what fills it.
                 */
                @SerializedName("duration")
                private float duration;

                @SerializedName("webpMD5")
                private String webpMD5;

                @SerializedName("zipPngMD5")
                private String zipPngMD5;

                public String getAnimationID() {
                    return animationID;
                }

                public int getRepeatCount() {
                    return repeatCount;
                }

                public int getFrames() {
                    return frames;
                }

                public float getDuration() {
                    return duration;
                }

                public String getZipPngURL() {
                    return zipPngURL;
                }

                public String getWebpURL() {
                    return webpURL;
                }

                public String getWebpMD5() {
                    return webpMD5;
                }

                public String getZipPngMD5() {
                    return zipPngMD5;
                }

                public void setAnimationID(String animationID) {
                    this.animationID = animationID;
                }

                public void setRepeatCount(int repeatCount) {
                    this.repeatCount = repeatCount;
                }

                public void setFrames(int frames) {
                    this.frames = frames;
                }

                public void setZipPngURL(String zipPngURL) {
                    this.zipPngURL = zipPngURL;
                }

                public void setWebpURL(String webpURL) {
                    this.webpURL = webpURL;
                }

                public void setWebpMD5(String webpMD5) {
                    this.webpMD5 = webpMD5;
                }

                public void setZipPngMD5(String zipPngMD5) {
                    this.zipPngMD5 = zipPngMD5;
                }
            }
        }
    }
}
