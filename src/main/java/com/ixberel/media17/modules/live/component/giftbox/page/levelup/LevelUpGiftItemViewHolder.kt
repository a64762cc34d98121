/*
 * Binds one level-up gift cell. Thumbnail, name and price go to GiftComponent, the combo countdown
 * to ComboComponent, and the download mask and state to DownloadComponent. It observes the box's
 * enabled state to toggle the lucky-draw badge. It also observes level-up emissions, applying only
 * those whose giftID matches the bound gift. updateLevelProgress draws the level label and
 * progress, and recycle releases the three components.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.levelup

import android.view.View
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemGiftLevelUpBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.gift.util.GiftUtils
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.BaseGiftItemViewHolder
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.ComboComponent
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.DownloadComponent
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.GiftComponent
import com.ixberel.media17.modules.live.component.giftbox.component.GiftLevelUpComponent

class LevelUpGiftItemViewHolder(
    val binding: ItemGiftLevelUpBinding,
    giftType: LiveGiftModelsTab.GiftModelsTabType,
    giftBoxViewModel: GiftBoxViewModel,
    private val levelUpComponent: GiftLevelUpComponent
) : BaseGiftItemViewHolder<GiftModel>(binding.root, giftType, giftBoxViewModel) {
    private val giftComponent: GiftComponent = GiftComponent(this, binding.levelupThumbnail,
        binding.root, binding.levelupGiftName, binding.levelupPrice,
        binding.layoutGiftItem, binding.levelupThumbnail)
    private val comboComponent: ComboComponent = ComboComponent(this, giftBoxViewModel,
        binding.countDownProgressBar, binding.comboMainLayout, binding.countDownSecond)
    private val downloadComponent: DownloadComponent = DownloadComponent(this, binding.giftDownloadMask,
        binding.giftState, binding.levelupGiftName)

    override fun onBindData(giftModel: GiftModel) {
        giftComponent.bind(giftModel)
        comboComponent.bindData(giftModel)
        downloadComponent.bind(giftModel)

        // Re-evaluated whenever enabledLiveData changes, using the giftModel captured at this
        // bind.
        giftBoxViewModel.enabledLiveData.observerKt(this) {
            binding.luckyDrawEnable.setVisible(GiftUtils.canShowLuckyDraw(giftModel, it))
        }

        // Emissions for other gifts are ignored. For a match, the bound model takes the new
        // cumulativeNumber, and the emitted model is then drawn, so its level and threshold are
        // the ones shown.
        levelUpComponent.levelUpGift.observerKt(this) {
            if (it?.giftID == giftModel.giftID) {
                giftModel.cumulativeNumber = it.cumulativeNumber
                updateLevelProgress(it)
            }
        }

        // Draws the bound model at once, before any level-up emission arrives.
        updateLevelProgress(giftModel)
    }

    fun updateLevelProgress(giftModel: GiftModel) {
        binding.labelText.text = "Lv." + giftModel.level
        // A threshold of Int.MAX_VALUE shows the subtitle and hides the bar and count. INVISIBLE
        // keeps their layout space, so the cell size does not change.
        if (giftModel.levelUpThreshold == Int.MAX_VALUE) {
            binding.subtitleText.visibility = View.VISIBLE
            binding.secondProgressBar.visibility = View.INVISIBLE
            binding.levelText.visibility = View.INVISIBLE

        } else {
            binding.subtitleText.visibility = View.INVISIBLE
            binding.secondProgressBar.visibility = View.VISIBLE
            // The division is done in Double so it does not truncate to 0. For example, 45 / 120 =
            // 0.375, times 100 is 37.5, and toInt truncates that to 37.
            binding.secondProgressBar.progress =
                (giftModel.cumulativeNumber.toDouble() / giftModel.levelUpThreshold.toDouble() * 100).toInt()

            binding.levelText.visibility = View.VISIBLE
            // The count and threshold are passed as strings, such as "45" and "120", into the
            // level progress format.
            binding.levelText.text = itemView.context.getString(
                R.string.acti_giftboxview_level_progress,
                giftModel.cumulativeNumber.toString(),
                giftModel.levelUpThreshold.toString()
            )
        }
    }

    override fun detach() {
        super.detach()
    }

    /**
     * Calls the base recycle first, then releases the three components created with this holder.
     */
    override fun recycle() {
        super.recycle()
        giftComponent.unbind()
        comboComponent.release()
        downloadComponent.unbind()
    }
}
