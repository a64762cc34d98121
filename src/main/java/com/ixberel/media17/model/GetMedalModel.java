package com.ixberel.media17.model;

/**
 * The body of a trivia medal claim: its signature and the time it was signed.
 */
public class GetMedalModel {
    private String sign;
    private int timestamp;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
