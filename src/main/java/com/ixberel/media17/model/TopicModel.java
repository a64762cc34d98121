/*
 * Holds a topic's display name and the token that goes with it, as a plain getter and setter pair.
 */
package com.ixberel.media17.model;

public class TopicModel {
    private String name;
    private String nameToken;

    public String getName() {
        return name;
    }

    public String getNameToken() {
        return nameToken;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameToken(String nameToken) {
        this.nameToken = nameToken;
    }
}
