/*
 * Builds the male page from the tab data that FemaleAndMalePresenterImpl delivers through an inner
 * view object. The view object turns each result into a MaleLoadComplete status holding the chosen
 * topic sub-tab and its stream cells, or into a failure. Lists cached per sub-tab back
 * selectTopicTab, which switches tabs without a new request. topicTabPos, topicTabList and
 * maleSubTabModels are shared between these callbacks and tab selection.
 */
package com.ixberel.media17.fragment.main.viewmodel

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.model.CursorTabModel
import com.ixberel.media17.model.SubtabModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.modules.hotopt.FemaleAndMalePresenterImpl
import com.ixberel.media17.modules.hotopt.interfaces.FemaleAndMaleContract
import com.ixberel.media17.modules.pk.utils.refreshStreamPkInfo

class MalePageViewModel : AbstractPageViewModel() {

    /**
     * Index of the selected topic sub-tab in maleSubTabModels and topicTabList.
     */
    private var topicTabPos = 0

    private val topicTabList = mutableListOf<SubtabModel>()

    private val maleSubTabModels = ArrayList<ArrayList<Any>>()


    /**
     * Declared before presenter because presenter's constructor takes it; with the order swapped,
     * the presenter would receive null.
     */
    private val view = object: FemaleAndMaleContract.FemaleAndMaleView {

        override fun showLoading() {
            postStatus(PageStatus.Loading())
        }

        // A null model is a failure. Otherwise the page is rebuilt with clearOld false, so the
        // status reports isPullRefresh true.
        override fun addTab(model: CursorTabModel?) {
            if (model == null) {
                postStatus(PageStatus.LoadFail())
            } else {
                buildPage(model = model, clearOld = false)
            }

        }

        // A null model is ignored. Otherwise the page is rebuilt with clearOld true and
        // isPullRefresh false.
        override fun removeTab(model: CursorTabModel?) {
            if (model == null) return
            buildPage(model = model, clearOld = true)
        }

        override fun isActive(): Boolean {
            return true
        }

        // Only STREAM cells are kept, reduced to their non-null stream models after their PK info
        // is refreshed.
        private fun buildPage(model: CursorTabModel, clearOld: Boolean) {
            var pageData = model.cells ?: emptyList()

            val pageList = ArrayList<Any>()

            for (item in pageData) {
                if (TabModel.StreamType.STREAM == item.type) {
                    item.refreshStreamPkInfo()
                    item.streams?.let {
                        pageList.add(it)
                    }
                }
            }

            // An empty result fails only when nothing is cached. Otherwise the last
            // MaleLoadComplete is posted again, or a warning is logged if the current status is
            // not one.
            if (pageList.isEmpty()) {
                if (maleSubTabModels.isEmpty()) {
                    postStatus(PageStatus.LoadFail())
                } else {
                    val lastComplete = status.value as? MaleLoadComplete
                    if (lastComplete == null) {
                        LogDog.instance.warn("Male load fail with last pageStatus is not MaleLoadComplete!!! lastPageStatus:" + status.value)
                    } else {
                        postStatus(lastComplete)
                    }
                }
            } else {
                maleSubTabModels.clear()
                var topicTabId: String
                val topicTabName: String
                val topicTabListData: List<SubtabModel> =
                    if (model.subtabs == null || model.subtabs.size <= 1) {
                        topicTabPos = 0
                        maleSubTabModels.add(pageList)
                        presenter.insertTitles(pageList, clearOld)

                        topicTabName = ""
                        topicTabId = ""
                        emptyList()
                    } else {
                        val subtabs = model.subtabs

                        // A position left over from an earlier subtab list is reset to 0 when it
                        // falls outside the new list.
                        if (topicTabPos < 0 || subtabs.size <= topicTabPos) {
                            topicTabPos = 0
                        }
                        val subTabModel: SubtabModel? = subtabs.getOrNull(topicTabPos)
                        topicTabId = subTabModel?.id ?: ""
                        topicTabName = getSubtabName(subTabModel)

                        fillSubTabModels(maleSubTabModels, pageList, subtabs)

                        subtabs
                    }

                topicTabList.clear()
                topicTabList.addAll(topicTabListData)

                // Reads the cached list for the selected position.
                val cellList = maleSubTabModels[topicTabPos]
                postStatus(
                    MaleLoadComplete(
                        topicTabPos = topicTabPos,
                        topicTabId = topicTabId,
                        topicTabName = topicTabName,
                        topicTabList = topicTabListData,
                        cellList = cellList,
                        isPullRefresh = !clearOld
                    )
                )
            }
        }
    }

    private val presenter: FemaleAndMalePresenterImpl = FemaleAndMalePresenterImpl(view)

    private fun getSubtabName(subTabModel: SubtabModel?): String {
        return subTabModel?.displayName ?: subTabModel?.id ?: ""
    }

    /**
     * No-op before any page is cached or when the tab is already selected. An out-of-range
     * position falls back to 0: position 5 with 3 cached lists selects 0. The name and id come
     * from topicTabList, and are empty if it has no entry at that index.
     */
    fun selectTopicTab(position: Int) {
        if (maleSubTabModels.isEmpty()) return

        if (topicTabPos == position) return
        topicTabPos = position

        if (position < 0 || maleSubTabModels.size <= topicTabPos) {
            topicTabPos = 0
        }

        val subTabModel: SubtabModel? = topicTabList.getOrNull(topicTabPos)

        postStatus(
            MaleLoadComplete(
                topicTabPos = topicTabPos,
                topicTabId = subTabModel?.id ?: "",
                topicTabName = getSubtabName(subTabModel),
                topicTabList = topicTabList,
                cellList = maleSubTabModels[topicTabPos],
                isPullRefresh = false
            )
        )
    }

    /**
     * true asks the presenter for the first page; false asks it to load more.
     */
    fun loadMale(isRefresh: Boolean) {
        when {
            (isRefresh) -> {
                presenter.loadFirstPage(FemaleAndMaleContract.DataType.MALE)
            }
            else -> {
                presenter.loadMore(FemaleAndMaleContract.DataType.MALE, true, 20)
            }
        }
    }



    data class MaleLoadComplete(
        val topicTabPos: Int,
        val topicTabId: String,
        val topicTabName: String,
        val topicTabList: List<SubtabModel>,
        val cellList: List<Any>,
        val isPullRefresh: Boolean
    ): PageStatus.LoadComplete()

}
