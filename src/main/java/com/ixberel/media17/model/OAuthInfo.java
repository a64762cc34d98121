package com.ixberel.media17.model;

/**
 * The account a third-party sign-in returned when its ID is checked (checkOAuthIDAvailable):
 * parsed by Gson and used to prefill the sign-up.
 */
public class OAuthInfo {

    private String id;
    private String name;
    private String email;
    private String pictureURL;
    private String gender;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    public String getGender() {
        return gender;
    }
}
