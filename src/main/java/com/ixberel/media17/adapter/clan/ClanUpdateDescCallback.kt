package com.ixberel.media17.adapter.clan

import com.ixberel.media17.ApiManager

/**
 * Answer to the crew description update sent by ClanInfoSaveClickListener: a saved description
 * goes into the adapter's crew and the header is drawn again.
 */
internal class ClanUpdateDescCallback(private val listener: ClanInfoSaveClickListener) : ApiManager.UpdateClanCallback {
    override fun onUpdateClan(success: Boolean, payload: String?) {
        if (success) {
            listener.adapter.clanInfo.description = listener.adapter.clanDescription
            listener.adapter.notifyDataSetChanged()
        }
    }
}
