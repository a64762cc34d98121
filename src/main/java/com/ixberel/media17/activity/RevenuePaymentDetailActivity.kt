/*
 * Shows the user's payment logs as a paged vertical list. onCreate sets up the toolbar, finds the
 * views, attaches a layout manager, shows the spinner and requests the first page. loadPayments
 * asks for 20 entries starting at the stored cursor. The canLoad flag blocks overlapping requests,
 * and endReached stops paging for good. The first non-empty page creates the adapter, whose
 * load-more listener calls back into loadPayments. Later pages are appended to that adapter.
 */
package com.ixberel.media17.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.adapter.RevenuePaymentDetailAdapter
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.model.PaymentLogModel

class RevenuePaymentDetailActivity : BaseActivity() {
    internal var activity: RevenuePaymentDetailActivity = this
    /**
     * An empty cursor means the first page. After each non-empty page it is replaced by the cursor
     * the server returns.
     */
    private var cursor = ""
    private var adapter: RevenuePaymentDetailAdapter? = null
    /**
     * This is false while a request is in flight. The callback sets it back to true even on
     * failure, so a later scroll can retry.
     */
    private var canLoad = true
    /**
     * This is set once a page has no logs or no next cursor, and it is never reset.
     */
    private var endReached = false
    /**
     * This holds the highest position the adapter has reported. Smaller or repeated positions are
     * ignored, so scrolling back up does not fetch again.
     */
    private var loadedPosition = 0
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var emptyView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_revenue_payment_detail)
        initToolbar()
        initViews()
        init()
        // This must run after init, because the callback uses the progress bar, empty view and
        // recycler view set up there.
        loadPayments()
    }

    private fun initToolbar() {
        val titleText = findViewById<TextView>(R.id.toolbar_title)
        titleText.text = resources.getString(R.string.mynote_payment_title)

        val backButton = findViewById<ImageView>(R.id.back17_button)
        backButton.setImageResource(R.drawable.icon_back)
        backButton.visibility = View.VISIBLE
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                activity.finish()
            }
        })

        val infoButton = findViewById<ImageView>(R.id.help_view)
        infoButton.setImageResource(R.drawable.icon_revenue_info)
        infoButton.visibility = View.VISIBLE
        infoButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                DialogLogic.getInstance().showRevenueLogDescDialog(this@RevenuePaymentDetailActivity, true)
            }
        })
    }

    private fun initViews() {
        recyclerView = findViewById(R.id.revenue_recyclerview)
        progressBar = findViewById(R.id.progressbar)
        emptyView = findViewById(R.id.no_data)
    }

    private fun init() {
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = manager

        // Only the first load shows the spinner. Each callback hides it, and later pages never
        // show it again.
        progressBar.visibility = View.VISIBLE
    }

    private fun loadPayments() {

        if (!canLoad || endReached)
            return

        canLoad = false

        apiManager.getPaymentLogs(cursor, "20", object : ApiManager.GetPaymentReportsCallback {
            override fun onPaymentReports(isSuccess: Boolean, result: PaymentLogModel?) {
                // The flag is reset before any early return, so a failed page does not lock out
                // paging.
                canLoad = true
                progressBar.visibility = View.GONE
                if (!isSuccess || result == null || result.logs == null) {
                    // If a failure comes after some rows are already shown, the list is left as it
                    // is and the empty view stays hidden.
                    if (adapter == null) {
                        emptyView.visibility = View.VISIBLE
                    }
                    return
                }
                if (result != null && result.logs != null && result.logs.size > 0) {

                    // For example, a returned cursor "abc" is stored, so the next call sends
                    // "abc". An empty cursor marks the last page, but its logs are still added
                    // below.
                    if (result != null && !result.cursor.equals("")) {
                        //get paging cursor
                        cursor = result.cursor
                    } else {
                        endReached = true
                    }

                    if (adapter == null) {
                        adapter = RevenuePaymentDetailAdapter(this@RevenuePaymentDetailActivity, result!!.logs)
                        adapter!!.setListener(object : RevenuePaymentDetailAdapter.GetLogsListener {
                            override fun onLoadMore(position: Int) {
                                // For example, with loadedPosition 0, a report of 19 starts a
                                // load. A second report of 19 is ignored.
                                if (loadedPosition < position) {
                                    loadedPosition = position
                                    if (canLoad) {
                                        if (!endReached)
                                            loadPayments()
                                    }
                                }
                            }
                        })
                        recyclerView.adapter = adapter
                        adapter!!.notifyDataSetChanged()
                    } else {
                        // New logs are appended to the existing adapter's data, and the whole list
                        // is then redrawn.
                        adapter!!.addLogs(result!!.logs)
                        adapter!!.notifyDataSetChanged()
                    }
                } else {
                    endReached = true
                    // An empty result shows the empty view only when the cursor is still empty,
                    // meaning the very first page returned nothing. An empty later page keeps the
                    // rows that are already shown.
                    if (cursor.equals("")) {
                        emptyView.visibility = View.VISIBLE
                    }
                }
            }
        })
    }
}
