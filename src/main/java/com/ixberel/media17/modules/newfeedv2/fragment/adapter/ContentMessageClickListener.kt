/*
 * Reacts to a tap on a feed message. A short message goes to the holder's onAvatarClick. A long
 * one flips the holder's expanded flag and resizes the text to match.
 */
package com.ixberel.media17.modules.newfeedv2.fragment.adapter

import android.view.View
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.ixberel.media17.databinding.ViewFeedBottomBinding

internal class ContentMessageClickListener(
    private val holder: BaseFeedViewHolder,
    private val binding: ViewFeedBottomBinding
) : View.OnClickListener {
    @DeprecatedGenericLogEvent
    override fun onClick(v: View?) {
        // Long messages toggle between two lines and the full text.
        if (!holder.isLongText) {
            holder.onAvatarClick()
        } else {
            holder.expanded = !holder.expanded
            // Expanded allows every current line, so text laid out in 7 lines gets maxLines 7.
            // Collapsed clamps it to 2.
            binding.thirdText.maxLines = if (holder.expanded) binding.thirdText.lineCount else 2
            binding.feedMessageReadMore.setVisible(!holder.expanded && holder.isLongText)
        }
    }
}
