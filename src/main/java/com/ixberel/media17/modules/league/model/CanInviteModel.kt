/*
 * Holds a nullable invite-permission flag together with nullable member and invitation counts.
 */
package com.ixberel.media17.modules.league.model

data class CanInviteModel(
    var canInvite: Boolean?,
    var memberCount: Int?,
    var invitationCount: Int?
)
