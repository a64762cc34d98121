/*
 * Fills a RecyclerView with gift rows, reusing ClassicGiftAdapter's holder and the gift_grid_row
 * layout. setGifts replaces the list and redraws everything. setLuckyBags and setHighlighted only
 * change state that onBindViewHolder reads, so their effect appears after a later rebind, such as
 * one from refreshCountdowns or setGifts. Each bind sets the icon, name, price, click, combo
 * countdown and badge. Outside concert mode it then swaps the holder's gift-state observer, and
 * onViewRecycled unregisters that observer so a reused holder stops tracking its old gift.
 */
package com.ixberel.media17.modules.gift.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.GiftStatusObserver
import com.ixberel.media17.databinding.GiftGridRowBinding
import com.ixberel.media17.model.GiftLuckyBagInfoModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.gift.GiftStatusObserverWrapper
import com.ixberel.media17.modules.gift.interfaces.GiftTabInterface
import com.ixberel.media17.modules.gift.model.GiftState
import com.ixberel.media17.modules.gift.util.GiftUtils

/**
 * The lucky bag tab of the gift box: one row per lucky bag gift, with the bag's description (from
 * the lucky bag info keyed by gift ID) shown under its name. Rows are built like the classic gift
 * rows; in concert mode, as there, no download state is observed.
 */
class LuckyBagAdapter(
    private val context: Context?,
    private val recyclerView: RecyclerView?,
    private var isHighlighted: Boolean,
    private val clickListener: GiftTabInterface.OnGiftClickListener?,
    observer: GiftStatusObserver,
    private val isConcertMode: Boolean
) : RecyclerView.Adapter<ClassicGiftAdapter.ClassicGiftHolder>() {
    /**
     * Rows register their state observers through this wrapper, keyed by gift ID.
     */
    private val observerWrapper = GiftStatusObserverWrapper(observer)
    private var gifts: List<GiftModel> = ArrayList()
    private val luckyBags = HashMap<String, GiftLuckyBagInfoModel.LuckyBag>()

    fun setGifts(gifts: List<GiftModel>?) {
        // A null list becomes empty, so getItemCount returns 0 and no rows show.
        this.gifts = gifts ?: ArrayList()
        notifyDataSetChanged()
    }

    /** Entries are copied; rows show them on their next bind. */
    fun setLuckyBags(luckyBags: Map<String, GiftLuckyBagInfoModel.LuckyBag>) {
        this.luckyBags.clear()
        this.luckyBags.putAll(luckyBags)
    }

    /** Only affects the lucky-draw badge on the next bind. */
    fun setHighlighted(isHighlighted: Boolean) {
        this.isHighlighted = isHighlighted
    }

    /** Rebinds the visible rows so their combo countdowns and bag states advance. */
    fun refreshCountdowns() {
        // GridLayoutManager extends LinearLayoutManager, so grids pass this cast. Any other layout
        // manager, or none, skips the refresh.
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // Both finders return NO_POSITION (-1) when nothing is laid out. For first 3 and last 7,
        // five items starting at 3 are rebound.
        if (first < 0 || last < first) return
        notifyItemRangeChanged(first, last - first + 1)
    }

    override fun getItemCount(): Int = gifts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassicGiftAdapter.ClassicGiftHolder {
        return ClassicGiftAdapter.ClassicGiftHolder(
            GiftGridRowBinding.inflate(LayoutInflater.from(parent.context), parent, false).getRoot()
        )
    }

    override fun onBindViewHolder(holder: ClassicGiftAdapter.ClassicGiftHolder, position: Int) {
        val gift = gifts[position]
        // The row icon is the gift's leaderboard icon, resolved to a CDN URL, with a placeholder
        // while loading.
        val iconUrl = Singleton.getInstance().getCdnUrl(gift.getLeaderboardIcon())
        holder.loadUrlWithPlaceholderOnly(holder.iconView, iconUrl, R.drawable.a_1921_gift_69_blue)
        // The lookup is by giftID. With no bag or an empty description the name stays alone; name
        // "Bag" with description "3 items" shows "Bag\n3 items".
        val description = luckyBags[gift.giftID]?.getDescription()
        holder.nameView.text = if (description.isNullOrEmpty()) gift.name else gift.name + "\n" + description
        holder.priceView.text = Singleton.formatLongWithCommas(gift.point.toLong())
        // The listener is replaced on every bind so it captures this row's gift and combo holder.
        holder.clickArea.setOnClickListener {
            holder.animationContainer.startAnimation(
                AnimationUtils.loadAnimation(holder.itemView.context, R.anim.gift_click_anim)
            )
            clickListener?.onGiftClick(gift, holder.comboHolder)
        }
        // getComboTime is an absolute millisecond timestamp, and the time left until it starts the
        // countdown. startCountdown cancels the holder's previous countdown.
        if (gift.getComboTime() > System.currentTimeMillis()) {
            holder.comboHolder.countdown = GiftUtils.startCountdown(
                gift.getComboTime() - System.currentTimeMillis(),
                holder.comboHolder.container, holder.comboHolder.countText,
                holder.comboHolder.progressBar, holder.comboHolder.countdown
            )
        } else {
            holder.comboHolder.container.visibility = View.GONE
        }
        holder.typeBadge.visibility =
            if (GiftUtils.canShowLuckyDraw(gift, isHighlighted)) View.VISIBLE else View.GONE
        if (isConcertMode) {
            return
        }
        // Removes the observer from this holder's earlier bind so it no longer updates these views
        // for the previous gift.
        observerWrapper.unregisterObserver(holder.stateObserver)
        holder.stateObserver = Observer<GiftState> { state ->
            gift.setGiftState(state)
            // The state is always stored on the gift, but the views change only if the holder
            // still shows the position captured at bind.
            if (position != holder.bindingAdapterPosition) return@Observer
            // Downloading and Waiting show the mask, UnDownload and Failure show the lock, and any
            // other state hides both.
            holder.downloadMask?.visibility =
                if (state is GiftState.Downloading || state is GiftState.Waiting) View.VISIBLE else View.GONE
            holder.lockIcon?.visibility =
                if (state is GiftState.UnDownload || state is GiftState.Failure) View.VISIBLE else View.GONE
        }
        holder.stateObserver?.let { observerWrapper.registerObserver(gift.giftID, it) }
    }

    override fun onViewRecycled(holder: ClassicGiftAdapter.ClassicGiftHolder) {
        super.onViewRecycled(holder)
        // A recycled holder stops receiving state updates for the gift it last showed.
        observerWrapper.unregisterObserver(holder.stateObserver)
    }
}
