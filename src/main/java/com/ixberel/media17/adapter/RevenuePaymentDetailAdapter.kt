/*
 * Binds payment log entries into RecyclerView rows. Each row shows a date, a title chosen by log
 * type and a converted amount, and money or bonus entries also get an expandable list of detail
 * steps. onBindViewHolder does all the work: it asks the listener for more data near the end of
 * the list, restores the row's expanded state from expandMap by position, fills the row and
 * rebuilds its detail sub-views. addLogs extends the same list that binding reads. setListener has
 * to run before the first bind, because binding dereferences the listener.
 */
package com.ixberel.media17.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.model.PaymentLogModel

import java.text.SimpleDateFormat
import java.util.Date

/**
 * logs is read by index while binding and grown in place by addLogs, so it must be non-null before
 * either runs.
 */
class RevenuePaymentDetailAdapter(private val context: Context, private var logs: MutableList<PaymentLogModel.Logs?>?) : RecyclerView.Adapter<RevenuePaymentDetailAdapter.ViewHolder>() {

    /**
     * Receives load-more requests from onBindViewHolder; it is used with !!, so binding fails if
     * it was never set.
     */
    private var listener: GetLogsListener? = null

    // Expanded state per position: "1" expanded, "0" collapsed
    private val expandMap = HashMap<String, String>()

    /**
     * Appends in place without notifying the adapter, so the caller has to issue a notify call for
     * new rows to show.
     */
    fun addLogs(logs: List<PaymentLogModel.Logs?>) {
        this@RevenuePaymentDetailAdapter.logs!!.addAll(logs)
    }

