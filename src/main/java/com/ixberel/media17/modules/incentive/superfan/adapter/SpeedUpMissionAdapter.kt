/*
 * Shows SnackMission rows, each with an icon chosen by mission type, a progress bar, a count
 * subtitle and a go button. setMissions stores the list, which getItemCount and onBindViewHolder
 * then read. onCreateViewHolder inflates a SpeedUpTaskHolder, whose saved default styles let a
 * reused row switch between the finished and unfinished looks. Tapping go on an unfinished row
 * passes the mission's type and id to onMissionSelect.
 */
package com.ixberel.media17.modules.incentive.superfan.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemFanLevelSpeedUpViewBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.incentive.superfan.model.SnackMission
import com.ixberel.media17.utils.I18nTokenUtils

/**
 * The callback receives mission.type, or 0 when it is null, and the possibly null missionId. It
 * can be reassigned after construction, since the click handler reads it when the click happens.
 */
class SpeedUpMissionAdapter(
    var onMissionSelect: (missionType: Int, missionId: String?) -> Unit = { _, _ -> }
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Stays null until setMissions runs, and holds the caller's list itself rather than a copy.
    private var missions: ArrayList<SnackMission>? = null

    fun setMissions(missions: ArrayList<SnackMission>) {
        this.missions = missions
    }

    override fun getItemCount(): Int {
        // An unset list reports zero rows.
        return missions?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mission = missions?.get(position) ?: return
        // Missing counts fall back to 0 of 1, so a mission with no data shows 0 and 1 in the
        // subtitle.
        val current = mission.current ?: 0
        val max = mission.required ?: 1
        val viewHolder = (holder as SpeedUpTaskHolder)

        viewHolder.binding.value.text = I18nTokenUtils.toSpanned(mission.name)

        // Type 1 gets the gift icon and type 2 the zap icon; any other type, including null, hides
        // the icon view.
        val icon = when(mission.type) {
            1 -> R.drawable.icon_gift
            2 -> R.drawable.feature_fl_vieworder_icon_zap_24_px
            else -> null
        }
        viewHolder.binding.ivIcon.setVisible(icon != null)
        icon?.let { viewHolder.binding.ivIcon.setImageResource(it) }
        // The subtitle formats current and max into a string resource, for example 3 and 5 for a
        // mission at 3 of 5.
        viewHolder.binding.subtitle.text = StringCompact.format2(viewHolder.binding.root.context.getString(2131893135),
            current, max)

        // Rows are recycled, so each branch sets every property the other changes: the finished
        // branch clears the background and click listener, and the other restores the holder's
        // saved defaults.
        if (mission.finished == true) {
            // A finished mission shows an empty bar, not a full one.
            viewHolder.binding.progress.progress = 0
            viewHolder.binding.goButton.setTextColor(ContextCompat.getColor(viewHolder.binding.root.context, R.color.content_secondary))
            viewHolder.binding.subtitle.setTextColor(ContextCompat.getColor(viewHolder.binding.root.context, R.color.content_secondary))
            viewHolder.binding.goButton.text = viewHolder.binding.root.context.getString(R.string.level_task_finished)
            viewHolder.binding.goButton.background = null
            viewHolder.binding.goButton.setOnClickListener(null)
        } else {
            viewHolder.binding.goButton.setTextColor(viewHolder.defaultButtonColors)
            viewHolder.binding.subtitle.setTextColor(viewHolder.defaultSubtitleColors)
            viewHolder.binding.goButton.background = viewHolder.defaultButtonBackground
            viewHolder.binding.goButton.text = viewHolder.binding.root.context.getString(R.string.start_livestreaming)
            // Max is set before progress so that current is not clamped against a smaller max left
            // over from an earlier row.
            viewHolder.binding.progress.max = max
            viewHolder.binding.progress.progress = current
            viewHolder.binding.goButton.clicks {
                onMissionSelect.invoke(mission.type ?: 0, mission.missionId)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SpeedUpTaskHolder.createHolder(LayoutInflater.from(parent.context), parent)
    }

    class SpeedUpTaskHolder(val binding: ItemFanLevelSpeedUpViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Read once at inflation, before any bind changes them, so unfinished rows can restore the
         * layout's original colors and background.
         */
        val defaultButtonColors = binding.goButton.textColors
        val defaultSubtitleColors = binding.subtitle.textColors
        val defaultButtonBackground = binding.goButton.background
        companion object {
            fun createHolder(inflater: LayoutInflater, group: ViewGroup?): SpeedUpTaskHolder {
                val binding = ItemFanLevelSpeedUpViewBinding.inflate(inflater, group, false)
                return SpeedUpTaskHolder(binding)
            }
        }
    }
}
