/*
 * Handles a tap on a link span in feed text. When the span's url yields a mention open id, it
 * opens that user's profile by open id and logs the click. Any other url returns false and nothing
 * happens.
 */
package com.ixberel.media17.modules.newfeedv2.fragment.adapter

import android.text.style.URLSpan
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ViewFeedBottomBinding
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.utils.linkify.LinkifyPatterns

internal class ContentLinkifySpanClick(
    private val binding: ViewFeedBottomBinding,
    private val holder: BaseFeedViewHolder,
    private val model: UserModel
) : (URLSpan) -> Boolean {

    override fun invoke(span: URLSpan): Boolean {
        val url = span.url
        // Only spans that carry an open id are handled here.
        val openId = LinkifyPatterns.extractMention(url) ?: return false
        AppLogic.getInstance().openUserProfile(
            binding.root.context,
            GoToUserProfileData(openId, GoToUserProfileData.IdType.OPENID)
        )
        // The log carries the feed item's user id, not the tapped open id.
        holder.logOpenIdClick(model.userID)
        return true
    }
}
