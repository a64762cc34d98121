/*
 * Renders the subscription plan list with two card kinds: a plan card with benefits, a rank frame
 * image and buy and gift buttons, and a more-plans card listing other tiers with a see-more
 * button. ListAdapter diffs submitted lists by card id, getItemViewType picks the kind,
 * onCreateViewHolder builds a holder with its own nested adapter, and onBindViewHolder fills it.
 * Clicks go to callbacks held in the card state or, for see-more, to a listener set on the
 * adapter.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ArmyMorePlansItemViewBinding
import com.ixberel.media17.databinding.ArmySubsPlanItemViewBinding
import com.ixberel.media17.modules.army.extension.ArmyExt
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsTier

class ArmySubscriptionPlansAdapter :
    ListAdapter<ArmySubscriptionPlanCardUiState, RecyclerView.ViewHolder>(armySubscriptionPlansDiffCallback()) {
    internal class PlanViewHolder(
        val binding: ArmySubsPlanItemViewBinding,
        val adapter: ArmySubsBenefitsAdapter
    ) : RecyclerView.ViewHolder(binding.root)

    class MorePlansViewHolder(
        val binding: ArmyMorePlansItemViewBinding,
        val adapter: ArmyMorePlansAdapter
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Read when the see-more button is clicked, not when bound, so a listener set after binding
     * still applies; null makes the click do nothing.
     */
    private var onSeeMoreClickListener: (() -> Unit)? = null

    /**
     * Plan cards map to type 0 and more-plans cards to 1; onCreateViewHolder must use the same
     * numbers.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ArmySubsPlanUiState -> 0
            is ArmyMorePlansUiState -> 1
        }
    }

    /**
     * Each holder gets a fresh nested adapter here, which is reused on every later bind of that
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding = ArmySubsPlanItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PlanViewHolder(binding, ArmySubsBenefitsAdapter())
            }

            1 -> {
                val binding = ArmyMorePlansItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                MorePlansViewHolder(binding, ArmyMorePlansAdapter())
            }

            else -> throw IllegalStateException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val state = getItem(position)
        when (state) {
            is ArmySubsPlanUiState -> {
                // The cast holds because view type 0 always built a PlanViewHolder.
                holder as PlanViewHolder
                holder.binding.uiState = state
                // The count is wrapped in a red font tag, put into the resource string and parsed
                // as HTML; for 3 the argument is <font color='#ff0000'>3</font>. A null count sets
                // the text to null.
                holder.binding.textView.text = state.numberOfMembersNeeded?.let { count ->
                    Html.fromHtml(
                        holder.itemView.context.getString(
                            R.string.army_sub_plans_required_count, "<font color='#ff0000'>$count</font>"
                        ), Html.FROM_HTML_MODE_LEGACY
                    )
                }
                // Listeners are replaced on each bind so they capture the state currently shown in
                // this holder.
                holder.binding.materialButton.setOnClickListener {
                    onBuyClick(state, it)
                }
                holder.binding.button.setOnClickListener {
                    onPlanActionClick(state, it)
                }
                holder.binding.recyclerView.adapter = holder.adapter
                holder.adapter.submitList(state.benefits)
                // CORPORAL takes frame 5 and SERGEANT through GENERAL take frames 1 to 4; any
                // other tier leaves the image as it was.
                when (state.tier) {
                    ArmySubsTier.CORPORAL -> holder.binding.imageView.setImageResource(
                        ArmyExt.getRankFrameResId(5)
                    )

                    ArmySubsTier.SERGEANT -> holder.binding.imageView.setImageResource(
                        ArmyExt.getRankFrameResId(1)
                    )

                    ArmySubsTier.CAPTAIN -> holder.binding.imageView.setImageResource(
                        ArmyExt.getRankFrameResId(2)
                    )

                    ArmySubsTier.COLONEL -> holder.binding.imageView.setImageResource(
                        ArmyExt.getRankFrameResId(3)
                    )

                    ArmySubsTier.GENERAL -> holder.binding.imageView.setImageResource(
                        ArmyExt.getRankFrameResId(4)
                    )

                    else -> {}
                }
            }

            is ArmyMorePlansUiState -> {
                holder as MorePlansViewHolder
                holder.binding.plansList.adapter = holder.adapter
                holder.adapter.submitList(state.tiers)
                // Binding repeats as holders are recycled, so the divider is added only while the
                // list has no decoration, keeping dividers from stacking.
                if (holder.binding.plansList.itemDecorationCount == 0) holder.binding.plansList.addItemDecoration(
                    MaterialDividerItemDecoration(
                        holder.itemView.context, null,
                        R.attr.DividerStyleList,
                        MaterialDividerItemDecoration.VERTICAL
                    )
                )
                holder.binding.subscribeButton.setOnClickListener {
                    onSeeMoreClickListener?.invoke()
                }
            }
        }
    }

    /**
     * Sends the purchase log event first, then casts to the plan state, which throws
     * ClassCastException for any other card, and calls its subscribe callback.
     */
    private fun onBuyClick(state: ArmySubscriptionPlanCardUiState, view: View) {
        GenericLogEventTag.TagBuilder("button_buy-purchase")
            .keyword("e6196527-70cf-4f99-9e27-85645124a4b4")
            .prefix("Subscription_Army")
            .traceApiName("verifyPurchaseEligibility")
            .build()
            .sendLogEvent(view.context)
        state as ArmySubsPlanUiState
        state.onClickSubscribe.invoke()
    }

    /**
     * Casts like onBuyClick and calls the gift callback, without logging.
     */
    private fun onPlanActionClick(state: ArmySubscriptionPlanCardUiState, view: View) {
        state as ArmySubsPlanUiState
        state.onClickGift.invoke()
    }

    fun setOnSeeMoreClickListener(listener: (() -> Unit)?) {
        onSeeMoreClickListener = listener
    }
}

/**
 * Cards with equal id count as the same item, so an update keeps its position; equals decides
 * whether it is rebound.
 */
private fun armySubscriptionPlansDiffCallback() = object : DiffUtil.ItemCallback<ArmySubscriptionPlanCardUiState>() {
    override fun areItemsTheSame(oldItem: ArmySubscriptionPlanCardUiState, newItem: ArmySubscriptionPlanCardUiState) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: ArmySubscriptionPlanCardUiState, newItem: ArmySubscriptionPlanCardUiState) = oldItem == newItem
}
