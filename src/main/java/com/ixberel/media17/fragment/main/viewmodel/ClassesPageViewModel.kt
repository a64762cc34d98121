/*
 * Loads the classes list through a virtual-streamer presenter set to the CLASSES data type and
 * turns its view callbacks into page statuses. Refreshed results replace the kept list, appended
 * pages extend it, and an empty result posts LoadFail.
 */
package com.ixberel.media17.fragment.main.viewmodel

import com.ixberel.media17.model.TabModel
import com.ixberel.media17.modules.virtualstreamer.VirtualStreamerPresenterImpl
import com.ixberel.media17.modules.virtualstreamer.interfaces.VirtualStreamerListContract

class ClassesPageViewModel : AbstractPageViewModel() {

    private val classes = ArrayList<TabModel>()

    private val classesPageListener = object : VirtualStreamerListContract.VirtualStreamerListView {
        override fun showLoading() {
        }

        override fun hideLoading() {
        }

        override fun clearItems() {
        }

        override fun showEmptyView() {
            postStatus(PageStatus.LoadFail())
        }

        override fun showRefreshedItems(modelList: MutableList<TabModel>) {
            // Only the first carousel banner is left out
            val byPassBanner = mutableListOf<TabModel>().apply {
                // Example: [banner, A, banner, B] keeps [A, banner, B].
                var hasBanner = false
                modelList.forEach { model ->
                    if (hasBanner || model.type != TabModel.StreamType.CAROUSEL_BANNER) {
                        this.add(model)
                    } else hasBanner = true
                }
            }
            classes.clear()
            classes.addAll(byPassBanner)
            postStatus(
                ClassesLoadComplete(byPassBanner)
            )
        }

        override fun appendItems(modelList: MutableList<TabModel>) {
            classes.addAll(modelList)
            // A copy is posted so an earlier status list does not change when later pages are
            // appended to classes.
            postStatus(ClassesLoadComplete(
                classes.toList()))
        }

        override fun stopRefreshing() {
        }

    }

    private val presenter = VirtualStreamerPresenterImpl(classesPageListener).apply {
        setDataType(VirtualStreamerListContract.DataType.CLASSES)
    }

    data class ClassesLoadComplete(
        val modelList: List<TabModel>
    ) : PageStatus.LoadComplete()

    fun setRefreshing(isRefresh: Boolean) {
        /**
         * Results arrive later through the listener above, which posts the matching status.
         */
        presenter.loadData(isRefresh)
    }
}
