/*
 * Loads the topic tab list through a presenter set to the TOPIC_TAB data type and splits each
 * refresh into VOD entries and other tabs. refresh passes the clean flag to the presenter, whose
 * callbacks fill vods and tabs and post TopicLoadComplete, or LoadFail on an empty result.
 * Appended pages only extend tabs and carry no VOD data.
 */
package com.ixberel.media17.fragment.main.viewmodel

import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.TabModel.StreamType
import com.ixberel.media17.model.VodModel
import com.ixberel.media17.modules.virtualstreamer.VirtualStreamerPresenterImpl
import com.ixberel.media17.modules.virtualstreamer.interfaces.VirtualStreamerListContract
import com.ixberel.media17.modules.virtualstreamer.interfaces.VirtualStreamerListContract.DataType

class TopicPageViewModel : AbstractPageViewModel() {

    fun refresh(clean: Boolean) {
        presenterTopic.loadData(clean)
    }

    private val vods = mutableListOf<VodModel>()
    private val tabs = mutableListOf<TabModel>()

    /**
     * Declared before presenterTopic so it is already initialized when it is handed to the
     * presenter's constructor.
     */
    private val topicPageListener = object : VirtualStreamerListContract.VirtualStreamerListView {
        override fun showLoading() {

        }

        override fun hideLoading() {

        }

        override fun showRefreshedItems(modelList: MutableList<TabModel>) {

            val newTabLsit = mutableListOf<TabModel>()
            val newVodLsit = mutableListOf<VodModel>()

            for (model in modelList) {
                if (StreamType.VOD == model.type) {
                    // A VOD entry whose vod is null is dropped and is not kept as a tab either.
                    model.vod?.let { newVodLsit.add(it) }
                } else if (StreamType.CAROUSEL_BANNER != model.type) {
                    //沒有顯示CAROUSEL_BANNER
                    newTabLsit.add(model)
                }
            }

            vods.clear()
            vods.addAll(newVodLsit)
            tabs.clear()
            tabs.addAll(newTabLsit)
            // The more button is enabled only when more than four tabs are kept, so five tabs
            // gives true and four gives false.
            postStatus(
                TopicLoadComplete(
                    VodData(
                        newVodLsit,
                        newTabLsit.size > 4
                    ), newTabLsit
                )
            )
        }

        override fun clearItems() {

        }

        override fun appendItems(modelList: MutableList<TabModel>) {
            // Appended models go into tabs as they come, and vodData is null, so this status
            // carries no VOD section.
            tabs.addAll(modelList)
            postStatus(TopicLoadComplete(null, tabs.toList()))
        }

        override fun showEmptyView() {
            postStatus(PageStatus.LoadFail())
        }

        override fun stopRefreshing() {

        }
    }

    /**
     * presenter
     */
    private val presenterTopic = VirtualStreamerPresenterImpl(topicPageListener).apply {
        this.setDataType(DataType.TOPIC_TAB)
    }

    data class TopicLoadComplete(val vodData: VodData?, val modelList: List<TabModel>) : AbstractPageViewModel.PageStatus.LoadComplete()

    data class VodData(val vodList: List<VodModel>, val moreBtnEnable: Boolean)

    companion object
}
