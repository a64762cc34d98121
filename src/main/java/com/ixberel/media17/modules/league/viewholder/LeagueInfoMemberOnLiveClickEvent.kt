/*
 * Adapter event carrying the member item whose on-air ring was tapped.
 */
package com.ixberel.media17.modules.league.viewholder

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter

data class LeagueInfoMemberOnLiveClickEvent(
    val wrapperLeagueDisplayInfo: WrapperLeagueDisplayInfo
) : BaseAdapter.AdapterEvent()
