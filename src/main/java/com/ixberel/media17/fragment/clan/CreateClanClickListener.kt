/*
 * Starts the clan creation check when the create button is tapped. It tags the tap, shows the
 * fragment's createProgress and calls ApiManager.createClan with "check" and empty strings. The
 * reply goes to CreateClanResultCallback, which reaches the fragment through owner.
 */
package com.ixberel.media17.fragment.clan

import android.view.View
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.ApiManager
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

internal class CreateClanClickListener(internal val owner: ClanListFragment)  : View.OnClickListener {

    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        GenericLogEventUtils.sendViewTag(v, GenericLogEventTag.TagBuilder("btn_clan_create").prefix("Crew_Crew.List.Root").build())
        owner.createProgress.visibility = View.VISIBLE
        ApiManager.createClan(owner.requireActivity(), "check", "", "", "", CreateClanResultCallback(this))
    }
}
