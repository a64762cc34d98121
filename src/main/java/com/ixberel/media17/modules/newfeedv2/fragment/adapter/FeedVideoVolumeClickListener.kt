/*
 * On a click, dispatches a volume click event through the holder, then calls its onShareClick, in
 * that order.
 */
package com.ixberel.media17.modules.newfeedv2.fragment.adapter

import android.view.View
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent

internal class FeedVideoVolumeClickListener(
    private val holder: BaseFeedViewHolder
) : View.OnClickListener {
    @DeprecatedGenericLogEvent
    override fun onClick(v: View?) {
        holder.dispatchEvent(BaseFeedViewHolder.FeedVideoVolumeClickEvent())
        holder.onShareClick()
    }
}
