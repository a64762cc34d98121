/*
 * Shows the user's unpaid revenue and a list of money plans, and lets them convert revenue through
 * a chosen plan. onCreate binds the views, wires the contact and help buttons, and starts two
 * separate requests. The revenue reports fill the three revenue texts and availableRevenue, and
 * the money plans fill the list. Picking a plan checks availableRevenue, asks for confirmation in
 * a dialog, then requests the transfer. A success adds to the stored point balance and reloads the
 * reports through updateRevenueText. The two first requests may finish in either order.
 */
package com.ixberel.media17.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.ApiManager
import com.ixberel.media17.Constants
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.PointConversionAdapter
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.RevenueDialogFragment
import com.ixberel.media17.model.MoneyPlanModel
import com.ixberel.media17.model.PointConversionModel
import com.ixberel.media17.model.RevenueReportModel
import com.ixberel.media17.model.TransferModel
import com.ixberel.media17.model.isJpLink
import com.ixberel.media17.modules.setting.Setting

/**
 * Activity to handle all point conversion behavior
 */
class PointConversionActivity : BaseActivity() {

    //    View
    private lateinit var revenueText: TextView
    /**
     * Like revenueText, this is assigned in bindViews, so reading it before bindViews runs throws
     * an uninitialized-property error.
     */
    private lateinit var lockedRevenueText: TextView
    private lateinit var availableRevenueText: TextView
    private lateinit var contactButton: TextView
    private lateinit var helpButton: TextView
    private lateinit var loadingBar: ProgressBar

    /**
     * The adapter and the list view are assigned only when the money plans load successfully.
     * Nothing else in this class reads them, so a failed load leaves them unset without harm here.
     */
    private lateinit var pointConversionAdapter: PointConversionAdapter
    private lateinit var pointListView: ListView

    /**
     * This holds the activity itself. It is used to finish the screen and as the source context
     * when starting HtmlActivity.
     */
    private var context: PointConversionActivity = this
    /**
     * This holds unpaid minus locked revenue in report units, not multiplied by the currency rate.
     * It stays 0.0 until a successful report arrives, and a failed report leaves the last value in
     * place.
     */
    private var availableRevenue: Double = 0.0

    private fun initTitleBar() {
        val titleLayout = findViewById<RelativeLayout>(R.id.layout_title)
        findViewById<TextView>(R.id.text_title).text = getString(R.string.mall_point_conversion)

        // The back icon is made visible with the white image, and tapping it closes this screen.
        findViewById<ImageView>(R.id.button_back).also {
            it.setImageResource(R.drawable.nav_back_white)
            it.visibility = View.VISIBLE
        }.apply {
            this.setOnClickListener { this@PointConversionActivity.context.finish() }
        }
    }

    private fun bindViews() {
        revenueText = findViewById(R.id.textview_revenue)
        lockedRevenueText = findViewById(R.id.textview_locked_revenue)
        availableRevenueText = findViewById(R.id.textview_available_revenue)
        contactButton = findViewById(R.id.textview_contact)
        helpButton = findViewById(R.id.textview_help)
        loadingBar = findViewById(R.id.loading_bar)
    }

