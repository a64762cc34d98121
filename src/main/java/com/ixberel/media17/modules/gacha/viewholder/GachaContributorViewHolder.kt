/*
 * Renders one contributor row in a ranking list. Create inflates the binding, then bind fills it
 * from a GachaContributor. The position number comes from the adapter position, and the avatar
 * comes from a CDN thumbnail URL. A check mark shows contributors, and a level badge appears only
 * when a level resource can be resolved.
 */
package com.ixberel.media17.modules.gacha.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ItemGachaContributorBinding
import com.ixberel.media17.model.data.LevelResourceInfo
import com.ixberel.media17.modules.gacha.model.GachaContributor

class GachaContributorViewHolder(
    val binding: ItemGachaContributorBinding
) : AbstractViewHolder(binding.root) {

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup?
        ): GachaContributorViewHolder {
            val binding = ItemGachaContributorBinding.inflate(inflater, parent, false)
            return GachaContributorViewHolder(binding)
        }
    }

    fun bind(user: GachaContributor) {
        // The displayed number is one-based: the first adapter position shows "1", the third shows
        // "3".
        binding.score.text = "${bindingAdapterPosition + 1}"
        binding.rank.text = user.openID

        // The picture field is prefixed with "THUMBNAIL_" before the CDN lookup, so a picture
        // value "abc" requests "THUMBNAIL_abc".
        val picUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + user.picture)
        loadCircleUrl(binding.avatar, picUrl, R.drawable.usericon_big)
        binding.avatar.clipToOutline = true

        // INVISIBLE rather than GONE keeps the check mark's space, so rows stay aligned whether or
        // not the user contributed.
        binding.ivCheck.visibility = if (user.isContributor) View.VISIBLE else View.INVISIBLE

        // A level of zero or below skips the lookup entirely. A positive level whose lookup
        // returns null is treated the same way, and the badge is hidden.
        val levelInfo: LevelResourceInfo? =
            if (user.level > 0) AppLogic.getInstance().getLevelResourceInfo(user.level) else null
        if (levelInfo != null) {
            binding.llLevel.visibility = View.VISIBLE
            binding.llLevel.setBackgroundResource(levelInfo.txtBgResId)
            binding.badge.setBackgroundResource(levelInfo.iconByWhiteResId)
            binding.name.text = "${user.level}"
        } else {
            // This branch must reset visibility because holders are recycled; otherwise a badge
            // from a previously bound user would stay visible.
            binding.llLevel.visibility = View.INVISIBLE
        }
    }
}
