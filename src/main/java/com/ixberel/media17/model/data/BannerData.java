/*
 * Models a banner payload read with Gson: a banner list, an optional product-marketing banner list
 * and two scroll intervals, with nested Banners and ContentBean describing each banner and what it
 * points to. The unkeyed objectFromData helpers parse a whole JSON string. The keyed
 * objectFromData and array...FromData helpers first look up a key in a JSON object and parse the
 * value found there, and they catch JSONException, log it and return null for one object or an
 * empty list for many. FileType turns the integer code in Banners into an enum, and BannerTab and
 * BannerType hold string constants.
 */
package com.ixberel.media17.model.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.RegionModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerData {

    /**
     * Null after parsing when the JSON lacks a banners key; getBanners swaps in an empty list on
     * first call.
     */
    private List<Banners> banners;

    @Nullable
    @SerializedName("productMKTBanners")
    private List<Banners> productMktBanners;

    /**
     * Read from productMKTScrollInterval and 0 when absent; unlike scrollInterval, its getter
     * applies no lower bound, so callers get 0 unchanged.
     */
    @SerializedName("productMKTScrollInterval")
    private int productMktScrollInterval;

    /**
     * Stays 5 when the JSON has no scrollInterval key, because the class has a no-arg constructor
     * that Gson runs; parsed or set values below 5 are raised only when read.
     */
    private int scrollInterval = 5;

    public void setScrollInterval(int scrollInterval) {
        this.scrollInterval = scrollInterval;
    }

    /**
     * A stored 3 gives 5 and a stored 8 gives 8; zero or negative values also give 5.
     */
    public int getScrollInterval() {
        // never less than 5 seconds
        return Math.max(scrollInterval, 5);
    }

    @NonNull
    public List<Banners> getBanners() {
        // Creates and keeps an empty list on demand, so the result is never null and items added
        // to it stay in this object.
        if (banners == null) banners = new ArrayList<>();
        return banners;
    }

    public void setBanners(@NonNull List<Banners> banners) {
        this.banners = banners;
    }



    /**
     * Interface fields are implicitly public static final, so these are plain string constants;
     * several differ from their names, such as LATEST being "new".
     */
    public interface BannerTab {
        String HOT = "hot";
        String LATEST = "new";
        String FOLLOW = "follow";
        String GAME_STREAM = "game";
        String FEMALE_TAB = "female_tab";
        String MALE_TAB = "male_tab";
        String GOSSIP = "gossip";
        String VIPRECOMMEND = "vip";
        String EC = "ec";
        String MUSIC= "music";
        String MUSIC_CHANNEL= "music_jp";
        String HANDSUP= "hands_up";
        String EVENT="event";
        String GAMING="gaming";

        String CLASSES="classes";
        String PROGRAM="program";
        String WEREOLF="werewolves";

    }
    public interface BannerType {
        String VIRTUAL_STREAMER = "virtualStreamer";
        String YOUTUBER = "youtuber";
        String LIVE = "live";
        String VOD = "vod";
        String LINK = "link";
        String TV = "tvPromotion";
        String WEREWOLVES = "werewolvesPromotion";
        String POST = "post";
        String PROFILE = "profile";
        String BAGGAGE_MISSION = "baggageMission";
        String IAP = "iap";
        /**
         * Shares the value "event" with BannerTab.EVENT, and GAMING is "gaming" in both
         * interfaces, so a bare string does not tell which set it came from.
         */
        String BELT_EVENT = "event";
        String LANDING = "eventLanding";
        String GAMING = "gaming";

        String LOGINGPAGE = "loginPage";

        String CLIP = "clip";
        String CLIP_EVENT  = "eventID";
    }



    /**
     * Parses the whole string as one BannerData without catching anything, so malformed JSON
     * throws Gson's JsonSyntaxException to the caller.
     */
    public static BannerData objectFromData(String str) {
        return new Gson().fromJson(str, BannerData.class);
    }

    /**
     * Looks up key and parses its value. For example, with str {"data":{"banners":[]}} and key
     * data, org.json's getString turns the nested object into its JSON text, which Gson then
     * reads. Bad outer JSON or a missing key throws JSONException, which is logged and turned into
     * null; errors from Gson on the inner text are not caught.
     */
    public static BannerData objectFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            return new Gson().fromJson(jsonObject.getString(key), BannerData.class);
        } catch (JSONException e) {
            LogDog.instance.logThrowable(e);
            return null;
        }

    }

    /**
     * Same lookup as the keyed objectFromData, but the anonymous TypeToken subclass keeps the
     * element type ArrayList<BannerData>, so Gson builds BannerData items instead of maps; a
     * JSONException gives an empty list rather than null.
     */
    public static List<BannerData> arrayBannerDataFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<BannerData>>() {
            }.getType();
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            LogDog.instance.logThrowable(e);
            return new ArrayList<>();
        }
    }

    public int getProductMktScrollInterval() {
        return productMktScrollInterval;
    }

    /**
     * May be null when the key is missing, unlike getBanners, which substitutes an empty list.
     */
    public List<Banners> getProductMktBanners() {
        return productMktBanners;
    }

    /**
     * One banner entry filled by Gson from matching JSON keys, except regionModel, which is read
     * from ipRegionInfo.
     */
    public static class Banners {
        private String bannerUrl;
        private String campaignSource;
        private ContentBean content;
        /**
         * Raw integer code that getFileType maps to FileType; setFileType takes the integer, such
         * as a FileType.getValue result.
         */
        private int fileType;
        private int id;
        private String name;

        @Nullable
        @SerializedName("ipRegionInfo")
        private RegionModel regionModel;

        private String type;


        public String getBannerUrl() {
            return bannerUrl;
        }

        public String getCampaignSource() {
            return campaignSource;
        }

        public ContentBean getContent() {
            return content;
        }
        /**
         * Tests VOD, PROMOTE and IMAGE_WITH_RADIUS by value and treats every other code as IMAGE:
         * 2 gives VOD and 999 gives PROMOTE, while 0 or an unlisted 5 gives IMAGE.
         */
        public FileType getFileType() {
            if (this.fileType == FileType.VOD.value) {
                return FileType.VOD;
            } else if (this.fileType == FileType.PROMOTE.value) {
                return FileType.PROMOTE;
            } else if (this.fileType == FileType.IMAGE_WITH_RADIUS.value) {
                return FileType.IMAGE_WITH_RADIUS;
            } else {
                return FileType.IMAGE;
            }
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Nullable
        public RegionModel getRegionModel() {
            return regionModel;
        }

        public String getType() {
            return type;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public void setCampaignSource(String campaignSource) {
            this.campaignSource = campaignSource;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }


        /**
         * Keyed list parse for Banners using the same TypeToken approach as
         * arrayBannerDataFromData; after logging a JSONException it returns an empty list.
         */
        public static List<Banners> arrayBannersFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<Banners>>() {
                }.getType();
                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                LogDog.instance.logThrowable(e);
                return new ArrayList<>();
            }
        }

        public static Banners objectFromData(String str) {
            return new Gson().fromJson(str, Banners.class);
        }

        /**
         * Returns null after logging when str is not a JSON object or lacks key.
         */
        public static Banners objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                return new Gson().fromJson(jsonObject.getString(key), Banners.class);
            } catch (JSONException e) {
                LogDog.instance.logThrowable(e);
                return null;
            }
        }

        /**
         * Describes what a banner points to: IDs for clip, open, user, VOD, post, event and
         * source, a link URL, free text and an embedded LiveModel.
         */
        public static class ContentBean {
            private String clipID;
            private String openID;
            private String userID;
            private String vodID;
            private String postID;
            private String linkUrl;
            private String eventID;
            private String sourceID;
            private String content;
            private LiveModel liveModel;
            /**
             * Deprecated, but still read and written through getBagID and setBagID, and Gson still
             * fills it when present.
             */
            @Deprecated
            private String bagID;

            public String getClipID() {
                return clipID;
            }

            public String getOpenID() {
                return openID;
            }

            public String getUserID() {
                return userID;
            }

            public String getVodID() {
                return vodID;
            }

            public String getPostID() {
                return postID;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public String getEventID() {
                return eventID;
            }

            public String getSourceID() {
                return sourceID;
            }

            public String getContent() {
             return content; }

            public LiveModel getLiveModel() {
                return liveModel;
            }

            public String getBagID() { return bagID; }

            public void setClipID(String clipID) {
                this.clipID = clipID;
            }

            public void setOpenID(String openID) {
                this.openID = openID;
            }

            public void setUserID(String userID) {
                this.userID = userID;
            }

            public void setVodID(String vodID) {
                this.vodID = vodID;
            }

            public void setPostID(String postID) {
                this.postID = postID;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public void setEventID(String eventID) {
                this.eventID = eventID;
            }

            public void setSourceID(String sourceID) {
                this.sourceID = sourceID;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setLiveModel(LiveModel liveModel) {
                this.liveModel = liveModel;
            }

            public void setBagID(String bagID) { this.bagID = bagID; }

            /**
             * Like the other list helpers, logs a JSONException and returns an empty list.
             */
            public static List<ContentBean> arrayContentBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<ContentBean>>() {
                    }.getType();
                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    LogDog.instance.logThrowable(e);
                    return new ArrayList<>();
                }
            }

            public static ContentBean objectFromData(String str) {
                return new Gson().fromJson(str, ContentBean.class);
            }

            /**
             * Logs and returns null when the outer JSON is invalid or key is missing.
             */
            public static ContentBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    return new Gson().fromJson(jsonObject.getString(key), ContentBean.class);
                } catch (JSONException e) {
                    LogDog.instance.logThrowable(e);
                    return null;
                }
            }
        }
    }

    /**
     * Integer codes held in Banners.fileType; the trailing comma before the semicolon is legal and
     * adds no constant.
     */
    public enum FileType {
        IMAGE(0),
        VOD(2),
        IMAGE_WITH_RADIUS(998),
        PROMOTE(999),;
        private final int value;
        FileType(int value) {
            this.value = value;
        }
        /**
         * Gives the code that Banners.setFileType expects; for example, PROMOTE yields 999.
         */
        public int getValue() {
            return value;
        }
    }
}
