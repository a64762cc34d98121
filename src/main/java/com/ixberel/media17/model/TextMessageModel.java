package com.ixberel.media17.model;

/**
 * A text message a VIP group offers to send: the number to send it to and its body.
 */
public class TextMessageModel {
    private String number;
    private String content;

    public String getNumber() {
        return number;
    }

    public String getContent() {
        return content;
    }
}
