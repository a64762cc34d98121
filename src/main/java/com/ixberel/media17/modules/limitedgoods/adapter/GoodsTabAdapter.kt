/*
 * Feeds a ListView whose rows are either event entries or single goods entries, choosing each
 * row's layout from the runtime type of its item in a replaceable list. Event rows show a banner,
 * an action button whose label follows the event status, and a nested list run by a new
 * GoodsOngoingAdapter. Goods rows show a name, an image and a purchase counter. User actions are
 * not handled here but forwarded to the UIBehaviorListener, and refreshVisibleOngoing lets a
 * caller push countdown refreshes into the nested lists currently on screen.
 */
package com.ixberel.media17.modules.limitedgoods.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixberel.media17.R
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.databinding.ItemGiftLimitedGoodExpiredBinding
import com.ixberel.media17.databinding.ItemGiftLimitedGoodOngoingBinding
import com.ixberel.media17.modules.limitedgoods.model.GoodModel
import com.ixberel.media17.modules.limitedgoods.model.GoodModel.StatusType
import com.ixberel.media17.modules.limitedgoods.model.GoodTabModel.GoodsTabEventModel
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.loadimage.CustomTransformationType
import com.ixberel.media17.modules.loadimage.LoadImageExt

/**
 * A null items list is treated as empty, listView is used only by refreshVisibleOngoing, and
 * hideBanner applies to every event row.
 */
