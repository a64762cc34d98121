package com.ixberel.media17.adapter.clan

import com.ixberel.media17.ApiManager

/**
 * Answer to the crew name update sent by ClanInfoSaveClickListener: a saved name goes into the
 * adapter's crew and the header is drawn again.
 */
internal class ClanUpdateTitleCallback(private val listener: ClanInfoSaveClickListener) : ApiManager.UpdateClanCallback {
    override fun onUpdateClan(success: Boolean, payload: String?) {
        if (success) {
            listener.adapter.clanInfo.name = listener.adapter.clanName
            listener.adapter.notifyDataSetChanged()
        }
    }
}
