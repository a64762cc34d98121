/*
 * Holds one page of league invitations, with a paging cursor and whether the user may join.
 */
package com.ixberel.media17.modules.league.model;

import java.util.List;

public class LeagueInvitationListModel {
    private Boolean canJoin;
    private String cursor;
    private List<LeagueInvitationModel> invitations;

    /**
     * Unboxes canJoin and treats a missing value as false.
     */
    public boolean getCanJoin() {
        if (canJoin == null) {
            return false;
        }
        return canJoin;
    }

    public String getCursor() {
        return cursor;
    }

    public List<LeagueInvitationModel> getInvitations() {
        return invitations;
    }
}
