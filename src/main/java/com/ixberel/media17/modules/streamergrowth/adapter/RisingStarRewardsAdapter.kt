/*
 * Lists RisingStarRewardModel rows and fades each bound row in, staggered by position, until the
 * list's scroll state first changes. Attaching adds a scroll listener that turns the fade off;
 * detaching cancels the latest animator and removes that listener. setItems keeps the caller's
 * list itself and redraws all rows.
 */
package com.ixberel.media17.modules.streamergrowth.adapter

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.RisingStarRewardsItemLayoutBinding
import com.ixberel.media17.modules.streamergrowth.model.RisingStarRewardModel

class RisingStarRewardsAdapter : RecyclerView.Adapter<RisingStarRewardsViewHolder>() {

    /**
     * Starts true and is never set back, so rows bound after any scroll state change appear
     * without fading.
     */
    private var animateItems = true
    private var items = arrayListOf<RisingStarRewardModel>()
    /**
     * Holds only the most recently started animator; starting a new one does not cancel earlier
     * ones.
     */
    private var currentAnimator: ObjectAnimator? = null
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Any state change, including a return to idle, turns animation off.
            animateItems = false
            super.onScrollStateChanged(recyclerView, newState)
        }
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun onBindViewHolder(holder: RisingStarRewardsViewHolder, position: Int) {
        holder.bindReward(items[position])
        if (animateItems) {
            animateIn(holder.itemView, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RisingStarRewardsViewHolder {
        val binding = RisingStarRewardsItemLayoutBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RisingStarRewardsViewHolder(binding)
    }

    fun setItems(dataList: ArrayList<RisingStarRewardModel>) {
        items = dataList
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Stop the fade-in once the user starts scrolling
        recyclerView.addOnScrollListener(scrollListener)
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        currentAnimator?.cancel()
        currentAnimator = null
        recyclerView.removeOnScrollListener(scrollListener)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    private fun animateIn(view: View, index: Int) {
        // Alpha drops to 0 first so the row stays hidden during the start delay, then rises
        // through 0.5 to 1 over 500 ms; the row at position 4 waits 600 ms.
        view.alpha = 0f
        currentAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, .5f, 1f).apply {
            duration = 500
            startDelay = (index * 150L)
            start()
        }
    }
}
