/*
 * Feeds BaggageMission rows into DailyTaskViewHolder and turns action-button taps into listener
 * callbacks. useCompactLayout picks the layout in onCreateViewHolder, while showAction and
 * showIcon are passed to every bind. setMissions replaces the list and redraws all rows. The
 * listener is optional and can be cleared with clearListener; while it is null, taps are only
 * logged.
 */
package com.ixberel.media17.modules.streamergrowth.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.mission.baggage.model.BaggageMission

class LiveBroadcastDailyTaskAdapter(
    private var useCompactLayout: Boolean = false,
    private var showIcon: Boolean = true,
    private var showAction: Boolean = true
) : RecyclerView.Adapter<DailyTaskViewHolder>() {

    interface LiveBroadcastDailyTaskAdapterListener {
        fun onActionClick(actionType: Int)
        fun onStreamClick(hottestStreamID: String)
        fun onExtraClick()
    }

    private var listener: LiveBroadcastDailyTaskAdapterListener? = null
    /**
     * setMissions copies into this list, so later changes to the caller's list do not reach the
     * adapter.
     */
    private val missions = arrayListOf<BaggageMission>()

    override fun getItemCount(): Int {
        return missions.size
    }

    override fun onBindViewHolder(holder: DailyTaskViewHolder, position: Int) {
        holder.bind(missions[position], showAction, showIcon)

        // The handler is registered on each bind and keeps the position seen at that bind; compact
        // rows have no actionView, so they get no handler.
        holder.actionView?.setOnClickListener {
            onItemClick(position, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DailyTaskViewHolder {
        return DailyTaskViewHolder.create(parent, useCompactLayout)
    }

    fun clearListener() {
        listener = null
    }

    fun setMissions(data: List<BaggageMission>) {
        missions.clear()
        missions.addAll(data)
        notifyDataSetChanged()
    }

    fun setListener(listener: LiveBroadcastDailyTaskAdapterListener?) {
        this.listener = listener
    }

    /**
     * Logs a generic event tagged with the mission id, then dispatches by call-to-action type.
     */
    private fun onItemClick(position: Int, view: View){
        GenericLogEventTag.TagBuilder(view)
            .prefix("current")
            .traceApiName("sendGift_v2")
            .component(
                ComponentType.Mission.value,
                missions[position].id
            )
            .build()
            .logGenericEvent()

        missions[position].callToAction?.let {
            // Type 1 opens the hottest stream only when its id is nonzero; 5 calls onExtraClick; 3
            // and 4 pass the type to onActionClick; other types are only logged.
            when (it.type) {
                1 -> {
                    if(it.hottestStreamID!=0) {
                        listener?.onStreamClick(it.hottestStreamID.toString())
                    }
                }

                5 -> {
                    listener?.onExtraClick()
                }

                3, 4 -> {
                    listener?.onActionClick(it.type)
                }
            }
        }
    }
}
