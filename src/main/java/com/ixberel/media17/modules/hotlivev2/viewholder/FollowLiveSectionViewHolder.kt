/*
 * Shows a section of lives from followed accounts as a horizontal list, or a tappable empty
 * message when the section has none. The list joins live cards and a footer in one concatenated
 * adapter, and taps on cards, footer, follow button and empty message go to three replaceable
 * callbacks. While the list scrolls, a listener slides and animates the follow button and
 * cross-fades the final list item, based on how far the content is from its end. bind switches
 * between the empty and list states and reattaches that listener, and the inner list is exposed so
 * more scroll listeners can be added.
 */
package com.ixberel.media17.modules.hotlivev2.viewholder

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.AnimatedVectorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.databinding.LayoutSectionFollowLiveBinding
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.hotlivev2.adapter.FollowingLiveAdapter
import com.ixberel.media17.modules.hotlivev2.adapter.FooterAllAdapter
import com.ixberel.media17.modules.hotlivev2.interfaces.IHorizonalScrollImpression
import com.ixberel.media17.modules.hotlivev2.interfaces.SectionItemContract
import com.ixberel.media17.modules.hotlivev2.model.SectionModel
import com.ixberel.media17.utils.CalculationUtil
import com.ixberel.media17.utils.view.RecyclerViewStateReporter

/**
 * The callbacks are vars, and create leaves them as no-ops; the adapter lambdas read them at click
 * time, so replacing one also affects items already shown.
 */
