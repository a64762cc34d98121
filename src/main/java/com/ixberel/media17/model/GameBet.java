/*
 * Carries a single URL string with a getter and a setter, and it is null until set.
 */
package com.ixberel.media17.model;

public class GameBet {
    private String URL;

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
