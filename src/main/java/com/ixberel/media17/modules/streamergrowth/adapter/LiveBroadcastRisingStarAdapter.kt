/*
 * Shows grouped BaggageMission lists, with one RisingStarViewHolder per map entry that receives a
 * group, its position and the highlight value. setGroups keeps the caller's map itself, not a
 * copy, and redraws all rows. setHighlightColor changes only rows bound afterward.
 */
package com.ixberel.media17.modules.streamergrowth.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.modules.mission.baggage.model.BaggageMission

class LiveBroadcastRisingStarAdapter : RecyclerView.Adapter<RisingStarViewHolder>() {

    private var groups = linkedMapOf<Int, ArrayList<BaggageMission>>()
    /**
     * Despite its name, it holds a drawable resource id by default.
     */
    private var highlightColor: Int =  R.mipmap.bg_rising_star_rank1

    override fun getItemCount(): Int {
        return groups.count()
    }

    override fun onBindViewHolder(holder: RisingStarViewHolder, position: Int) {
        holder.bindStarList(groups[position], position, highlightColor)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RisingStarViewHolder {
        return RisingStarViewHolder.create(parent)
    }

    fun setHighlightColor(color: Int) {
        highlightColor = color
    }

    fun setGroups(data: LinkedHashMap<Int, ArrayList<BaggageMission>>) {
        groups = data
        notifyDataSetChanged()
    }
}