class FollowLiveSectionViewHolder(
    private val binding: LayoutSectionFollowLiveBinding,
    var onEnterLive: (LiveModel) -> Unit = {},
    var onNavFollowing: () -> Unit = {},
    var onEmptyMsgClick: () -> Unit = {}
) : SectionHolder(binding.root), IHorizonalScrollImpression {

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup) = FollowLiveSectionViewHolder(
            LayoutSectionFollowLiveBinding.inflate(inflater, parent, false)
        )
    }

    private val followingAdapter = FollowingLiveAdapter { onEnterLive(it) }
    private val footerAdapter = FooterAllAdapter { onNavFollowing() }
    private val showDrawable: AnimatedVectorDrawable
    private val hideDrawable: AnimatedVectorDrawable
    private val maxOffset: Int
    private val startPadding: Int

    init {
        binding.apply {
            val context = root.context
            listFollowingLive.run {
                layoutManager = LinearLayoutManager(
                    context, RecyclerView.HORIZONTAL, false
                )
                // View types are shared between the two adapters, but ISOLATED_STABLE_IDS keeps
                // each adapter's ids separate so a card and the footer cannot collide; this mode
                // needs the child adapters to report stable ids, hence the two calls below.
                val config = ConcatAdapter.Config.Builder()
                    .setIsolateViewTypes(false)
                    .setStableIdMode(ConcatAdapter.Config.StableIdMode.ISOLATED_STABLE_IDS)
                    .build()
                followingAdapter.setHasStableIds(true)
                footerAdapter.setHasStableIds(true)
                adapter = ConcatAdapter(
                    config,
                    followingAdapter,
                    footerAdapter
                )
            }
            followButton.setOnClickListener { onNavFollowing() }
            liveContainer.setOnClickListener { onEmptyMsgClick() }
            // Null slots in the compound drawable array are skipped, and each icon present is
            // drawn solid black through SRC_IN.
            binding.emptyMessageTxt.compoundDrawables.forEach {
                it?.colorFilter = PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
            }
            // Both casts throw if the resources are not animated vectors; these two instances are
            // later compared by identity to tell which state the button is in.
            showDrawable = context.getDrawable(R.drawable.vector_animation_show) as AnimatedVectorDrawable
            hideDrawable = context.getDrawable(R.drawable.vector_animation_hide) as AnimatedVectorDrawable
            maxOffset = CalculationUtil.dpToPx(2f, context)
            startPadding = context.resources.getDimensionPixelOffset(R.dimen.padding_4)
        }
    }

    private val followingScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if(newState == RecyclerView.SCROLL_STATE_IDLE) updateScrollEffects(recyclerView)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            updateScrollEffects(recyclerView)
        }
    }

    // Called on every scroll step and when scrolling settles; it returns early while the last
    // visible holder is not laid out or the list has at most one item.
    private fun updateScrollEffects(view: RecyclerView) {
        val linearLayoutManager = view.layoutManager as LinearLayoutManager
        val lastPosition = linearLayoutManager.findLastVisibleItemPosition()
        val lastVisibleView =
            binding.listFollowingLive.findViewHolderForAdapterPosition(lastPosition)?.itemView ?: return
        val totalItemCount = linearLayoutManager.itemCount
        if(totalItemCount <= 1) return
        val itemMaxWidth = lastVisibleView.width
        // The scroll distance at which the final item reaches the button: all items but the last,
        // each taken as the last visible item's width, plus start padding, minus the list width
        // left of the button. With width 100, 5 items, padding 8, list 300 and button 60, this is
        // 400 + 8 - 240 = 168; at scroll offset 100 the remainder 68 is capped to maxOffset and
        // the button shows, at offset 170 it is -2 and the button hides.
        val compare = (itemMaxWidth * (totalItemCount - 1))  + startPadding - (binding.listFollowingLive.width - binding.followButton.width)
        val lastItem = binding.listFollowingLive.findViewHolderForLayoutPosition(totalItemCount - 1)?.itemView
        // When the content fits beside the button, the button stays invisible and the final item
        // opaque; the alpha check avoids resetting them on each call.
        if(compare < 0) {
            if(lastItem?.alpha != 1f) {
                binding.followButton.alpha = 0f
                lastItem?.alpha = 1f
            }
            return
        }
        (compare - binding.listFollowingLive.computeHorizontalScrollOffset()).let {
            var translationX = it
            if(it < 0) {
                // The background identity serves as the state flag, so the delayed fade-out and
                // the final item's fade-in start once per transition, not on every scroll step.
                if(binding.followButton.background != hideDrawable) {
                    binding.followButton.background = hideDrawable
                    (binding.followButton.background as AnimatedVectorDrawable).start()
                    binding.followButton.animate().alpha(0f).setStartDelay(100).setDuration(100).start()
                    lastItem?.alpha = 0f
                    lastItem?.animate()?.alpha(1f)?.setDuration(200)?.start()
                }
            } else {
                // Only positive distances are capped, so a hidden button keeps sliding left with
                // the content.
                if(it > maxOffset) translationX = maxOffset
                if(binding.followButton.background != showDrawable) {
                    binding.followButton.background = showDrawable
                    (binding.followButton.background as AnimatedVectorDrawable).start()
                    binding.followButton.animate().alpha(1f).setDuration(200).start()
                    lastItem?.alpha = 1f
                    lastItem?.animate()?.alpha(0f)?.setDuration(200)?.start()
                }
            }
            if(binding.followButton.translationX != translationX.toFloat()) {
                binding.followButton.translationX = translationX.toFloat()
            }
        }
    }

    override fun bind(
        model: SectionModel,
        sectionItemPresenter: SectionItemContract.SectionItemPresenter,
        reporter: RecyclerViewStateReporter?,
        position: Int,
        totalSection: Int
    ) {
        binding.apply {
            // Removing first means a rebind never registers the listener twice; for an empty
            // section it stays removed.
            listFollowingLive.removeOnScrollListener(followingScrollListener)
            val grids = model.grids ?: listOf()
            if(grids.isEmpty()) {
                liveContainer.visibility = View.VISIBLE
                listFollowingLive.visibility = View.GONE
                followButton.visibility = View.GONE
            } else {
                liveContainer.visibility = View.GONE
                // The list is reset to its start only when it comes back from hidden, posted so
                // the scroll runs after the new layout.
                if(listFollowingLive.visibility != View.VISIBLE) {
                    listFollowingLive.visibility = View.VISIBLE
                    listFollowingLive.post {
                        listFollowingLive.scrollToPosition(0)
                    }
                }
                listFollowingLive.addOnScrollListener(followingScrollListener)
                followButton.visibility = View.VISIBLE
            }
            // Grid entries without a stream are dropped; an empty result clears the cards.
            followingAdapter.submitList(grids.mapNotNull { it.stream })
        }
    }

    override fun addScrollListener(listener: RecyclerView.OnScrollListener) {
        binding.listFollowingLive.addOnScrollListener(listener)
    }

    override val recyclerView: RecyclerView
        get() = binding.listFollowingLive
}
