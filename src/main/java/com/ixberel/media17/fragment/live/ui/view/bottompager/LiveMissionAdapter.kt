/*
 * Shows a list of streaming missions in a RecyclerView, one row per mission with a title, reward
 * name, reward icon, progress and an action button. setMissions replaces the whole list and
 * redraws it. A full bind fills every view and then hands the progress and the button to
 * bindProgress and bindButton. bindButton gets its enabled flag, background and label from
 * buildButtonState, which chooses them by the mission's status number. markMissionDone changes one
 * item's status in place and sends a payload, so only that row's button is bound again.
 */
package com.ixberel.media17.fragment.live.ui.view.bottompager

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.live.model.mission.StreamingMissionItem
import com.ixberel.media17.modules.mission.model.StatusInfo
import com.ixberel.media17.modules.revenuemonth.utils.inflateLayout

class LiveMissionAdapter :
    RecyclerView.Adapter<LiveMissionAdapter.MissionItem>() {

    /**
     * Owned by the adapter. addAll copies the references into this list, so the items are the
     * caller's own objects and markMissionDone changes their status too.
     */
    private val missions = mutableListOf<StreamingMissionItem>()
    /**
     * Read only when a button is tapped, so a listener set later also covers rows already on
     * screen. When it is null, taps do nothing.
     */
    private var clickListener: ((StreamingMissionItem) -> Unit)? = null

    fun setMissions(newData: List<StreamingMissionItem>) {
        missions.clear()
        missions.addAll(newData)
        notifyDataSetChanged()
    }

    fun setClickListener(c: ((StreamingMissionItem) -> Unit)?) {
        clickListener = c
    }

    /**
     * Finds the first item with this ID and ignores an unknown ID. The item is sent as a payload,
     * so the payload overload binds only the button again. For example, status 1 becomes 3, which
     * gives a disabled button with no background and the done label.
     */
    fun markMissionDone(missionId: String) {
        val index = missions.indexOfFirst { it.ID == missionId }
        if (index < 0) return
        missions[index].statusInfo.status = 3
        notifyItemChanged(index, missions[index])
    }

    /**
     * Only statuses 3 and 4 give a disabled button. Every other value leaves it enabled.
     */
    private fun isActiveStatus(status: Int): Boolean {
        return status != 3 && status != 4
    }

    /**
     * Returns enabled flag, background drawable and label, in that order. Inside each branch the
     * status is fixed, so isActiveStatus returns true for status 2 and false for 3 and 4.
     */
    private fun buildButtonState(
        context: Context,
        item: StreamingMissionItem
    ): Triple<Boolean, Int, String> {

        return when (item.statusInfo.status) {

            2 -> {
                // With reward type 5 the label comes from the call-to-action text. Otherwise it is
                // the generic claim string, and both cases use the same background.
                if (item.reward?.rewardType == 5) {
                    Triple(
                        isActiveStatus(item.statusInfo.status),
                        R.drawable.mission_with_earnings_bg,
                        AppLogic.getInstance().getI18nString(
                            item.callToAction?.description?.key ?: "",
                            item.callToAction?.description?.params
                        )
                    )
                } else {
                    Triple(
                        isActiveStatus(item.statusInfo.status),
                        R.drawable.mission_with_earnings_bg,
                        context.getString(R.string.mission_claim_reward)
                    )
                }
            }

            // ✅ 已完成
            3 -> {
                // A background of 0 makes setBackgroundResource remove any background left from an
                // earlier bind of this holder.
                Triple(
                    isActiveStatus(item.statusInfo.status),
                    0,
                    // user mission status "done" label
                    context.getString(2131891008)
                )
            }

            4 -> {
                Triple(
                    isActiveStatus(item.statusInfo.status),
                    R.drawable.mission_complete_bg,
                    ""
                )
            }

            // ✅ 其他狀態 → CTA 按鈕
            else -> {

                // Call-to-action type 7 always gives a disabled button with no background,
                // whatever the status. bindButton also hides this button when the status is 1.
                if (item.callToAction?.type == 7) {
                    Triple(false, 0,  AppLogic.getInstance().getI18nString(
                        item.callToAction?.description?.key ?: "",
                        item.callToAction?.description?.params))
                } else {
                    Triple(
                        isActiveStatus(item.statusInfo.status),
                        R.drawable.mission_unfinished_bg,
                        AppLogic.getInstance().getI18nString(
                            item.callToAction?.description?.key ?: "",
                            item.callToAction?.description?.params
                        )
                    )
                }
            }
        }
    }

    private fun bindButton(
        item: MissionItem,
        missionData: StreamingMissionItem
    ) {
        // Exceptions are printed and swallowed, so a failing row still shows. Any properties set
        // before the failure stay applied.
        try {
            val context = item.getActionButton().context
            val (enabled, bgRes, text) = buildButtonState(context, missionData)

            item.getActionButton().setBackgroundResource(bgRes)
            item.getActionButton().text = text
            item.getActionButton().isEnabled = enabled

            // INVISIBLE hides the button but keeps its space, so the row layout does not shift.
            item.getActionButton().visibility =
                if (missionData.callToAction?.type == 7 && missionData.statusInfo.status == 1) View.INVISIBLE else View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint
    private fun bindProgress(
        item: MissionItem,
        missionData: StreamingMissionItem
    ) {
        try {
            // Types other than these two leave the progress bar and text as they were.
            when (missionData.statusInfo.getType()) {
                StatusInfo.Companion.StatusInfoType.NORMAL -> {
                    // The float division gives a percentage. For example, 3 of 4 gives 75, while
                    // integer division would give 0. toInt truncates, so 2 of 3 gives 66. The
                    // guard keeps a zero goal out of the divisor, and a value above the goal gives
                    // more than 100, such as 6 of 4 giving 150.
                    if (missionData.statusInfo.goalValue > 0 && missionData.statusInfo.nowValue > 0) {
                        item.getProgressBar().progress =
                            (missionData.statusInfo.nowValue.toFloat() / missionData.statusInfo.goalValue * 100).toInt()
                    } else {
                        item.getProgressBar().progress = 0
                    }

                    item.getProgressText().text =
                        "${missionData.statusInfo.nowValue}/${missionData.statusInfo.goalValue}"

                    item.getProgressBar().visibility = View.VISIBLE
                }

                StatusInfo.Companion.StatusInfoType.DAILY_PROGRESS -> {
                    item.getProgressText().text =
                        "${missionData.statusInfo.nowValue}/${missionData.statusInfo.goalValue}"
                    // Daily progress keeps the count text but hides the bar without freeing its
                    // space.
                    item.getProgressBar().visibility = View.INVISIBLE
                }

                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up each child view once, when the holder is created, and then hands them out through
     * getters.
     */
    class MissionItem(itemView: View) : AbstractViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.mission_icon)
        private val title: TextView = itemView.findViewById(R.id.mission_title)
        private val content: TextView = itemView.findViewById(R.id.mission_content)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.mission_progress)
        private val progressText: TextView = itemView.findViewById(R.id.mission_progress_txt)
        private val actionButton: TextView = itemView.findViewById(R.id.mission_action_button)

        fun getTitle(): TextView {
            return title
        }

        fun getIcon(): ImageView {
            return icon
        }

        fun getContent(): TextView {
            return content
        }

        fun getProgressBar(): ProgressBar {
            return progressBar
        }

        fun getProgressText(): TextView {
            return progressText
        }

        fun getActionButton(): TextView {
            return actionButton
        }
    }

    override fun getItemCount(): Int = missions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MissionItem {
        return MissionItem(parent.inflateLayout(R.layout.item_live_mission))
    }

    override fun onBindViewHolder(holder: MissionItem, position: Int) {
        val missionData = missions[position]

        holder.getTitle().text =
            AppLogic.getInstance().getI18nString(missionData.title?.key ?: "", missionData.title?.params)
        holder.getContent().text =
            AppLogic.getInstance().getI18nString(
                missionData.reward?.rewardNameI18n?.key ?: "",
                missionData.reward?.rewardNameI18n?.params
            )
        holder.loadUrlCornerType(
            holder.getIcon(),
            Singleton.getInstance().getCdnUrl(missionData.reward?.rewardTypeIconURL),
            R.drawable.placeholder_bg,
        )


        bindProgress(holder, missionData)
        bindButton(holder, missionData)

        // Set again on every full bind, so the lambda holds this row's current item rather than
        // one from an earlier use of the holder.
        holder.getActionButton().setOnClickListener {
            clickListener?.invoke(missionData)
        }
    }

    override fun onBindViewHolder(
        holder: MissionItem,
        position: Int,
        payloads: List<Any>
    ) {
        // With no payload, the base implementation falls back to the full two-argument bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // The payload's contents are not read. Any payload only makes the button bind again from
        // the current list item.
        val missionData = missions[position]
        bindButton(holder, missionData)
    }

}
