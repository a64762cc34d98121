/*
 * Handles the top bar close tap: it sends a view tag for the tap under the crew list prefix and
 * then finishes the activity that hosts the clan list fragment.
 */
package com.ixberel.media17.fragment.clan

import android.view.View
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

internal class CloseClickListener(private val owner: ClanListFragment) : View.OnClickListener {

    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        GenericLogEventUtils.sendViewTag(v, GenericLogEventTag.TagBuilder("img_left").prefix("Crew_Crew.List.Root").build())
        owner.requireActivity().finish()
    }
}
