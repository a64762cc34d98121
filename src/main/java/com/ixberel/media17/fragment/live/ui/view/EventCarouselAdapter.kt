/*
 * Feeds a looping carousel of events, where adapter positions larger than the list wrap around by
 * modulo so each data item repeats across many positions. A full bind chooses the cover, title and
 * rank by item type. A partial bind with a CarouselUiModel payload only refreshes the countdown
 * timer and, for online events, the rank. Taps go to the optional callback with the adapter
 * position and the item. The urgent-countdown threshold is read from device settings once, when
 * the adapter is constructed.
 */
package com.ixberel.media17.fragment.live.ui.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.HolderCarouselEventItemBinding
import com.ixberel.media17.fragment.live.model.CarouselUiModel
import com.ixberel.media17.fragment.live.model.CarouselUiModelType
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadResourceWithCorners
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrlWithCorners
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.TimeUtil
import com.ixberel.media17.utils.toS3FileUrl
import com.ixberel.media17.utils.view.recyclerview.CarouselListAdapter

class EventCarouselAdapter : CarouselListAdapter<EventCarouselAdapter.CarouselViewHolder>() {

    private val urgentThreshold = Setting.getDeviceSetting().getCountdownUrgentSeconds()
    /**
     * With zero or one item the count equals the list size, so nothing repeats; otherwise the base
     * adapter's count is used.
     */
    override fun getItemCount(): Int =
        if (dataList.isEmpty() || dataList.size == 1) dataList.size else super.getItemCount()
    override fun getRealItemCount(): Int = dataList.size
    /**
     * Picks the position nearest the middle of the count that maps to data index 0, so the user
     * can scroll both ways. Example: count 1000 and 3 items gives center 500, 500 % 3 = 2, start
     * 498, and 498 % 3 = 0.
     */
    override fun getStartPosition(): Int {
            if (itemCount <= 0) return 0
            val center = itemCount / 2
            return if (center > 0 && getRealItemCount() > 0) {
                center - center % getRealItemCount()
            } else {
                0
            }
        }

    /**
     * callback
     */
    var callback: EventCarouselAdapterCallback? = null
    /**
     * Read on every access, so it always reflects the list most recently submitted to the base
     * adapter.
     */
    private val dataList: List<CarouselUiModel>
        get() = getCurrentList()

    /**
     * Maps an adapter position to its item by modulo, e.g. position 7 with 3 items gives index 1;
     * returns null on an empty list.
     */
    fun getModelAt(position: Int): CarouselUiModel? {
        return if (dataList.isEmpty()) {
            null
        } else {
            dataList[position % dataList.size]
        }
    }

