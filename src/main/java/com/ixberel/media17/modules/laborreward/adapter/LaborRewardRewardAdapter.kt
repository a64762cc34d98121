/*
 * Shows one row per reward level with its image, its diamond value and a status-dependent control:
 * a countdown, a Send button, a check mark or a dimmed icon. Every sendable row reads the same
 * remainingSeconds, so either they all show the countdown or they all show Send. Tapping Send logs
 * an event, passes the level's animationID to the listener, and replaces the button label with a
 * progress bar. Rebinding that row while it is still sendable with no countdown brings back the
 * white label; any rebind hides the bar.
 */
package com.ixberel.media17.modules.laborreward.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.AdapterLaborRewardItemBinding
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.laborreward.model.LaborRewardLevelModel
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.TimeUtil
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrlWithCorners

/**
 * context and listener are nullable: with no context the value text is not set, and with no
 * listener a tap still logs the event and shows the progress bar.
 */
class LaborRewardRewardAdapter(
    private val context: Context?,
    private val levels: List<LaborRewardLevelModel>?,
    private var remainingSeconds: Int,
    val listener: LaborRewardListener?,
) : RecyclerView.Adapter<LaborRewardRewardAdapter.RewardViewHolder>() {

    /**
     * Receives the animationID of the tapped level; nothing in this adapter changes that level's
     * status afterwards.
     */
    interface LaborRewardListener {
        fun onSendReward(animationId: String)
    }

    /**
     * Holds the cached row views plus the level last bound to it; onBindViewHolder sets that model
     * on every bind of a non-null level.
     */
    class RewardViewHolder(itemView: View) : AbstractViewHolder(itemView) {
        internal val rewardIcon: ImageView = itemView.findViewById(R.id.rewardIcon)
        internal val checkIcon: ImageView = itemView.findViewById(R.id.checkIcon)
        private val rewardValueText: TextView = itemView.findViewById(R.id.rewardValueText)
        internal val sendButton: TextView = itemView.findViewById(R.id.sendButton)
        internal val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
        internal val countdownText: TextView = itemView.findViewById(R.id.countdownText)
        private val dividerView: ImageView = itemView.findViewById(R.id.dividerView)
        internal var model: LaborRewardLevelModel? = null

        fun getRewardIcon() = rewardIcon
        fun getCheckIcon() = checkIcon
        fun getRewardValueText() = rewardValueText
        fun getSendButton() = sendButton
        fun getProgressBar() = progressBar
        fun getCountdownText() = countdownText
        fun getDividerView() = dividerView
        fun getModel() = model
        fun setModel(newModel: LaborRewardLevelModel?) {
            model = newModel
        }
    }

    override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {
        val model = levels?.get(position)
        if (model != null) {
            // Set reward icon
            if (!TextUtils.isEmpty(model.rewardImageURL)) {
                // loadUrlWithCorners is an extension imported from LoadImageExt, so with(holder)
                // only supplies the receiver for getRewardIcon.
                with(holder) {
                    getRewardIcon().loadUrlWithCorners(model.rewardImageURL)
                }
            }

            // Set reward value text
            context?.let {
                // rewardValue is converted to a string and passed as the format argument of
                // R.string.diamond.
                holder.getRewardValueText().text =
                    it.resources.getString(R.string.diamond, model.rewardValue.toString())
            }

            // Show/hide divider
            holder.getDividerView().visibility =
                if (position == getItemCount() - 1) View.INVISIBLE else View.VISIBLE

            // Reset UI
            holder.getProgressBar().visibility = View.GONE
            // The click listener below uses the local model captured at bind time, not this holder
            // field.
            holder.setModel(model)

            // Set UI based on reward status
            when (model.rewardStatus) {
                // A status that matches none of the three constants changes neither the send
                // button, the check, the countdown nor the icon alpha, so the row keeps whatever
                // the recycled view last showed.
                LaborRewardLevelModel.REWARD_STATUS_CAN_SEND -> {
                    // 可发放状态 - 显示发送按钮
                    if (remainingSeconds > 0) {
                        // 还有倒计时，显示倒计时文字
                        holder.getSendButton().visibility = View.INVISIBLE
                        holder.getCheckIcon().visibility = View.GONE
                        // For example, remainingSeconds 90 is formatted from 90000L milliseconds;
                        // multiplying by 1000L does the math in Long, which keeps large second
                        // counts from overflowing Int.
                        holder.getCountdownText().text =
                            TimeUtil.formatMinutesSeconds(remainingSeconds * 1000L)
                        holder.getCountdownText().visibility = View.VISIBLE
                        holder.getRewardIcon().alpha = 0.2f  // 不能发放时变成半透明
                    } else {
                        // 倒计时结束，显示发送按钮
                        holder.getSendButton().visibility = View.VISIBLE
                        // Each bind sets a new listener that replaces the one from the row's
                        // previous level, so a recycled button always sends the level bound last.
                        holder.getSendButton().setOnClickListener(object : View.OnClickListener {
                            @DeprecatedGenericLogEvent
                            override fun onClick(view: View) {
                                GenericLogEventUtils.sendTagWithObject(
                                    GenericLogEventTag.TagBuilder("send_free_snack_button").prefix("current")
                                        .traceApiName("sendLaborReward").build()
                                )

                                listener?.onSendReward(model.animationID)

                                // A transparent label keeps the button's size while the progress
                                // bar marks the send as pending; nothing here hides the bar again
                                // until the row is rebound.
                                holder.getSendButton().setTextColor(Color.TRANSPARENT)
                                holder.getProgressBar().visibility = View.VISIBLE
                            }
                        })
                        // Restores the white label that an earlier tap on this recycled button may
                        // have made transparent.
                        holder.getSendButton().setTextColor(Color.parseColor("#ffffff"))
                        holder.getCountdownText().visibility = View.GONE
                        holder.getRewardIcon().alpha = 1f  // 可以发放时正常亮度
                    }
                    // Hides the check in both CAN_SEND cases; the countdown branch has already
                    // done so.
                    holder.getCheckIcon().visibility = View.GONE
                }

                LaborRewardLevelModel.REWARD_STATUS_SENT -> {
                    // 已发放状态 - 显示勾选图标
                    holder.getSendButton().visibility = View.INVISIBLE
                    holder.getCheckIcon().visibility = View.VISIBLE
                    holder.getCountdownText().visibility = View.GONE
                    holder.getRewardIcon().alpha = 1f  // 保持正常亮度
                }

                LaborRewardLevelModel.REWARD_STATUS_CAN_NOT_SEND -> {
                    // 不能发放状态 - 显示半透明
                    holder.getSendButton().visibility = View.INVISIBLE
                    holder.getCheckIcon().visibility = View.GONE
                    holder.getCountdownText().visibility = View.GONE
                    holder.getRewardIcon().alpha = 0.2f  // 不能发放时变成半透明
                }
            }
        }
    }

    /**
     * The count follows the levels list given to the constructor, which may be null.
     */
    override fun getItemCount(): Int = ArrayUtils.collectionSize(levels)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardViewHolder {
        val binding = AdapterLaborRewardItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // Only the binding's root is passed on; the holder finds its views by id on that root, so
        // the binding object is not kept.
        return RewardViewHolder(binding.getRoot())
    }
}
