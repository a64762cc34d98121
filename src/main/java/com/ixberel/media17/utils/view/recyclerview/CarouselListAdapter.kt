package com.ixberel.media17.utils.view.recyclerview

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.fragment.live.model.CarouselUiModel
import com.ixberel.media17.fragment.live.model.CarouselUiModelType

abstract class CarouselListAdapter<VH : RecyclerView.ViewHolder>(

) : ListAdapter<CarouselUiModel, VH>(object : DiffUtil.ItemCallback<CarouselUiModel>() {
    /**
     * Indicates whether two items represent the same Event. If the carousel has same
     * CarouselUiModelType, it will be treated as same item.
     */
    override fun areItemsTheSame(oldItem: CarouselUiModel, newItem: CarouselUiModel): Boolean {
        // Items are matched by type alone, so a list holding two items of one type gives DiffUtil
        // two rows it treats as the same item.
        return oldItem.carouselUiModelType == newItem.carouselUiModelType
    }

    /**
     * Indicates whether two items have the same content. ONLINE_EVENT items compare the event
     * ID and url, the live event rank and the countdown time; other types compare the streamer
     * event ID, end time and status and the countdown time.
     */
    override fun areContentsTheSame(
        oldItem: CarouselUiModel,
        newItem: CarouselUiModel,
    ): Boolean {
        // Checking the type first lets the when below branch on newItem's type alone.
        if (oldItem.carouselUiModelType != newItem.carouselUiModelType) return false

        when (newItem.carouselUiModelType) {
            CarouselUiModelType.ONLINE_EVENT -> {
                if (oldItem.onlineEvent?.ID != newItem.onlineEvent?.ID) return false
                if (oldItem.onlineEvent?.url != newItem.onlineEvent?.url) return false
                if (oldItem.liveEventInfo?.rank != newItem.liveEventInfo?.rank) return false
                // countDownTime is compared in both branches, so every countdown change rebinds
                // the item.
                if (oldItem.countDownTime != newItem.countDownTime) return false
            }
            else -> {
                if (oldItem.streamerEvent?.eventID != newItem.streamerEvent?.eventID) return false
                if (oldItem.streamerEvent?.endTime != newItem.streamerEvent?.endTime) return false
                if (oldItem.streamerEvent?.status != newItem.streamerEvent?.status) return false
                if (oldItem.countDownTime != newItem.countDownTime) return false
            }
        }

        return true
    }
}) {
    override fun getItemCount(): Int {
        // The list reports an effectively endless count. CarouselRecyclerView takes the page as
        // position % getRealItemCount(), so position 7 with 3 real items is page 1.
        return Integer.MAX_VALUE
    }

    // resetToStart scrolls to this position.
    abstract fun getStartPosition(): Int

    abstract fun getRealItemCount(): Int
}
