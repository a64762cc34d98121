/*
 * Shows one gift box page of level-up gifts. createAdapter builds a LevelUpGiftItemAdapter from
 * this page's arguments, and onViewCreated forwards each list from the live gift view model into
 * the gift box view model's priority data controller under this page's position. newInstance
 * stores the arguments with setArgs, so the fragment must be created through it before args is
 * read in createAdapter or onViewCreated.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.levelup

import android.os.Bundle
import android.view.View

import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.live.component.giftbox.BaseGiftPageFragment
import com.ixberel.media17.modules.live.component.giftbox.adapter.GiftItemAdapter
import com.ixberel.media17.modules.live.component.giftbox.args.GiftBoxStyle
import com.ixberel.media17.modules.live.component.giftbox.args.GiftPageFragmentArgs

class LevelUpGiftPageFragment : BaseGiftPageFragment() {

    companion object {
        fun newInstance(
            liveStreamId: Int,
            name: String,
            pageGifts: LiveGiftModelsTab.Gifts,
            position: Int,
            style: GiftBoxStyle
        ): LevelUpGiftPageFragment = LevelUpGiftPageFragment().apply {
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

    override fun createAdapter(): GiftItemAdapter =
        LevelUpGiftItemAdapter(args.pageGifts.type, giftBoxViewModel, liveGiftViewModel, args.style)

    /**
     * The observer is bound to viewLifecycleOwner, so it is removed when the view is destroyed. A
     * recreated view then registers one fresh observer instead of stacking another on top of the
     * old one.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // newList 会是 ArrayList，type 是 GiftModel
        liveGiftViewModel.giftListUpdate.observe(viewLifecycleOwner, observerKt { newList: ArrayList<GiftModel> ->
            giftBoxViewModel.priorityAdapterDataController.updateAdapterData(args.position, newList)
        })
    }
}
