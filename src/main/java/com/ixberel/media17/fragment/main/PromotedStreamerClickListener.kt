/*
 * Click listener for the promoted-streamer close control: it hides the fragment's promotion
 * banner, then sends a generic log event tag.
 */
package com.ixberel.media17.fragment.main

import android.view.View
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

private class PromotedStreamerClickListener(
    private val fragment: HomeFragmentV2
) : View.OnClickListener {
    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        fragment.hidePromotionBanner()
        // The tag is sent after hiding, so the banner is already gone before logging runs.
        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder("close_promoted_streamer")
                .prefix("current")
                .build()
        )
    }
}
