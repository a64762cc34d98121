/*
 * Binds one daily-task mission row in either a full layout or a compact live-broadcast layout. The
 * companion's create sets a compactMode flag shared by all holders before it constructs the
 * holder, and the field initializers read that flag once to decide whether the guidelines and the
 * action button are looked up. In compact mode those fields stay null, and every later use skips
 * them through safe calls. bind fills the title, description and reward icon, routes the mission
 * status through updateProgress and updateAction, and then moves guidelines when the action is
 * hidden. LiveBroadcastDailyTaskAdapter calls create and bind and attaches the click handler to
 * actionView.
 */
package com.ixberel.media17.modules.streamergrowth.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ItemLiveBroadcastDailyTaskBinding
import com.ixberel.media17.databinding.StreamerDailyTaskItemLayoutBinding
import com.ixberel.media17.modules.mission.baggage.model.BaggageMission
import com.ixberel.media17.modules.mission.model.StatusInfo
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrlWithCorners

class DailyTaskViewHolder(itemView: View) : AbstractViewHolder(itemView) {

    companion object {
        // The live broadcast layout has no guidelines and no action button
        private var compactMode = false

        /**
         * The flag must hold the right value before a holder is constructed, because the field
         * initializers read it only at that moment.
         */
        fun setCompactMode(isCompact: Boolean) {
            compactMode = isCompact
        }

        /**
         * Sets compactMode first so the new holder's fields match the inflated layout; inflation
         * does not attach the view to parent, which leaves that to RecyclerView.
         */
        fun create(parent: ViewGroup, isCompact: Boolean): DailyTaskViewHolder {
            setCompactMode(isCompact)
            val itemView = if (isCompact) {
                ItemLiveBroadcastDailyTaskBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).root
            } else {
                StreamerDailyTaskItemLayoutBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).root
            }
            return DailyTaskViewHolder(itemView)
        }
    }

    private val iconView: ImageView = itemView.findViewById(R.id.imageView_daily_task)
    private val titleView: TextView = itemView.findViewById(R.id.textView_title)
    private val descriptionView: TextView = itemView.findViewById(R.id.textView_description)

    private val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
    private val progressText: TextView = itemView.findViewById(R.id.textView_progress)
    /**
     * Captured before any bind so updateProgress can restore the layout's own color after a
     * completed goal painted the text positive.
     */
    private val progressTextDefaultColors = progressText.textColors

    /**
     * Looked up only in the full layout; it stays null in compact mode.
     */
    private val guidelineTop: Guideline? =
        if (!compactMode) itemView.findViewById(R.id.guidelineTop) else null

     private val guidelineMiddle: Guideline? =
        if (!compactMode) itemView.findViewById(R.id.guidelineMiddle) else null

    private val guidelineBottom: Guideline? =
        if (!compactMode) itemView.findViewById(R.id.guidelineBottom) else null

    /**
     * Public so the adapter can attach the click handler; it is null in compact mode.
     */
    val actionView: TextView? =
        if (!compactMode) itemView.findViewById(R.id.actionView) else null

    fun bind(mission: BaggageMission, showAction: Boolean, showIcon: Boolean) {
        iconView.isVisible = showIcon
        // Without an icon, the top guideline moves to 0, the start of the parent.
        if (!showIcon) {
            guidelineTop?.run {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.guidePercent = 0.0f
                layoutParams = params
            }
        }

        // A null title leaves whatever text the recycled row already showed.
        mission.title?.let {
            titleView.text = AppLogic.getInstance().getI18nString(it.key, it.params)
        }

        (if (showIcon) mission.reward.rewardDescription else mission.description)?.let {
            descriptionView.text = AppLogic.getInstance().getI18nString(it.key, it.params)
        }
        descriptionView.setTextColor(
            if (showIcon)
                ContextCompat.getColor(descriptionView.context, R.color.colorBadgePrimary)
            else
                ContextCompat.getColor(descriptionView.context, R.color.colorTextNeutralLight)
        )

        // Defaults to the raw icon URL, or an empty string when there is no reward; reward types 1
        // and 5 resolve it through getS3FileUrl instead.
        var iconURL: String = mission.reward?.rewardTypeIconURL ?: ""
        if (mission.reward.rewardType == 1 || mission.reward.rewardType == 5) {
            iconURL = Singleton.getInstance().getS3FileUrl(mission.reward.rewardTypeIconURL)
        }
        // The broken-image mipmap serves as both the placeholder and the error image.
        iconView.loadUrlWithCorners(iconURL, R.mipmap.image_default_broken, R.mipmap.image_default_broken)

        // Set from showAction first; the status branches below may hide it again.
        actionView?.isVisible = showAction

        // Status 0 or 4 hides progress and action; 1 shows progress and an enabled action; 2 or 3
        // show progress and a disabled action; any other status leaves these views as they were.
        mission.statusInfo?.let {
            when (it.status) {
                0 -> {
                    updateProgress(false, it)
                    actionView?.isVisible = false
                }

                1 -> {
                    updateProgress(true, it)
                    updateAction(true, mission)
                }

                in 2..3 -> {
                    updateProgress(true, it)
                    updateAction(false, mission)
                }

                4 -> {
                    updateProgress(false, it)
                    actionView?.isVisible = false
                }
            }
        } ?: run {
            progressText.isVisible = false
            progressBar.isVisible = false
        }

        // When the action is hidden, the middle guideline moves to 75% and the bottom guideline to
        // 100% of the parent.
        if(!showAction){
            guidelineMiddle?.run {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.guidePercent = 0.75f
                layoutParams = params
            }
        }

        if(!showAction){
            guidelineBottom?.run {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.guidePercent = 1f
                layoutParams = params
            }
        }
    }

    @SuppressLint
    private fun updateProgress(showProgress: Boolean, info: StatusInfo) {
        if (showProgress) {
            val nowValue = info.nowValue
            val goalValue = info.goalValue
            // A zero goal hides both views, so the ratio below is never computed with a zero
            // divisor.
            if (goalValue == 0) {
                progressText.isVisible = false
                progressBar.isVisible = false
            } else {
                progressText.text = "$nowValue/$goalValue"
                // Large goals that are exceeded are shown as "goal+/goal"
                if(goalValue in 1000..<nowValue){
                    progressText.text = "$goalValue+/$goalValue"
                }
                // Percent of the goal, truncated toward zero: 30 of 40 gives 75. Double math keeps
                // integer division from cutting it to 0 first.
                progressBar.progress = (nowValue.toDouble() / goalValue * 100).toInt()
                progressText.isVisible = true
                progressBar.isVisible = true

                // A reached or exceeded goal turns the text positive; otherwise the saved default
                // colors return, since a recycled row may still carry the positive color.
                if(nowValue>=goalValue){
                    progressText.setTextColor(
                        ContextCompat.getColor(progressText.context, R.color.colorSemanticPositive)
                    )
                } else {
                    progressText.setTextColor(progressTextDefaultColors)
                }
            }
        } else {
            progressText.isVisible = false
            progressBar.isVisible = false
        }
    }

    private fun updateAction(enabled: Boolean, mission: BaggageMission) {
        actionView?.run {
            // No call to action, or type 7 or 0, hides the button; run is inline, so return leaves
            // updateAction.
            if (mission.callToAction == null || mission.callToAction?.type==7 || mission.callToAction?.type==0) {
                actionView?.isVisible = false
                return
            }

            text = AppLogic.getInstance().getI18nString(mission.callToAction?.description?.key, mission.callToAction?.description?.params)
            // Only status 1 passes true from bind; a disabled button gets positive-colored text
            // and an enabled one gets white.
            isEnabled = enabled

            setTextColor(
                if (enabled)
                    Color.WHITE
                else
                    ContextCompat.getColor(context, R.color.colorSemanticPositive)
            )
        }
    }
}
