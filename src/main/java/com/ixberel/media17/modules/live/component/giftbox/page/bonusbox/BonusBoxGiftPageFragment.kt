/*
 * Fragment page for the bonus box tab. Once its view exists, it asks the shared gift box view
 * model to fetch bonus box gifts for the stream and rewrites its own tab slot in the priority
 * adapter data with each list that arrives. Its arguments are stored by newInstance through
 * setArgs and read back as args, so it should be created through newInstance.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.bonusbox

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.live.component.giftbox.BaseGiftPageFragment
import com.ixberel.media17.modules.live.component.giftbox.args.GiftBoxStyle
import com.ixberel.media17.modules.live.component.giftbox.args.GiftPageFragmentArgs

class BonusBoxGiftPageFragment : BaseGiftPageFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        giftBoxViewModel.fetchBonusBoxGifts(args.liveStreamId)
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and
        // a recreated view registers a fresh one.
        giftBoxViewModel.bonusBoxGiftsLiveData.observe(viewLifecycleOwner, Observer {
            // Each emission replaces the data at args.position, the tab index given to
            // newInstance, rather than appending to it.
            giftBoxViewModel.priorityAdapterDataController.updateAdapterData(
                    position = args.position,
                    data = buildAdapterData(it, false)
            )
        })
    }

    companion object {

        fun newInstance(
                liveStreamId: Int,
                name: String,
                pageGifts: LiveGiftModelsTab.Gifts,
                position: Int,
                style: GiftBoxStyle
        ): BonusBoxGiftPageFragment = BonusBoxGiftPageFragment().apply {
            setArgs(GiftPageFragmentArgs(liveStreamId, name, pageGifts, position, style))
        }
    }
}
