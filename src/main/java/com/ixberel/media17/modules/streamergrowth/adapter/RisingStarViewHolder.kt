/*
 * Shows one rising-star mission card in a RecyclerView. create inflates the item layout, and the
 * fields look up its views once. bindStarList picks the card's title and icon from the companion
 * arrays by position, then fills one or two progress rows from the first two missions in the list.
 * Each row gets localized text, current and goal values, a check image once the goal is reached,
 * and a percentage progress bar; both bars use the same drawable resource.
 */
package com.ixberel.media17.modules.streamergrowth.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.StreamerRisingStarItemLayoutBinding
import com.ixberel.media17.modules.mission.baggage.model.BaggageMission

class RisingStarViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    companion object {
        /**
         * Both arrays are indexed by the adapter position, so position must lie in 0..3, and
         * titleResIds and iconResIds must keep the same order and length.
         */
        private val titleResIds = arrayOf(
            R.string.web_rising_star_mission_title_1, R.string.web_rising_star_mission_title_2,
            R.string.web_rising_star_mission_title_3, R.string.web_rising_star_mission_title_4
        )
        private val iconResIds = arrayOf(
            R.drawable.icon_rising_star_mission_clock,
            R.drawable.icon_rising_star_mission_introduction_right,
            R.drawable.icon_rising_star_mission_curl,
            R.drawable.icon_rising_star_mission_heart
        )

        fun create(parent: ViewGroup) = RisingStarViewHolder(
            StreamerRisingStarItemLayoutBinding
                .inflate(LayoutInflater.from(parent.context), parent, false).root
        )
    }

    private val icon: ImageView = itemView.findViewById(R.id.rising_star_item_icon)
    private val title: TextView = itemView.findViewById(R.id.tv_rising_star_title)

    private val checkCircle: ImageView = itemView.findViewById(R.id.rising_star_check_circle)
    private val barText1: TextView = itemView.findViewById(R.id.rising_star_bar_text1)
    private val nowValue1: TextView = itemView.findViewById(R.id.rising_star_bar_now_vaule1)
    private val goalValue1: TextView = itemView.findViewById(R.id.rising_star_bar_goal_vaule1)
    private val progressBar1: ProgressBar = itemView.findViewById(R.id.progress_bar_rising_star_1)

    private val part2: ConstraintLayout = itemView.findViewById(R.id.rising_star_part2)
    private val checkCircle2: ImageView = itemView.findViewById(R.id.rising_star_check_circle2)
    private val barText2: TextView = itemView.findViewById(R.id.rising_star_bar_text2)
    private val nowValue2: TextView = itemView.findViewById(R.id.rising_star_bar_now_vaule2)
    private val goalValue2: TextView = itemView.findViewById(R.id.rising_star_bar_goal_vaule2)
    private val progressBar2: ProgressBar = itemView.findViewById(R.id.progress_bar_rising_star_2)

    /**
     * @param progressBarDrawableRes drawable used for both progress bars
     * */
    @SuppressLint("SetTextI18n")
    fun bindStarList(list: ArrayList<BaggageMission>?, position: Int, progressBarDrawableRes: Int) {
        // A null or empty list returns before any view is touched, so the views keep what they
        // last showed.
        if (list?.size == 0 || list == null) return

        title.setText(titleResIds[position])
        icon.setImageResource(iconResIds[position])
        // The second row is hidden first and shown again only when a second mission exists, so a
        // one-mission card shows a single row.
        part2.visibility = View.GONE

        // Only the first mission drives the first row; missions past index 1 are never shown.
        val nowValue = list[0].statusInfo.nowValue
        val goalValue = list[0].statusInfo.goalValue
        val barText = AppLogic.getInstance().getI18nString(
            list[0].title.key, list[0].title.params
        )
        // The check image is changed only here, when the current value meets or exceeds the goal.
        if (nowValue >= goalValue) {
            checkCircle.setImageResource(R.drawable.icon_rising_star_check_circle)
        }
        barText1.text = barText
        // The "%,d" pattern requests digit grouping, and the goal is prefixed with a slash, so the
        // pair reads like 1,200/5,000.
        nowValue1.text = StringCompact.format2("%,d", nowValue)
        goalValue1.text = ("/${StringCompact.format2("%,d", goalValue)}")
        // For the first card, both texts are overwritten with formatTimeByOption output, so
        // position 0 values are shown as durations; the second row always keeps number formatting.
        if (position == 0) {
            nowValue1.text = AppLogic.getInstance().formatTimeByOption(nowValue.toLong(), 0)
            goalValue1.text =
                ("/${AppLogic.getInstance().formatTimeByOption(goalValue.toLong(), 0)}")
        }
        // The percentage is truncated: now 30 and goal 120 give 0.25 × 100 = 25. Values above the
        // goal give more than 100. A goal of 0 yields NaN or Infinity, which toInt turns into 0 or
        // Int.MAX_VALUE, and ProgressBar clamps progress to its max.
        val percent1 = ((nowValue.toDouble() / goalValue.toDouble()) * 100.0).toInt()
        progressBar1.progress = percent1
        progressBar1.progressDrawable =
            ContextCompat.getDrawable(itemView.context, progressBarDrawableRes)

        if (list.size >= 2) {
            part2.visibility = View.VISIBLE
            val nowValue2 = list[1].statusInfo.nowValue
            val goalValue2 = list[1].statusInfo.goalValue
            val barText2 = AppLogic.getInstance().getI18nString(
                list[1].title.key, list[1].title.params
            )
            if (nowValue2 >= goalValue2) {
                checkCircle2.setImageResource(R.drawable.icon_rising_star_check_circle)
            }
            this.barText2.text = barText2
            this.nowValue2.text = StringCompact.format2("%,d", nowValue2)
            this.goalValue2.text = ("/${StringCompact.format2("%,d", goalValue2)}")
            // Same truncating formula as the first row, so a second mission at 50 of 200 shows 25.
            val percent2 = ((nowValue2.toDouble() / goalValue2.toDouble()) * 100.0).toInt()
            progressBar2.progress = percent2
            progressBar2.progressDrawable =
                ContextCompat.getDrawable(itemView.context, progressBarDrawableRes)
        }
    }
}
