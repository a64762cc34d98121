package com.ixberel.media17.modules.league.viewmodel

/**
 * Declares no members, so implementing it imposes no contract at all.
 */
interface ILeagueManageMemberViewModel {
}
