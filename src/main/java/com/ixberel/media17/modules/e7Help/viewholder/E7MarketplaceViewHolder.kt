/*
 * Binds one marketplace notice row: the sender avatar and name, the message text with tag links
 * applied through the handler wrapper, and a chat-style time taken from the model timestamp.
 */
package com.ixberel.media17.modules.e7Help.viewholder

import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.E7HelperItemMarketplaceBinding
import com.ixberel.media17.modules.common.utils.DateUtils
import com.ixberel.media17.modules.e7Help.adapter.E7HelpItemAdapter
import com.ixberel.media17.modules.e7Help.model.E7HelpModel
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrlWithCorners

class E7MarketplaceViewHolder(private val binding: E7HelperItemMarketplaceBinding) : AbstractViewHolder(binding.root) {

    fun bind(model: E7HelpModel, feedTagActionHandlerWrapper: E7HelpItemAdapter.FeedTagActionHandlerWrapper) {
        binding.ivMarketplaceNoticeProfile.loadUrlWithCorners(Singleton.getInstance().getCdnUrl(model.sender.picture), R.drawable.default_2)

        binding.secondLabel.text = model.sender.displayName

        binding.tagText.text = model.text
        // The text is set before the tag links are applied, so the link step works on this bind's
        // message rather than on a recycled row's text.
        binding.tagText.applyTagLinks(feedTagActionHandlerWrapper)

        // The time label is formatted from model.timestamp using this row's own context.
        binding.firstLabel.text = DateUtils.formatChatTime(binding.root.context, model.timestamp)
    }
}
