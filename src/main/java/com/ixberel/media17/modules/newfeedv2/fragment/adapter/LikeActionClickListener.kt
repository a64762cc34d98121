/*
 * Forwards a click on a feed item's like action straight to the holder's onUserClick; the clicked
 * view is passed along but never used.
 */
package com.ixberel.media17.modules.newfeedv2.fragment.adapter

import android.view.View
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent

internal class LikeActionClickListener(private val holder: BaseFeedViewHolder): View.OnClickListener {
    @DeprecatedGenericLogEvent
    override fun onClick(it: View?) {
        onLikeClickManual(it)
    }

    private fun onLikeClickManual(it: View?) {
        holder.onUserClick()
    }
}
