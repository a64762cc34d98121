/*
 * Wraps a list of target user IDs. The getter returns the stored list itself, so edits through it
 * change this object.
 */
package com.ixberel.media17.model;

import java.util.List;

public class UsersRequestModel {

    private List<String> targetUserIDs;

    public List<String> getTargetUserIDs() {
        return targetUserIDs;
    }

    public void setTargetUserIDs(List<String> targetUserIDs) {
        this.targetUserIDs = targetUserIDs;
    }



}
