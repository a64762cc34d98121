/*
 * Handles a tap on the crew header by sending a log tag and then passing the holder's clanAvatar
 * view to the adapter's clanActionListener.
 */
package com.ixberel.media17.adapter.clan

import android.view.View
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

class OpenCrewInfoProfileClickListener(private val adapter: ClanInfoAdapter, private val holder: ClanInfoAdapter.HeaderViewHolder) : View.OnClickListener {

    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        openCrewInfoProfile()
    }

    private fun openCrewInfoProfile() {
        GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("btn_crew_info_profile").keyword("crew_info_profile").prefix("current").build())
        // The holder is fixed when the listener is built, so each listener reports only that
        // holder's avatar.
        adapter.clanActionListener.onAvatarLoaded(holder.clanAvatar)
    }
}
