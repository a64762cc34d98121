/*
 * Switches the clan pager to the Request page, item 2, when that label is tapped, after tagging
 * the tap as tab3. The fragment's page-change listener then updates the label colors and the log
 * key.
 */
package com.ixberel.media17.fragment.clan

import android.view.View
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

internal class TabRequestClickListener(private val owner: ClanListFragment) : View.OnClickListener {

    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        GenericLogEventUtils.sendViewTag(v, GenericLogEventTag.TagBuilder("tab3").prefix("Crew_Crew.List.Root").build())
        owner.viewPager.currentItem = 2
    }
}
