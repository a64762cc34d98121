/*
 * Feeds a ListView of ongoing limited goods, one row per GoodModel with an image, a name, a
 * sale-end countdown and a reserve button. Each row keeps its model in the countdown TextView's
 * tag, so refreshVisibleCountdowns can redraw the on-screen timers without rebinding the list.
 * updateButton drives the button. While the count is positive, each click reports the good to the
 * host and lowers the count on both the holder and the model; at zero the button is disabled.
 */
package com.ixberel.media17.modules.limitedgoods.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.limitedgoods.model.GoodModel
import com.ixberel.media17.modules.loadimage.LoadImageExt

class GoodsOngoingAdapter(
        private val context: Context,
        private val goods: ArrayList<GoodModel>?,
        internal var listener: MerchantUIBahaviorListener?
) : BaseAdapter() {

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * One listener object is passed to every formatCountdown call, so any row's countdown
     * finishing raises the same onCountdownTick on the host.
     */
    private val countdownListener = object : AppLogic.CountdownListener {
        override fun onFinish() {
            listener?.onCountdownTick()
        }
    }

    private fun refreshCountdown(txt: TextView) {
        // A row with no model in its tag is skipped. A tag of another type throws, and
        // refreshVisibleCountdowns catches and logs that.
        val model = txt.tag as GoodModel? ?: return
        txt.text = AppLogic.getInstance().formatCountdown(model.saleEndTime, countdownListener)
    }

    fun refreshVisibleCountdowns(listView: ListView?) {
        if (listView == null) return
        try {
            val first = listView.firstVisiblePosition
            val last = listView.lastVisiblePosition
            // Child indexes are relative to the first visible row: with positions 5 to 9 on screen
            // the loop visits children 0 to 4. An empty list gives first 0 and last -1, so there
            // are no iterations.
            for (i in 0..(last - first)) {
                val v = listView.getChildAt(i) ?: continue
                val tv = v.findViewById<TextView>(R.id.time)
                if (tv != null) refreshCountdown(tv)
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * A null list counts as empty, so ListView never asks getView, which dereferences goods with
     * !!, for any row.
     */
    override fun getCount(): Int {
        return goods?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    internal class ViewHolder {
        lateinit var image: ImageView
        lateinit var nameText: TextView
        lateinit var statusText: AppCompatTextView
        lateinit var countBadge: TextView
        lateinit var timeText: TextView
        lateinit var labelText: AppCompatTextView
        lateinit var actionButton: TextView
        var count = 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val holder: ViewHolder
        val view: View

        // Reuses the recycled row only when its tag holds a ViewHolder; otherwise it inflates a
        // new row and looks up every child view.
        if (convertView != null && convertView.tag is ViewHolder) {
            view = convertView
            holder = convertView.tag as ViewHolder
        } else {
            holder = ViewHolder()
            view = inflater.inflate(R.layout.row_merchant, null)

            holder.image = view.findViewById(R.id.image)
            holder.nameText = view.findViewById(R.id.name)

            holder.statusText = view.findViewById(R.id.stateTxt)
            holder.countBadge = view.findViewById(R.id.count)

            holder.labelText = view.findViewById(R.id.label)
            holder.timeText = view.findViewById(R.id.time)

            holder.actionButton = view.findViewById(R.id.shopLink)
        }

        val model = goods!![position]

        if (model != null) {
            with(LoadImageExt) { holder.image.loadUrlWithPlaceholderOnly(
                    model.imageURL,
                    R.drawable.goods_default
            ) }

            holder.nameText.text = model.goodsName
            holder.count = model.count

            updateButton(holder, model)

            // Tagged so refreshVisibleCountdowns can update the countdown later
            holder.timeText.tag = model
            holder.timeText.text = AppLogic.getInstance().formatCountdown(model.saleEndTime, countdownListener)
            holder.labelText.text = context.getString(R.string.pickup_date_time2)
        }


        return view
    }

    internal fun updateButton(holder: ViewHolder, model: GoodModel) {

        // Example: count 2 shows the badge 2. One click reports the good and redraws with 1. A
        // second click drops the count to 0 and takes the else branch, which hides the badge and
        // disables the button.
        if (holder.count > 0) {
            holder.statusText.text = context.getString(R.string.reserve_ing)

            holder.countBadge.text = "" + holder.count
            holder.countBadge.visibility = View.VISIBLE

            // Each call replaces the click handler. The count only drops when a host listener is
            // set, so without one the click does nothing.
            holder.actionButton.setOnClickListener { _ ->
                if (listener != null) {
                    listener?.onGoodsClick(model)
                    holder.count--
                    model.count = holder.count
                    updateButton(holder, model)
                }
            }

            holder.actionButton.isEnabled = true

        } else {

            holder.countBadge.visibility = View.GONE

            // Only SALE and TRADABLE set a status text here; any other status leaves whatever text
            // the view already had.
            if (GoodModel.StatusType.SALE == model.status) {
                holder.statusText.text = context.getString(R.string.reserve_gg)

            } else if (GoodModel.StatusType.TRADABLE == model.status) {
                holder.statusText.text = context.getString(R.string.reserve_after)
            }

            holder.actionButton.isEnabled = false
        }
    }

    interface MerchantUIBahaviorListener {
        fun onGoodsClick(model: GoodModel)
        fun onCountdownTick()
    }
}
