/*
 * Receives the result of the overview income request and fills the BBFU revenue section of
 * RevenueActivity from it. It also decides whether the BBFU deposit entry is shown. A failed or
 * null result hides both sections. Otherwise the revenue texts and the member benefits click
 * listener come from the model's BBFU info. The deposit entry's visibility and its click handler
 * depend on a model flag and on the user setting.
 */
package com.ixberel.media17

import android.content.Intent
import android.view.View

import com.ixberel.media17.model.OverviewIncomeModel
import com.ixberel.media17.modules.bbfu.activity.BbfuDepositActivity
import com.ixberel.media17.modules.bbfu.model.BbfuInfoModel
import com.ixberel.media17.modules.setting.Setting

import java.text.DecimalFormat

/**
 * Shows the BBFU revenue figures and the BBFU deposit entry once the overview income is loaded.
 */
class RevenueActivityBbfuEntry(val activity: RevenueActivity) : ApiManager.GetOverviewIncome {

    /**
     * Starts BbfuDepositActivity for a result with request code 1000, so its result is delivered
     * to RevenueActivity's onActivityResult.
     */
    private fun openBbfuDeposit(view: View) {
        Intent().apply {
            this.setClass(activity, BbfuDepositActivity::class.java)
            activity.startActivityForResult(this, 1000)
        }
    }

    override fun onOverviewIncome(isSuccess: Boolean, overviewIncomeModel: OverviewIncomeModel?) {
        if (!isSuccess || overviewIncomeModel == null) {
            activity.coinToCashLayout.visibility = View.GONE
            activity.guardQrCode.visibility = View.GONE
            return
        }
        val bbfuInfoModel: BbfuInfoModel? = overviewIncomeModel.getBbfuInfo()
        if (bbfuInfoModel != null) {
            // Groups digits in threes and keeps at most four decimals; for example, 1234.56789 is
            // shown as 1,234.5679 USD. The separators follow the default locale.
            val decimalFormat = DecimalFormat("###,###,###.####")
            activity.pendingHintText.text = decimalFormat.format(bbfuInfoModel.getActiveRevenue()) + " USD"
            activity.hintText.text = decimalFormat.format(bbfuInfoModel.getBilledRevenue()) + " USD"
            activity.bindPaypalText.text = decimalFormat.format(bbfuInfoModel.getVerifiedRevenue()) + " USD"
            activity.diamondHintText.text = decimalFormat.format(bbfuInfoModel.getBbfuAmount()) + " USD"
            activity.coinToCashLayout.visibility = View.VISIBLE
            // A click on member benefits goes through RevenueActivityBbfuClickListener, which logs
            // the click and then shows the BBFU info dialog.
            activity.memberBenefitsLayout.setOnClickListener(RevenueActivityBbfuClickListener(this))
        } else {
            activity.coinToCashLayout.visibility = View.GONE
        }
        // The deposit entry is shown only when the model enables it and the user setting does not
        // hide it. Either condition failing hides it.
        if (overviewIncomeModel.isBbfuEntryEnable()) {
            if (Setting.getUserSetting().isBbfuEntryHidden()) {
                activity.guardQrCode.visibility = View.GONE
            } else {
                activity.guardQrCode.visibility = View.VISIBLE
                activity.guardQrCode.setOnClickListener { v -> openBbfuDeposit(v) }
            }
        } else {
            activity.guardQrCode.visibility = View.GONE
        }
    }
}
