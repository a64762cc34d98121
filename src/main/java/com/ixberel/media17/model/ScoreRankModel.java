/*
 * Holds one leaderboard page as read-only parsed data: ranked ScoreRank rows, the cursor for
 * asking for the next page, and the viewer's standing in two forms, MyRankModel and CurrentMember.
 * Only ScoreRank.timestamp can be changed after parsing.
 */
package com.ixberel.media17.model;

import com.ixberel.media17.modules.leaderboard.model.AnonymousInfo;
import com.ixberel.media17.modules.league.model.LeagueInfoModel;

import java.util.ArrayList;

/**
 * One page of a leaderboard: the ranked entries, the cursor of the next page, and the current
 * user's own rank. Timestamps are in seconds.
 */
public class ScoreRankModel {
    /**
     * Starts as an empty list instead of null, so a page built without entries still yields a list
     * to iterate.
     */
    private ArrayList<ScoreRank> scoreRank = new ArrayList<>();
    /**
     * Starts as an empty string instead of null.
     */
    private String cursor = "";
    private MyRankModel myRankModel;
    private CurrentMember currentMember;
    private long diffScore;
    private boolean hideAllPointToLeaderboard;

    public ArrayList<ScoreRank> getScoreRank() {
        return scoreRank;
    }

    public String getCursor() {
        return cursor;
    }

    public MyRankModel getMyRankModel() {
        return myRankModel;
    }

    public CurrentMember getCurrentMember() {
        return currentMember;
    }

    public long getDiffScore() {
        return diffScore;
    }

    public boolean isHideAllPointToLeaderboard() {
        return hideAllPointToLeaderboard;
    }

    /**
     * One row of the board, exposed through LeaderboardScoreRank; the score comes both as a number
     * and as preformatted text.
     */
    public static class ScoreRank implements LeaderboardScoreRank {
        private int rank;
        private UserModel userInfo;
        private long score;
        /**
         * Both texts start empty rather than null, so they can be shown without a null check when
         * the data omits them.
         */
        private String scoreToString = "";
        private String secondaryScoreToString = "";
        private long timestamp;
        private AnonymousInfo anonymousInfo;
        private LeagueInfoModel leagueInfo;
        /**
         * Named in full because this file's nested MyRankModel hides the top-level
         * com.ixberel.media17.model.MyRankModel, whose MyRanks this is.
         */
        private com.ixberel.media17.model.MyRankModel.MyRanks rankInfo;

        public int getRank() {
            return rank;
        }

        public UserModel getUserInfo() {
            return userInfo;
        }

        public long getScore() {
            return score;
        }

        public String getScoreToString() {
            return scoreToString;
        }

        public String getSecondaryScoreToString() {
            return secondaryScoreToString;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public AnonymousInfo getAnonymousInfo() {
            return anonymousInfo;
        }

        public LeagueInfoModel getLeagueInfo() {
            return leagueInfo;
        }

        public com.ixberel.media17.model.MyRankModel.MyRanks getRankInfo() {
            return rankInfo;
        }
    }

    /**
     * The viewer's own row, with a secondary score beside the main one.
     */
    public static class CurrentMember {
        private int rank;
        private UserModel userInfo;
        private long score;
        private long secondaryScore;

        public int getRank() {
            return rank;
        }

        public UserModel getUserInfo() {
            return userInfo;
        }

        public long getScore() {
            return score;
        }

        public long getSecondaryScore() {
            return secondaryScore;
        }
    }

    /**
     * Shares its simple name with com.ixberel.media17.model.MyRankModel; inside this file the bare
     * name means this nested class.
     */
    public static class MyRankModel {
        private String ID;
        private int rank;
        private long score;
        private long timestamp;

        public String getID() {
            return ID;
        }

        public int getRank() {
            return rank;
        }

        public long getScore() {
            return score;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
