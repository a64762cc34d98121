/*
 * Adapter for a RecyclerView of reward levels, where each row shows a gift value, an icon, and
 * controls that depend on the level's status, type and countdown. Binding sets the static parts
 * and stores the model on the holder, then hands off to one status routine that toggles the send
 * button, check mark, countdown, lock and icon dimming. Countdowns are computed from the current
 * time minus a base time given at construction, and they only change when a row is rebound or
 * refreshVisibleItems re-runs the status routine on the visible holders. That refresh needs the
 * RecyclerView captured on attach, and a send click reports to the listener and shows a spinner
 * until the row is rebound.
 */
package com.ixberel.media17.modules.laborreward.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.AdapterPremiumLaborRewardItemBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.laborreward.model.LaborRewardLevelModel
import com.ixberel.media17.modules.laborreward.model.RewardType
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.TimeUtil

class PremiumLaborRewardRewardAdapter(
        private val context: Context?,
        private val models: List<LaborRewardLevelModel>?,
        private val baseTimeSeconds: Int,
        listener: PremiumLaborRewardListener?,
        lastItemEnabled: Boolean
) : RecyclerView.Adapter<PremiumLaborRewardRewardAdapter.RewardViewHolder>() {

    val listener: PremiumLaborRewardListener?
    private var lastItemEnabled: Boolean
    /**
     * Set only in onAttachedToRecyclerView, so refreshVisibleItems must not run before the adapter
     * is attached.
     */
    lateinit var recyclerView: RecyclerView

    /**
     * Icon opacity for rows that are available or sent, against the faded value used for waiting,
     * locked or unavailable rows.
     */
    private val FULL_ALPHA = 1f
    private val DIM_ALPHA = 0.2f

    init {
        this.listener = listener
        this.lastItemEnabled = lastItemEnabled
    }

    /**
     * Stops showing the last item as already sent and redraws it
     */
    fun resetLastItem() {
        lastItemEnabled = false
        // Only the last row is redrawn, because it is the only one that lastItemEnabled affects.
        notifyItemChanged(itemCount - 1)
    }

    override fun getItemCount(): Int {
        return ArrayUtils.collectionSize(models)
    }

    override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {

        // A missing model skips every view update except hiding the progress bar.
        val model = models?.get(position)

        if (model != null) {
            context?.let {
                holder.rewardText.text = it.resources.getString(R.string.total_gift_value, model.rewardValue.toString())

                // The final reward gets a wider 60dp icon.
                if (position == itemCount - 1) {
                    holder.rewardIcon.layoutParams.width = it.resources.getDimensionPixelOffset(R.dimen.dimen_60dp)
                }
            }

            holder.loadUrlSizedScaled(holder.rewardIcon, model.rewardImageURL, null, null, CustomScaleType.CenterInside)
            // INVISIBLE rather than GONE keeps the last row's layout width while hiding the
            // indicator that leads to a next item.
            holder.lastIndicator.visibility = if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE

            // Keeping the model on the holder lets refreshVisibleItems re-run the status routine
            // without a full rebind.
            holder.model = model

            updateRewardItemByStatus(model, holder, position)
        }

        // Every bind hides the spinner, so rebinding after a send request clears the loading state
        // started by the click.
        holder.progressBar.visibility = View.GONE
    }

    // region ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardViewHolder {
        return RewardViewHolder(
                AdapterPremiumLaborRewardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
        )
    }

    class RewardViewHolder(itemView: View) : AbstractViewHolder(itemView) {

        val rewardIcon = itemView.findViewById<ImageView>(R.id.premium_reword_item_icon)
        val checkIcon = itemView.findViewById<ImageView>(R.id.premium_reward_item_check)
        val rewardText = itemView.findViewById<TextView>(R.id.premium_reward_item_count)
        val sendLayout = itemView.findViewById<LinearLayout>(R.id.premium_reward_item_send_layout)
        val sendText = itemView.findViewById<TextView>(R.id.premium_reward_item_send)
        val premiumBadge = itemView.findViewById<ImageView>(R.id.premium_reward_item_premium_badge)
        val progressBar = itemView.findViewById<ProgressBar>(R.id.premium_reward_item_progress)
        val countdownText = itemView.findViewById<TextView>(R.id.premium_reward_item_time)
        val lastIndicator = itemView.findViewById<ImageView>(R.id.premium_reward_item_last_indicator)
        val lockIcon = itemView.findViewById<ImageView>(R.id.premium_reward_item_lock)

        var model: LaborRewardLevelModel? = null
    }
    // endregion

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView;
    }

    /**
     * Re-applies status to each visible row so the countdown text and the button states follow the
     * current time, without rebinding icons or text.
     */
    fun refreshVisibleItems() {
        recyclerView?.let {
            val layoutManager = it.layoutManager as LinearLayoutManager
            layoutManager?.let {
                var first = layoutManager.findFirstVisibleItemPosition()
                var last = layoutManager.findLastVisibleItemPosition()
                // Both visible positions are inclusive. A position whose holder is not currently
                // laid out is skipped.
                while (first <= last) {
                    val holder = recyclerView.findViewHolderForAdapterPosition(first)
                    if (holder != null && holder is RewardViewHolder) {
                        val h = holder as RewardViewHolder
                        h.model?.let {
                            updateRewardItemByStatus(it, h, first)
                        }
                    }
                    first += 1
                }
            }
        }
    }

    private fun updateRewardItemByStatus(model: LaborRewardLevelModel, holder: RewardViewHolder, position: Int) {

        // The sent override for the last item wins over any model status and returns before the
        // send or click setup.
        if (position == itemCount - 1 && lastItemEnabled) {
            holder.sendLayout.visibility = View.GONE
            holder.checkIcon.visibility = View.VISIBLE
            holder.countdownText.visibility = View.GONE
            holder.lockIcon.visibility = View.GONE

            holder.rewardIcon.alpha = FULL_ALPHA

            return
        }

        if (model.rewardStatus == LaborRewardLevelModel.REWARD_STATUS_CAN_SEND) {

            context?.let {
                // Premium and lucky bag rewards show their price on the button, and other types
                // show the localized send label.
                holder.sendText.text = if (model.type == RewardType.PREMIUM || model.type == RewardType.LUCKY_BAG_INFO) {
                    model.price.toString()
                } else {
                    it.resources.getString(R.string.SEND)
                }
            }

            // Free rewards use a different button background with dark text, and the other types
            // get white text.
            holder.sendLayout.setBackgroundResource(
                    if (model.type == RewardType.FREE) R.drawable.request_referral_button_bg else R.drawable.quick_search_button_bg
            )
            holder.sendText.setTextColor(Color.parseColor(
                    if (model.type == RewardType.FREE) "#28232d" else "#ffffff"
            ))
            holder.checkIcon.visibility = View.GONE

            // For example, with a base time of 1000, a current time of 1030 and countdownSecs of
            // 60, 30 seconds have passed and 30 remain, which is formatted from 30000 ms. The
            // comparison is inclusive, so at exactly 60 the countdown still shows zero remaining.
            val timePassSeconds = Singleton.getCurrentTimeSeconds() - baseTimeSeconds

            // Free rewards wait out the countdown with the button hidden and the icon dimmed, then
            // become sendable.
            if (model.type == RewardType.FREE) {

                holder.lockIcon.visibility = View.GONE
                holder.premiumBadge.visibility = View.GONE

                if (timePassSeconds <= model.countdownSecs) {

                    holder.countdownText.text =
                            TimeUtil.formatMinutesSeconds((model.countdownSecs - timePassSeconds) * 1000L) // milli-seconds
                    holder.countdownText.visibility = View.VISIBLE
                    holder.sendLayout.visibility = View.GONE

                    holder.rewardIcon.alpha = DIM_ALPHA

                } else {

                    holder.sendLayout.visibility = View.VISIBLE
                    holder.countdownText.visibility = View.GONE

                    holder.rewardIcon.alpha = FULL_ALPHA
                }

            } else {

                // Non-free rewards are sendable only while the countdown runs. After it expires
                // the button hides, the lock appears and the icon dims.
                holder.premiumBadge.visibility = View.VISIBLE

                if (timePassSeconds <= model.countdownSecs) {

                    holder.rewardIcon.alpha = FULL_ALPHA

                    holder.countdownText.text =
                            TimeUtil.formatMinutesSeconds((model.countdownSecs - timePassSeconds) * 1000L) // milli-seconds
                    holder.countdownText.visibility = View.VISIBLE
                    holder.sendLayout.visibility = View.VISIBLE
                    holder.lockIcon.visibility = View.GONE

                } else {

                    holder.rewardIcon.alpha = DIM_ALPHA
                    holder.countdownText.visibility = View.GONE
                    holder.sendLayout.visibility = View.GONE
                    holder.lockIcon.visibility = View.VISIBLE
                }
            }

            // The click handler is reassigned on every status update, so it always captures this
            // row's current model. A click logs a tag that tells free sends from premium ones,
            // calls the listener, then hides the button text behind the spinner.
            holder.sendLayout.clicks @DeprecatedGenericLogEvent {
                GenericLogEventUtils.logTag(
                        GenericLogEventTag.TagBuilder(
                                if (model.type == RewardType.FREE) "send_free_snack_button" else "send_premium_snack_button"
                        ).prefix("current").traceApiName("sendLaborReward").build()
                )
                listener?.onSendReward(
                        model.type,
                        model.animationID,
                        model.price
                )

                holder.sendText.setTextColor(Color.TRANSPARENT)
                holder.progressBar.visibility = View.VISIBLE
            }

        } else if (model.rewardStatus == LaborRewardLevelModel.REWARD_STATUS_SENT) {
            // Already sent shows only the check mark at full opacity.
            holder.sendLayout.visibility = View.GONE
            holder.checkIcon.visibility = View.VISIBLE
            holder.countdownText.visibility = View.GONE
            holder.lockIcon.visibility = View.GONE

            holder.rewardIcon.alpha = FULL_ALPHA

        } else if (model.rewardStatus == LaborRewardLevelModel.REWARD_STATUS_CAN_NOT_SEND) {
            // An unsendable reward is dimmed with no button, and only non-free types show the
            // lock.
            holder.sendLayout.visibility = View.GONE
            holder.checkIcon.visibility = View.GONE
            holder.countdownText.visibility = View.GONE
            holder.lockIcon.visibility = if (model.type == RewardType.FREE) View.GONE else View.VISIBLE

            holder.rewardIcon.alpha = DIM_ALPHA
            holder.countdownText.visibility = View.GONE
        }
    }

    // region interface for Labor Reward Listener
    interface PremiumLaborRewardListener {
        /**
         * Called from a send click with the row model's type, animation ID and price.
         */
        fun onSendReward(
                type: RewardType?,
                animationID: String,
                price: Int
        )
    }
    // endregion

}
