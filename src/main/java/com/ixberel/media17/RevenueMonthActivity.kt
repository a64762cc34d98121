/*
 * Shows a creator's revenue history, either as monthly totals or as daily totals, chosen by an int
 * intent extra. onCreate sets up the views and shows the stored grand total. In monthly mode it
 * also fetches an overview that fills an extra card. It then pages through revenue logs, building
 * two maps: a total for each month and the revenue entries for each day. When the last page
 * arrives, populateList turns the month map into an expandable list. Each row lists its month's
 * days underneath, and the expanded state of each row is kept in expandedStates by list position.
 */
package com.ixberel.media17

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.OverviewIncomeModel
import com.ixberel.media17.model.RevenueCategory
import com.ixberel.media17.model.RevenueLogModel
import com.ixberel.media17.model.Revenues
import com.ixberel.media17.modules.setting.Setting
import java.text.DecimalFormat
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.TimeZone
import java.util.TreeMap

class RevenueMonthActivity : BaseActivity() {
    private val activity: RevenueMonthActivity = this
    private lateinit var bbfuAmountView: TextView
    private lateinit var bbfuLayout: View
    private lateinit var loadingView: View
    private lateinit var decimalFormat: DecimalFormat
    private lateinit var activeRevenueView: TextView
    private lateinit var activeRevenueLabel: TextView
    private lateinit var app: Story17Application
    private lateinit var inflater: LayoutInflater
    private lateinit var titleView: TextView
    private lateinit var totalRevenueView: TextView
    private lateinit var contentLayout: LinearLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var listView: ListView
    private lateinit var billedRevenueView: TextView
    private lateinit var billedRevenueLabel: TextView
    private lateinit var verifiedRevenueView: TextView

    // 貨幣
    private var currency: String = "USD"

    // 月歷 or 日曆
    private var revenueType = MONTH_TYPE

    // 可否載入
    private var canLoad = true

    // 是否載完所有內容
    private var allLoaded = false

    // 紀錄每月份的收益總額
    private val monthlyTotals: MutableMap<String, Double> = LinkedHashMap()

    // 紀錄每天的收益 讓之後點擊月份時 可以顯示該月有哪些天有收益
    private var dailyRevenues: MutableMap<String, ArrayList<Revenues>> = TreeMap()
    /**
     * Fetches one page of up to 50 logs for the given cursor, then calls itself with the returned
     * cursor until the server returns an empty cursor. canLoad blocks a second chain from starting
     * while a request is in flight, so a call made during loading is dropped rather than queued.
     * Results accumulate in monthlyTotals and dailyRevenues, and the list is built only once all
     * pages are in.
     */
    private fun loadRevenueLogs(activity: Context, cursor: String) {
        if (canLoad) {
            canLoad = false
            val cal = Calendar.getInstance(TimeZone.getDefault())
            val gmtTime = cal.timeInMillis / 1000
            apiManager2.getRevenueLogs(cursor, "50", revenueType.toString() ,object : ApiManager.GetRevenueLogsCallback {
                override fun onRevenueLogs(success: Boolean, model: RevenueLogModel?) {
                    if (success && model != null) {
                        for (i in model.logs!!.indices) {
                            val month = model.logs[i].month
                            val day = model.logs[i].day
                            val year = model.logs[i].year
                            // The month key is zero-padded to "year-MM". For example, month 3
                            // becomes "-03", so keys that differ only in month length still sort
                            // and compare the same way as text.
                            val key = if (month < 10) {
                                "$year-0$month"
                            } else {
                                "$year-$month"
                            }
                            // The day key is "year-MM-dd" with both parts padded. For example,
                            // month 3 and day 7 give the suffix "-03-07". getView later splits
                            // this key on "-" to find the month and the "MM-dd" label.
                            val keyDay = if (month < 10) {
                                if (day < 10) {
                                    "$year-0$month-0$day"
                                } else {
                                    "$year-0$month-$day"
                                }
                            } else {
                                if (day < 10) {
                                    "$year-$month-0$day"
                                } else {
                                    "$year-$month-$day"
                                }
                            }
                            // A log without a revenues list adds nothing to the daily map but
                            // still counts toward its month's total. A second log for the same day
                            // replaces the earlier list instead of merging with it.
                            if (model.logs[i].revenues != null) {
                                dailyRevenues[keyDay] = model.logs[i].revenues!!
                            }

                            // model對應月份的收益
                            val revenue = model.logs[i].revenue
                            // Several logs can fall in the same month, so their revenue is summed.
                            // For example, logs of 1.5 and 2.25 for one month give 3.75. The map
                            // keeps the order in which each month was first seen.
                            if (monthlyTotals.containsKey(key)) {
                                monthlyTotals[key] = monthlyTotals[key]!! + revenue
                            } else {
                                monthlyTotals[key] = revenue
                            }
                        }
                        val newCursor = model.cursor
                        // canLoad must be reset before the recursive call, or the guard at the top
                        // would drop it.
                        if (model.cursor != "") {
                            canLoad = true
                            loadRevenueLogs(activity, newCursor!!)
                        } else {
                            canLoad = true
                            allLoaded = true
                            progressBar.visibility = View.GONE
                            populateList()
                        }
                    } else {
                        // On failure the loading chain stops and the list is not built, although
                        // totals from pages already received stay in the maps. canLoad is
                        // re-enabled so a later call can start again.
                        progressBar.visibility = View.GONE
                        canLoad = true
                    }
                }
            })
        }
    }

