/*
 * Renders one group of gacha gifts as a grid with a point total and an unavailable mask. The
 * group's end time is fixed at construction. A main-thread Handler shows the mask when that moment
 * arrives, and bind re-evaluates the mask against the clock each time. Countdown values passed to
 * bind or updateCountdown are forwarded to the inner GachaGiftAdapter. The owner should call
 * cancelHideTask to drop the pending mask post.
 */
package com.ixberel.media17.modules.gacha.viewholder

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.ItemGachaGiftGroupBinding
import com.ixberel.media17.modules.gacha.adapter.GachaGiftAdapter
import com.ixberel.media17.modules.gacha.model.GachaGiftInfo

class GachaGiftGroupViewHolder(
    private val binding: ItemGachaGiftGroupBinding,
    private val onGiftClick: (GachaGiftInfo) -> Unit,
    endTime: Long
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set once in init, so rebinding a recycled holder keeps the end time it was created with.
     */
    private val endTime: Long
    private var handler: Handler = Handler(Looper.getMainLooper())

    private val adapter = GachaGiftAdapter(onGiftClick)

    /**
     * Despite its name, this runnable makes the mask visible; it is the task scheduled for the end
     * time.
     */
    private val hideMaskTask = Runnable { showUnavailableMask(this) }

    init {
        this.endTime = endTime
        // This four-column grid is replaced in bind, where the span count becomes the gift count.
        binding.recycler.layoutManager = GridLayoutManager(binding.recycler.context, 4)
        binding.recycler.adapter = adapter

        // Cover the group once its end time has passed
        if(endTime > System.currentTimeMillis()) {
            // The delay is the remaining milliseconds until the end time. If the end time has
            // already passed, nothing is scheduled, and bind shows the mask directly.
            handler.postDelayed(hideMaskTask, endTime - System.currentTimeMillis())
        }
    }

    private fun showUnavailableMask(holder: GachaGiftGroupViewHolder) {
        holder.binding.unavailableMask.visibility = View.VISIBLE
    }

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            onGiftClick: (GachaGiftInfo) -> Unit,
            endTime: Long
        ): GachaGiftGroupViewHolder {
            return GachaGiftGroupViewHolder(
                ItemGachaGiftGroupBinding.inflate(
                    inflater,
                    parent,
                    false
                ),
                onGiftClick,
                endTime
            )
        }
    }

    fun bind(
        gifts: List<GachaGiftInfo>,
        point: Long?,
        id: Long?,
        time: Long?
    ) {
        // Init always installs a GridLayoutManager, so normally only the span count changes. One
        // span per gift puts the whole group on one row, and an empty list uses 1 because the span
        // count must be positive.
        if (binding.recycler.layoutManager == null || binding.recycler.layoutManager !is GridLayoutManager) {
            binding.recycler.layoutManager =
                GridLayoutManager(binding.root.context, if (gifts.isEmpty()) 1 else gifts.size).apply {
                    orientation = GridLayoutManager.VERTICAL
                }
        } else {
            (binding.recycler.layoutManager as GridLayoutManager).spanCount = if (gifts.isEmpty()) 1 else gifts.size
        }
        adapter.setGifts(gifts)
        // A null point leaves the previously shown total unchanged.
        if (point != null) {
            setPoint(point)
        }

        val now = System.currentTimeMillis()
        // Recomputing the mask here keeps a recycled or rebound row consistent with the clock,
        // independent of the scheduled runnable.
        if (endTime > now) {
            binding.unavailableMask.visibility = View.INVISIBLE
        } else {
            binding.unavailableMask.visibility = View.VISIBLE
        }

        // The countdown is forwarded only when both values are present.
        if (id != null && time != null) {
            updateCountdown(id, time)
        }
    }


    /**
     * This removes the pending mask post. Without it, the Handler keeps the runnable, and the
     * holder it references, until the end time.
     */
    fun cancelHideTask() {
        handler.removeCallbacks(hideMaskTask)
    }

    fun setPoint(point: Long) {
        binding.pointText.text = Singleton.formatLongWithCommas(point)
    }

    fun updateCountdown(
        seconds: Long,
        totalSeconds: Long
    ) {
        adapter.setCountdown(seconds, totalSeconds)
    }
}
