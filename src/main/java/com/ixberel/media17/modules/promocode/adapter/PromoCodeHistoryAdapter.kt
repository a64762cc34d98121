/*
 * Shows a user's promo code history as recycler rows under an optional header, using items held by
 * the base adapter. Each row shows the campaign title and content, a redeem time only when one is
 * set, and a reward line with either the reward code or a reward message. Tapping a shown code
 * copies it to the clipboard and shows a toast. Tapping the link row opens the campaign URL in
 * HtmlActivity.
 */
package com.ixberel.media17.modules.promocode.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.modules.promocode.model.PromoCodeHistoryModel

class PromoCodeHistoryAdapter(context: Context, list: ArrayList<*>, header: View?) : HeaderRecyclerViewAdapter(context, list, header) {

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent!!.context).inflate(2131493057, parent, false)
        return PromoCodeHistoryItemHolder(view)
    }

    /**
     * Loading more does nothing here, so the list shows only what the base adapter already holds.
     */
    override fun onLoadMore() {

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Header rows are left as the base class bound them.
        if (isHeaderPosition(position)) {
            return
        }
        // Positions past the end of items are left unbound rather than throwing on the index.
        if (position >= items.size) {
            return
        }

        val viewHolder = holder as PromoCodeHistoryItemHolder
        val item = items[position]
        // Items of any other type leave the row with whatever it showed before.
        if (item is PromoCodeHistoryModel) {
            bindItem(viewHolder, item)
        }
    }

    private fun bindItem(viewHolder: PromoCodeHistoryItemHolder, item: PromoCodeHistoryModel?) {
        item ?: return
        viewHolder.titleView.text = "[${item.campaignName}]"
        viewHolder.contentView.text = item.campaignContent

        // redeemTime is treated as seconds and scaled to milliseconds for the formatter, so 1,000
        // becomes 1,000,000. Zero or negative hides the line.
        if (item.redeemTime > 0) {
            viewHolder.redeemTimeView.text = context.getString(2131891711) + Singleton.formatFullTime(item.redeemTime * 1000)
            viewHolder.redeemTimeView.visibility = View.VISIBLE
        } else {
            viewHolder.redeemTimeView.visibility = View.GONE
        }

        // Listeners are reset on every bind because holders are recycled. Without this, a
        // message-only row could keep a click handler that copies another item's code.
        if (TextUtils.isEmpty(item.rewardCode)) {
            @Suppress("DEPRECATION")
            viewHolder.rewardView.text = Html.fromHtml(context.getString(2131891710) + "<font color=" + "#f6696c" + "> " + item.rewardMsg + " </font>")
            viewHolder.rewardView.setOnClickListener(null)
        } else {
            viewHolder.rewardView.text = Html.fromHtml(context.getString(2131891710) + "<font color=" + "#f6696c" + "> " + item.rewardCode + " </font>")
            viewHolder.rewardView.setOnClickListener {
                copyRewardCode(item)
            }
        }

        // An empty or null URL hides the link row and removes its handler, for the same reason.
        if (TextUtils.isEmpty(item.campaignURL)) {
            viewHolder.linkLayout.setOnClickListener(null)
            viewHolder.linkLayout.visibility = View.GONE
        } else {
            viewHolder.linkLayout.setOnClickListener {
                openCampaignLink(item)
            }
            viewHolder.linkLayout.visibility = View.VISIBLE
        }
    }

    private fun copyRewardCode(item: PromoCodeHistoryModel) {
        val cbMgr = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Copied Text", item.rewardCode)
        cbMgr.setPrimaryClip(clip)
        // The toast is built with the application's current activity, not the adapter's context.
        val toast = ToastCompat.makeFromText(Story17Application.getActivity(), context.getString(2131891718), Toast.LENGTH_SHORT)
        toast.show()
    }

    private fun openCampaignLink(item: PromoCodeHistoryModel) {
        val i = Intent()
        i.setClass(context, HtmlActivity::class.java)
        i.putExtra("linkUrl", item.campaignURL)
        i.putExtra("linkTitle", context.getString(2131891702))
        context.startActivity(i)
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not search the
     * view tree again.
     */
    class PromoCodeHistoryItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleView: TextView = itemView.findViewById(2131300708)
        val rewardView: TextView = itemView.findViewById(2131300706)
        val redeemTimeView: TextView = itemView.findViewById(2131300702)
        val contentView: TextView = itemView.findViewById(2131300704)
        val linkLayout: RelativeLayout = itemView.findViewById(2131300705)
    }
}
