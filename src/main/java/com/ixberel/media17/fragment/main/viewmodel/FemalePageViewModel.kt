/*
 * Turns presenter callbacks for the female live-stream page into page statuses for observers of
 * this view model. loadPage asks the presenter for data, which answers through the view object;
 * both addTab and removeTab go through handleCursorTab. That method rebuilds femaleSubTabModels
 * and topicTabList, then posts a FemaleLoadComplete for the tab at topicTabPos. selectTopicTab
 * reads the same collections later to switch tabs without a new request.
 */
package com.ixberel.media17.fragment.main.viewmodel

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.model.CursorTabModel
import com.ixberel.media17.model.SubtabModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.modules.hotopt.FemaleAndMalePresenterImpl
import com.ixberel.media17.modules.hotopt.interfaces.FemaleAndMaleContract
import com.ixberel.media17.modules.pk.utils.refreshStreamPkInfo

class FemalePageViewModel : AbstractPageViewModel() {

    // 上拉加載更多 加載到的主題頁簽集合
    private val topicTabList = mutableListOf<SubtabModel>()

    // 上拉加載更多 每個主題頁簽下 加載到的直播間集合
    private val femaleSubTabModels = arrayListOf<ArrayList<Any>>()
    // 以上數據集合的結構如下：
    // subTabListA: List<LiveModel>
    // subTabListB: List<LiveModel>
    // subTabListC: List<LiveModel> .....
    // Female topicTabs : { topicTabA topicTabB topicTabC ()... }
    // femaleSubTabModels： [ subTabListA, subTabListB, subTabListC, ()... ]


    // 來自presenter的回調 view
    private val view = object : FemaleAndMaleContract.FemaleAndMaleView {
        // Always returns true, whatever this view model's state.
        override fun isActive(): Boolean {
            return true
        }

        override fun showLoading() {
            postStatus(PageStatus.Loading())
        }

        // A null model here counts as a failed load, while a null in removeTab is ignored.
        override fun addTab(model: CursorTabModel?) {
            if (model == null) {
                postStatus(PageStatus.LoadFail())
            } else {
                handleCursorTab(model, false)
            }
        }

        override fun removeTab(model: CursorTabModel?) {
            if (model == null) return
            handleCursorTab(model, true)
        }

        // pullRefresh is false from addTab and true from removeTab, and the posted status carries
        // its negation as isPullRefresh.
        private fun handleCursorTab(model: CursorTabModel, pullRefresh: Boolean) {
            val cells = model.cells ?: emptyList()

            val cellList = arrayListOf<Any>()
            // Only STREAM cells count; each has its PK info refreshed before its streams value is
            // added, and a null streams is skipped.
            cells.forEach {
                if (it.type == TabModel.StreamType.STREAM) {
                    it.refreshStreamPkInfo()
                    it.streams?.let { stream -> cellList.add(stream) }
                }
            }

            // With no stream cells, a page that never loaded fails, while a loaded page re-posts
            // its current FemaleLoadComplete or only logs a warning; the stored lists stay
            // untouched.
            if (cellList.isEmpty()) {
                if (femaleSubTabModels.isEmpty()) {
                    postStatus(PageStatus.LoadFail())
                } else {
                    val currentPageModel = status.value
                    val lastPageStatus =
                        if (currentPageModel is FemaleLoadComplete) currentPageModel else null
                    if (lastPageStatus == null) {
                        LogDog.instance.warn("Female load fail with last pageStatus is not FemaleLoadComplete!!! lastPageStatus:${status.value}")
                    } else {
                        postStatus(lastPageStatus!!)
                    }
                }
                return
            }

            femaleSubTabModels.clear() // 填充之前先清理；

            val subTabs = model.subtabs // 小於2 說明服務端沒有tab數據
            val topicId: String
            val topicName: String
            val topicTabs: List<SubtabModel>
            // Zero or one subtab means no topic tabs, so all cells form one list at index 0 and an
            // empty tab list, id and name are posted.
            if (subTabs == null || subTabs.size <= 1) {
                topicTabPos = 0
                femaleSubTabModels.add(cellList)
                presenter.insertTitles(cellList, pullRefresh)
                topicTabs = emptyList()
                topicId = ""
                topicName = ""
            } else {
                topicTabs = subTabs
                // Keeps the chosen tab while it still exists; for example, position 4 with 3
                // subtabs falls back to 0.
                if (topicTabPos < 0 || topicTabPos >= subTabs.size) topicTabPos = 0

                val subTabModel = subTabs.getOrNull(topicTabPos)
                topicId = subTabModel?.ID ?: ""
                topicName = getTopicName(subTabModel)
                fillSubTabModels(femaleSubTabModels, cellList, subTabs)
            }

            topicTabList.apply {
                clear()
                addAll(topicTabs)
            }
            postStatus(
                FemaleLoadComplete(
                    topicTabPos,
                    topicId,
                    topicName,
                    topicTabs,
                    femaleSubTabModels[topicTabPos], !pullRefresh
                )
            )
        }
    }

    private val presenter: FemaleAndMalePresenterImpl = FemaleAndMalePresenterImpl(view)
    private var topicTabPos = 0

    /**
     * Prefers the display name, then the ID, then an empty string.
     */
    private fun getTopicName(model: SubtabModel?): String {
        return model?.displayName ?: model?.ID ?: ""
    }

    fun selectTopicTab(position: Int) {
        // Does nothing before a load or when the tab is already selected; an out-of-range position
        // becomes 0, so selecting 7 with 3 loaded lists shows the first tab.
        if (femaleSubTabModels.isEmpty()) return
        if (topicTabPos == position) return
        topicTabPos = position
        if (topicTabPos < 0 || topicTabPos >= femaleSubTabModels.size) topicTabPos = 0

        val subTabModel = topicTabList.getOrNull(topicTabPos)
        val topicId = subTabModel?.ID ?: ""
        val topicName = getTopicName(subTabModel)
        // Passes topicTabList itself, so a later load that clears and refills it also changes the
        // list held by this status.
        postStatus(
            FemaleLoadComplete(
                topicTabPos,
                topicId,
                topicName,
                topicTabList,
                femaleSubTabModels[topicTabPos], false
            )
        )
    }

    /**
     * Both branches use the female data type; the next page uses the fixed arguments true and 20.
     */
    fun loadPage(firstPage: Boolean) {
        if (firstPage) {
            presenter.loadFirstPage(FemaleAndMaleContract.DataType.FEMALE)
        } else {
            // 上拉加載更多
            presenter.loadMore(FemaleAndMaleContract.DataType.FEMALE, true, 20)
        }
    }

    /**
     * isPullRefresh is true only for statuses built from addTab.
     */
    data class FemaleLoadComplete(
        val topicTabPos: Int, val topicTabId: String, val topicTabName: String,
        val topicTabList: List<SubtabModel>, val cellList: List<Any>, val isPullRefresh: Boolean,
    ) : PageStatus.LoadComplete()

}
