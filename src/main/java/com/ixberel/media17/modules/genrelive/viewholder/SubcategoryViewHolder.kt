/*
 * Shows a title above a horizontal strip of subcategory tabs in a RecyclerView row, and logs one
 * swipe event each time a scroll of that strip comes to rest on the Live_GenreLive page. One
 * internal scroll listener is registered on the strip. It forwards every scroll-state change to an
 * optional outer listener given through setScrollListener, records the horizontal delta of each
 * scroll, and picks the left or right tag from that delta when the state turns idle. create
 * inflates the layout, and bind fills in the title and the items.
 */
package com.ixberel.media17.modules.genrelive.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.databinding.HolderGenreLiveSubcategoryBinding
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.genrelive.model.CategoryTabModel
import com.ixberel.media17.modules.imagetitletabs.SubcategoryTabAdapter
import com.ixberel.media17.recycleview.HorizontalItemDecoration
import com.ixberel.media17.utils.CalculationUtil
import kotlin.jvm.JvmStatic

class SubcategoryViewHolder(private val binding: HolderGenreLiveSubcategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): SubcategoryViewHolder {
            val binding =
                    HolderGenreLiveSubcategoryBinding.inflate(inflater, parent, false)
            return SubcategoryViewHolder(binding)
        }
    }

    /**
     * Created once per holder and kept across binds; bind only swaps its items.
     */
    private val tabAdapter = SubcategoryTabAdapter(binding.root.context)

    /**
     * Only scroll-state changes reach this listener; onScrolled events are not forwarded to it.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    private val listener = object : RecyclerView.OnScrollListener() {
        // Reset when a drag starts and set from the most recent onScrolled. It stays 0 until the
        // strip moves sideways, and then no swipe is logged.
        private var lastDx = 0

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Forwarded before the checks below, so the outer listener sees every state, also on
            // other pages.
            scrollListener?.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                lastDx = 0
            }
            // One swipe is logged per gesture, when the strip comes to rest.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return
            }
            if (GenericLogEventUtils.getPageName() != "Live_GenreLive") {
                return
            }
            // The direction of the last horizontal scroll decides which swipe is logged
            if (lastDx > 0) {
                GenericLogEventUtils.sendTagWithObject(GenericLogEventTag.TagBuilder("subcategory_swipe_left")
                        .prefix("Live_GenreLive")
                        .keyword("swipe_sub.left")
                        .build())
            } else if (lastDx < 0) {
                GenericLogEventUtils.sendTagWithObject(GenericLogEventTag.TagBuilder("subcategory_swipe_right")
                        .prefix("Live_GenreLive")
                        .keyword("swipe_sub.right")
                        .build())
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            lastDx = dx
        }
    }

    private val itemDecoration: HorizontalItemDecoration

    init {
        binding.list.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
        tabAdapter.disableSelection()
        // 1 dp is converted to pixels for the device density before it goes to the decoration.
        itemDecoration = HorizontalItemDecoration(CalculationUtil.dpToPx(1f, binding.root.context))
        binding.list.addItemDecoration(itemDecoration)
        // Removes listeners already on the list first, so this holder's listener is the only one
        // registered.
        binding.list.clearOnScrollListeners()
        binding.list.addOnScrollListener(listener)
    }

    /**
     * The title and the tabs are updated on every bind. The adapter is attached only on the first
     * bind, when the list has no adapter yet.
     */
    fun bind(data: CategoryTabModel) {
        binding.titleText.text = data.name
        if (binding.list.adapter == null) {
            binding.list.adapter = tabAdapter
        }
        tabAdapter.setItems(data.imageTitleInfos)
    }

    fun getScrollListener(): RecyclerView.OnScrollListener? {
        return scrollListener
    }

    fun getTabAdapter(): SubcategoryTabAdapter {
        return tabAdapter
    }

    fun setScrollListener(scrollListener: RecyclerView.OnScrollListener?) {
        this.scrollListener = scrollListener
    }
}
