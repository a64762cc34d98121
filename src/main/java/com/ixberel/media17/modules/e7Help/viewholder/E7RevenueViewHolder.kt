package com.ixberel.media17.modules.e7Help.viewholder

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.ItemE7RevenueBinding
import com.ixberel.media17.modules.common.utils.DateUtils
import com.ixberel.media17.modules.e7Help.model.E7HelpModel

class E7RevenueViewHolder(private val binding: ItemE7RevenueBinding) : AbstractViewHolder(binding.root) {

    fun bind(model: E7HelpModel) {

        binding.ivPic.apply {
            // Visibility is set both ways because holders are recycled between rows with and
            // without a picture.
            visibility = if (!TextUtils.isEmpty(model.sender.picture)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // Loading is skipped for an empty picture, since the view is already hidden.
        if (!TextUtils.isEmpty(model.sender.picture)) {
            loadUrlWithPlaceholderOnly(
                binding.ivPic,
                Singleton.getInstance().getCdnUrl(model.sender.picture),
                R.drawable.default_2
            )
        }
        // Types 8, 9 and 10 each pick their own format string filled with the sender's display
        // name. Any other type leaves the amount text blank.
        val revenue = if (model.type == 8) {
            StringCompact.format(binding.root.context.getString(2131886964), model.sender.displayName)
        } else if (model.type == 9) {
            StringCompact.format(binding.root.context.getString(2131891854), model.sender.displayName)
        }else if (model.type == 10) {
            StringCompact.format(binding.root.context.getString(2131891847), model.sender.displayName)
        }else {
            ""
        }
        binding.amountText.text = revenue
        binding.subtitleText.text = model.text

        binding.titleText.text = DateUtils.formatChatTime(binding.root.context, model.timestamp)
    }
}