    override fun getItemCount(): Int {
        return logs?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Fires for every bind among the last five rows. With 20 items, binding positions 15 to 19
        // each calls onLoadMore(19), so the listener can get the same value several times.
        if (position >= itemCount - 5) {
            listener!!.onLoadMore(itemCount - 1)
        }
        val item = logs!![position]
        // Timestamps are in seconds and are scaled to milliseconds before formatting.
        holder.timeText.text = Singleton.formatYearMonthDay(item!!.timestamp * 1000L)

        // A position seen for the first time is recorded as collapsed, so the branch below always
        // finds a key.
        if (!expandMap.containsKey(position.toString())){
            expandMap[position.toString()] = "0"
        }

        // Holders are recycled, so the arrow and container visibility are reset from the map on
        // every bind; otherwise a row could show another row's expansion.
        if (expandMap.containsKey(position.toString())) {
            if (expandMap[position.toString()] == "1") {
                holder.arrowIcon.setImageDrawable(context.resources.getDrawable(R.drawable.sl_input_arrow_on))
                holder.detailsContainer.visibility = View.VISIBLE
            }
            else {
                holder.arrowIcon.setImageDrawable(context.resources.getDrawable(R.drawable.sl_input_arrow))
                holder.detailsContainer.visibility = View.GONE
            }
        }
        else {
            holder.arrowIcon.setImageDrawable(context.resources.getDrawable(R.drawable.sl_input_arrow))
            holder.detailsContainer.visibility = View.GONE
        }

        // Only rows with detail steps respond to taps. The click handler updates the views and the
        // map entry together, so a later rebind of this position shows the same state.
        if (item!!.detailRevenue.size > 0) {
            holder.arrowIcon.visibility = View.VISIBLE
            holder.itemView.setOnClickListener {
                if (expandMap.containsKey(position.toString())) {
                    if (expandMap[position.toString()] == "1") {
                        holder.detailsContainer.visibility = View.GONE
                        holder.arrowIcon.setImageDrawable(context.resources.getDrawable(R.drawable.sl_input_arrow))
                        expandMap[position.toString()] = "0"
                    }
                    else {
                        holder.detailsContainer.visibility = View.VISIBLE
                        holder.arrowIcon.setImageDrawable(context.resources.getDrawable(R.drawable.sl_input_arrow_on))
                        expandMap[position.toString()] = "1"
                    }
                }
                else {
                    holder.detailsContainer.visibility = View.VISIBLE
                    holder.arrowIcon.setImageDrawable(context.resources.getDrawable(R.drawable.sl_input_arrow_on))
                    expandMap[position.toString()] = "1"
                }
            }
        }
        else {
            // Clears any toggle handler left on a recycled holder by a row that had steps.
            holder.itemView.setOnClickListener(null)
            holder.arrowIcon.visibility = View.INVISIBLE
        }

        // MONEY and BONUS rows show a start month and a status. Every other type shows a transfer
        // line instead.
        if (item!!.logType == PaymentLogModel.PaymentLogType.MONEY || item!!.logType == PaymentLogModel.PaymentLogType.BONUS) {
            if (item!!.logType == PaymentLogModel.PaymentLogType.BONUS)
                holder.titleText.text = context.resources.getString(R.string.twd_bonus)
            else
                holder.titleText.text = context.resources.getString(R.string.twd_transaction)

            holder.transferLayout.visibility = View.GONE
            holder.startDateText.visibility = View.VISIBLE
            holder.statusText.visibility = View.VISIBLE

            if (item!!.detailRevenue.size > 0) {
                // The start month comes from the first step and the status from the last. For
                // steps BILLED then REJECT, the status reads the reject text in the highlight
                // colour.
                holder.startDateText.text = formatMonth(item!!.detailRevenue[0].timestamp * 1000L)

                if (item!!.detailRevenue[item!!.detailRevenue.size - 1].logDetailType == PaymentLogModel.PaymentLogDetailType.REJECT || item!!.detailRevenue[item!!.detailRevenue.size - 1].logDetailType == PaymentLogModel.PaymentLogDetailType.RETURN)
                    holder.statusText.setTextColor(Color.parseColor("#f5487d"))
                else
                    holder.statusText.setTextColor(Color.parseColor("#28232d"))

                holder.statusText.text = getDetailTypeText(item!!.detailRevenue[item!!.detailRevenue.size - 1].logDetailType)
            }
            else
                holder.arrowIcon.visibility = View.GONE
        }
        else {
            holder.transferLayout.visibility = View.VISIBLE
            holder.startDateText.visibility = View.GONE
            // The details container is hidden for these types whatever expandMap holds.
            holder.detailsContainer.visibility = View.GONE
            holder.statusText.visibility = View.GONE
            if (item!!.logType == PaymentLogModel.PaymentLogType.MITH) {
                holder.titleText.text = context.resources.getString(R.string.twd_dawn_mith)
                // MITH transfers show three decimals, e.g. 12.3456 gives "12.346"; the other
                // branch rounds to a whole number, so 12.6 gives "13".
                holder.transferText.text = StringCompact.format2("%.3f", item!!.detailTransferF) + " " + context.resources.getString(R.string.twd_rate_mith)
            }
            else {
                holder.titleText.text = context.resources.getString(2131891999)
                holder.transferText.text = Math.round(item!!.detailTransferF).toString() + " " + context.resources.getString(2131892094)
            }
        }

        // The amount is multiplied by the current currency rate and shown with two decimals, e.g.
        // 100 at rate 0.5 gives "50.00". MITH rows take the token label instead of the currency
        // code.
        val currencyCode = Singleton.getInstance().currencyCode
        if (item!!.logType == PaymentLogModel.PaymentLogType.MITH)
            holder.amountText.text = StringCompact.format2("%.2f", item!!.amount * Singleton.getInstance().currencyRate) + " " + context.resources.getString(R.string.twd_mith_token)
        else
            holder.amountText.text = StringCompact.format2("%.2f", item!!.amount * Singleton.getInstance().currencyRate) + " " + currencyCode

        // A recycled holder still holds the previous row's step views; without this, step lines
        // would pile up across binds.
        holder.detailsContainer.removeAllViews()
        for (i in 0 until item!!.detailRevenue.size) {
            // One sub-view is inflated per step and added in list order, so the earliest step
            // appears at the top.
            val detailLayout = LayoutInflater.from(context).inflate(R.layout.payment_log_detail_item, null, false)
            val timeText = detailLayout.findViewById(R.id.time) as TextView
            val statusText = detailLayout.findViewById(2131297653) as TextView

            timeText.text = formatTime(item!!.detailRevenue[i].timestamp * 1000L)
            statusText.text = getDetailTypeText(item!!.detailRevenue[i].logDetailType)
            holder.detailsContainer.addView(detailLayout)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.payment_log_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Uses the device's default locale and time zone, as SimpleDateFormat does without arguments.
     */
    private fun formatMonth(timestamp: Long): String {
        val format = SimpleDateFormat("yyyy-MM")
        return format.format(Date(timestamp))
    }

    /**
     * Formats the Long directly, since SimpleDateFormat accepts a Number as milliseconds. On an
     * exception it logs and returns an empty string.
     */
    private fun formatTime(timestamp: Long): String {
        val format = SimpleDateFormat("MM-dd HH:mm:ss")
        var timeStr = ""
        try {
            timeStr = format.format(timestamp)
        }
        catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
        return timeStr
    }

    /**
     * Maps the four known step types to labels; any other type yields an empty string, which
     * leaves the status blank.
     */
    private fun getDetailTypeText(logDetailType: PaymentLogModel.PaymentLogDetailType): String {
        if (logDetailType == PaymentLogModel.PaymentLogDetailType.BILLED)
            return context.resources.getString(R.string.twd_deposit)
        else if (logDetailType == PaymentLogModel.PaymentLogDetailType.PAID)
            return context.resources.getString(R.string.twd_payment_completed)
        else if (logDetailType == PaymentLogModel.PaymentLogDetailType.RETURN)
            return context.resources.getString(R.string.twd_return)
        else if (logDetailType == PaymentLogModel.PaymentLogDetailType.REJECT)
            return context.resources.getString(R.string.twd_reject)
        else
            return ""
    }

    /**
     * Looks up each row view once per holder. Row taps are handled by the listener set on itemView
     * during binding, not by this onClick.
     */
    class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var timeText: TextView = itemView.findViewById(R.id.time)
        var titleText: TextView = itemView.findViewById(R.id.title)
        var startDateText: TextView = itemView.findViewById(R.id.start_date)
        var statusText: TextView = itemView.findViewById(R.id.status)
        var transferText: TextView = itemView.findViewById(R.id.transfer)
        var amountText: TextView = itemView.findViewById(R.id.amount)
        var detailsLayout: LinearLayout = itemView.findViewById(R.id.details_layout)
        var detailsContainer: LinearLayout = itemView.findViewById(R.id.details_container)
        var transferLayout: FrameLayout = itemView.findViewById(R.id.transfer_layout)
        var arrowIcon: ImageView = itemView.findViewById(R.id.arrow_right)
        private var position = -1

        override fun onClick(v: View?) {
            // No action on holder click
        }
    }

    fun setListener(listener: GetLogsListener?) {
        this.listener = listener
    }

    /**
     * onLoadMore is passed itemCount - 1, the index of the last loaded entry, rather than the
     * count itself.
     */
    interface GetLogsListener {
        fun onLoadMore(totalCount: Int)
    }
}
