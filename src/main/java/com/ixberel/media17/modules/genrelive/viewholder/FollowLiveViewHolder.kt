/*
 * Shows a horizontal list of followed live streams followed by a footer item, plus a separate
 * "follow all" button that tracks the end of the list. init builds a ConcatAdapter of the live
 * adapter and the footer adapter, and its layout manager calls onListVisible after each layout
 * while the list is visible and holds items. bindLiveList switches between the empty message and
 * the list, submits data and attaches the scroll listener. Scrolling drives
 * updateFollowAllAnimation, which slides the button, swaps its show/hide animated backgrounds and
 * cross-fades it with the last list item. The callbacks are vars with no-op defaults, so the owner
 * assigns them after create.
 */
package com.ixberel.media17.modules.genrelive.viewholder

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.AnimatedVectorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.databinding.HolderGenreLiveFollowLiveBinding
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.hotlivev2.adapter.FollowingLiveAdapter
import com.ixberel.media17.modules.hotlivev2.adapter.FooterAllAdapter
import com.ixberel.media17.utils.CalculationUtil

class FollowLiveViewHolder(
    private val binding: HolderGenreLiveFollowLiveBinding,
    var onEnterLive: (LiveModel) -> Unit = {},
    var onNavFollowing: () -> Unit = {},
    var onListVisible: (LinearLayoutManager) -> Unit = {},
    var onEmptyMsgClick: () -> Unit = {}
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup): FollowLiveViewHolder {
            val binding = HolderGenreLiveFollowLiveBinding.inflate(inflater, parent, false)
            return FollowLiveViewHolder(binding)
        }
    }

    // The wrapping lambda reads onEnterLive when a click happens, so a value assigned after
    // construction is the one invoked.
    private val followingAdapter: FollowingLiveAdapter =
        FollowingLiveAdapter({ onEnterLive(it) })
    private val footerAdapter = FooterAllAdapter({ onNavFollowing() })
    private val showDrawable: AnimatedVectorDrawable
    private val hideDrawable: AnimatedVectorDrawable
    private val maxOffset: Int
    private val edgeOffset: Int

    init {
        val context = binding.root.context
        val linearLayout = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            override fun onLayoutCompleted(state: RecyclerView.State?) {
                super.onLayoutCompleted(state)
                // Reports only when the list is shown and the live adapter has items. A layout
                // holding just the footer, or a hidden list, does not trigger onListVisible.
                if(binding.listFollowingLive.isVisible && followingAdapter.itemCount > 0) {
                    onListVisible(this)
                }
            }
        }
        // Non-isolated view types let both sub-adapters share one view-type space.
        // ISOLATED_STABLE_IDS makes the ConcatAdapter remap each adapter's ids, so equal ids from
        // the two adapters cannot collide.
        val config = ConcatAdapter.Config.Builder()
            .setIsolateViewTypes(false)
            .setStableIdMode(ConcatAdapter.Config.StableIdMode.ISOLATED_STABLE_IDS)
            .build()
        // Stable ids must be enabled before the adapters are added to the ConcatAdapter
        followingAdapter.setHasStableIds(true)
        footerAdapter.setHasStableIds(true)

        binding.followAll.setOnClickListener { onNavFollowing() }
        binding.listFollowingLive.layoutManager = linearLayout
        binding.listFollowingLive.adapter = ConcatAdapter(config, followingAdapter, footerAdapter)
        binding.emptyMessage.setOnClickListener { onEmptyMsgClick() }
        // Tints every compound drawable of the empty-message text black; null slots are skipped.
        binding.emptyMessageTxt.compoundDrawables.forEach { drawable ->
            drawable?.colorFilter = PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
        }
        // Both resources must be AnimatedVectorDrawable, or these casts throw during construction.
        showDrawable = context.getDrawable(R.drawable.ic_follow_all_show) as AnimatedVectorDrawable
        hideDrawable = context.getDrawable(R.drawable.ic_follow_all_hide) as AnimatedVectorDrawable
        // maxOffset caps how far right the button may shift, 2dp converted to pixels.
        maxOffset = CalculationUtil.dpToPx(2f, context)
        edgeOffset = context.resources.getDimensionPixelOffset(R.dimen.follow_all_btn_full_width)
    }

    // This listener is attached only by bindLiveList, and only for a non-empty list.
    private var followingScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Recomputing on idle settles the button's final position once a fling stops.
            if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateFollowAllAnimation(recyclerView)
            }
        }
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            updateFollowAllAnimation(recyclerView)
        }
    }
    // Listeners added here are separate from followingScrollListener and are not removed by
    // bindLiveList.
    fun addScrollListener(listener: RecyclerView.OnScrollListener) {
        binding.listFollowingLive.addOnScrollListener(listener)
    }

    // Moves the follow-all button along with the end of the list and swaps it with the last item once scrolled past
    private fun updateFollowAllAnimation(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val itemCount = layoutManager.itemCount
        // itemCount includes the footer, so a count of 1 or less means no live items and nothing
        // to animate.
        if (itemCount <= 1) return
        val itemView = binding.listFollowingLive.findViewHolderForAdapterPosition(layoutManager.findLastVisibleItemPosition())?.itemView ?: return
        // Uses the last visible item's width as the width of every item. Example: width 100 with 4
        // items (3 live plus footer), edgeOffset 40, list width 300 and button width 60 gives
        // 100*3+40-(300-60) = 100.
        val scrollWidth = itemView.width * (itemCount - 1) + edgeOffset - (binding.listFollowingLive.width - binding.followAll.width)

        val lastViewHolder = binding.listFollowingLive.findViewHolderForLayoutPosition(itemCount - 1)
        val lastItemView = lastViewHolder?.itemView
        // A negative value means the content fits without scrolling, so the button stays invisible
        // and the last item fully opaque.
        if(scrollWidth < 0) {
            if(lastItemView?.alpha != 1.0f) {
                binding.followAll.alpha = 0.0f
                lastItemView?.alpha = 1.0f
            }
            return
        }
        // Example: with scrollWidth 100, scroll offset 0 gives 100, capped to maxOffset, which
        // shows the button; scroll offset 150 gives -50, which hides it.
        var offset = scrollWidth - binding.listFollowingLive.computeHorizontalScrollOffset()

        if (offset < 0) {
            // The identity check starts each animation once per state change instead of on every
            // scroll tick.
            if (binding.followAll.background != hideDrawable) {
                binding.followAll.background = hideDrawable
                (binding.followAll.background as AnimatedVectorDrawable).start()

                // The button fades out after a 100ms delay while the last item fades in over
                // 200ms, so the item appears to take the button's place.
                binding.followAll.animate().alpha(0.0f).setStartDelay(100L).setDuration(100L).start()
                lastItemView?.alpha = 0.0f
                lastItemView?.animate()
                    ?.alpha(1.0f)
                    ?.setDuration(200L)
                    ?.start()
            }
        } else {
            if (offset > maxOffset) {
                offset = maxOffset
            }
            // This is the reverse swap: the button fades in and the last item fades out, so only
            // one of them stays visible.
            if (binding.followAll.background != showDrawable) {
                binding.followAll.background = showDrawable
                (binding.followAll.background as AnimatedVectorDrawable).start()
                binding.followAll.animate().alpha(1.0f).setDuration(200L).start()
                lastItemView?.alpha = 1.0f
                lastItemView?.animate()
                    ?.alpha(0.0f)
                    ?.setDuration(200L)
                    ?.start()
            }
        }

        // Applies the clamped or negative offset only when it changed, which avoids redundant
        // property writes while scrolling.
        if (binding.followAll.translationX != offset.toFloat()) {
            binding.followAll.translationX = offset.toFloat()
        }
    }

    fun bindLiveList(liveList: List<LiveModel>) {
        // Removing the listener first keeps the later add from registering it twice across
        // repeated binds.
        binding.listFollowingLive.removeOnScrollListener(followingScrollListener)
        binding.emptyMessage.isVisible = liveList.isEmpty()
        binding.followAll.isVisible = liveList.isNotEmpty()

        if(liveList.isNotEmpty()) {
            // When the list reappears after being empty, it is reset to the start rather than
            // keeping an old scroll position.
            if(binding.listFollowingLive.isVisible == false) {
                binding.listFollowingLive.isVisible = true
                binding.listFollowingLive.scrollToPosition(0)
            }
            binding.listFollowingLive.addOnScrollListener(followingScrollListener)
        } else {
            binding.listFollowingLive.isVisible = false
        }
        // A new ArrayList is submitted, so the adapter never holds the caller's list instance.
        followingAdapter.submitList(ArrayList(liveList))
    }

}
