/*
 * Holds one invitation status, using the candidate status constants 0 to 3.
 */
package com.ixberel.media17.modules.league.model;

public class LeagueInvitationStatusModel {
    @LeagueCandidateModel.CandidateStatusType
    private int status;

    public int getStatus() {
        return status;
    }
}
