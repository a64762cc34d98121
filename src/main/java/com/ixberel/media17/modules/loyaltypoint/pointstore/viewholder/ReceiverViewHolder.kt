/*
 * Binds one receiver row from its UserModel. The avatar is loaded from the CDN, several text views
 * receive the name and counters, and bindLevel either fills the level chip or hides it. A click
 * dispatches the user model as an adapter event.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.viewholder

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ItemLoyaltyPointReceiverBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPointReceiverModel

class ReceiverViewHolder(private val binding: ItemLoyaltyPointReceiverBinding) :
    AbstractDataViewHolder<LoyaltyPointReceiverModel>(binding.root) {

    override fun onBindData(data: LoyaltyPointReceiverModel) {
        loadUrlWithScale(
            binding.ivUser,
            Singleton.getInstance().getCdnUrl("THUMBNAIL_${data.userModel.picture}"),
        )
        binding.pointsText.text = data.userModel.displayName
        binding.initialsImage.text = data.userModel.followerCount.toString()
        binding.levelBadge.text = data.userModel.receivedLikeCount.toString()
        bindLevel(data.userModel.level)
        // isInvisible keeps the view's space when the user is not followed, so rows keep the same
        // layout whether or not the label shows.
        binding.subtitleText.isInvisible = !data.isFollowing
        binding.root.clicks {
            dispatchEvent(OnLoyaltyPointReceiverClickEvent(data.userModel))
        }
    }

    /**
     * When no resource info exists for the level, the level views are hidden.
     */
    private fun bindLevel(level: Int) {
        // A level with resource info shows its comment background, white icon and number. The
        // container is made visible again because an earlier bind of this reused holder may have
        // hidden it.
        val levelResourceInfo = AppLogic.getInstance().getLevelResourceInfo(level)
        if (levelResourceInfo == null) {
            binding.container.isVisible = false
            return
        }

        binding.container.setBackgroundResource(levelResourceInfo.txtCommentBgResId)
        binding.badge.setImageResource(levelResourceInfo.iconByWhiteResId)

        binding.nameText.text = level.toString()
        binding.container.isVisible = true
    }

    class OnLoyaltyPointReceiverClickEvent(val userModel: UserModel) : BaseAdapter.AdapterEvent()
}
