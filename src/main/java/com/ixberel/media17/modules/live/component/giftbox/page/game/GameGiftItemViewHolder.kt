/*
 * View holder that draws one game gift row. GiftComponent and GiftTagComponent bind the image,
 * name, price, buy layout and tag. Jackpot amount and end time come from
 * GameGiftPageViewModel.gameModels, a map keyed by gift ID. The holder observes that map with
 * itself as lifecycle owner, so rows redraw when loadGameModels posts a new map. Tapping the
 * question icon dispatches OnInfoClickEvent, which the page fragment turns into a rules dialog.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.game

import androidx.lifecycle.Observer
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemGiftGameBinding
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.gamegift.model.GameGiftModel
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.BaseGiftItemViewHolder
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.GiftComponent
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.GiftTagComponent
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

class GameGiftItemViewHolder(
        private val binding: ItemGiftGameBinding,
        giftType: LiveGiftModelsTab.GiftModelsTabType,
        giftBoxViewModel: GiftBoxViewModel,
        private val gameGiftPageViewModel: GameGiftPageViewModel
) : BaseGiftItemViewHolder<GiftModel>(binding.root, giftType, giftBoxViewModel) {

    private val giftComponent = GiftComponent(
            this,
            binding.image, binding.root,
            binding.name, binding.money, binding.giftBuyLayout, binding.image
    )

    private val giftTagComponent = GiftTagComponent(
            this,
            null, binding.giftTagLayout, binding.giftTag, binding.giftTagTriangle
    )

    companion object {
        // Groups digits in threes using the default locale's separator, so 1234567 becomes
        // "1,234,567" in an English locale.
        private val jackpotFormat = DecimalFormat("###,###,###,###")
        // Formats in the device's default time zone and locale.
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    }

    private fun bindJackpotInfo(model: GiftModel, infoMap: HashMap<String, GameGiftModel.GameModel>) {
        // A gift with no entry, which includes every gift while the map is still the initial empty
        // one, gets blank jackpot and end time texts.
        val info = infoMap[model.giftID]
        if (info != null) {
            binding.jackpot.text = jackpotFormat.format(info.jackpotAmount)
            // endTime is treated as seconds and scaled to milliseconds for Date. Converting to
            // Long before multiplying keeps the product from overflowing Int.
            binding.endTime.text = StringCompact.format2(getLocalizedString(R.string.MUC0687), dateFormat.format(Date(info.endTime.toLong() * 1000)))

        } else {
            binding.jackpot.text = ""
            binding.endTime.text = ""
        }
        // The listener is set in both branches, so a tap on a gift with no info still sends an
        // event with null rules.
        binding.gameGiftQa.setOnClickListener { dispatchEvent(OnInfoClickEvent(info?.gameRules)) }
    }

    override fun onBindData(data: GiftModel) {
        // bind gift item
        giftComponent.bind(data)

        // bind gift item tag
        giftTagComponent.bindTag(data)

        // bind game jackpot info
        gameGiftPageViewModel.gameModels.observe(this, Observer { gameModelsMap ->
            bindJackpotInfo(data, gameModelsMap)
        })

        // forward taps to the buy layout
        binding.buyButton.setOnClickListener { binding.giftBuyLayout.performClick() }
        // The question icon is shown on every bind, whether or not jackpot info exists for the
        // gift.
        binding.gameGiftQa.setVisible(true)
    }

    override fun detach() {
        super.detach()
    }

    /**
     * Runs the base recycle, then lets giftComponent release what its bind set up before the
     * holder is reused.
     */
    override fun recycle() {
        super.recycle()
        giftComponent.unbind()
    }

    /**
     * Carries only the rules; a null value means no game entry matched the gift.
     */
    class OnInfoClickEvent(val rules: GameGiftModel.GameRules?) : BaseAdapter.AdapterEvent()
}
