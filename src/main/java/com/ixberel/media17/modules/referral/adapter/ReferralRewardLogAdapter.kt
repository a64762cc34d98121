/*
 * Lists reward log entries, each row showing a date, an invite count and an award amount followed
 * by a currency label. The entries and the currency are set together through replaceLogs, which
 * copies the entries and redraws all rows. Before the first call, the list is empty and the
 * currency is blank.
 */
package com.ixberel.media17.modules.referral.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.R
import com.ixberel.media17.modules.referral.model.ReferralInfoModel

class ReferralRewardLogAdapter : RecyclerView.Adapter<ReferralRewardLogAdapter.ReferralRewardLogViewHolder>() {
    private val logs = mutableListOf<ReferralInfoModel.AwardLog>()
    /**
     * One label shared by all rows and appended after each award, separated by a space.
     */
    private var currency = ""

    private fun getLogAt(position: Int): ReferralInfoModel.AwardLog {
        return logs[position]
    }

    override fun getItemCount(): Int {
        return logs.size
    }

    override fun onBindViewHolder(holder: ReferralRewardLogViewHolder, position: Int) {
        val logProfile = getLogAt(position)

        holder.dateView.text = logProfile.date
        holder.inviteCountView.text = logProfile.numInvite.toString()
        // Example: an award of 100 with currency "USD" shows "100 USD". A blank currency leaves a
        // trailing space.
        holder.awardView.text = "${logProfile.award} $currency"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReferralRewardLogViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_referral_reward_log, parent, false)
        return ReferralRewardLogViewHolder(itemView)
    }

    class ReferralRewardLogViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val dateView: TextView = itemView.findViewById(R.id.item_referral_reward_log_date_txt)
        val inviteCountView: TextView = itemView.findViewById(R.id.item_referral_reward_log_invite_count_txt)
        val awardView: TextView = itemView.findViewById(R.id.item_referral_reward_log_award_count_txt)
    }

    /**
     * The currency is stored before notifyDataSetChanged, so the rebound rows pick up the new
     * label.
     */
    fun replaceLogs(data: List<ReferralInfoModel.AwardLog>, currency: String) {
        logs.clear()
        logs.addAll(data)

        this.currency = currency

        notifyDataSetChanged()
    }
}