class GoodsTabAdapter(
    private val context: Context,
    private var items: ArrayList<Any?>?,
    private val hideBanner: Boolean,
    private val listView: ListView?,
    internal var listener: UIBehaviorListener?
) : BaseAdapter() {

    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getItem(position: Int): Any? {
        // Returns null when no list is set; a position outside the list throws from ArrayList.get.
        return items?.get(position)
    }

    /**
     * 已過期(已售完)商品 view
     */
    private fun bindGoodsView(v: View?, model: GoodModel?): View {
        var v = v

        // Holder
        var holder: MyGoodsViewHolder = if (v != null && v.tag is MyGoodsViewHolder) {
            v.tag as MyGoodsViewHolder
        } else {
            MyGoodsViewHolder()
        }

        // Inflate
        if (v == null || v.tag !is MyGoodsViewHolder) {
            // View
            v = ItemGiftLimitedGoodExpiredBinding.inflate(inflater, null, false).root
            holder.image = v.findViewById(R.id.image)
            holder.nameText = v.findViewById(R.id.name_text)
            holder.countText = v.findViewById(R.id.counter)
            holder.buyButton = v.findViewById(R.id.buy_button)
        }

        // A null model, such as a null entry in items, leaves the row with a disabled buy button
        // on the disabled background.
        if (model != null) {

            // Texts
            holder.nameText.text = model.goodsName

            // Loading is skipped for a null or empty URL, so the image keeps its current drawable.
            if (!TextUtils.isEmpty(model.imageURL)) {
                with(LoadImageExt) { holder.image.loadUrlWithPlaceholderOnly(model.imageURL, R.drawable.ic_profile) }
            }

            // Counter
            holder.count = model.count
            refreshCounter(holder, model)
        } else {
            holder.buyButton.setBackgroundResource(R.drawable.btn_gift_limited_goods_disable_bar)
            holder.buyButton.isEnabled = false
        }

        return v!!
    }

    /**
     * Ongoing view
     */
    private fun bindEventView(v: View?, model: GoodsTabEventModel?): View {
        var v = v

        // Holder
        var holder: EventViewHolder? = if (v != null && v.tag is EventViewHolder) {
            v.tag as EventViewHolder
        } else {
            null
        }

        // Inflate
        if (v == null || v.tag == null || v.tag !is EventViewHolder) {
            // View
            holder = EventViewHolder()
            v = ItemGiftLimitedGoodOngoingBinding.inflate(inflater, null, false).root
            holder.container = v.findViewById(R.id.container)
            holder.banner = v.findViewById(R.id.banner)
            holder.actionButton = v.findViewById(R.id.action_button)
            holder.goodsList = v.findViewById(R.id.listView)

            // Holder
            v.tag = holder
        }

        if (model != null) {

            // Banner
            if (hideBanner) {
                // Hiding the container also removes the click target that opens the event.
                holder!!.container.visibility = View.GONE
            } else {
                // A failed banner load is only logged, and the container's visibility is then left
                // as it was.
                try {
                    if (!TextUtils.isEmpty(model.bannerURL)) {
                        with(LoadImageExt) { holder!!.banner.loadUrlCornered(
                            model.bannerURL,
                            null,
                            null,
                            CustomScaleType.CenterInside,
                            4,
                            CustomTransformationType.CustomCornerType.LEFT
                        ) }
                    }
                    holder!!.container.visibility = View.VISIBLE

                } catch (e: Exception) {
                    LogDog.logThrowable(e)
                }

            }

            // The listener field is read at click time, so reassigning it affects rows that are
            // already bound.
            holder!!.container.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    listener?.onEventClicked(model.eventID)
                }
            })

            // Button
            if (StatusType.TRADABLE == model.status) {
                holder.actionButton.text = context.getString(R.string.gift_limited_goods_button_join_room)
                holder.actionButton.setBackgroundResource(R.drawable.btn_gift_bar)
            } else {
                holder.actionButton.text = context.getString(R.string.gift_limited_goods_button_back_to_room)
                holder.actionButton.setBackgroundResource(R.drawable.btn_gift_limited_goods_black_bar)
            }
            holder.actionButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    listener?.onEventStatusChanged(model.status, model.eventID)
                }
            })

            var adapter: GoodsOngoingAdapter

            // Goods.
            val goodsList = model.goodsList
            if (goodsList != null && goodsList.size > 0) {

                // A new nested adapter is created on every bind; its goods clicks buy directly
                // through onGoodPurchased, and each countdown tick asks the listener for a
                // refresh.
                adapter = GoodsOngoingAdapter(
                    context,
                    goodsList,
                    object : GoodsOngoingAdapter.MerchantUIBahaviorListener {
                        override fun onGoodsClick(m: GoodModel) {
                            // Direct buy.
                            listener?.onGoodPurchased(m)
                        }

                        override fun onCountdownTick() {
                            listener?.onRefreshRequested()
                        }
                    })

                holder.goodsList.adapter = adapter

                holder.goodsList.visibility = View.VISIBLE
            } else {
                // A null or empty goods list hides the nested list.
                holder.goodsList.visibility = View.GONE
            }
        }

        return v!!
    }

    /**
     * 更新計數器
     * @param holder holder
     * @param model model
     */
    internal fun refreshCounter(holder: MyGoodsViewHolder, model: GoodModel?) {

        // Example: a count of 2 shows "2" with an enabled button; one click with a listener set
        // reports the purchase, sets the holder and model count to 1 and reruns this method, and a
        // second click leaves 0 with the button disabled. Without a listener a click changes
        // nothing.
        if (holder.count > 0) {

            holder.buyButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    listener?.let {
                        it.onGoodPurchased(model)
                        holder.count--
                        // Update counter
                        model!!.count = holder.count
                        refreshCounter(holder, model)
                    }
                }
            })
            holder.buyButton.isEnabled = true
        } else {
            // At zero or below, any click listener set earlier stays attached, but the disabled
            // button does not fire it.
            holder.buyButton.isEnabled = false
        }
        holder.countText.text = "" + holder.count
    }

    /**
     * Child views are indexed from the first visible row, so child i shows adapter position first
     * + i; children whose layout has no R.id.listView are skipped.
     */
    fun refreshVisibleOngoing() {
        // Without a ListView there is nothing to refresh.
        val listView = this.listView ?: return
        val first = listView.firstVisiblePosition
        val last = listView.lastVisiblePosition
        for (i in 0..last - first) {
            val rootItem = listView.getChildAt(i)
            if (rootItem != null) {
                val goodsList = rootItem.findViewById<ListView>(R.id.listView) ?: continue
                val adapter = goodsList.adapter as GoodsOngoingAdapter?
                adapter?.refreshVisibleCountdowns(goodsList)
            }
        }
    }

    /**
     * Stores the given list reference itself, then makes the ListView rebind every row.
     */
    fun setItems(items: ArrayList<Any?>?) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * 清單大小
     */
    override fun getCount(): Int {
        // A null list counts as zero rows.
        return items?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * 區分 view type
     */
    override fun getItemViewType(position: Int): Int {
        // Anything that is not an event model, null entries included, becomes type 1 and is bound
        // as a goods row; both values stay below getViewTypeCount.
        return if (getItem(position) is GoodsTabEventModel) {
            0
        } else {
            1
        }
    }

    /**
     * View
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return if (getItemViewType(position) == 0) {
            bindEventView(convertView, getItem(position) as GoodsTabEventModel?)
        } else bindGoodsView(convertView, getItem(position) as GoodModel?)

    }

    override fun getViewTypeCount(): Int {
        // Only the array's size is used, giving the two types, 0 and 1, that getItemViewType
        // returns.
        return viewTypes.size
    }

    /**
     * Views are looked up when the goods layout is inflated.
     */
    internal class MyGoodsViewHolder {

        lateinit var image: ImageView
        lateinit var nameText: TextView
        lateinit var countText: TextView
        lateinit var buyButton: TextView

        /**
         * Working copy of the model's count, lowered by one on each buy click.
         */
        var count = 0
    }

    /**
     * Event view holder
     */
    class EventViewHolder {

        lateinit var container: RelativeLayout
        lateinit var banner: ImageView
        lateinit var actionButton: TextView
        lateinit var goodsList: ListView
    }

    /**
     * Receives every user action from both row types; the adapter calls it only while it is
     * non-null.
     */
    interface UIBehaviorListener {

        /**
         * Called on each countdown tick of a nested goods list.
         */
        fun onRefreshRequested()
        fun onGoodPurchased(good: GoodModel?)
        /**
         * Receives the status and eventID of the model that was bound when the click listener was
         * set.
         */
        fun onEventStatusChanged(status: StatusType?, eventID: Int)
        fun onEventClicked(eventID: Int)
    }

    companion object {

        private val viewTypes = intArrayOf(0, 1)
    }
}
