package com.ixberel.media17.modules.gacha.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.extensions.scheduleRefresh
import com.ixberel.media17.modules.gacha.model.GachaLevel
import com.ixberel.media17.modules.gacha.model.GachaSheetBanner
import com.ixberel.media17.modules.gacha.viewholder.GachaEventBannerViewHolder

/**
 * Shows a single banner row whose remaining-time countdown is rescheduled each time its view is
 * attached to the window.
 */
class GachaBannerAdapter : RecyclerView.Adapter<GachaEventBannerViewHolder>() {

    private var countdownTask: (() -> Unit)? = null
    private var banner: GachaSheetBanner? = null

    private fun bindCountdown(holder: GachaEventBannerViewHolder?, endTime: Long) {
        holder ?: return
        holder.setRemainTime(endTime)
        // The task calls back into this method, so each run sets the remaining time and queues the
        // next run after endTime minus now milliseconds.
        countdownTask?.let { task ->
            holder.getRemainTimeView()?.scheduleRefresh(endTime - System.currentTimeMillis(), task)
        }
    }

    fun cancelCountdown(holder: GachaEventBannerViewHolder?) {
        countdownTask?.let { holder?.getRemainTimeView()?.removeCallbacks { it() } }
    }

    override fun getItemViewType(position: Int): Int = R.layout.list_item_sheet_event_banner

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GachaEventBannerViewHolder {
        return GachaEventBannerViewHolder.create(LayoutInflater.from(parent.context), parent)
    }

    override fun onBindViewHolder(holder: GachaEventBannerViewHolder, position: Int) {
        banner?.let {
            holder.bind(it)
        }
    }

    override fun onBindViewHolder(
        holder: GachaEventBannerViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Empty payloads mean a full rebind; otherwise only the level is updated.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        payloads.forEach {
            when (it) {
                is GachaLevel -> holder.setLevel(it.level)
            }
        }
    }

    /**
     * Always one row, even before setBanner; the full bind then leaves the holder unbound.
     */
    override fun getItemCount(): Int = 1

    override fun onViewAttachedToWindow(holder: GachaEventBannerViewHolder) {
        super.onViewAttachedToWindow(holder)
        cancelCountdown(holder)
        // Reads banner when it runs, so a banner set later is used on the next run; while banner
        // is null nothing is scheduled.
        countdownTask = { banner?.let { bindCountdown(holder, it.gachaEventEndTime) } }
        countdownTask?.invoke()
    }

    override fun onViewDetachedFromWindow(holder: GachaEventBannerViewHolder) {
        cancelCountdown(holder)
        super.onViewDetachedFromWindow(holder)
    }

    fun setBanner(bannerData: GachaSheetBanner) {
        banner = bannerData
        notifyDataSetChanged()
    }
}
