/*
 * Shows one gift-box tab as a vertical list whose adapter reads both the shared gift box view
 * model and this page's treasure view model. When the view is created, treasure ids are set on the
 * page view model and slot info is requested. Each emission of the page's gift list is then handed
 * to the shared priority data controller under this page's position.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.treasure

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.gift.util.GiftUtils
import com.ixberel.media17.modules.live.component.giftbox.BaseGiftPageFragment
import com.ixberel.media17.modules.live.component.giftbox.adapter.GiftItemAdapter
import com.ixberel.media17.modules.live.component.giftbox.args.GiftBoxStyle
import com.ixberel.media17.modules.live.component.giftbox.args.GiftPageFragmentArgs
import com.ixberel.media17.modules.live.component.giftbox.ext.GiftBoxPerfTracker
import org.koin.androidx.viewmodel.ext.android.viewModel

class TreasureGiftPageFragment : BaseGiftPageFragment() {

    val viewModel: TreasureGiftPageViewModel by viewModel()

    /**
     * The adapter gets the tab type plus both view models, so its rows can read the treasure data
     * that the page view model posts.
     */
    override fun createAdapter(): GiftItemAdapter {
        return TreasureGiftItemAdapter(
            args.pageGifts.type,
            giftBoxViewModel,
            viewModel
        )
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ids come from a string resource and are assigned before loadSlotInfo, so they are
        // already set when slot results arrive.
        viewModel.treasureIds = GiftUtils.initJackpotString(getString(2131893331))
        viewModel.loadSlotInfo()
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed. Every
        // emission records a tab-click mark under the tab name, or an empty name if it is null,
        // and then replaces the data at args.position.
        viewModel.gifts.observe(viewLifecycleOwner, observerKt { gifts ->
            GiftBoxPerfTracker.markTabClicked(args.pageGifts.name.orEmpty())
            giftBoxViewModel.priorityAdapterDataController.updateAdapterData(
                args.position,
                gifts
            )
        })
    }

    companion object {

        fun newInstance(
            liveStreamId: Int,
            name: String,
            pageGifts: LiveGiftModelsTab.Gifts,
            entryPoint: Int,
            style: GiftBoxStyle
        ): TreasureGiftPageFragment = TreasureGiftPageFragment().apply {
            // The constructor values are packed into GiftPageFragmentArgs, which createAdapter and
            // onViewCreated read back through args.
            setArgs(GiftPageFragmentArgs(liveStreamId, name, pageGifts, entryPoint, style))
        }
    }
}
