/*
 * Models paged clan listings: a ClanModel pairs a list of ClanInfoModel entries with a cursor
 * string, and each entry nests a CreatorBean and a PromotionBean. Every level offers the same
 * static Gson helpers. objectFromData(str) parses a whole JSON text. The keyed variants first open
 * str as a JSONObject, read the value under key as a string and parse that. On a JSONException the
 * keyed helpers log it through LogDog and return an empty list or null instead of throwing.
 * ClanInfoModel also turns its raw relation number into a ClanMemberRelation by enum position.
 */
package com.ixberel.media17.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.utils.log.LogDog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClanModel {

    /**
     * Null until set or parsed; Gson leaves it null when the key is absent from the JSON, so
     * callers must check before iterating.
     */
    private List<ClanInfoModel> clans;
    /**
     * Stored as given; nothing in this class reads or interprets it.
     */
    private String cursor;

    /**
     * The value stored under key is read as a string and handed to Gson. A malformed str or an
     * absent key raises JSONException, which is logged and answered with a new empty list. Gson's
     * own parse errors are not JSONException and pass out to the caller uncaught.
     */
    public static List<ClanModel> arrayClanModelFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            // The anonymous TypeToken subclass keeps the generic ArrayList<ClanModel> type at
            // runtime, so Gson builds ClanModel elements rather than generic maps.
            Type listType = new TypeToken<ArrayList<ClanModel>>(){}.getType();
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            LogDog.instance.logThrowable(e);
        }

        return new ArrayList<>();
    }

    /**
     * No try block here: a null str yields null from Gson, and malformed JSON throws Gson's
     * exception to the caller.
     */
    public static ClanModel objectFromData(String str) {

        return new Gson().fromJson(str, ClanModel.class);
    }

    public List<ClanInfoModel> getClans() {
        return clans;
    }

    public String getCursor() {
        return cursor;
    }

    public void setClans(List<ClanInfoModel> clans) {
        this.clans = clans;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    /**
     * Returns null, not an empty object, when str is not valid JSON or lacks key; the
     * JSONException is logged first.
     */
    public static ClanModel objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), ClanModel.class);
        } catch (JSONException e) {
            LogDog.instance.logThrowable(e);
        }

        return null;
    }

    /**
     * Constant order matters: getRelationType matches the stored relation number against each
     * constant's ordinal, so NONOCLAN is 0 up to KICKCLAN at 4. Inserting or reordering constants
     * changes how stored numbers are read.
     */
    public enum ClanMemberRelation{
        NONOCLAN,
        HOSTCLAN,
        INVITECLAN,
        JOINCLAN,
        KICKCLAN
    }

    public static class ClanInfoModel {

        private String clanID;
        private CreatorBean creator;
        private String creatorID;
        private String description;
        private long experience;
        private int isDismissed;
        private int level;
        private int memberCount;
        private long muteDuration;
        private String name;
        private String picture;
        private PromotionBean promotion;
        /**
         * Raw number as parsed; getRelationType gives the enum form. It defaults to 0 when absent,
         * which maps to NONOCLAN.
         */
        private int relation;

        /**
         * Same keyed pattern as the clan list helper, typed for clan entries: if str cannot be
         * opened or key is missing, the exception is logged and an empty list is returned.
         */
        public static List<ClanInfoModel> arrayClanInfoModelFromData(String str, String key) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ClanInfoModel>>(){}.getType();
                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                LogDog.instance.logThrowable(e);
            }

            return new ArrayList<>();
        }

        /**
         * Unwrapped Gson call: parse errors reach the caller, and a null str gives null.
         */
        public static ClanInfoModel objectFromData(String str) {

            return new Gson().fromJson(str, ClanInfoModel.class);
        }

        public String getClanID() {
            return clanID;
        }

        public CreatorBean getCreator() {
            return creator;
        }

        public String getCreatorID() {
            return creatorID;
        }

        public String getDescription() {
            return description;
        }

        public long getExperience() {
            return experience;
        }

        public int getIsDismissed() {
            return isDismissed;
        }

        public int getLevel() {
            return level;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public long getMuteDuration() {
            return muteDuration;
        }

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }

        public PromotionBean getPromotion() {
            return promotion;
        }

        public int getRelation() {
            return relation;
        }

        /**
         * Compares relation with each ordinal in turn. Example: relation 3 equals
         * JOINCLAN.ordinal() and returns JOINCLAN; relation 7 or -1 matches nothing and falls back
         * to NONOCLAN, the same result as 0.
         */
        public ClanMemberRelation getRelationType(){
            if(relation == ClanMemberRelation.NONOCLAN.ordinal())
                return ClanMemberRelation.NONOCLAN;
            else if(relation == ClanMemberRelation.HOSTCLAN.ordinal())
                return ClanMemberRelation.HOSTCLAN;
            else if(relation == ClanMemberRelation.INVITECLAN.ordinal())
                return ClanMemberRelation.INVITECLAN;
            else if(relation == ClanMemberRelation.JOINCLAN.ordinal())
                return ClanMemberRelation.JOINCLAN;
            else if(relation == ClanMemberRelation.KICKCLAN.ordinal())
                return ClanMemberRelation.KICKCLAN;
            else
                return ClanMemberRelation.NONOCLAN;
        }

        public void setClanID(String clanID) {
            this.clanID = clanID;
        }

        public void setCreator(CreatorBean creator) {
            this.creator = creator;
        }

        public void setCreatorID(String creatorID) {
            this.creatorID = creatorID;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setExperience(long experience) {
            this.experience = experience;
        }

        public void setIsDismissed(int isDismissed) {
            this.isDismissed = isDismissed;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }

        public void setMuteDuration(long muteDuration) {
            this.muteDuration = muteDuration;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setPromotion(PromotionBean promotion) {
            this.promotion = promotion;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }

        /**
         * Null when parsing str or finding key fails, after logging; callers must check for null.
         */
        public static ClanInfoModel objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ClanInfoModel.class);
            } catch (JSONException e) {
                LogDog.instance.logThrowable(e);
            }

            return null;
        }

        /**
         * Holds a single boolean flag, false until set.
         */
        public static class PromotionBean {

            private boolean army;

            public boolean isArmy() {
                return army;
            }

            public void setArmy(boolean army) {
                this.army = army;
            }
        }

        /**
         * Creator record nested in each clan entry; it has its own copies of the parse helpers so
         * it can also be read on its own.
         */
        public static class CreatorBean {

            private String clanID;
            private String userID;
            private String openID;
            private String name;
            private String picture;
            private int level;
            private long contribution;
            private int status;
            private int latestUpdateTime;
            /**
             * Read and written through getGloryRoadMode and setGloryRoadMode, whose capitalisation
             * differs from the field; Gson's JSON key follows the field name, not the accessors.
             */
            private int gloryroadMode;

            /**
             * The annotation names the same key as the field, so the JSON key stays gloryroadInfo
             * even if the field is renamed.
             */
            @SerializedName("gloryroadInfo")
            private GloryRoadInfoModel gloryroadInfo;

            /**
             * List helper for creators, with the same logged-failure, empty-list result as the
             * other keyed list helpers.
             */
            public static List<CreatorBean> arrayCreatorBeanFromData(String str, String key) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<CreatorBean>>(){}.getType();
                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    LogDog.instance.logThrowable(e);
                }

                return new ArrayList<>();
            }

            /**
             * Parse errors are not caught here and reach the caller.
             */
            public static CreatorBean objectFromData(String str) {
                return new Gson().fromJson(str, CreatorBean.class);
            }

            public String getClanID() {
                return clanID;
            }

            public long getContribution() {
                return contribution;
            }

            public int getGloryRoadMode() {
                return gloryroadMode;
            }

            public GloryRoadInfoModel getGloryroadInfo() {
                return gloryroadInfo;
            }

            public int getLatestUpdateTime() {
                return latestUpdateTime;
            }

            public int getLevel() {
                return level;
            }

            public String getName() {
                return name;
            }

            public String getOpenID() {
                return openID;
            }

            public String getPicture() {
                return picture;
            }

            public int getStatus() {
                return status;
            }

            public String getUserID() {
                return userID;
            }

            public void setClanID(String clanID) {
                this.clanID = clanID;
            }

            public void setContribution(long contribution) {
                this.contribution = contribution;
            }

            public void setGloryRoadMode(int mode) {
                this.gloryroadMode = mode;
            }

            public void setGloryroadInfo(GloryRoadInfoModel gloryroadInfo) {
                this.gloryroadInfo = gloryroadInfo;
            }

            public void setLatestUpdateTime(int latestUpdateTime) {
                this.latestUpdateTime = latestUpdateTime;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOpenID(String openID) {
                this.openID = openID;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setUserID(String userID) {
                this.userID = userID;
            }

            /**
             * Null on a logged JSONException, like the other keyed object helpers.
             */
            public static CreatorBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), CreatorBean.class);
                } catch (JSONException e) {
                    LogDog.instance.logThrowable(e);
                }

                return null;
            }
        }
    }
}
