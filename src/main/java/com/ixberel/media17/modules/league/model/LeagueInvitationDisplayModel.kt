/*
 * Pairs an adapter view-type code with an optional member, so one list can mix user rows, a title
 * and an empty placeholder.
 */
package com.ixberel.media17.modules.league.model

import com.fenvolor.core.ui.view.recyclerview.AdapterData

data class LeagueInvitationDisplayModel(
    var viewType: Int,
    val model: LeagueInviteMemberInfoModel?
) : AdapterData {
    companion object {
        const val INVITING_USER = 0
        const val RECOMMEND_TITLE = 1
        const val RECOMMEND_USER = 2
        const val RECOMMEND_IS_EMPTY = 3
    }

    /**
     * Hands back the stored viewType, which should be one of the companion codes.
     */
    override fun viewHolderType(): Int {
        return viewType
    }
}
