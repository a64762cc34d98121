/*
 * Holds two lists of user IDs, one of successful and one of failed ones, through plain getters and
 * setters; both stay null until set, and the getters return the same list instances that were set.
 */
package com.ixberel.media17.model;

import java.util.List;

public class FollowUsersResModel {

    private List<String> successfulUserIDs;
    private List<String> failedUserIDs;

    public List<String> getFailedUserIDs() {
        return failedUserIDs;
    }

    public List<String> getSuccessfulUserIDs() {
        return successfulUserIDs;
    }

    public void setFailedUserIDs(List<String> failedUserIDs) {
        this.failedUserIDs = failedUserIDs;
    }

    public void setSuccessfulUserIDs(List<String> successfulUserIDs) {
        this.successfulUserIDs = successfulUserIDs;
    }
}
