/*
 * Fragment for the gift box's recent-gifts page. newInstance packs the stream, page and style into
 * arguments that onViewCreated later reads back as args. onViewCreated asks
 * RecentGiftPageViewModel to load data, feeds it the limited-gift map from the shared
 * liveGiftViewModel, and hands each recent-gift list to the shared priority adapter controller at
 * this page's position.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.recent

import android.os.Bundle
import android.view.View
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.live.component.giftbox.BaseGiftPageFragment
import com.ixberel.media17.modules.live.component.giftbox.args.GiftBoxStyle
import com.ixberel.media17.modules.live.component.giftbox.args.GiftPageFragmentArgs
import com.ixberel.media17.modules.live.component.giftbox.ext.GiftBoxPerfTracker
import com.ixberel.media17.modules.setting.Setting
import org.koin.androidx.viewmodel.ext.android.viewModel

class RecentGiftPageFragment : BaseGiftPageFragment() {

    companion object {

        fun newInstance(
            liveStreamId: Int,
            name: String,
            pageGifts: LiveGiftModelsTab.Gifts,
            position: Int,
            style: GiftBoxStyle
        ): RecentGiftPageFragment {
            // The arguments are attached before the fragment is shown, so args is already filled
            // when onViewCreated reads it.
            return RecentGiftPageFragment().apply {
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


    /**
     * The user id is read once, on first use, and cached for the fragment's lifetime.
     */
    private val myUserIdLazy = lazy { Setting.userSetting.userId }

    private val myUserId: String
        get() = myUserIdLazy.value

    val viewModel: RecentGiftPageViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts before the observers below are attached, with this user, the stream and the
        // streamer's region.
        viewModel.loadData(myUserId, args.liveStreamId, liveGiftViewModel.getRegion())
        // Each emission marks the tab in the perf tracker under the page's name, or an empty
        // string when the name is null.
        viewModel.gifts.observe(viewLifecycleOwner, observerKt { gifts ->
            GiftBoxPerfTracker.markTabClicked(args.pageGifts.name ?: "")
        })

        liveGiftViewModel.limitGiftMapLive.observe(viewLifecycleOwner, observerKt { map ->
            map ?: return@observerKt
            viewModel.updateLimitGifts(map)
        })

        viewModel.recentGiftModels.observe(viewLifecycleOwner, observerKt { list ->
            AppLogic.getInstance().filterHiddenGifts(list, Setting.userSetting.isShowHiddenGift())
            // 更新當前页面
            giftBoxViewModel.priorityAdapterDataController.updateAdapterData(args.position, list)
        })
    }

}
