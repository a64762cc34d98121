package com.ixberel.media17.model;

import java.util.List;

/**
 * The body of a trivia vote: the room, the vote type and the count given to each option index.
 */
public class ReqTriviaVoteModel {
    private String roomID;
    private int type;
    private List<Votes> votes;

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVotes(List<Votes> votes) {
        this.votes = votes;
    }

    public static class Votes {
        private int index;
        private int count;

        public void setIndex(int index) {
            this.index = index;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
