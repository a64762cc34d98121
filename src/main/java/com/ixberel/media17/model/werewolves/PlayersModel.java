package com.ixberel.media17.model.werewolves;

/**
 * One player of a werewolf game; WolfGameModel only holds a list of these. Read from the game's
 * JSON by Gson under the field names below.
 */
public class PlayersModel {

    /** The player's role, sent as its number under "role". */
    public enum Role {
        NONE(0), VILLAGER(1), WEREWOLF(2), SEER(3), WITCH(4), HUNTER(5);

        private final int number;

        Role(int number) {
            this.number = number;
        }

        static Role fromNumber(int number) {
            for (Role role : values()) {
                if (role.number == number) {
                    return role;
                }
            }
            return NONE;
        }
    }

    /** Who sits on the seat. */
    public static class PlayerInfo {
        private String userID;

        public String getUserID() {
            return userID;
        }
    }

    // seat number, from 0; a negative index is an empty seat
    private int index;
    // bit flags read by WolfGameLogic (survival, speech, active, revive)
    private int status;
    private int role;
    private int ready;
    private int timer;
    private int restartTimer;
    // the witch's rescue potions and poisons left
    private int potion;
    private int poison;
    private PlayerInfo playerInfo;

    public int getIndex() {
        return index;
    }

    public int getStatus() {
        return status;
    }

    public Role getRoleType() {
        return Role.fromNumber(role);
    }

    public int getReady() {
        return ready;
    }

    public int getTimer() {
        return timer;
    }

    public int getRestartTimer() {
        return restartTimer;
    }

    public int getPotion() {
        return potion;
    }

    public int getPoison() {
        return poison;
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }
}
