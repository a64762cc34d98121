/*
 * Binds an ArmySubscriptionPubnub into a live-comment row: the display name, a styled message
 * built from its token, the level badges, and the army rank icon and name. bindLevels picks
 * between the levelBadges list and the plain level, then sets both badge views' visibility from
 * what was bound. Any other model type passed to bind is ignored, leaving the row unchanged.
 */
package com.ixberel.media17.adapter.live.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.LiveCommentArmySubscriptionBinding
import com.ixberel.media17.model.data.LevelResourceInfo
import com.ixberel.media17.model.pubnub.ArmySubscriptionPubnub
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.modules.army.extension.ArmyExt
import com.ixberel.media17.utils.I18nTokenUtils

class ArmySubscriptionViewHolder(
    private val binding: LiveCommentArmySubscriptionBinding,
) : CommentBaseViewHolder(binding.root) {

    override fun bind(model: Any) {
        if (model !is ArmySubscriptionPubnub) return

        binding.detailText.text = model.displayUser?.displayName
        binding.countText.text = I18nTokenUtils.toSpanned(model.messageToken)

        bindLevels(model)

        loadResourceCorner(binding.imgArmyGiftLevel, ArmyExt.getRankSmallIconResId(model.armyRank))
        binding.titleText.text = ArmyExt.getRankName(model.armyRank)
    }

    /**
     * When levelBadges is non-empty it decides both views by styleId: 1 is the fan badge, 2 is the
     * level text, and others are ignored, with later entries overwriting earlier ones. Otherwise
     * the plain level goes to the level text. Each view is shown only if something was bound to
     * it.
     */
    private fun bindLevels(model: ArmySubscriptionPubnub) {
        // With no displayUser both level views are hidden before returning.
        val displayInfo: DisplayUserPubnub = model.displayUser ?: run {
            binding.tvSenderLevel.setVisible(false)
            binding.senderFanLevelBadge.setVisible(false)
            return
        }

        var hasFanBadge = false
        var hasOtherBadge = false
        if (displayInfo.levelBadges.isNullOrEmpty()) {
            hasOtherBadge = binding.tvSenderLevel.bindLevelBadge(displayInfo.level)
        } else {
            displayInfo.levelBadges.forEach { levelBadgesModel ->
                // style 1 is the fan level badge, style 2 the level text
                when (levelBadgesModel.styleId) {
                    1 -> levelBadgesModel.level?.let {
                        hasFanBadge = binding.senderFanLevelBadge.bindLevel(it)
                    }
                    2 -> hasOtherBadge = binding.tvSenderLevel.bindLevelBadge(levelBadgesModel.level)
                }
            }
        }

        binding.tvSenderLevel.setVisible(hasOtherBadge)
        binding.senderFanLevelBadge.setVisible(hasFanBadge)
    }

    /**
     * Returns false for a null level without touching the view, so the caller hides it. The
     * background changes only when a level resource exists for that level.
     */
    private fun TextView.bindLevelBadge(level: Int?): Boolean {
        if (level != null) {
            val levelResourceInfo: LevelResourceInfo? =
                AppLogic.getInstance().getLevelResourceInfo(level)
            this.text = level.toString()
            levelResourceInfo?.let {
                this.setBackgroundResource(it.txtCommentBgResId)
            }
            return true
        } else {
            return false
        }
    }


    companion object {
        /**
         * Inflates with attachToParent false, so parent provides only the layout params.
         */
        fun create(
            parent: ViewGroup,
        ): ArmySubscriptionViewHolder {
            val binding = LiveCommentArmySubscriptionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ArmySubscriptionViewHolder(binding)
        }
    }
}