    /**
     * This must run after bindViews, because it sets listeners on the bound buttons. It also
     * starts the first revenue load.
     */
    private fun init() {
        contactButton.setOnClickListener {
            // The recipient address depends on isJpLink(). ACTION_SENDTO with a mailto URI limits
            // the chooser to email apps.
            val target = if (isJpLink()) {
                "support.jp@company.example"
            } else {
                "support@company.example"
            }
            val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", target, null))
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.apply_to_withdraw_title))
            // The prefilled body holds the device manufacturer and model, the app version and the
            // user's token. Each value comes after its label string, and a blank user-note section
            // is left for the user to fill in.
            val body = getString(R.string.apply_to_withdraw_line1) +
                    "\n\n" + getString(R.string.apply_to_withdraw_device_model) +
                    Build.MANUFACTURER + " " + Build.MODEL +
                    "\n" + getString(R.string.apply_to_withdraw_client_version) +
                    Singleton.getInstance().appVersion + "\n" +
                    getString(R.string.apply_to_withdraw_device_token) +
                    Setting.getUserSetting().token + "\n" +
                    getString(R.string.apply_to_withdraw_user_note) + "\n\n" + getString(R.string.apply_to_withdraw_line6)
            intent.putExtra(Intent.EXTRA_TEXT, body)
            startActivity(Intent.createChooser(intent, "Send email..."))
        }
        helpButton.setOnClickListener {
            // HtmlActivity gets the help URL and the title through the "linkUrl" and "linkTitle"
            // extras.
            val moneyTransferHelpUrl: String = Constants.getMoneyTransferHelpUrl()
            val title: String = getString(R.string.moneytransfer_help)
            val intent = Intent()
            intent.setClass(context, HtmlActivity::class.java)
            intent.putExtra("linkUrl", moneyTransferHelpUrl)
            intent.putExtra("linkTitle", title)
            startActivity(intent)
        }
        Singleton.getInstance().currencyCode
        loadRevenue()
    }

    /**
     * Nothing changes when the call failed or the report is null, so the old texts and
     * availableRevenue stay. For example, unpaid 10, locked 2.5 and rate 30 show 300.0000, 75.0000
     * and 225.0000 with the currency code, while availableRevenue becomes 7.5.
     */
    private fun updateRevenueText(currency: String, isSuccess: Boolean, reports: RevenueReportModel?) {
        if (isSuccess && reports != null) {
            revenueText.text =
                StringCompact.format2("%.4f", reports.unpaidRevenue * Singleton.getInstance().currencyRate) + " " + currency
            lockedRevenueText.text =
                StringCompact.format2("%.4f", reports.unpaidLockRevenue * Singleton.getInstance().currencyRate) + " " + currency
            availableRevenueText.text =
                StringCompact.format2("%.4f", (reports.unpaidRevenue - reports.unpaidLockRevenue) * Singleton.getInstance().currencyRate) + " " + currency

            // This is stored without the currency rate, unlike the texts above, so the plan check
            // compares report units.
            availableRevenue = reports.unpaidRevenue - reports.unpaidLockRevenue
        }
    }

    /**
     * The currency code is read once when the request starts, and that value labels the texts when
     * the callback arrives.
     */
    private fun loadRevenue() {
        val currency = Singleton.getInstance().currencyCode

        apiManager2.getRevenueReports(object : ApiManager.GetRevenueReportsCallback {
            override fun onRevenueReports(isSuccess: Boolean, reports: RevenueReportModel?) {
                updateRevenueText(currency, isSuccess, reports)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_point_conversion)

        initTitleBar()

        bindViews()
        init()

        // This list is filled only inside the money plans callback. If the plans contain no
        // options, the list stays empty and the adapter gets no items.
        val pointConversionDataList = ArrayList<PointConversionModel>()

        val currency = Singleton.getInstance().currencyCode
        apiManager2.getMoneyPlans(object : ApiManager.GetMoneyPlansCallback {
            override fun onMoneyPlans(isSuccess: Boolean, moneyPlanModel: MoneyPlanModel?) {
                if (isSuccess && moneyPlanModel != null) {
                    for (i in 0 until moneyPlanModel.options.size) {
                        // Each plan option becomes one row. The row keeps the option's productID
                        // and planID so that a selection can name the plan in the transfer
                        // request.
                        val pointConversionModel = PointConversionModel()
                        // The displayed point comes from toGross and money from fromNet; both are
                        // handed back through onConversionSelected.
                        pointConversionModel.point = moneyPlanModel.options[i].toGross
                        // earn is copied from earnNet, and this screen never reads it again.
                        pointConversionModel.earn = moneyPlanModel.options[i].earnNet
                        pointConversionModel.money = moneyPlanModel.options[i].fromNet
                        pointConversionModel.unit = moneyPlanModel.options[i].fromUnit
                        pointConversionModel.productID = moneyPlanModel.options[i].productID
                        pointConversionModel.planID = moneyPlanModel.options[i].planID
                        pointConversionDataList.add(pointConversionModel)
                    }
                    pointListView = findViewById(R.id.list_points)
                    pointConversionAdapter = PointConversionAdapter(context, object : PointConversionAdapter.PointConversionActionListener {
                        // The adapter hands the plan's money (fromNet) first, then its point (toGross).
                        override fun onConversionSelected(point: Int, money: Int, productId: String?, planId: String?) {
                            // This compares unscaled revenue with the plan's revenue cost; an equal
                            // amount passes. Until the revenue reports arrive, availableRevenue is
                            // 0.0, so any plan with a positive cost shows the not-enough dialog.
                            if (availableRevenue >= point) {
                                DialogLogic.getInstance().showRevenueDialog(
                                    this@PointConversionActivity,
                                    false,
                                    point,
                                    money,
                                    RevenueDialogFragment.TYPE.CONFIRM,
                                    object : RevenueDialogFragment.ActionListener {
                                        override fun onConfirm() {
                                            // The request sends the selected point as a Long, the
                                            // stored user id, and the plan's product and plan ids.
                                            // The 3 and 1 are passed unchanged.
                                            ApiManager.requestMoneyByPlan(
                                                this@PointConversionActivity,
                                                3,
                                                point.toLong(),
                                                Setting.getUserSetting().userId,
                                                1,
                                                productId,
                                                planId,
                                                object : ApiManager.MoneyByPlanCallback {
                                                    override fun onMoneyByPlan(isSuccess: Boolean, transfer: TransferModel?, resultCode: Int) {
                                                        if (isSuccess && transfer != null) {
                                                            Setting.getUserSetting().let {
                                                                // The stored point balance is raised locally by the
                                                                // transfer's net amount without fetching it again. A
                                                                // repeated success callback would add the amount
                                                                // again.
                                                                it.setPointBalance(it.getPointBalance() + transfer.to.net)
                                                            }
                                                            // Refreshes the revenue texts and the available revenue
                                                            apiManager2.getRevenueReports(object : ApiManager.GetRevenueReportsCallback {
                                                                override fun onRevenueReports(isSuccess: Boolean, reports: RevenueReportModel?) {
                                                                    updateRevenueText(currency, isSuccess, reports)
                                                                }
                                                            })
                                                        } else if (resultCode == 16) {
                                                            DialogLogic.getInstance().showRevenueDialog(
                                                                this@PointConversionActivity,
                                                                false,
                                                                point,
                                                                money,
                                                                RevenueDialogFragment.TYPE.FAIL_NO_ENOUGH,
                                                                object : RevenueDialogFragment.ActionListener {
                                                                    // Both actions are empty because this dialog only
                                                                    // informs the user.
                                                                    override fun onConfirm() { }

                                                                    override fun onCancel() { }
                                                                })
                                                        }
                                                    }
                                                })
                                        }

                                        // Cancelling the confirmation sends no request.
                                        override fun onCancel() { }
                                    })
                            } else {
                                DialogLogic.getInstance().showRevenueDialog(
                                    this@PointConversionActivity,
                                    false,
                                    point,
                                    money,
                                    RevenueDialogFragment.TYPE.FAIL_NO_ENOUGH,
                                    object : RevenueDialogFragment.ActionListener {
                                        override fun onConfirm() { }

                                        override fun onCancel() { }
                                    })
                            }
                        }
                    })
                    // The items are set before the adapter is attached. The later notify makes the
                    // list redraw with them.
                    pointConversionAdapter.setItems(pointConversionDataList)
                    pointListView.adapter = pointConversionAdapter
                    pointConversionAdapter.notifyDataSetChanged()
                }
                // The spinner hides after any money plans response, even a failed one. On failure
                // the list is just never filled.
                loadingBar.visibility = View.GONE
            }
        })
    }
}
