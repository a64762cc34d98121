/*
 * Holds the lucky bags response as a list of bags. Each bag may carry a jackpot naming its sender
 * and receiver, and both use the same Sender type. getLuckyBags guards the list so callers can
 * iterate it without a null check.
 */
package com.ixberel.media17.model;

import java.util.ArrayList;

/**
 * The lucky bags of the gift box, keyed by their gift; each with its last jackpot (winner and
 * sender, time in seconds).
 */
public class GiftLuckyBagInfoModel {
    private ArrayList<LuckyBag> luckyBags = new ArrayList<>();

    public ArrayList<LuckyBag> getLuckyBags() {
        // When the field is null, a new empty list is returned without being stored. Adding to
        // that returned list leaves the model's list still null.
        return luckyBags == null ? new ArrayList<>() : luckyBags;
    }

    public static class LuckyBag {
        private String giftID;
        private String description;
        private int skunkCount;
        private Jackpot jackpot;

        public String getGiftID() {
            return giftID;
        }

        public String getDescription() {
            return description;
        }

        public int getSkunkCount() {
            return skunkCount;
        }

        public Jackpot getJackpot() {
            return jackpot;
        }
    }

    public static class Jackpot {
        /**
         * A long, while the counts alongside it are ints.
         */
        private long timestamp;
        private Sender sender;
        /**
         * Reuses Sender, so the receiver has the same id, name and picture fields.
         */
        private Sender receiver;

        public long getTimestamp() {
            return timestamp;
        }

        public Sender getSender() {
            return sender;
        }

        public Sender getReceiver() {
            return receiver;
        }
    }

    public static class Sender {
        private String userID;
        private String displayName;
        private String picture;

        public String getUserID() {
            return userID;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getPicture() {
            return picture;
        }
    }
}
