/*
 * Shows the reward summary header: the money total with its unit, plus an optional hint about
 * cashout fees. The factory inflates the summary layout. Bind reads one RewardSummary model and
 * the user setting that controls the tip.
 */
package com.ixberel.media17.modules.revenuemonth.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixberel.media17.R
import com.ixberel.media17.modules.revenuemonth.model.RevenueMonthUiModel
import com.ixberel.media17.modules.revenuemonth.utils.formatRevenueWithUnit
import com.ixberel.media17.modules.revenuemonth.utils.inflateLayout
import com.ixberel.media17.modules.setting.Setting

class RewardSummaryHolder(view: View) : RevenueMonthHolder(view) {
    private val moneyText: TextView = view.findViewById(R.id.reward_summary_money)
    private val hintText: TextView = view.findViewById(R.id.reward_summary_hint)

    override fun bind(position: Int, data: RevenueMonthUiModel) {
        // A model of any other type makes this cast throw ClassCastException.
        data as RevenueMonthUiModel.RewardSummary

        // The money is converted to Double because formatRevenueWithUnit is also called with the
        // monthly totals as Double.
        moneyText.text = formatRevenueWithUnit(data.money.toDouble())

        // When the tip is disabled, the hint text is left unchanged, so it shows whatever the
        // layout or an earlier bind set.
        if (Setting.userSetting.isCashoutFeeTipEnabled()) {
            hintText.text = hintText.context.getString(R.string.info_n17_cashout_fee_tips)
        }
    }

    companion object {
        fun create(parent: ViewGroup): RewardSummaryHolder {
            return RewardSummaryHolder(parent.inflateLayout(R.layout.revenue_month_list_summary_title))
        }
    }
}
