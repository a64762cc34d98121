/*
 * Makes a separate filter bar act as a sticky header over the genre-live list. bind records the
 * list, measures the first four items after layout to set a scroll threshold, and attaches a
 * scroll listener. handleScroll then shows the bar once the in-list filter panel has scrolled off
 * the top or enough downward scrolling has built up, and hides it while a billboard or follow-live
 * item is first. The threshold, scroll distance, sticky item id and bound list live in this
 * object, so every list bound here shares them and the latest bind or measure wins.
 */
package com.ixberel.media17.modules.genrelive.component

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.databinding.HolderGenreLiveFilterBinding
import com.ixberel.media17.modules.genrelive.adapter.GenreLiveAdapter
import com.ixberel.media17.modules.genrelive.model.GenreLiveFilterModel
import com.ixberel.media17.modules.genrelive.viewholder.BillBoardViewHolder
import com.ixberel.media17.modules.genrelive.viewholder.FilterPanelViewHolder
import com.ixberel.media17.modules.genrelive.viewholder.FollowLiveViewHolder
import com.ixberel.media17.modules.hotlivev2.viewholder.SectionBillboardHolder

object StickyFilterUtil {

    /**
     * Computed once when the object is first used; it is both the base of heightThreshold and the
     * bottom limit for the filter panel in handleScroll.
     */
    private val stickyThresholdPx = 40.intDpToPixels()
    /**
     * Shared by every list bound through this object; each measure restarts it at 40 dp and it
     * grows as measureStickyItems adds heights.
     */
    private var heightThreshold = stickyThresholdPx
    /**
     * Sum of downward dy since the bar was last shown by the distance rule.
     */
    private var scrolledDistance = 0
    /**
     * Item view id of the view type 2131493722 item found by the last measure; 0 before any
     * measure and when that item was not yet laid out.
     */
    private var stickyViewId = 0
    // The list last bound, so updateStickyFilter can re-check the bar against its scroll.
    private var boundList: java.lang.ref.WeakReference<RecyclerView>? = null


    // 1. 將前幾個項目的高度累加到 heightThreshold，並記錄 filter 項目的 id
    // 2. 監聽捲動

    private fun measureStickyItems(
        adapter: GenreLiveAdapter,
        recyclerView: RecyclerView,
        filterBar: View?
    ) {
        // Example: a base of 120 px plus matching items of 300 and 200 px gives a threshold of 620
        // px; an item whose holder is not laid out yet adds 0.
        heightThreshold = stickyThresholdPx
        for (i in 0 until 4) {
            if (i < adapter.itemCount) {
                // view type 為版面資源 id
                when (adapter.getItemViewType(i)) {
                    2131493720,
                    2131493723,
                    2131494152 -> {
                        // 累加這些項目的高度
                        heightThreshold += recyclerView.findViewHolderForAdapterPosition(i)?.itemView?.height ?: 0
                    }

                    2131493722 -> {
                        stickyViewId = recyclerView.findViewHolderForAdapterPosition(i)?.itemView?.id ?: 0
                        if (stickyViewId != 0) {
                            filterBar?.hideView()
                        }
                    }
                }
            }
        }
    }

