/*
 * Shows the signed-in user's monthly revenue list, driven by RevenueMonthViewModel. onCreate reads
 * the "revenue_type" extra into the ViewModel's page, sets the header title, wires the
 * RecyclerView to RevenueMonthAdapterV2 and observes three LiveData streams. Only then does it
 * start loadByUser with the current user ID. Loading state toggles the progress bar, item lists go
 * to the adapter, and each overview result is copied into the app settings. prepareStart maps the
 * page to a log page name.
 */
package com.ixberel.media17.modules.revenuemonth

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.OverviewIncomeModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.revenuemonth.model.RevenueMonthUiModel
import com.ixberel.media17.modules.revenuemonth.viewmodel.RevenueMonthViewModel
import com.ixberel.media17.modules.setting.Setting

@GenericLogEventPage(page = "Profile_Trivia.Prize")
class RevenueMonthActivityV2: BaseActivity() {

    private val revenueMonthAdapterV2: RevenueMonthAdapterV2 by lazy { RevenueMonthAdapterV2() }
    /**
     * Created on first access. The exchange rates and both feature flags are copied from settings
     * into the ViewModel at that moment. ViewModelProviders keeps the same ViewModel across
     * configuration changes, and the apply block rewrites these fields for each new activity
     * instance.
     */
    private val revenueMonthViewModel by lazy {
        ViewModelProviders.of(this@RevenueMonthActivityV2).get(RevenueMonthViewModel::class.java).apply {
            usdRate = Setting.getAppSetting().usdRate
            rewardRate = Setting.getAppSetting().rewardRate
            usdLoadEnabled = AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.SHOW_REVENUE_BALANCE_BEFORE_2019)
            showUsdRevenue = AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.SHOW_MONTHLY_REVENUE_BEFORE_2019)
        }
    }

    companion object {
    }

    private fun onBackClick(view: View) {
        GenericLogEventUtils.logClickEvent(GenericLogEventTag.TagBuilder("icon_back")
            .prefix("current")
            .keyword("button_prize_back")
            .build())
        finish()
    }

    private fun updateProgress(isLoading: Boolean) {
        findViewById<ProgressBar>(R.id.progress).visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun updateList(revenueMonthIncome: List<RevenueMonthUiModel>) {
        revenueMonthAdapterV2.setSourceData(revenueMonthIncome)
    }

    private fun onIncomeChanged(overviewIncomeModel: OverviewIncomeModel?) {
        // A null overview is ignored, so the stored values stay as they were.
        overviewIncomeModel?.apply { saveOverviewIncome(this) }
    }

    private fun saveOverviewIncome(overviewIncomeModel: OverviewIncomeModel) {
        Setting.getAppSetting().setThisMonthPoint(overviewIncomeModel.thisMonth.point)
        Setting.getAppSetting().setThisMonthStreamDuration(overviewIncomeModel.thisMonth.streamDuration)

        Setting.getAppSetting().setLastMonthPaidRevenue(overviewIncomeModel.lastMonthPaidRevenue.toFloat())
        // lastMonthRank is a string parsed as base 10. If it does not parse, the exception is
        // swallowed and the stored rank is left unchanged, while lastMonthPoint below is still
        // saved.
        try {
            Setting.getAppSetting().setLastMonthRank(Integer.parseInt(overviewIncomeModel.lastMonthRank, 10))
        } catch (e: Exception) {}
        Setting.getAppSetting().setLastMonthPoint(overviewIncomeModel.lastMonthPoint.toFloat())
    }

    override fun prepareStart() {
        super.prepareStart()
        // Page 1 logs as the monthly royalty page, page 3 as the prize page, and any other value
        // passes null.
        setPage(when(revenueMonthViewModel.page) {
            1 -> "Profile_MyRevenue.MonthlyRoyalty"
            3 -> "Profile_MyPrize"
            else -> null
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_revenue_month)
        // The containsKey check leaves page at the ViewModel's current value when the extra is
        // absent. The ?: 1 fallback applies only if extras turns null.
        intent.extras?.apply {
            if (containsKey("revenue_type"))
                revenueMonthViewModel.page = intent.extras?.getInt("revenue_type") ?: 1
        }
        // Page 1 gets the royalty list title. Every other page, including 3, gets the generic
        // revenue title.
        findViewById<TextView>(R.id.tv_app_header_title).setText(if (revenueMonthViewModel.page == 1) getString(R.string.history_monthly_royalty_list_title) else getString(R.string.revenue_month_page_title))
        findViewById<ImageView>(R.id.iv_app_header_back).apply {
            setImageResource(R.drawable.ic_arrow_white_back)
            visibility = View.VISIBLE
            setOnClickListener { onBackClick(it) }
        }

        findViewById<RecyclerView>(R.id.rv_revenue_content).apply {
            layoutManager = LinearLayoutManager(this@RevenueMonthActivityV2)
            adapter = revenueMonthAdapterV2
            isNestedScrollingEnabled = false
            // setHasFixedSize tells the RecyclerView that adapter changes do not change its own
            // size, so it does not relayout itself when the list content changes.
            setHasFixedSize(true)
        }

        // The observers are bound to this activity's lifecycle, so updates are delivered only
        // while it is started and stop once it is destroyed.
        revenueMonthViewModel.loading.observe(this, Observer { updateProgress(it) })
        revenueMonthViewModel.items.observe(this, Observer { updateList(it) })
        revenueMonthViewModel.overview.observe(this, Observer { onIncomeChanged(it) })

        // A load starts on every onCreate, keyed by the user ID from the user settings.
        revenueMonthViewModel.loadByUser(Setting.getUserSetting().userID)
    }

}
