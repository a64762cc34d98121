/*
 * Holds the gift slot response: one lucky draw and a list of slots, each of which may have a
 * jackpot with a winner. The nested types implement Serializable but the outer class does not, so
 * only the nested types can go through Java serialization on their own. getSlots guards the list
 * against null.
 */
package com.ixberel.media17.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The gift slot (treasure) info: the lucky draw and the treasure slots, each with its jackpot.
 * Amounts are counts; jackpot times are in milliseconds.
 */
public class GiftSlotInfoModel {
    private LuckyDraw luckyDraw;
    private ArrayList<Slot> slots = new ArrayList<>();

    public LuckyDraw getLuckyDraw() {
        return luckyDraw;
    }

    public ArrayList<Slot> getSlots() {
        // When the field is null, a new empty list is returned without being stored. Items added
        // to it are therefore lost.
        return slots == null ? new ArrayList<>() : slots;
    }

    public static class LuckyDraw implements Serializable {
        private String giftID;
        /**
         * A long, while a slot's countDownAmount is an int.
         */
        private long amount;
        private Jackpot jackpot;

        public String getGiftID() {
            return giftID;
        }

        public long getAmount() {
            return amount;
        }

        public Jackpot getJackpot() {
            return jackpot;
        }
    }

    public static class Slot implements Serializable {
        private String giftID;
        private long amount;
        /**
         * An int, unlike amount, so the two ranges differ.
         */
        private int countDownAmount;
        /**
         * Read through getLock rather than an is-prefixed getter.
         */
        private boolean lock;
        private Jackpot jackpot;

        public String getGiftID() {
            return giftID;
        }

        public long getAmount() {
            return amount;
        }

        public int getCountDownAmount() {
            return countDownAmount;
        }

        public boolean getLock() {
            return lock;
        }

        public Jackpot getJackpot() {
            return jackpot;
        }
    }

    public static class Jackpot implements Serializable {
        private long amount;
        /**
         * A long in milliseconds, unlike the second-based timestamps in the lucky bag model.
         */
        private long timeMs;
        private Winner winner;

        public long getAmount() {
            return amount;
        }

        /**
         * The only setter in this model, so a jackpot's amount is the one value callers can change
         * in place.
         */
        public void setAmount(long amount) {
            this.amount = amount;
        }

        public long getTimeMs() {
            return timeMs;
        }

        public Winner getWinner() {
            return winner;
        }
    }

    public static class Winner implements Serializable {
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
