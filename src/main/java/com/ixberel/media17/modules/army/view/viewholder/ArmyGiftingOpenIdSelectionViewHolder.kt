/*
 * Binds one selection-list item entirely from randomly generated values, so the row shows a name,
 * the default avatar, an optional mask, a level badge, a flag label and a highlight state.
 * bindRandomData draws the random values first and then hands each one to a private helper. Each
 * helper writes only its own views or view properties, so the call order inside bindRandomData
 * does not change the result.
 */
package com.ixberel.media17.modules.army.view.viewholder

import android.view.View
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.HolderArmyGiftOpenIdSelectionItemBinding
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.I18TokenModel

class ArmyGiftingOpenIdSelectionViewHolder(
    private val binding: HolderArmyGiftOpenIdSelectionItemBinding
) : AbstractViewHolder(binding.root) {

    private fun loadAvatar() {
        loadUrlWithPlaceholderOnly(
            binding.ivAvatar,
            Singleton.getInstance().getThumbnailUrl(null),
            R.drawable.img_user_default_l
        )
    }

    /**
     * A null awardingInfo uses INVISIBLE rather than GONE, so the mask keeps its layout space and
     * the avatar does not shift.
     */
    private fun updateAvatarMask(awardingInfo: EnterLiveModel.GiftRankOne?) {
        if (awardingInfo == null) {
            binding.ivAvatarMask.visibility = View.INVISIBLE
        } else {
            binding.ivAvatarMask.setVisible(true)
            binding.ivAvatarMask.setImageResource(R.drawable.image_effect)
        }
    }

    private fun showLevelFlag(token: I18TokenModel?) {
        // The label shows a level from 0 to 9, because Math.random() is below 1 and toInt
        // truncates.
        binding.tvFlag.text = "VLevel ${(Math.random() * 10).toInt()}"
        binding.tvFlag.setVisible(true)
    }

    /**
     * The container is shown only when a level config exists and the ranking is positive. For
     * example, a ranking of 0 hides it even if a config is returned.
     */
    private fun bindLevel(bonusViewerRanking: Int) {
        val levelConfig = AppLogic.getInstance().getLevelResourceInfo(bonusViewerRanking)
        val showContainer = levelConfig != null && bonusViewerRanking > 0
        binding.llLevel.setVisible(showContainer)
        if (!showContainer) return

        // The early return above guarantees that levelConfig is non-null here.
        binding.llLevel.setBackgroundResource(levelConfig!!.txtBgResId)
        binding.icon4.setImageResource(levelConfig.iconByWhiteResId)
        binding.description.text = bonusViewerRanking.toString()
    }

    private fun setNameText() {
        binding.value.text = "Tester ${(Math.random() * 200).toInt()}"
    }

    /**
     * When highlight is true, the avatar is dimmed to half opacity and the name gets the lighter
     * of the two colors. When it is false, both are restored, so a reused row never keeps an
     * earlier state.
     */
    private fun applyHighlight(highlight: Boolean) {
        if (highlight) {
            binding.ivAvatar.alpha = 0.5f
            binding.value.setTextColor(0xFFA3A3A3.toInt())
        } else {
            binding.ivAvatar.alpha = 1f
            binding.value.setTextColor(0xFF333333.toInt())
        }
    }

    // Fills the item with random sample data.
    fun bindRandomData() {
        // The ranking falls in 0..199. About half of these values are positive but may still have
        // no level config.
        val bonusViewerRanking = (Math.random() * 200).toInt()
        // (Math.random() * 2).toInt() is always 0 or 1, so the mask and the highlight each come
        // out roughly half the time.
        val awardingInfo: EnterLiveModel.GiftRankOne? =
            if ((Math.random() * 2).toInt() % 2 == 1) EnterLiveModel.GiftRankOne() else null
        val status = (Math.random() * 2).toInt() % 2 == 1

        setNameText()
        loadAvatar()
        updateAvatarMask(awardingInfo)
        bindLevel(bonusViewerRanking)
        showLevelFlag(null)
        applyHighlight(status)
    }

    companion object
}
