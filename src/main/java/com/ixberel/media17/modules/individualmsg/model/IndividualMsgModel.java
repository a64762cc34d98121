/*
 * Holds a user ID and an I18TokenModel token. Both start null and change only through their
 * setters.
 */
package com.ixberel.media17.modules.individualmsg.model;

import com.ixberel.media17.model.I18TokenModel;

public class IndividualMsgModel {

    private String userID;

    private I18TokenModel token;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public I18TokenModel getToken() {
        return token;
    }

    public void setToken(I18TokenModel token) {
        this.token = token;
    }
}
