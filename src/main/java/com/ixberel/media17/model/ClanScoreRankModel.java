/*
 * Holds one leaderboard page as a list of clan ranks. Each rank pairs a position and a score
 * string with the clan's display data.
 */
package com.ixberel.media17.model;

import java.util.ArrayList;

/**
 * One page of the clan leaderboard: the ranked clans with their scores.
 */
public class ClanScoreRankModel {
    /**
     * Starts empty, so an empty page gives an empty list rather than null.
     */
    private ArrayList<ClanScoreRank> scoreRank = new ArrayList<>();

    public ArrayList<ClanScoreRank> getScoreRank() {
        return scoreRank;
    }

    /**
     * A clan's place on the board; rank is zero-based.
     */
    public static class ClanScoreRank implements LeaderboardScoreRank {
        private int rank;
        /**
         * Kept as text rather than a number. It starts as an empty string, so the getter does not
         * return null unless a parser sets it to null.
         */
        private String scoreByString = "";
        private DisplayClan displayClan;

        public int getRank() {
            return rank;
        }

        public String getScoreByString() {
            return scoreByString;
        }

        public DisplayClan getDisplayClan() {
            return displayClan;
        }
    }

    public static class DisplayClan {
        private String clanID;
        private String name;
        private String picture;
        /**
         * Defaults to 0 when never set.
         */
        private int level;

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
    }
}
