/*
 * Shows VIP rewards as rows with an image, a name and an action button. The button's label,
 * colours, enabled state and tap callback depend on how the reward is delivered and whether it is
 * redeemed. setRewards replaces the whole list, while updateReward swaps in one reward by rewardID
 * and refreshes just that row. AUTO rewards get credited or redeem labels and a button that is
 * disabled once redeemed, while MANUALLY rewards get redeemed or claim labels and a button that
 * stays enabled. Any other delivery method or status hides the button, and taps go to the
 * OnClickRewardListener that was set when the row was bound.
 */
package com.ixberel.media17.modules.vipmembership.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.databinding.HolderVipRewardBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.preventDoubleClick
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.vipmembership.model.VipDeliveryType
import com.ixberel.media17.modules.vipmembership.model.VipRewardInfo
import com.ixberel.media17.modules.vipmembership.model.VipStatusType
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrl

class VipRewardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnClickRewardListener {
        fun onAutoRewardClick(info: VipRewardInfo)
        fun onManualRewardClick(info: VipRewardInfo)
    }

    private var rewards: List<VipRewardInfo> = emptyList()
    private var onClickListener: OnClickRewardListener? = null

    override fun getItemCount(): Int {
        return rewards.count()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateReward(data: VipRewardInfo) {
        // Looks up the row by rewardID; if no reward matches, index is -1 and nothing changes.
        val index = rewards.indexOfFirst { it.rewardID == data.rewardID }

        if (index >= 0) {
            // Writes into a fresh copy instead of the current list, then notifies only the changed
            // position; for example replacing the reward at index 2 rebinds row 2 alone.
            rewards = rewards.toMutableList().also { it[index] = data }
            notifyItemChanged(index)
        }
    }

    fun setOnClickRewardListener(listener: OnClickRewardListener) {
        onClickListener = listener
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setRewards(list: List<VipRewardInfo>) {
        rewards = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VipRewardViewHolder -> {
                holder.bind(rewards[position], onClickListener)
            }
        }
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = HolderVipRewardBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return VipRewardViewHolder(binding)
    }

    class VipRewardViewHolder(private val binding: HolderVipRewardBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Styles the button for automatically delivered rewards: disabled once redeemed, with one
         * background colour for redeemed and another for unredeemed and the same text colour in
         * both. Text and colours come from the row's context and are left untouched if that
         * context is null.
         */
        private fun bindAutoAction(binding: HolderVipRewardBinding, @StringRes textRes: Int, isRedeemed: Boolean) {
            this.binding.rewardAct.isEnabled = !isRedeemed
            binding.root.context?.let { context ->
                this.binding.rewardAct.text = context.getString(textRes)

                if (isRedeemed) {
                    this.binding.rewardAct.setBackgroundColor(context.getColor(2131099751))
                    this.binding.rewardAct.setTextColor(context.getColor(2131100914))
                } else {
                    this.binding.rewardAct.setBackgroundColor(context.getColor(2131100900))
                    this.binding.rewardAct.setTextColor(context.getColor(2131100914))
                }
            }
        }

        /**
         * Same styling for manually delivered rewards, except the button stays enabled in both
         * states, and a redeemed button's text takes the colour that the unredeemed state uses as
         * its background.
         */
        private fun bindManualAction(binding: HolderVipRewardBinding, @StringRes textRes: Int, isRedeemed: Boolean) {
            this.binding.rewardAct.isEnabled = true
            binding.root.context?.let { context ->
                this.binding.rewardAct.text = context.getString(textRes)

                if (isRedeemed) {
                    this.binding.rewardAct.setBackgroundColor(context.getColor(2131099751))
                    this.binding.rewardAct.setTextColor(context.getColor(2131100900))
                } else {
                    this.binding.rewardAct.setBackgroundColor(context.getColor(2131100900))
                    this.binding.rewardAct.setTextColor(context.getColor(2131100914))
                }
            }
        }

        /**
         * Rebinds every field from the model because rows are recycled between rewards.
         */
        fun bind(model: VipRewardInfo, listener: OnClickRewardListener?) {
            with(LoadImageExt) {
                binding.rewardImage.loadUrl(url = model.image)
            }
            binding.amount.text = model.name

            when (model.deliveryMethod) {
                VipDeliveryType.AUTO -> {
                    // Made visible first because a recycled row may have been hidden by an earlier
                    // model.
                    binding.rewardAct.visibility = View.VISIBLE

                    when (model.status) {
                        VipStatusType.REDEEMED -> {
                            bindAutoAction(binding, R.string.vip_membership_credited, true)
                        }
                        VipStatusType.UNREDEEMED -> {
                            bindAutoAction(binding, R.string.vip_membership_redeem, false)
                        }
                        else -> {
                            // A status other than REDEEMED or UNREDEEMED hides the button; the
                            // click handler below is still attached.
                            binding.rewardAct.visibility = View.GONE
                        }
                    }

                    // Set after the status branch, so it is installed for every status, using the
                    // listener passed in at bind time.
                    binding.rewardAct.clicks {
                        it.preventDoubleClick()
                        listener?.onAutoRewardClick(model)
                    }
                }
                VipDeliveryType.MANUALLY -> {
                    binding.rewardAct.visibility = View.VISIBLE

                    when (model.status) {
                        VipStatusType.REDEEMED -> {
                            bindManualAction(binding, R.string.vip_membership_redeemed, true)
                        }
                        VipStatusType.UNREDEEMED -> {
                            bindManualAction(binding, R.string.vip_membership_claim, false)
                        }
                        else -> {
                            binding.rewardAct.visibility = View.GONE
                        }
                    }

                    binding.rewardAct.clicks {
                        it.preventDoubleClick()
                        // Manual rewards report through the separate manual callback, so the host
                        // can tell the two delivery methods apart.
                        listener?.onManualRewardClick(model)
                    }
                }
                else -> {
                    // An unrecognised delivery method hides the button and attaches no click
                    // handler.
                    binding.rewardAct.visibility = View.GONE
                }
            }
        }
    }
}