    /**
     * Maps a list position, as a string, to "1" when that row is expanded and "0" when it is
     * collapsed. Because it is keyed by position and not by month, the state follows the row
     * index.
     */
    private val expandedStates: MutableMap<String, String> = HashMap()
    private fun initTitleBar() {
        val titleContainer = findViewById<RelativeLayout>(R.id.titlebar_container)
        val titleText = findViewById<TextView>(R.id.title_textview)
        // revenueType must already be read from the intent before this runs, since it picks the
        // monthly or daily title.
        titleText.text = getString(if(revenueType == MONTH_TYPE) R.string.revenue_monthly else R.string.revenue_daily)
        val backButton = findViewById<ImageView>(R.id.back_button)
        backButton.setImageResource(R.mipmap.livestream_back_btn)
        backButton.visibility = View.VISIBLE

        backButton.setOnClickListener(BackClickListener(this))
    }

    private class BackClickListener(
        private val activity: RevenueMonthActivity
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.activity.finish()
        }
    }

    /**
     * Copies monthlyTotals into parallel label and amount arrays in the map's insertion order and
     * hands them to the adapter. decimalFormat is created here, before the adapter exists, because
     * getView formats every amount with it.
     */
    private fun populateList() {
        decimalFormat = DecimalFormat("#.####")
        val income = DoubleArray(monthlyTotals.size)
        val dates = arrayOfNulls<String>(monthlyTotals.size)
        var i = 0
        for (key in monthlyTotals.keys) {
            if (i < monthlyTotals.size) {
                dates[i] = key
                income[i] = monthlyTotals[key]!!
            }
            i++
        }
        listView.adapter = MyAdapter(income, dates)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_revenue_month)
        app = application as Story17Application
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The launching intent must carry extras, because the non-null assertions throw otherwise.
        // If the key is absent, the default revenueType, which is monthly, is kept.
        if(intent.extras!!.containsKey(REVENUE_TYPE_KEY)){
            revenueType = intent.extras!!.getInt(REVENUE_TYPE_KEY)
        }

        // top bar
        initTitleBar()
        loadingView = findViewById(R.id.loading)
        bbfuLayout = findViewById(R.id.bbfucard)
        activeRevenueView = findViewById(R.id.active_revenue_tv)
        billedRevenueView = findViewById(R.id.billed_revenue_text)
        verifiedRevenueView = findViewById(R.id.verified_revenue_text)
        bbfuAmountView = findViewById(R.id.bbfu_amount_tv)
        helpButton = findViewById(R.id.help_btn)

        // 總收益顯示
        totalRevenueView = findViewById(R.id.revenue_amount)
        titleView = findViewById(R.id.jpy_investment)
        listView = findViewById(R.id.revenue_listView)
        progressBar = findViewById(R.id.progressBar)
        activeRevenueLabel = findViewById(R.id.active_revenue_title)
        billedRevenueLabel = findViewById(R.id.billed_revenue_title)
        contentLayout = findViewById(R.id.main_content)
        contentLayout.visibility = View.VISIBLE


        currency = Singleton.getInstance().currencyCode
        val total = if (revenueType == MONTH_TYPE) Setting.getAppSetting().monthlyTotalRevenue else Setting.getAppSetting().dailyTotalRevenue
        val title = getString(if(revenueType == MONTH_TYPE)R.string.revenue_total else R.string.r_revenue_total)
        // The stored total is in the base unit and is converted with the current rate. For
        // example, a total of 12.5 at rate 30 shows "$ 375.0000" followed by the currency code.
        totalRevenueView.text = "$ " +  StringCompact.format2("%.4f", total * Singleton.getInstance().currencyRate) + " " + currency
        titleView.text = title
        // When this feature is on, only the active and billed revenue rows are hidden. The
        // verified revenue and card amount stay visible.
        if(AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.BABY_COIN)){
            activeRevenueLabel.visibility = View.GONE
            billedRevenueLabel.visibility = View.GONE
            activeRevenueView.visibility = View.GONE
            billedRevenueView.visibility = View.GONE
        }
        // The overview card exists only in monthly mode. Its figures are shown in USD without the
        // currency conversion used for the list.
        if(revenueType == MONTH_TYPE){
            AppLogic.getInstance().fetchOverviewIncome(this, object: ApiManager.GetOverviewIncome{
                override fun onOverviewIncome(success: Boolean, model: OverviewIncomeModel?) {
                    if (success && model != null) {
                        val bbfuInfoModel = model.getBbfuInfo()
                        if(bbfuInfoModel != null){
                            // The grouping pattern adds thousands separators and keeps up to four
                            // decimals. For example, 1234567.5 becomes "1,234,567.5".
                            val formatter = DecimalFormat("###,###,###.####")
                            val activeRevenue = formatter.format(bbfuInfoModel.getActiveRevenue())
                            val billedRevenue = formatter.format(bbfuInfoModel.getBilledRevenue())
                            val verifiedRevenue = formatter.format(bbfuInfoModel.getVerifiedRevenue())
                            val bbfuAmount = formatter.format(bbfuInfoModel.getBbfuAmount())

                            activeRevenueView.text = "$activeRevenue USD"
                            billedRevenueView.text = "$billedRevenue USD"
                            verifiedRevenueView.text = "$verifiedRevenue USD"
                            bbfuAmountView.text = "$bbfuAmount USD"
                            bbfuLayout.visibility = View.VISIBLE
                            // The loading view is hidden only when card info arrives. On a failed
                            // request, or when the card is absent, it is left as it was.
                            loadingView.visibility = View.GONE
                            // The help button is wired only once card info is present, so before
                            // that, tapping it does nothing here.
                            helpButton!!.setOnClickListener(BbfuInfoClickListener(this@RevenueMonthActivity))
                        } else {
                            bbfuLayout.visibility = View.GONE
                        }
                    }
                }
            })
        }
        // An empty cursor requests the first page.
        loadRevenueLogs(this, "")
    }

    private class BbfuInfoClickListener(
        private val activity: RevenueMonthActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            DialogLogic.getInstance().showBbfuInfoDialog(activity)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    //  listview customized
    private class ViewHolder {
        lateinit var monthView: TextView
        lateinit var amountView: TextView
        lateinit var arrowView: ImageView
        lateinit var headerLayout: LinearLayout
        lateinit var detailLayout: LinearLayout
    }

    /**
     * Builds one row per month from the parallel arrays, so positions line up with the order of
     * monthlyTotals. Each row has an expandable section listing that month's daily entries.
     */
    inner class MyAdapter(private val revenues: DoubleArray,private val labels: Array<String?>) :
        BaseAdapter() {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val holder: ViewHolder
            val rowView: View
            if (convertView == null) {
                rowView = inflater.inflate(R.layout.revenue_cell, null)
                holder = ViewHolder()
                holder.monthView = rowView.findViewById(R.id.date_tv)
                holder.amountView = rowView.findViewById(R.id.amount_item)
                holder.arrowView = rowView.findViewById(R.id.arrow_iv)
                holder.headerLayout = rowView.findViewById(R.id.header_layout)
                holder.detailLayout = rowView.findViewById(R.id.daily_layout)
                rowView.tag = holder
            } else {
                rowView = convertView
                holder = rowView.tag as ViewHolder
            }
            holder.monthView.text = labels[position]
            // The month total is converted with the current rate and formatted with "#.####". For
            // example, 2.5 at rate 30 shows "75", and 0.123456 at rate 1 shows "0.1235".
            holder.amountView.text = "$ " + decimalFormat.format(revenues[position] * Singleton.getInstance().currencyRate) + " " + currency

            //  月份包含的日期
            holder.detailLayout.removeAllViews()
            // Every bind scans all day keys and keeps those whose "year-MM" prefix matches this
            // row's label. Because dailyRevenues is a TreeMap, the days come out in key order.
            for (key in dailyRevenues.keys) {
                if (key.split("-").size > 2) {
                    val month = key.split("-")[0] + "-" + key.split("-")[1]
                    if (month == labels[position]) {
                        val inflater = LayoutInflater.from(this@RevenueMonthActivity)
                        for (j in dailyRevenues[key]!!.indices) {
                            val newRow = inflater.inflate(R.layout.recharge_item, null, false)
                            val dateView = newRow.findViewById<TextView>(R.id.date_tv)
                            val categoryView = newRow.findViewById<TextView>(R.id.r_paymode)
                            val amount = newRow.findViewById<TextView>(R.id.amount_item)
                            // The day label drops the year, so a key ending "-03-07" shows
                            // "03-07".
                            val formatted = key.split("-")[1] + "-" + key.split("-")[2]
                            dateView.text = formatted
                            // Only the Q17 category gets its own label, and every other category
                            // is shown as a gift.
                            if (dailyRevenues[key]!![j].categoryType == RevenueCategory.Q17) {
                                categoryView.text = resources.getString(R.string.revenue_type_q17)
                            } else {
                                categoryView.text = resources.getString(R.string.revenue_type_gift)
                            }
                            val amountTemp = dailyRevenues[key]!![j].revenue
                            amount.text =
                                "$ " + decimalFormat.format(Singleton.getInstance().currencyRate * amountTemp) + " " + currency
                            holder.detailLayout.addView(newRow)
                        }
                    }
                }
            }
            // Each bind clears the row's day views and inflates the days of its month again.
            if (!expandedStates.containsKey(position.toString())) {
                // A position seen for the first time starts collapsed.
                expandedStates[position.toString()] = "0"
            }

            // default layout not expanded
            if (expandedStates.containsKey(position.toString())) {
                if (expandedStates[position.toString()] == "1") {
                    holder.arrowView.setImageDrawable(resources.getDrawable(R.mipmap.list_selected))
                    holder.detailLayout.visibility = View.VISIBLE
                } else {
                    holder.arrowView.setImageDrawable(resources.getDrawable(R.mipmap.arrow_right))
                    holder.detailLayout.visibility = View.GONE
                }
            } else {
                holder.arrowView.setImageDrawable(resources.getDrawable(R.mipmap.arrow_right))
                holder.detailLayout.visibility = View.GONE
            }
            // A new listener is attached on each bind, so it always points at the holder that
            // currently shows this position.
            holder.headerLayout.setOnClickListener(ToggleClickListener(this@RevenueMonthActivity, position, holder))
            return rowView
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return revenues.size
        }
    }

    /**
     * Flips the expanded flag for one position and updates that row's views directly, without
     * asking the adapter to rebind. A later bind of the same position reads the flag back from
     * expandedStates.
     */
    private class ToggleClickListener(
        private val activity: RevenueMonthActivity,
        private val position: Int,
        private val holder: ViewHolder
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            if (activity.expandedStates.containsKey(position.toString())) {
                if (activity.expandedStates[position.toString()] == "1") {
                    holder.detailLayout.visibility = View.GONE
                    holder.arrowView.setImageDrawable(activity.resources.getDrawable(R.mipmap.arrow_right))
                    activity.expandedStates[position.toString()] = "0"
                } else {
                    holder.detailLayout.visibility = View.VISIBLE
                    holder.arrowView.setImageDrawable(activity.resources.getDrawable(R.mipmap.list_selected))
                    activity.expandedStates[position.toString()] = "1"
                }
            } else {
                holder.detailLayout.visibility = View.VISIBLE
                holder.arrowView.setImageDrawable(activity.resources.getDrawable(R.mipmap.list_selected))
                activity.expandedStates[position.toString()] = "1"
            }
        }

    }

    /**
     * REVENUE_TYPE_KEY names the intent extra. An extra equal to MONTH_TYPE selects monthly mode,
     * and any other value selects daily mode for the title, the total and the log request.
     */
    companion object {
        const val REVENUE_TYPE_KEY = "revenue_type"
        var MONTH_TYPE = 1
    }

    /**
     * Assigned in onCreate and given a click listener only after the overview returns card info.
     */
    internal lateinit var helpButton: TextView
}
