/*
 * Shows a single gacha event banner with a live countdown to its event end time. setBanner stores
 * the banner and rebinds the only row. Attaching the row builds a countdown task that updates the
 * remaining time and reposts itself through the shared countdownRunnable, and detaching removes
 * the pending post. Partial rebinds with a GachaLevel payload update only the level.
 */
package com.ixberel.media17.modules.gacha.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.extensions.postDelayedAligned
import com.ixberel.media17.modules.gacha.model.GachaLevel
import com.ixberel.media17.modules.gacha.model.GachaSheetBanner
import com.ixberel.media17.modules.gacha.viewholder.GachaEventBannerViewHolder
import java.util.concurrent.TimeUnit

class GachaBannerAdapter : RecyclerView.Adapter<GachaEventBannerViewHolder>() {

    /**
     * Set on each attach and never cleared, so after the first attach cancelCountdown always has
     * something to remove.
     */
    private var countdownTask: (() -> Unit)? = null
    private var banner: GachaSheetBanner? = null
    /**
     * A single Runnable instance is reused so that removeCallbacks matches exactly what was
     * posted.
     */
    private val countdownRunnable = Runnable { countdownTask?.invoke() }

    private fun bindCountdown(holder: GachaEventBannerViewHolder?, endTime: Long) {
        // A null holder neither updates the view nor schedules a next run.
        holder ?: return
        holder.setRemainTime(endTime)
        // The task calls back into this method, so each run sets the remaining time and queues the
        // next run as scheduleRefresh does: every 60 seconds with a day or more left, every second
        // under a day, and none once the time is up. The one countdownRunnable is posted, so
        // cancelCountdown can remove it.
        countdownTask?.let {
            // toDays truncates, so 23 h 59 min left gives 0 days and a one-second refresh, while 1
            // day 2 h gives 1 and a one-minute refresh.
            val remain = endTime - System.currentTimeMillis()
            if (remain > 0L) {
                holder.getRemainTimeView()?.postDelayedAligned(
                    if (TimeUnit.MILLISECONDS.toDays(remain) > 0L) 60000L else 1000L, countdownRunnable)
            }
        }
    }

    /**
     * Does nothing before the first attach, since no countdown can have been posted yet.
     */
    fun cancelCountdown(holder: GachaEventBannerViewHolder?) {
        countdownTask?.let { holder?.getRemainTimeView()?.removeCallbacks(countdownRunnable) }
    }

    override fun getItemViewType(position: Int): Int = R.layout.list_item_sheet_event_banner

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GachaEventBannerViewHolder {
        return GachaEventBannerViewHolder.create(LayoutInflater.from(parent.context), parent)
    }

    /**
     * Until setBanner is called the single row stays unbound.
     */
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
        // With no payload this falls back to the full bind in the two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // Payload types other than GachaLevel are ignored.
        payloads.forEach {
            when (it) {
                is GachaLevel -> holder.setLevel(it.level)
            }
        }
    }

    /**
     * Always one row, even before any banner is set.
     */
    override fun getItemCount(): Int = 1

    override fun onViewAttachedToWindow(holder: GachaEventBannerViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Cancelling first keeps a re-attached row from running two refresh chains at once.
        cancelCountdown(holder)
        // The banner is read again on every run, so a banner replaced by setBanner changes the end
        // time from the next tick.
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