    /**
     * Same modulo mapping as getModelAt, but returns 0 for an empty list.
     */
    fun getDataIndex(position: Int): Int {
        return if (dataList.isEmpty()) {
            0
        } else {
            position % dataList.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder {
            val binding = HolderCarouselEventItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CarouselViewHolder(binding.root)
        }

    /**
     * The click listener captures the adapter position, not the data index. The countdown is not
     * set here, only in the payload bind, and types other than the three listed leave the holder's
     * views as they were.
     */
    override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) {
        val item = getModelAt(position) ?: return
        holder.itemView.setOnClickListener { view: View -> onItemClicked(position, item, view) }
        when (item.carouselUiModelType) {
            CarouselUiModelType.ONLINE_EVENT -> bindOnlineEvent(holder, item)
            CarouselUiModelType.LEAGUE_EVENT -> bindLeagueEvent(holder)
            CarouselUiModelType.CUSTOM_EVENT -> bindCustomEvent(holder)
            else -> {}
        }
    }

    override fun onBindViewHolder(
        holder: CarouselViewHolder,
        position: Int,
        payloads: List<Any>,
    ) {
        if (payloads.isNotEmpty()) {
            // Only the first payload is read, and it is cast to CarouselUiModel.
            val countDownPayload = payloads[0] as CarouselUiModel
            bindCountDown(holder, countDownPayload.countDownTime)
            when (countDownPayload.carouselUiModelType) {
                CarouselUiModelType.ONLINE_EVENT -> bindRank(holder, countDownPayload)
                else -> {}
            }
        } else {
            // With no payloads the full bind is left to the base implementation.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private fun bindOnlineEvent(
        holder: CarouselViewHolder,
        item: CarouselUiModel,
    ) {
        // A missing icon yields a null URL; img_default is passed as the fallback drawable.
        val imageUrl = item.onlineEvent?.icon?.toS3FileUrl()
        holder.coverImage.loadUrlWithCorners(imageUrl, R.drawable.img_default)
        holder.titleText.isVisible = false
        bindRank(holder, item)
    }

    private fun bindRank(
        holder: CarouselViewHolder,
        item: CarouselUiModel,
    ) {
        // A missing rank becomes -1. The text follows tiers: above 100 a fixed label with no
        // number, 31 to 100 the "gt_30" label plus the number (e.g. 45), any other rank but -1 the
        // plain ranking label. The view is shown only for a positive rank on a SPECIFY event.
        val rank = item.liveEventInfo?.rank ?: -1
        val visible = rank > 0 && item.onlineEvent?.eventType == LiveModel.EventType.SPECIFY

        holder.rankText.apply {
            this.isVisible = visible
            text =
                when {
                    rank > 100 -> context.getString(R.string.s_ranking_gt_100)
                    rank > 30 -> StringCompact.format2("%s %d", context.getString(R.string.s_ranking_gt_30), rank)
                    rank != -1 -> StringCompact.format2("%s %d", context.getString(R.string.s_ranking), rank)
                    else -> "-1"
                }
        }
    }

    /**
     * Fixed cover and title. Rank is hidden and the title is shown again, since bindOnlineEvent
     * may have hidden it on a recycled holder.
     */
    private fun bindLeagueEvent(holder: CarouselViewHolder) {
        holder.coverImage.loadResourceWithCorners(
            R.drawable.img_leground_broadcast,
        )
        holder.titleText.text =
            holder.titleText.context.getString(R.string.s_malaysia_match)
        holder.rankText.isVisible = false
        holder.titleText.visibility = View.VISIBLE
    }

    /**
     * Same pattern as bindLeagueEvent, with its own fixed cover and title.
     */
    private fun bindCustomEvent(holder: CarouselViewHolder) {
        holder.coverImage.loadResourceWithCorners(
            R.drawable.img_naver_live_event,
        )
        holder.titleText.text =
            holder.titleText.context.getString(R.string.s_naver_competition_time)
        holder.rankText.isVisible = false
        holder.titleText.visibility = View.VISIBLE
    }

    private fun bindCountDown(
        holder: CarouselViewHolder,
        countDownTime: Long,
    ) {
        // countDownTime is in milliseconds. Zero or less shows the pending text with the normal
        // background. Example: 90000 ms gives 90 s, the shown time is now plus 90 s, and it is
        // urgent if 90 is within the threshold.
        if (countDownTime <= 0) {
            holder.timerText.text = holder.timerText.context.getString(R.string.s_live_event_pending)
            holder.timerText.setBackgroundResource(R.drawable.bg_event_timer_normal)
        } else {
            val countDownSecond = countDownTime / 1000
            val eventUtcSecond = Singleton.getCurrentUtcSeconds() + countDownSecond
            holder.timerText.text = TimeUtil.formatCountdownCompact(eventUtcSecond)
            // The > 0 check leaves out counts under one second, e.g. 500 ms truncates to 0 s and
            // is never urgent.
            val isUrgent = countDownSecond <= urgentThreshold && countDownSecond > 0
            val drawableRes =
                if (isUrgent) {
                    R.drawable.bg_event_timer_urgent
                } else {
                    R.drawable.bg_event_timer_normal
                }
            holder.timerText.setBackgroundResource(drawableRes)
        }
        // The timer is made visible on both branches.
        holder.timerText.visibility = View.VISIBLE
    }

    private fun onItemClicked(
        position: Int,
        item: CarouselUiModel,
        view: View,
    ) {
        // Nothing happens when no callback is set; the clicked view is not passed on.
        callback?.onEventClick(position, item)
    }

    /**
     * View Holder
     */
    class CarouselViewHolder(view: View) : AbstractViewHolder(view) {
        /**
         * Each view is looked up once per holder and reused on every bind.
         */
        val coverImage: ImageView = view.findViewById(R.id.carousel_event_cover)
        val titleText: TextView = view.findViewById(R.id.carousel_event_txt)
        val timerText: TextView = view.findViewById(R.id.carousel_event_timer)
        val rankText: TextView = view.findViewById(R.id.carousel_event_rank)
    }

    /**
     * Callback
     */
    interface EventCarouselAdapterCallback {
        /**
         * 活動點擊時的callback
         * @param position int
         * @param item CarouselUiModel
         */
        fun onEventClick(
            position: Int,
            item: CarouselUiModel,
        )
    }
}
