/*
 * Holds a nullable list of member entries, each a LeagueInviteMemberInfoModel.
 */
package com.ixberel.media17.modules.league.model

data class LeagueInviteMemberListModel(
    var userInfos: ArrayList<LeagueInviteMemberInfoModel>?
)
