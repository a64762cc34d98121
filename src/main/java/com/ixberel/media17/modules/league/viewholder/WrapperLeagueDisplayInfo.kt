/*
 * Pairs league display info, which may be null, with a more-pictures flag as one adapter item.
 */
package com.ixberel.media17.modules.league.viewholder

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.modules.league.model.LeagueDisplayInfo

data class WrapperLeagueDisplayInfo(val leagueDisplayInfo: LeagueDisplayInfo?, val isMorePicture: Boolean) : AdapterData {
    /**
     * Every instance reports view type 0.
     */
    override fun viewHolderType(): Int {
        return 0
    }

}
