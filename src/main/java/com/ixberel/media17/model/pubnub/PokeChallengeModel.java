/*
 * Models one challenge update: ids, round, countdown, a state, a pass flag, a token, and lists of
 * pokes, poke senders and players built from three inner classes. State and pass are kept as ints
 * and converted on access, state through the ordinal of PokeChallengeState and pass as 1 for true.
 * The three list getters create and store an empty list when the field is null, so callers can
 * append without a null check and see that same list on later calls.
 */
package com.ixberel.media17.model.pubnub;

import com.ixberel.media17.model.I18TokenModel;

import java.util.ArrayList;

public class PokeChallengeModel {

    private String challengeID;
    private int round;
    /**
     * state holds a PokeChallengeState ordinal; because getState compares against ordinal(),
     * reordering or inserting enum constants changes which stored number means which state.
     */
    private int state;
    private int countdown;
    private String liveStreamID;
    private ArrayList<PokeInfo> pokes;
    private ArrayList<PokeSender> pokeSenders;
    private int isPass;
    private ArrayList<Player> players;
    private I18TokenModel token;

    public String getChallengeID() {
        return this.challengeID;
    }

    public void setChallengeID(String challengeID) {
        this.challengeID = challengeID;
    }

    public int getRound() {
        return this.round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public PokeChallengeState getState() {
        // Tests the constants in declaration order and returns the one whose ordinal equals state,
        // else null; for example 2 gives END_CHALLENGE and 7 gives null.
        return this.state == PokeChallengeState.UPDATE.ordinal() ? PokeChallengeState.UPDATE
                : this.state == PokeChallengeState.TRANSFER.ordinal() ? PokeChallengeState.TRANSFER
                : this.state == PokeChallengeState.END_CHALLENGE.ordinal() ? PokeChallengeState.END_CHALLENGE
                : this.state == PokeChallengeState.STREAMER_NOT_FOUND.ordinal() ? PokeChallengeState.STREAMER_NOT_FOUND
                : this.state == PokeChallengeState.END_ROUND.ordinal() ? PokeChallengeState.END_ROUND : null;
    }

    public void setState(PokeChallengeState state) {
        // A null argument leaves the previous state in place rather than clearing it.
        if (state != null) {
            this.state = state.ordinal();
        }
    }

    public int getCountdown() {
        return this.countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public String getLiveStreamID() {
        return this.liveStreamID;
    }

    public void setLiveStreamID(String liveStreamID) {
        this.liveStreamID = liveStreamID;
    }

    public ArrayList<PokeInfo> getPokeInfos() {
        // After setPokeInfos(null), the next call here returns a fresh empty list instead of null.
        if (this.pokes == null) {
            this.pokes = new ArrayList<PokeInfo>();
        }
        return this.pokes;
    }

    public void setPokeInfos(ArrayList<PokeInfo> pokes) {
        this.pokes = pokes;
    }

    /**
     * Only exactly 1 counts as passed; 0, 2 or -1 all return false.
     */
    public boolean isPass() {
        return this.isPass == 1;
    }

    public void setIsPass(boolean pass) {
        this.isPass = pass ? 1 : 0;
    }

    public ArrayList<Player> getPlayers() {
        if (this.players == null) {
            this.players = new ArrayList<Player>();
        }
        return this.players;
    }

    public void setPlayers(ArrayList<Player> players) {
        this.players = players;
    }

    /**
     * Unlike the lists, the token is not created on demand and can be null.
     */
    public I18TokenModel getToken() {
        return this.token;
    }

    public void setToken(I18TokenModel token) {
        this.token = token;
    }

    public ArrayList<PokeSender> getPokeSenders() {
        if(pokeSenders == null) {
            pokeSenders = new ArrayList<>();
        }
        return pokeSenders;
    }

    public void setPokeSenders(ArrayList<PokeSender> pokeSenders) {
        this.pokeSenders = pokeSenders;
    }

    /**
     * The inner classes are not static, so creating one needs an enclosing PokeChallengeModel
     * instance.
     */
    public class PokeInfo {
        private String giftID;
        private DisplayUserPubnub sender;

        public String getGiftID() {
            return this.giftID;
        }

        public void setGiftID(String giftID) {
            this.giftID = giftID;
        }

        public DisplayUserPubnub getSender() {
            return this.sender;
        }

        public void setSender(DisplayUserPubnub sender) {
            this.sender = sender;
        }
    }

    public class PokeSender {
        private String giftID;
        private ArrayList<DisplayUserPubnub> users;

        public String getGiftID() {
            return this.giftID;
        }

        public void setGiftID(String giftID) {
            this.giftID = giftID;
        }

        public ArrayList<DisplayUserPubnub> getUsers() {
            // Same lazy creation as the outer list getters: a null users field becomes a stored
            // empty list.
            if (this.users == null) {
                this.users = new ArrayList<DisplayUserPubnub>();
            }
            return this.users;
        }

        public void setUsers(ArrayList<DisplayUserPubnub> users) {
            this.users = users;
        }
    }

    public class Player {
        private int costTime;
        private DisplayUserPubnub user;

        public int getCostTime() {
            return this.costTime;
        }

        public void setCostTime(int costTime) {
            this.costTime = costTime;
        }

        public DisplayUserPubnub getUser() {
            return this.user;
        }

        public void setUser(DisplayUserPubnub user) {
            this.user = user;
        }
    }

    /**
     * Declaration order fixes the ordinals 0 to 4 that the state field stores.
     */
    public enum PokeChallengeState {
        UPDATE, TRANSFER, END_CHALLENGE, STREAMER_NOT_FOUND, END_ROUND
    }

}
