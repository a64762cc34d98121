/*
 * Holds a trivia vote: a list of option labels, a list of counts, a room ID string, and raw status
 * and type codes. getVoteStatus and getVoteType turn those codes into enums by comparing them with
 * enum ordinals.
 */
package com.ixberel.media17.model;

import java.util.List;

public class TriviaVoteInfo {

    private List<Integer> counts;
    private List<String> options;
    /**
     * Defaults to the string "0" rather than null, so getRoomid returns "0" until setRoomid is
     * called.
     */
    private String roomID = "0";
    private int status;
    private int type;

    /**
     * 每個選項各多少票
     */
    public List<Integer> getCounts() {
        return counts;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getRoomid() {
        return roomID;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 0：插播互動 (預設)
     * 1：特設電視台 (廣告TV)
     */
    public int getType() {
        return type;
    }

    /**
     * trivia voting status
     */
    public TriviaVoteStatus getVoteStatus() {

        // status is matched against ordinals, so 0 gives UNKNOWN, 1 START, 2 END, 3 CLOSE, 4
        // NOT_EXIST, and anything else UNKNOWN.
        if (status == TriviaVoteStatus.UNKNOWN.ordinal()) {
            return TriviaVoteStatus.UNKNOWN;
        }

        if (status == TriviaVoteStatus.START.ordinal()) {
            return TriviaVoteStatus.START;
        } else if (status == TriviaVoteStatus.END.ordinal()) {
            return TriviaVoteStatus.END;
        } else if (status == TriviaVoteStatus.CLOSE.ordinal()) {
            return TriviaVoteStatus.CLOSE;
        } else if (status == TriviaVoteStatus.NOT_EXIST.ordinal()) {
            return TriviaVoteStatus.NOT_EXIST;
        }

        return TriviaVoteStatus.UNKNOWN;
    }

    /**
     * 0：插播互動 (預設)
     * 1：特設電視台 (廣告TV)
     */
    public TriviaVoteType getVoteType() {

        // Also ordinal-based: type 0, the default, gives UNKNOWN, 1 gives TV, and any other value
        // falls back to UNKNOWN.
        if (type == TriviaVoteType.UNKNOWN.ordinal()) {
            return TriviaVoteType.UNKNOWN;
        }

        if (type == TriviaVoteType.TV.ordinal()) {
            return TriviaVoteType.TV;
        }

        return TriviaVoteType.UNKNOWN;
    }


    public void setCounts(List<Integer> counts) {
        this.counts = counts;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setRoomid(String roomID) {
        this.roomID = roomID;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Order is significant, because getVoteStatus treats each constant's position as the status
     * code it matches. Inserting or reordering constants changes what each code means.
     */
    public enum TriviaVoteStatus {
        UNKNOWN,
        START,
        END,
        CLOSE,
        NOT_EXIST
    }

    /**
     * Positions 0 and 1 are the codes getVoteType matches, so the order must stay as it is.
     */
    public enum TriviaVoteType {
        UNKNOWN,   //插播互動 (預設)
        TV        //特設電視台 (廣告TV)
    }

}
