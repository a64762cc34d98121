/*
 * Feeds the music-channel list from a VirtualStreamerPresenterImpl set to the MUSIC_CHANNEL data
 * type and posts each result as a page status. Refreshed results replace the cached list after the
 * first carousel banner is dropped, and appended results extend it unfiltered. An empty result
 * becomes a failure status, and the loading and refreshing callbacks are no-ops.
 */
package com.ixberel.media17.fragment.main.viewmodel

import com.ixberel.media17.model.TabModel
import com.ixberel.media17.modules.virtualstreamer.VirtualStreamerPresenterImpl
import com.ixberel.media17.modules.virtualstreamer.interfaces.VirtualStreamerListContract

class MusicChannelPageViewModel: AbstractPageViewModel() {

    private val musicChannels = mutableListOf<TabModel>()

    private val musicChannelPageListener = object : VirtualStreamerListContract.VirtualStreamerListView {
        override fun showLoading() {}

        override fun hideLoading() {}

        override fun showEmptyView() {
            postStatus(PageStatus.LoadFail())
        }

        override fun stopRefreshing() {}

        override fun clearItems() {
            // do nothing
        }

        // Only the first carousel banner is removed: banner1, stream, banner2 becomes stream,
        // banner2.
        override fun showRefreshedItems(modelList: List<TabModel>) {
            var bannerAdded = false
            val filterModelList = modelList.filter {
                val isBanner = !bannerAdded && it.type == TabModel.StreamType.CAROUSEL_BANNER
                if (isBanner) {
                    bannerAdded = true
                }
                !isBanner
            }

            musicChannels.clear()
            musicChannels.addAll(filterModelList)
            postStatus(MusicChannelLoadComplete(filterModelList))
        }

        // Posts a copy so the status does not share the list that later appends change.
        override fun appendItems(modelList: List<TabModel>) {
            musicChannels.addAll(modelList)
            postStatus(
                MusicChannelLoadComplete(
                    musicChannels.toList()
                )
            )
        }
    }

    private val presenter: VirtualStreamerPresenterImpl = VirtualStreamerPresenterImpl(musicChannelPageListener).apply {
        setDataType(VirtualStreamerListContract.DataType.MUSIC_CHANNEL)
    }

    /**
     * The refresh flag is passed on to the presenter unchanged.
     */
    fun loadChannels(isRefresh: Boolean) {
        presenter.loadData(isRefresh)
    }

    data class MusicChannelLoadComplete(
        val modelList: List<TabModel>
    ): PageStatus.LoadComplete()

}
