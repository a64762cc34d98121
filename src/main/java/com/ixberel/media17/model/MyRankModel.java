/*
 * Holds one ranking response as plain data: a cursor and period string, an Info block with
 * previous and next reset values, and a list of MyRanks rows. Each row carries its rank, change
 * and percentage, a ScoreRank naming the scored user and clans, and a list of Icons. No method
 * computes or checks anything. Every getter returns the stored field itself, so a list handed out
 * is the same object that was set, and a field never set reads as null, 0 or false by Java
 * defaults.
 */
package com.ixberel.media17.model;

import java.util.List;

public class MyRankModel {

    /**
     * Kept as an opaque string; nothing in this class reads, parses or advances it.
     */
    private String cursor;
    /**
     * Null until setInfo is called, so reading reset values through getInfo needs a null check
     * first.
     */
    private Info info;
    /**
     * Stored as free text; no format or set of allowed values is enforced here.
     */
    private String period;
    /**
     * The list reference is stored and returned as is, so changes made through getMyRanks show up
     * in this model as well.
     */
    private List<MyRanks> myRanks;

    public String getCursor() {
        return cursor;
    }

    public Info getInfo() {
        return info;
    }

    public String getPeriod() {
        return period;
    }

    public List<MyRanks> getMyRanks() {
        return myRanks;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setMyRanks(List<MyRanks> myRanks) {
        this.myRanks = myRanks;
    }

    /**
     * Groups the reset schedule: two int timestamp fields beside two string time fields, plus a
     * key string. The int and string forms are separate fields, and setting one never updates the
     * other.
     */
    public static class Info {

        /**
         * Being int, these hold at most 2147483647, so no larger value can be stored in either
         * field.
         */
        private int prevResetTs;
        private int nextResetTs;
        private String prevResetTime;
        private String nextResetTime;
        /**
         * Stored verbatim; nothing in this class interprets the key.
         */
        private String key;



        public int getPrevResetTs() {
            return prevResetTs;
        }

        public int getNextResetTs() {
            return nextResetTs;
        }

        public String getPrevResetTime() {
            return prevResetTime;
        }

        public String getNextResetTime() {
            return nextResetTime;
        }

        public String getKey() {
            return key;
        }

        public void setPrevResetTs(int prevResetTs) {
            this.prevResetTs = prevResetTs;
        }

        public void setNextResetTs(int nextResetTs) {
            this.nextResetTs = nextResetTs;
        }

        public void setPrevResetTime(String prevResetTime) {
            this.prevResetTime = prevResetTime;
        }

        public void setNextResetTime(String nextResetTime) {
            this.nextResetTime = nextResetTime;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * One ranking row. Nothing here ties showDiffRank to diffRank, so a row may hold showDiffRank
     * false with a nonzero diffRank, or true with 0.
     */
    public static class MyRanks {

        private int rank;
        private int diffRank;
        /**
         * Plain int with no range check; a value below 0 or above 100 is stored unchanged.
         */
        private int percentage;
        private boolean showDiffRank;
        /**
         * ScoreRank has its own rank field, apart from rank above; the two are never compared or
         * synced here.
         */
        private ScoreRank scoreRank;
        /**
         * Null until setIcons is called; a null list and an empty list are both possible and are
         * different states.
         */
        private List<Icons> icons;

        public int getRank() {
            return rank;
        }

        public int getDiffRank() {
            return diffRank;
        }

        public int getPercentage() {
            return percentage;
        }

        public boolean isShowDiffRank() {
            return showDiffRank;
        }

        public ScoreRank getScoreRank() {
            return scoreRank;
        }

        public List<Icons> getIcons() {
            return icons;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setDiffRank(int diffRank) {
            this.diffRank = diffRank;
        }

        public void setPercentage(int percentage) {
            this.percentage = percentage;
        }

        public void setShowDiffRank(boolean showDiffRank) {
            this.showDiffRank = showDiffRank;
        }

        public void setScoreRank(ScoreRank scoreRank) {
            this.scoreRank = scoreRank;
        }

        public void setIcons(List<Icons> icons) {
            this.icons = icons;
        }

        /**
         * Pairs a score and a rank with who earned them: userInfo is typed as UserModel from this
         * package, while clanInfo and displayClan use the nested types below.
         */
        public static class ScoreRank {

            private int rank;
            private int score;
            private UserModel userInfo;
            private ClanInfo clanInfo;
            /**
             * clanInfo and displayClan are set by separate setters, so either, both or neither may
             * be null.
             */
            private DisplayClan displayClan;

            public int getRank() {
                return rank;
            }

            public int getScore() {
                return score;
            }

            public UserModel getUserInfo() {
                return userInfo;
            }

            public DisplayClan getDisplayClan() {
                return displayClan;
            }

            public ClanInfo getClanInfo() {
                return clanInfo;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setUserInfo(UserModel userInfo) {
                this.userInfo = userInfo;
            }

            public void setDisplayClan(DisplayClan displayClan) {
                this.displayClan = displayClan;
            }

            public void setClanInfo(ClanInfo clanInfo) {
                this.clanInfo = clanInfo;
            }

            /**
             * Nested user record with identity, level, follow and live-stream fields plus two
             * nested live-info objects. Its liveStreamID is an int, while OnliveInfo and
             * WatchLiveInfo store liveStreamID as a String, so moving a value between them needs
             * an explicit parse or format.
             */
            public static class UserInfo {

                private String userID;
                private String displayName;
                private String picture;
                private String name;
                private int level;
                /**
                 * Free string; no list of allowed modes is checked.
                 */
                private String privacyMode;
                /**
                 * A bare int code, like isFollowing below, with no named constants in this class.
                 */
                private int clanStatus;
                /**
                 * An int rather than a boolean; this class gives no meaning to particular values.
                 */
                private int isFollowing;
                /**
                 * Stored as an int like the reset timestamps in Info; this class fixes no unit for
                 * it.
                 */
                private int followRequestTime;
                private int liveStreamID;
                /**
                 * Both nested info objects start as null and are set independently of liveStreamID
                 * above.
                 */
                private OnliveInfo onliveInfo;
                private WatchLiveInfo watchLiveInfo;

                public String getUserID() {
                    return userID;
                }

                public String getDisplayName() {
                    return displayName;
                }

                public String getPicture() {
                    return picture;
                }

                public String getName() {
                    return name;
                }

                public int getLevel() {
                    return level;
                }

                public String getPrivacyMode() {
                    return privacyMode;
                }

                public int getClanStatus() {
                    return clanStatus;
                }

                public int getIsFollowing() {
                    return isFollowing;
                }

                public int getFollowRequestTime() {
                    return followRequestTime;
                }

                public int getLiveStreamID() {
                    return liveStreamID;
                }

                public OnliveInfo getOnliveInfo() {
                    return onliveInfo;
                }

                public void setUserID(String userID) {
                    this.userID = userID;
                }

                public void setDisplayName(String displayName) {
                    this.displayName = displayName;
                }

                public void setPicture(String picture) {
                    this.picture = picture;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setLevel(int level) {
                    this.level = level;
                }

                public void setPrivacyMode(String privacyMode) {
                    this.privacyMode = privacyMode;
                }

                public void setClanStatus(int clanStatus) {
                    this.clanStatus = clanStatus;
                }

                public void setIsFollowing(int isFollowing) {
                    this.isFollowing = isFollowing;
                }

                public void setFollowRequestTime(int followRequestTime) {
                    this.followRequestTime = followRequestTime;
                }

                public void setLiveStreamID(int liveStreamID) {
                    this.liveStreamID = liveStreamID;
                }

                public void setOnliveInfo(OnliveInfo onliveInfo) {
                    this.onliveInfo = onliveInfo;
                }

                public WatchLiveInfo getWatchLiveInfo() {
                    return watchLiveInfo;
                }

                public void setWatchLiveInfo(WatchLiveInfo watchLiveInfo) {
                    this.watchLiveInfo = watchLiveInfo;
                }

                /**
                 * Holds an int streamer type code and a String stream id; the codes are not
                 * defined in this class.
                 */
                public static class OnliveInfo {

                    private int streamerType;
                    private String liveStreamID;

                    public int getStreamerType() {
                        return streamerType;
                    }

                    public String getLiveStreamID() {
                        return liveStreamID;
                    }

                    public void setStreamerType(int streamerType) {
                        this.streamerType = streamerType;
                    }

                    public void setLiveStreamID(String liveStreamID) {
                        this.liveStreamID = liveStreamID;
                    }
                }

                /**
                 * Same two fields as OnliveInfo plus openID, but a separate type, so an OnliveInfo
                 * cannot be used where a WatchLiveInfo is expected.
                 */
                public static class WatchLiveInfo {

                    private int streamerType;
                    private String liveStreamID;
                    private String openID;

                    public int getStreamerType() {
                        return streamerType;
                    }

                    public void setStreamerType(int streamerType) {
                        this.streamerType = streamerType;
                    }

                    public String getLiveStreamID() {
                        return liveStreamID;
                    }

                    public void setLiveStreamID(String liveStreamID) {
                        this.liveStreamID = liveStreamID;
                    }

                    public String getOpenID() {
                        return openID;
                    }

                    public void setOpenID(String openID) {
                        this.openID = openID;
                    }
                }


            }

            /**
             * Clan details: id, name, picture, level and an int relation code whose values are not
             * defined here.
             */
            public static class ClanInfo {

                private String clanID;
                private String name;
                private String picture;
                private int level;
                private int relation;

                public String getClanID() {
                    return clanID;
                }

                public String getName() {
                    return name;
                }

                public String getPicture() {
                    return picture;
                }

                public int getLevel() {
                    return level;
                }

                public int getRelation() {
                    return relation;
                }

                public void setClanID(String clanID) {
                    this.clanID = clanID;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setPicture(String picture) {
                    this.picture = picture;
                }

                public void setLevel(int level) {
                    this.level = level;
                }

                public void setRelation(int relation) {
                    this.relation = relation;
                }
            }

            /**
             * Field for field the same shape as ClanInfo but a separate class; copying between the
             * two must be done member by member.
             */
            public static class DisplayClan {

                private String clanID;
                private String name;
                private String picture;
                private int level;
                private int relation;

                public String getClanID() {
                    return clanID;
                }

                public String getName() {
                    return name;
                }

                public String getPicture() {
                    return picture;
                }

                public int getLevel() {
                    return level;
                }

                public int getRelation() {
                    return relation;
                }

                public void setClanID(String clanID) {
                    this.clanID = clanID;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setPicture(String picture) {
                    this.picture = picture;
                }

                public void setLevel(int level) {
                    this.level = level;
                }

                public void setRelation(int relation) {
                    this.relation = relation;
                }
            }
        }

        /**
         * An icon entry: an int action code and an image address string, both stored without
         * validation.
         */
        public static class Icons {

            private int action;
            private String imageURL;

            public int getAction() {
                return action;
            }

            public String getImageURL() {
                return imageURL;
            }

            public void setAction(int action) {
                this.action = action;
            }

            public void setImageURL(String imageURL) {
                this.imageURL = imageURL;
            }
        }
    }
}
