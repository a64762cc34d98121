/*
 * Shows the lucky bag page of the gift box as a vertical list of gifts, optionally headed by a
 * level-up info row. onCreate gives the page view model its jackpot string before any view exists.
 * onViewCreated starts the lucky bag info load and shows a progress layout until levelUpCollection
 * emits, then pushes the page list into the priority data controller under this page's position.
 * Retry events, level-up-shown events and the view model's adapter data then resend the lucky bag
 * gifts, refetch the collection info and open the collection info dialog.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.luckybag

import androidx.lifecycle.Observer
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.gift.util.GiftUtils
import com.ixberel.media17.modules.live.component.giftbox.BaseGiftPageFragment
import com.ixberel.media17.modules.live.component.giftbox.adapter.GiftItemAdapter
import com.ixberel.media17.modules.live.component.giftbox.args.GiftBoxStyle
import com.ixberel.media17.modules.live.component.giftbox.args.GiftPageFragmentArgs
import com.ixberel.media17.modules.live.component.giftbox.model.LuckyBagLevelUpCollectionModel
import com.ixberel.media17.modules.live.component.giftbox.page.luckybag.levelupcollection.LuckyBagLevelUpInfoModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class LuckyBagGiftPageFragment : BaseGiftPageFragment() {

    companion object {
        fun newInstance(
            liveStreamId: Int,
            name: String,
            pageGifts: LiveGiftModelsTab.Gifts,
            position: Int,
            style: GiftBoxStyle
        ): LuckyBagGiftPageFragment = LuckyBagGiftPageFragment().apply {
            setArgs(
                GiftPageFragmentArgs(
                    liveStreamId,
                    name,
                    pageGifts,
                    position,
                    style
                )
            )
        }
    }

    /**
     * The view model is provided by Koin and is also passed to the adapter where a
     * GiftLuckyDrawComponent is expected. Gift rows therefore work with the same instance that
     * loads this page's data.
     */
    val viewModel: LuckyBagGiftPageViewModel by viewModel<LuckyBagGiftPageViewModel>()

    override fun createAdapter(): GiftItemAdapter =
        LuckyBagGiftItemAdapter(args.pageGifts.type, giftBoxViewModel, viewModel)

    override fun createLayoutManager(): RecyclerView.LayoutManager =
        LinearLayoutManager(context, RecyclerView.VERTICAL, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // lucky bag jackpot info text
        viewModel.luckyBagIds = GiftUtils.initJackpotString(getString(2131889241))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.loadLuckyBagInfo(args.liveStreamId)
        binding.progressLayout.visibility = View.VISIBLE

        // Both branches hide the progress layout and replace the whole page list. A null response,
        // or one with no lucky bags, gives only the gifts; otherwise the list is the same gifts
        // with the info row first.
        viewModel.levelUpCollection.observe(viewLifecycleOwner, Observer { response: LuckyBagLevelUpCollectionModel? ->
            binding.progressLayout.visibility = View.GONE
            if (response?.luckyBags.isNullOrEmpty()) {
                giftBoxViewModel.priorityAdapterDataController.updateAdapterData(args.position, getGifts())
            } else {
                giftBoxViewModel.priorityAdapterDataController.updateAdapterData(args.position, itemsOf())
            }
        })

        giftBoxViewModel.retryEvent.observe(viewLifecycleOwner, observerKt {
            GenericLogEventTag.TagBuilder("button_go")
                .prefix("Livestream_Gift.Luckybag")
                .keyword("f909f4e8-be51-4db8-b9e3-54d81b549298")
                .build()
                .logGenericEvent()
            // giftMap is copied into a new HashMap, so later changes to the live gift view model's
            // map do not reach what postLuckyBagGifts received.
            viewModel.postLuckyBagGifts(HashMap(liveGiftViewModel.giftMap), getGifts())
        })

        // 顯示幸運禮物派送資訊 dialog
        viewModel.adapterData.observe(viewLifecycleOwner, observerKt { items: ArrayList<AdapterData> ->
            DialogLogic.getInstance().showLevelUpCollectionInfoDialog(activity, items)
        })

        // Each level-up-shown emission refetches the collection info for this stream; the emitted
        // value itself is ignored.
        liveGiftViewModel.levelUpShown.observe(viewLifecycleOwner, observerKt { _ ->
            viewModel.fetchLevelUpCollectionInfo(args.liveStreamId)
        })
    }


    /**
     * Copies getGifts into a new list and inserts the info model at index 0. For example, with
     * three gifts the result is the info row followed by those three gifts in order, four items in
     * all.
     */
    private fun itemsOf() = ArrayList<AdapterData>(getGifts()).apply { add(0, LuckyBagLevelUpInfoModel()) }
}
