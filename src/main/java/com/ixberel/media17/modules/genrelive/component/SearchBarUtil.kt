/*
 * Helpers for the genre-live search bar: choosing and launching a search flow, and showing or
 * hiding the bar against a RecyclerView's scroll. The new-flow check reads a stored app value and
 * is off whenever isAppRegionInTw() is true; openSearch branches on it. The visibility helpers
 * change the bar only when its current shown state calls for it, and showSearchBar also
 * repositions the list so its content lines up with the newly shown bar.
 */
package com.ixberel.media17.modules.genrelive.component

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.fragment.main.viewmodel.toTabKey
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.NewExploreFragmentBundle
import com.ixberel.media17.model.isAppRegionInTw
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.search.ui.SearchActivity
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil

object SearchBarUtil {
    /**
     * 是否啟用新版搜尋流程
     */
    @JvmStatic
    fun isNewSearchFlowEnabled(): Boolean =
        DatabaseLogic.getInstance().getAppValue("newSearchFlowEnable", false) && !isAppRegionInTw()


    /**
     * 若搜尋條顯示中：先收起搜尋條，再讓 RecyclerView 回到頂端
     */
    fun View.hideAndScrollToTop(
        recyclerView: RecyclerView
    ) {
        // isShown is false when this view or any ancestor is not visible, and then neither the
        // hide nor the scroll happens.
        if (isShown) {
            visibility = View.GONE
            recyclerView.scrollToPosition(0)
        }
    }

    /**
     * search bar 打開 search
     */
    fun View.openSearch(tabType: FeatureModel.FeatureType) {
        // The new flow opens SearchActivity directly and sends none of the log events below.
        if (isNewSearchFlowEnabled()) {
            SearchActivity.start(context)
        } else {
            LogEventUtil.logSearchHomeTab(tabType.toTabKey())
            GenericLogEventUtils.sendTagEvent(
                GenericLogEventTag.TagBuilder("button_search")
                    .prefix("none")
                    .keyword("button_search").build()
            )
            val intent = Intent(context, LoadFragmentActivity::class.java)
            // Explore version 0 opens EXPLORE_V2 with no fragment bundle; any other value opens
            // EXPLORE_V3 and passes a NewExploreFragmentBundle(true, false).
            if (Setting.getUserSetting().getExploreVersion() == 0) {
                intent.putExtra(
                    "BUNDLE_GOTO_PAGE",
                    LoadFragmentActivity.GoToPage.EXPLORE_V2.name
                )
            } else {
                intent.putExtra(
                    "BUNDLE_GOTO_PAGE",
                    LoadFragmentActivity.GoToPage.EXPLORE_V3.name
                )
                intent.putExtra(
                    "BUNDLEARG_OF_FRAGMENT",
                    NewExploreFragmentBundle(true, false)
                )
            }
            context.startActivity(intent)
        }
    }

    /**
     * Shows the search bar while the list is at its top and hides it once the list has scrolled
     * past the bar's height; in between it is left as it is.
     */
    fun updateVisibility(searchBar: View, recyclerView: RecyclerView) {
        val offset = recyclerView.computeVerticalScrollOffset()
        // Example with a 120 px bar: offset 0 shows it, 150 hides it, and 60 keeps its current
        // visibility.
        if (offset <= 0) {
            searchBar.visibility = View.VISIBLE
        } else if (offset >= searchBar.height) {
            searchBar.visibility = View.GONE
        }
    }

    /**
     * 顯示搜尋條：無動畫、立即顯示；若未在頂端，將內容同步上推相同高度
     */
    fun View.showSearchBar(
        isAtTop: Boolean,
        pullRefreshRecyclerView: PullToRefreshRecyclerView
    ) {
        if (!isShown) {
            pullRefreshRecyclerView.P()
            val layoutManager = pullRefreshRecyclerView.refreshableView.layoutManager
            visibility = View.VISIBLE
            // With a 120 px bar and isAtTop false, the first item is placed 120 px above the
            // list's top edge; layout managers other than these two are not scrolled.
            val deltaY = if (isAtTop)  0 else height
            when (layoutManager) {
                is GridLayoutManager -> layoutManager.scrollToPositionWithOffset(0, -deltaY)
                is LinearLayoutManager -> layoutManager.scrollToPositionWithOffset(0, -deltaY)
            }
        }
    }
}
