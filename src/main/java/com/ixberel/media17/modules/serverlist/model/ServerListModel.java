package com.ixberel.media17.modules.serverlist.model;

/**
 * One API server a debug build can switch to: its name, base url and environment type.
 */
public class ServerListModel {
    private String name;
    private String url;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
