/*
 * Root of a game gift list: a GameGiftModel holds an ArrayList of GameModel entries, and each
 * entry carries a gift ID, an end time, a jackpot amount and a GameRules block with a title and a
 * list of rule strings. All access is through plain getters and setters with no checks. The list
 * is null until setGame is called. Both nested types are inner classes, so every instance is bound
 * to an enclosing GameGiftModel.
 */
package com.ixberel.media17.modules.gamegift.model;

import java.util.ArrayList;

public class GameGiftModel {

    private ArrayList<GameModel> game;

    public ArrayList<GameModel> getGame() {
        return game;
    }

    public void setGame(ArrayList<GameModel> game) {
        this.game = game;
    }

    /**
     * Non-static inner class, so Java code must construct it through an existing GameGiftModel
     * instance, as in outer.new GameModel().
     */
    public class GameModel {

        private String giftID;
        private long endTime;
        private long jackpotAmount;
        /**
         * Null until setGameRules is called; the GameRules value must also belong to some
         * GameGiftModel instance because it is an inner class.
         */
        private GameRules gameRules;

        public String getGiftID() {
            return giftID;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getJackpotAmount() {
            return jackpotAmount;
        }

        public GameRules getGameRules() {
            return gameRules;
        }

        public void setGiftID(String giftID) {
            this.giftID = giftID;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setJackpotAmount(long jackpotAmount) {
            this.jackpotAmount = jackpotAmount;
        }

        public void setGameRules(GameRules gameRules) {
            this.gameRules = gameRules;
        }
    }

    /**
     * Also a non-static inner class; getRules returns the stored list itself, so edits to it
     * change this object.
     */
    public class GameRules {

        private String title;
        private ArrayList<String> rules;

        public String getTitle() {
            return title;
        }

        public ArrayList<String> getRules() {
            return rules;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setRules(ArrayList<String> rules) {
            this.rules = rules;
        }
    }
}
