package com.ixberel.media17.model;

/**
 * One page of game chip logs with its cursor, as usageModel is for usage logs.
 */
public class chipModel {
    private String cursor;
    private logsModel[] logs;

    public String getCursor() {
        return cursor;
    }

    public logsModel[] getLogs() {
        return logs;
    }
}
