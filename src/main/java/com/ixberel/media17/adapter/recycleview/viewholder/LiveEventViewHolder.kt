/*
 * Holds one event card for a RecyclerView list and caches the card's container, images, countdown,
 * banner, tag and overlay views from the binding as public fields. Adapter code can then fill or
 * toggle them without looking views up on each bind. It extends AbstractViewHolder rather than
 * RecyclerView.ViewHolder directly.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.AdapterEventItemBinding

class LiveEventViewHolder(
    private val binding: AdapterEventItemBinding
) : AbstractViewHolder(binding.root) {

    @JvmField
    val root: View = binding.root
    @JvmField
    val eventContainer: ConstraintLayout = binding.eventContainer
    @JvmField
    val eventImage: ImageView = binding.eventImage
    @JvmField
    val eventEndImage: ImageView = binding.eventEndImage
    @JvmField
    val countdownText: TextView = binding.eventCountdown
    @JvmField
    val bannerInfoLayout: LinearLayout = binding.bannerInfoLayout
    @JvmField
    val tagsList: LinearLayout = binding.tagsList
    @JvmField
    val eventMask: ConstraintLayout = binding.eventMask


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, group: ViewGroup?): LiveEventViewHolder {
            // The card is inflated without attaching it to group, leaving attachment to
            // RecyclerView.
            val binding = AdapterEventItemBinding.inflate(inflater, group, false)
            return LiveEventViewHolder(binding)
        }
    }
}
