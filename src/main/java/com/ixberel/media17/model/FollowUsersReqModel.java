/*
 * Holds a list of target user ID strings; the getter hands back the same list reference the setter
 * stored, null until set.
 */
package com.ixberel.media17.model;

import java.util.List;

public class FollowUsersReqModel {
    private List<String> targetUserIDs;

    public List<String> getTargetUserIDs() {
        return targetUserIDs;
    }

    public void setTargetUserIDs(List<String> targetUserIDs) {
        this.targetUserIDs = targetUserIDs;
    }
}