    fun bind(
        pullToRefresh: PullToRefreshRecyclerView,
        filterBar: View?,
    ) {
        val recyclerView = pullToRefresh.refreshableView ?: return
        val adapter = (recyclerView.adapter as? GenreLiveAdapter) ?: return
        // A weak reference, so this object does not keep a detached list alive.
        boundList = java.lang.ref.WeakReference(recyclerView)

        // Posting defers the measure until pending layout has run, so view holders for the first
        // positions can be found.
        recyclerView.post {
            // 計算固定在上方的heightThreshold
            measureStickyItems(adapter, recyclerView, filterBar)
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                filterBar?.let { handleScroll(it, recyclerView, dy) }
            }
        })
    }


    fun bindPlain(
        recyclerView: RecyclerView,
        filterBar: View?,
    ) {
        val adapter = recyclerView.getAdapter() ?: return

        recyclerView.post {
            for (i in 0 until 4) {
                if (i < adapter.itemCount) {
                    when (adapter.getItemViewType(i)) {
                        2131493722 -> {
                            // Relies on stickyViewId from an earlier bind; bindPlain accepts any
                            // adapter and adds no scroll listener.
                            if (recyclerView.findViewHolderForAdapterPosition(i)?.itemView?.id == stickyViewId)
                                filterBar?.hideView()
                        }
                    }
                }
            }
        }
    }

    fun updateFilterHeader(binding: HolderGenreLiveFilterBinding, filter: GenreLiveFilterModel?) {
        val context = binding.root.context ?: return
        // 篩選頁標題
        val defaultText = context.getString(2131889229)
        // A null or blank category name falls back to a fixed string resource for the title.
        val defaultTitle = if (filter?.category?.categoryName.isNullOrBlank()) context.getString(2131889225) else filter?.category?.categoryName.orEmpty()
        // 區塊標題
        binding.titleText.text = StringCompact.format2(context.getString(2131889231), defaultTitle)
        val isSelected = filter?.isFilterSet ?: false
        if (isSelected) {
            // A null category name yields defaultText, which keeps the subtitle hidden.
            val selectedText = filter?.category?.categoryName ?: defaultText
            binding.subtitleText.visibility = if (selectedText != defaultText) View.VISIBLE else View.GONE
            binding.countText.text = selectedText
            binding.countText.isSelected = true
            binding.subtitleText.isSelected = true
            binding.subtitleText.visibility = if (selectedText != defaultText) View.VISIBLE else View.GONE
            binding.icon.isSelected = true
            binding.panel.isSelected = true
        } else {
            binding.countText.text = defaultText
            binding.countText.isSelected = false
            binding.subtitleText.isSelected = false
            binding.subtitleText.visibility = View.GONE
            binding.icon.isSelected = false
            binding.panel.isSelected = false
        }
    }

    /** Re-checks the sticky filter bar against the bound list's current scroll. */
    fun updateStickyFilter(filterBar: View?) {
        val recyclerView = boundList?.get() ?: return
        // With dy 0 only the first-visible item checks run, since the distance rule needs dy above
        // 0.
        handleScroll(filterBar, recyclerView, 0)
    }

    private fun View?.showView() {
        if (this != null && visibility != View.VISIBLE) visibility = View.VISIBLE
    }
    fun View?.hideView() {
        // Only a VISIBLE view is changed, so an INVISIBLE bar stays INVISIBLE.
        if (this != null && visibility == View.VISIBLE) visibility = View.GONE
    }

    private fun handleScroll(
        filterBar: View?,
        recyclerView: RecyclerView,
        dy: Int
    ) {
        val firstVisibleItemView = recyclerView.getChildAt(0) ?: return
        when(val  firstVisibleViewType = recyclerView.getChildViewHolder(firstVisibleItemView)) {
            // 如果正在顯示的item是filter panel且離開畫面
            is FilterPanelViewHolder -> {
                // Example with a 120 px limit: a panel at top -200 and bottom 100 shows the bar;
                // at bottom 150 nothing happens here.
                if (firstVisibleItemView.top < 0 && firstVisibleItemView.bottom < stickyThresholdPx) {
                    filterBar?.showView()
                }
            }
            // 第一個可見項目是 billboard 或追蹤直播區塊時隱藏 filter bar
            is SectionBillboardHolder, is BillBoardViewHolder, is FollowLiveViewHolder -> { filterBar?.hideView(); return; }
            else -> {}
        }
        // Only downward scrolling counts; upward scrolling neither lowers the sum nor hides the
        // bar.
        if (dy > 0) {
            scrolledDistance += dy
        }
        // Example with a 620 px threshold: dy 400 then 300 sums to 700, which shows the bar and
        // restarts the sum at 0.
        if (dy > 0 && scrolledDistance > heightThreshold) {
            filterBar?.showView()
            scrolledDistance = 0
        }
    }
}
