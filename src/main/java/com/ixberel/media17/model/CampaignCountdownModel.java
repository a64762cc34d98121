/*
 * Read-only pair of a token string and an int, filled by Gson reflection.
 */
package com.ixberel.media17.model;

public class CampaignCountdownModel {

    private String token;
    private int number;

    public int getNumber() {
        return number;
    }

    public String getToken() {
        return token;
    }
}
