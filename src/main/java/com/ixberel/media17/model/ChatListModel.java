/*
 * A list of ChatMsgModel entries with a cursor string. getChats returns the stored list itself, so
 * changes a caller makes show up here.
 */
package com.ixberel.media17.model;

import com.ixberel.media17.model.pubnub.ChatMsgModel;

import java.util.ArrayList;

public class ChatListModel {

    private String cursor;
    private ArrayList<ChatMsgModel> chats;

    public ArrayList<ChatMsgModel> getChats() {
        return chats;
    }

    public String getCursor() {
        return cursor;
    }

    public void setChats(ArrayList<ChatMsgModel> chats) {
        this.chats = chats;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }
}
