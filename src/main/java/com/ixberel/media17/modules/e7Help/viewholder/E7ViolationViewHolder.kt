/*
 * Binds one violation notice row: the sender avatar and name, the time, the message text with tag
 * links applied through the handler wrapper, and an optional content image that is shown only when
 * the model has a non-empty picture.
 */
package com.ixberel.media17.modules.e7Help.viewholder

import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrlWithCorners
import android.view.View
import com.fenvolor.core.extension.intDpToPixels
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.E7HelperItemViolationBinding
import com.ixberel.media17.modules.common.utils.DateUtils
import com.ixberel.media17.modules.e7Help.adapter.E7HelpItemAdapter
import com.ixberel.media17.modules.e7Help.model.E7HelpModel

class E7ViolationViewHolder(private val binding: E7HelperItemViolationBinding) : AbstractViewHolder(binding.root) {

    fun bind(model: E7HelpModel, feedTagActionHandlerWrapper: E7HelpItemAdapter.FeedTagActionHandlerWrapper) {
        binding.ivViolationProfile.loadUrlWithCorners(Singleton.getInstance().getCdnUrl(model.sender.picture), R.drawable.default_2)

        binding.secondLabel.text = model.sender.displayName

        binding.firstLabel.text = DateUtils.formatChatTime(binding.root.context, model.timestamp)

        binding.tagText.text = model.text
        binding.tagText.applyTagLinks(feedTagActionHandlerWrapper)

        // The image is hidden first on every bind, because a recycled holder may still show the
        // image from an earlier row.
        binding.ivViolationContentImage.visibility = View.GONE
        model.picture?.let { url ->
            url.takeIf { it.isNotEmpty() }?.let {
                binding.ivViolationContentImage.visibility = View.VISIBLE
                // The content image gets 4 dp corners, converted to pixels for the loader, and
                // uses default_1 rather than the avatar's default_2.
                binding.ivViolationContentImage.loadUrlWithCorners(Singleton.getInstance().getCdnUrl(it), R.drawable.default_1, cornerRadius = 4.intDpToPixels())
            }
        }
    }
}
