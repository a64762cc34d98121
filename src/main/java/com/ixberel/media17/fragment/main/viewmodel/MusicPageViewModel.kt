/*
 * Loads the music page list through a presenter set to the MUSIC data type and turns its callbacks
 * into page statuses. refresh hands the clean flag to the presenter, whose callbacks keep the
 * current list in items and post MusicLoadComplete, or LoadFail on an empty result.
 */
package com.ixberel.media17.fragment.main.viewmodel

import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.TabModel.StreamType
import com.ixberel.media17.modules.virtualstreamer.VirtualStreamerPresenterImpl
import com.ixberel.media17.modules.virtualstreamer.interfaces.VirtualStreamerListContract
import com.ixberel.media17.modules.virtualstreamer.interfaces.VirtualStreamerListContract.DataType

class MusicPageViewModel: AbstractPageViewModel() {

    fun refresh(clean: Boolean) {
        presenterMusic.loadData(clean)
    }

    private val items = mutableListOf<TabModel>()

    /**
     * Declared above the presenter because properties initialize in declaration order, so this
     * listener already exists when it is passed to the presenter's constructor.
     */
    private val musicPageListener = object : VirtualStreamerListContract.VirtualStreamerListView {
        override fun showLoading() {

        }

        override fun hideLoading() {

        }

        override fun showRefreshedItems(modelList: MutableList<TabModel>) {
            val newModelList = mutableListOf<TabModel>()

            //把第一個carousel拿掉(建立一個新的列表)
            var isFilterCarousel = false
            for (model in modelList) {

                // Only the first carousel banner is dropped, so [banner, A, banner] becomes [A,
                // banner].
                if (!isFilterCarousel && StreamType.CAROUSEL_BANNER == model.type) {
                    isFilterCarousel = true
                    continue
                }
                newModelList.add(model)
            }

            items.clear()
            items.addAll(newModelList)

            postStatus(MusicLoadComplete(newModelList))

        }

        override fun clearItems() {

        }

        override fun appendItems(modelList: MutableList<TabModel>) {
            // Appends after the refreshed list and posts a copy, so later changes to items do not
            // alter the list already posted.
            items.addAll(modelList)
            postStatus(MusicLoadComplete(items.toList()))
        }

        override fun showEmptyView() {
            postStatus(PageStatus.LoadFail())
        }

        override fun stopRefreshing() {

        }
    }

    data class MusicLoadComplete(val modelList: List<TabModel>) : AbstractPageViewModel.PageStatus.LoadComplete()

    /**
     * presenter
     */
    private val presenterMusic = VirtualStreamerPresenterImpl(musicPageListener).apply {
        this.setDataType(DataType.MUSIC)
    }
}
