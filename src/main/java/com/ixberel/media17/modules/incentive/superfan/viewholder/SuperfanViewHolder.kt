/*
 * Fills one superfan list row from a Superfan: formatted energy, rank, name, avatar, and the
 * user-level and fan-level badges. Each badge is shown only when the item carries that level.
 */
package com.ixberel.media17.modules.incentive.superfan.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemSuperFanBinding
import com.ixberel.media17.modules.common.utils.UiUtils
import com.ixberel.media17.modules.incentive.superfan.model.Superfan
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrlWithPlaceholders

class SuperfanViewHolder(private val binding: ItemSuperFanBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(inflater: LayoutInflater, container: ViewGroup?): SuperfanViewHolder {
            return SuperfanViewHolder(ItemSuperFanBinding.inflate(inflater, container, false))
        }
    }

    /**
     * Every field is set on each call, and each badge is hidden when its level is null, so a
     * recycled holder shows nothing left over from the row it showed before.
     */
    fun bind(user: Superfan) {
        // show energy.
        binding.primaryText.text = UiUtils.formatCount(user.energy.toLong())

        // show user level. (if exist)
        user.userLevel?.toInt()?.let {
            binding.levelBadge.setVisible(true)
            binding.levelBadge.setLevel(it)
        } ?: binding.levelBadge.setVisible(false)

        // show fan level. (if exist)
        user.fanLevel?.toInt()?.let {
            binding.fanLevelBadge.setVisible(true)
            binding.fanLevelBadge.bindLevel(it)
        } ?: binding.fanLevelBadge.setVisible(false)

        // show rank.
        binding.positionText.text = "${user.rank}"

        // then nick name.
        binding.countText.text = "${user.userName}"

        // then profile.
        binding.avatarImage.clipToOutline = true
        // Setting clipToOutline first crops the loaded picture to the avatar view's outline shape.
        // The default avatar fills both placeholder arguments.
        binding.avatarImage.loadUrlWithPlaceholders(
            user.profile,
            R.drawable.ic_default_avatar,
            R.drawable.ic_default_avatar
        )
    }
}
