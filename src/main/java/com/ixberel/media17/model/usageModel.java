/*
 * Pairs a cursor with an array of usageUserModel entries. The fields are public, so direct access
 * and the accessors read and write the same values.
 */
package com.ixberel.media17.model;

public class usageModel {
    public String cursor;
    public usageUserModel[] logs;

    public String getCursor() {
        return cursor;
    }

    public usageUserModel[] getLogs() {
        return logs;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setLogs(usageUserModel[] logs) {
        this.logs = logs;
    }
}
