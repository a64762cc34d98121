/*
 * Shows the VIP list by driving a virtual streamer presenter set to the VIP data type and turning
 * its view callbacks into page statuses. A refreshed list replaces the stored cells after dropping
 * its first carousel banner. Appended items are added to the stored cells, and the full list is
 * posted each time. The presenter's empty view becomes LoadFail, and its loading and refresh
 * indicator callbacks do nothing.
 */
package com.ixberel.media17.fragment.main.viewmodel

import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel.PageStatus.LoadComplete
import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel.PageStatus.LoadFail
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.modules.virtualstreamer.VirtualStreamerPresenterImpl
import com.ixberel.media17.modules.virtualstreamer.interfaces.VirtualStreamerListContract

class VipPageViewModel : AbstractPageViewModel() {

    data class VipLoadComplete(val modelList: List<TabModel>) : LoadComplete()

    /**
     * Holds the accumulated list across refreshes and appends, so that each append can post the
     * whole list.
     */
    private val cells = mutableListOf<TabModel>()

    private val listener = object : VirtualStreamerListContract.VirtualStreamerListView {
        override fun showLoading() {
        }

        override fun hideLoading() {
        }

        override fun showRefreshedItems(modelList: MutableList<TabModel>) {
            // 略過第一個 carousel banner
            val items = mutableListOf<TabModel>()
            // Only the first carousel banner is skipped. Example: [banner, stream, banner] becomes
            // [stream, banner].
            var skipCarouselBanner = false
            for (model in modelList) {
                if(!skipCarouselBanner && model.type == TabModel.StreamType.CAROUSEL_BANNER){
                    skipCarouselBanner = true
                    continue
                }
                items.add(model)
            }

            cells.clear()
            cells.addAll(items)

            postStatus(VipLoadComplete(items))
        }

        override fun appendItems(modelList: MutableList<TabModel>) {
            // Appended items are not filtered, and a copy is posted so later appends do not change
            // a list that was already posted.
            cells.addAll(modelList)
            postStatus(VipLoadComplete(cells.toList()))
        }

        override fun clearItems() {
        }

        override fun stopRefreshing() {
        }

        override fun showEmptyView() {
            postStatus(LoadFail())
        }
    }

    /**
     * Declared after listener so the listener is already initialised when the presenter receives
     * it.
     */
    private val presenter: VirtualStreamerPresenterImpl = VirtualStreamerPresenterImpl(listener).apply {
        setDataType(VirtualStreamerListContract.DataType.VIP)
    }

    fun refresh(isRefresh: Boolean){
        presenter.loadData(isRefresh)
    }
}
