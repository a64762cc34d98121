/*
 * Loads hands-up virtual streamer tabs through a presenter set to the HANDSUP data type and turns
 * the presenter's view callbacks into page statuses. load passes straight to the presenter, which
 * calls back into listener. Appends grow the kept tab list, refreshes replace it, and an empty
 * result posts LoadFail.
 */
package com.ixberel.media17.fragment.main.viewmodel

import com.ixberel.media17.model.TabModel
import com.ixberel.media17.modules.virtualstreamer.VirtualStreamerPresenterImpl
import com.ixberel.media17.modules.virtualstreamer.interfaces.VirtualStreamerListContract

class HandsUpPageViewModel: AbstractPageViewModel() {

    /**
     * Status holding the tab models; equals and hashCode follow the list's content.
     */
    class HandsUpLoadComplete(modelList: List<TabModel>) : PageStatus.LoadComplete() {
        val tabs = modelList

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is HandsUpLoadComplete) return false

            if (tabs != other.tabs) return false

            return true
        }

        override fun hashCode(): Int {
            return tabs.hashCode()
        }

        override fun toString(): String {
            return "HandsUpLoadComplete(modelList=$tabs)"
        }
    }

    private val tabs = mutableListOf<TabModel>()
    private val listener = object : VirtualStreamerListContract.VirtualStreamerListView {
        // Posts a copy of the grown list, so later appends or refreshes do not change a status
        // that was already posted.
        override fun appendItems(modelList: List<TabModel>) { tabs += modelList
            postStatus(HandsUpLoadComplete(tabs.toList())) }
        override fun clearItems() { }
        override fun hideLoading() { }
        override fun stopRefreshing() { }
        override fun showEmptyView() { postStatus(PageStatus.LoadFail()) }
        override fun showLoading() { }
        override fun showRefreshedItems(modelList: List<TabModel>) {
            val newList = mutableListOf<TabModel>()
            var tried = false
            modelList.forEach {
                // Only the first carousel banner is dropped; for example, [carousel X, Y, carousel
                // Z] becomes [Y, carousel Z].
                if (!tried && (it.type == TabModel.StreamType.CAROUSEL_BANNER)) {
                    tried = true
                } else {
                    newList += it
                }
            }
            tabs.clear()
            tabs += newList
            postStatus(HandsUpLoadComplete(newList))
        }
    }
    /**
     * Declared after listener because property initialisers run in order, so the presenter
     * receives a listener that is already built.
     */
    private val presenter = VirtualStreamerPresenterImpl(listener).apply {
        setDataType(VirtualStreamerListContract.DataType.HANDSUP)
    }

    fun load(more: Boolean) { presenter.loadData(more) }
}
