/*
 * Red-envelope gift page of the gift box. newInstance packs the stream id, name, page gifts,
 * position and style into GiftPageFragmentArgs via setArgs, and onViewCreated reads them back
 * through args. Once the view exists, the page asks giftBoxViewModel to fetch red-envelope gifts
 * for the stream. It then observes the resulting LiveData and hands each emission to the shared
 * priorityAdapterDataController at this page's position.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.redenvelope

import android.os.Bundle
import android.view.View

import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.live.component.giftbox.BaseGiftPageFragment
import com.ixberel.media17.modules.live.component.giftbox.args.GiftBoxStyle
import com.ixberel.media17.modules.live.component.giftbox.args.GiftPageFragmentArgs
import com.ixberel.media17.modules.live.component.giftbox.ext.GiftBoxPerfTracker

class RedEnvelopeGiftPageFragment : BaseGiftPageFragment() {

    companion object {
        fun newInstance(
            liveStreamId: Int,
            name: String,
            pageGifts: LiveGiftModelsTab.Gifts,
            position: Int,
            style: GiftBoxStyle
        ): RedEnvelopeGiftPageFragment {
            return RedEnvelopeGiftPageFragment().apply {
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
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 紅包禮物, 露出前需要先取得一次目前禮物盒資料
        giftBoxViewModel.fetchRedEnvelopeGifts(args.liveStreamId)
        // Observing with viewLifecycleOwner ties delivery to the view's lifetime, so emissions
        // stop once the view is destroyed.
        giftBoxViewModel.redEnvelopeGiftsLiveData.observerKt(viewLifecycleOwner) { gifts ->
            GiftBoxPerfTracker.markTabClicked(args.pageGifts.name.orEmpty())
            // args.position picks which page's adapter data is replaced. The limit-gift banner is
            // always left out for this page.
            giftBoxViewModel.priorityAdapterDataController.updateAdapterData(
                position = args.position,
                data = buildAdapterData(
                    data = gifts,
                    showLimitGiftBanner = false
                )
            )

        }
    }
}
