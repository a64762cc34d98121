/*
 * Shows a streamer's schedule entries in a RecyclerView, one row per ScheduleModel. Each row has a
 * weekday label (or "today"), a formatted time, and an icon that marks army-only entries. setData
 * replaces the whole list and redraws every row. Tapping a row's action icon either shows a toast,
 * when the entry can no longer be edited, or notifies the ScheduleAdapterListener and sends an
 * img_action log event. A footer appears under the last row only when the list holds exactly ten
 * entries.
 */
package com.ixberel.media17.modules.streamerschedule.adapter

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel

class StreamerScheduleAdapter : RecyclerView.Adapter<StreamerScheduleAdapter.ScheduleItemViewHolder>() {

    companion object

    var listener: ScheduleAdapterListener? = null

    /**
     * setData copies the given entries into this list, so later changes to the caller's list don't
     * appear until setData runs again.
     */
    private val items: MutableList<ScheduleModel> = ArrayList()

    fun setData(data: ArrayList<ScheduleModel>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ScheduleItemViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)

        // Set again on every bind, replacing the earlier listener. This keeps a recycled holder
        // acting on the item and position it was last bound to.
        holder.actionIcon.setOnClickListener {
            // The tap is blocked only when both checks fail: the item does not report itself
            // deletable, and its start is not far enough ahead. If either check passes, the tap
            // goes through.
            if (!item.editItemDeletable() && !isEditable(item.timestamp)) {
                Story17Application.getCurrentActivity()?.let {
                    ToastCompat.makeFromResource(it, R.string.toast_message_edit_schedule_unavailable, Toast.LENGTH_SHORT).show()
                }

                Story17Application.getCurrentActivity()
                return@setOnClickListener
            }

            // The log event is sent only after the listener is notified, and never for a blocked
            // tap.
            listener?.onItemClicked(position, item)

            val generatedEvent = GenericLogEventTag.TagBuilder("img_action")
                    .prefix("current")
                    .build()
            generatedEvent.sendLogEvent(holder.itemView.context)
        }

        // The footer is shown only below the last item of a list of 10 items
        if (items.size == 10 &&
                position == items.size - 1) {
            holder.footerText.visibility = View.VISIBLE
        } else {
            // Both branches set visibility because holders are recycled. Without GONE here, a
            // footer shown by an earlier bind would stay visible.
            holder.footerText.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_streamer_schedule, parent, false)
        return ScheduleItemViewHolder(view)
    }

    /**
     * Compares the milliseconds left before the scheduled start with the threshold setting times
     * 1000. With a threshold of 3600 and a start two hours away, 7,200,000 > 3,600,000, so the
     * entry is editable. A start exactly at the threshold, or already past, is not editable.
     */
    private fun isEditable(timestamp: Long): Boolean {
        val scheduleEditableThreshold = Setting.userSetting.getScheduleEditableThreshold()
        return timestamp - System.currentTimeMillis() > scheduleEditableThreshold * 1000
    }

    class ScheduleItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val footerText: TextView = itemView.findViewById(R.id.txt_footer)
        private val iconView: ImageView = itemView.findViewById(R.id.iv_armyonly_schedule_icon)
        /**
         * The drawable from the inflated layout, kept so a recycled row that showed the army-only
         * icon can switch back to the default.
         */
        private val defaultIcon = iconView.drawable
        private val weekText: TextView = itemView.findViewById(R.id.txt_week)
        private val timeText: TextView = itemView.findViewById(R.id.txt_time)
        val actionIcon: ImageView = itemView.findViewById(R.id.img_action)

        fun bind(schedule: ScheduleModel) {
            // Set date
            val timestamp = schedule.timestamp
            // isToday reads the timestamp as epoch milliseconds in the device's time zone.
            if (DateUtils.isToday(timestamp)) {
                weekText.text = itemView.context.getString(R.string.txt_title_today)
            } else {
                weekText.text = Singleton.formatWeekday(timestamp)
            }
            timeText.text = Singleton.formatFullTime(timestamp)

            // Set image
            if (schedule.isArmyOnly) {
                iconView.setImageResource(R.drawable.followers_pin_group_broadcast_grey)
            } else {
                iconView.setImageDrawable(defaultIcon)
            }
        }
    }

    interface ScheduleAdapterListener {
        fun onItemClicked(position: Int, schedule: ScheduleModel)
    }
}
