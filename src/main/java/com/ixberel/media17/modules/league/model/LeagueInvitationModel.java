/*
 * Links an invitation id to the league that the invitation is for.
 */
package com.ixberel.media17.modules.league.model;

public class LeagueInvitationModel {
    private String invitationID;
    private LeagueInfoModel leagueInfo;

    public String getInvitationID() {
        return invitationID;
    }

    public LeagueInfoModel getLeagueInfo() {
        return leagueInfo;
    }
}
