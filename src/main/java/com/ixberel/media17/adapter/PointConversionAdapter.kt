/*
 * Fills a list of point-conversion options, one row per PointConversionModel, showing points, an
 * optional bonus and a price converted with the app's currency rate. setItems must be called
 * before the list asks for a count or a view, since items is lateinit and reading it earlier
 * throws. getView reuses rows through a ViewHolder kept in the view tag and styles the last row
 * differently from the rest. It also wires each row container to report the chosen option to
 * PointConversionActionListener.
 */
package com.ixberel.media17.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import java.text.NumberFormat
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.model.PointConversionModel

class PointConversionAdapter(private val context: Context, listener: PointConversionActionListener?) : BaseAdapter() {
    private val inflater : LayoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    internal var listener : PointConversionActionListener? = listener
    private lateinit var items: ArrayList<PointConversionModel>

    fun setItems(items: ArrayList<PointConversionModel>) {
        // Keeps a reference to the caller's list rather than a copy, and sends no change
        // notification.
        this.items = items
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items.get(position)
    }

    override fun getItemId(position: Int): Long {
        // Row ids are plain positions, so an item's id changes if the items before it shift.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val pointConversionModel = items[position]
        var view = convertView
        var viewHolder: ViewHolder?

        if (view == null) {
            // A null convertView means a new row: it is inflated, its views looked up once and
            // cached in the tag. A recycled row reads that cached holder back instead.
            view = inflater.inflate(R.layout.point_conversion, null)
            viewHolder = ViewHolder()
            viewHolder.icon = view.findViewById(R.id.coin_icon)
            viewHolder.pointText = view.findViewById(R.id.point_textview)
            viewHolder.moneyText = view.findViewById(R.id.earn_textview)
            viewHolder.earnText = view.findViewById(R.id.hint_textview)
            viewHolder.container = view.findViewById(R.id.coin_container)
            view.setTag(viewHolder)
        } else {
            viewHolder = view.getTag() as ViewHolder
        }

        // Only the last position gets the ruby icon and pink styling; with a single item, that one
        // row is styled this way. Both branches set the same properties, so a recycled row drops
        // the other style.
        if (position == count - 1) {
            viewHolder.icon.setImageResource(R.drawable.livechannel_icon_ruby)
            viewHolder.pointText.setTextColor(Color.parseColor("#ff376a"))
            viewHolder.moneyText.setTextColor(Color.parseColor("#ff376a"))
            viewHolder.earnText.setTextColor(Color.parseColor("#ffffff"))
            viewHolder.earnText.setBackground(context.resources.getDrawable(R.drawable.coin_bg_pink))
        } else {
            viewHolder.icon.setImageResource(R.drawable.livechannel_icon_gold)
            viewHolder.pointText.setTextColor(Color.parseColor("#6f6777"))
            viewHolder.moneyText.setTextColor(Color.parseColor("#28232d"))
            viewHolder.earnText.setTextColor(Color.parseColor("#f48a5c"))
            viewHolder.earnText.setBackgroundColor(Color.TRANSPARENT)
        }

        viewHolder.pointText.text = StringCompact.format2(context.resources.getString(R.string.beans_1), pointConversionModel.point.toString())

        // A bonus of 0 or less hides the label; an earn of 5 shows the easyrechargesingle_plus
        // string followed by 5.
        if (pointConversionModel.earn > 0) {
            viewHolder.earnText.visibility = View.VISIBLE
            viewHolder.earnText.text = (context.resources.getString(R.string.easyrechargesingle_plus)) + pointConversionModel.earn.toString()
        } else {
            viewHolder.earnText.visibility = View.GONE
        }

        val currencyCode = Singleton.getInstance().getCurrencyCode()
        // The shown amount is money times the current rate, formatted as a number, followed by the currency
        // code.
        val value = pointConversionModel.money * Singleton.getInstance().getCurrencyRate()
        // With money 100 and a rate of 1.5, the text is 150 in the default locale's number format,
        // then a space and the currency code.
        viewHolder.moneyText.text = "${NumberFormat.getNumberInstance().format(value)} $currencyCode"
        viewHolder.container.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Reports the model's raw money, not the converted amount shown in the row, along
                // with its point, productID and planID.
                listener!!.onConversionSelected(pointConversionModel.money, pointConversionModel.point, pointConversionModel.productID, pointConversionModel.planID)
            }
        })

        return view!!
    }

    private class ViewHolder {
        lateinit var icon: ImageView
        lateinit var pointText: TextView
        lateinit var moneyText: TextView
        lateinit var earnText: TextView
        lateinit var container: RelativeLayout
    }

    interface PointConversionActionListener {
        fun onConversionSelected(money: Int, point: Int, productId: String?, planId: String?)
    }
}
