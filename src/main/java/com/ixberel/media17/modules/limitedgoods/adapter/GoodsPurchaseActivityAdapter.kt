/*
 * Shows a list of goods as two kinds of row, chosen by each item's status. Items on sale get a
 * purchase row with a quantity field, plus and minus buttons, a buy button, a spinner and a sale
 * countdown; all other items get an owned-goods row with one action button. Clicks, messages,
 * purchases and countdown expiry all go to the `HandleGoodsInterface` handler. The chosen quantity
 * lives in each `PurchaseViewHolder` and is shared by the text watcher, the plus and minus buttons
 * and the buy click. The adapter keeps the `RecyclerView` it is attached to, so
 * `refreshVisibleCountdowns` can rewrite countdown text on the rows on screen.
 */
package com.ixberel.media17.modules.limitedgoods.adapter

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.limitedgoods.model.GoodModel

class GoodsPurchaseActivityAdapter(
    context: Context,
    objects: ArrayList<*>,
    footerView: View?,
    private var handler: HandleGoodsInterface?
) :
    HeaderRecyclerViewAdapter(context, objects, footerView) {

    private var recyclerView: RecyclerView? = null
    /**
     * One listener is shared by every row and passed to `formatCountdown` on each bind and
     * refresh; its `onFinish` only forwards to the handler.
     */
    private val countdownListener = object : AppLogic.CountdownListener {
        override fun onFinish() {
            handler?.onCountdownFinished()
        }
    }

    /**
     * The enabled state and the background drawable are always switched together, so the button's
     * look matches whether it accepts clicks.
     */
    private fun updateBuyButton(holder: PurchaseViewHolder, enable: Boolean) {
        holder.buyButton.isEnabled = enable
        holder.buyButtonBackground.setBackgroundResource(
            if (enable) R.drawable.gradient_ffdc5c_fdc012_2
            else R.drawable.gradient_3f393d_90999d
        )
    }

    private fun bindMyGoods(holder: MyGoodsViewHolder, model: GoodModel) {
        holder.nameView.text = model.goodsName

        if (!TextUtils.isEmpty(model.imageURL)) {
            holder.loadUrlWithPlaceholderOnly(
                holder.imageView,
                model.imageURL,
                R.drawable.live17survey_tab2_head
            )
        }

        holder.actionView.text = context.getString(R.string.fans_room_credit_fans_badge_item_action)
        // A zero or negative count is shown as "0".
        if (model.count > 0) {
            holder.countView.text = "" + model.count
        } else {
            holder.countView.text = "" + 0
        }
        holder.actionView.setBackgroundResource(R.drawable.gradient_5bb6f9_3891ed)
        holder.actionView.setOnClickListener {
            handler?.onMyGoodsClick(model.goodsID)
        }
    }

    private fun bindPurchase(holder: PurchaseViewHolder, model: GoodModel) {
        holder.loadUrlWithPlaceholderOnly(
            holder.imageView,
            model.imageURL,
            R.drawable.live17survey_tab2_head
        )
        holder.nameView.text = model.goodsName
        if (model.count > 0) {
            holder.ownedCountView.text = "" + model.count
        } else {
            holder.ownedCountView.text = "" + 0
        }
        holder.pointsView.text = "" + model.point
        // The watcher parses the field into `holder.quantity` on every edit and disables buying at
        // 0. Text that is not a number or overflows `Int`, such as "99999999999", throws, which is
        // caught, logged and treated as 0. Empty text also means 0.
        holder.quantityInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.isNotEmpty()) {
                    try {
                        holder.quantity = holder.quantityInput.text.toString().toInt()
                        if (holder.quantity == 0) {
                            updateBuyButton(holder, false)
                        } else {
                            updateBuyButton(holder, true)
                        }
                    } catch (e: Exception) {
                        LogDog.Companion.logThrowable(e)
                        holder.quantity = 0
                        updateBuyButton(holder, false)
                    }
                } else {
                    holder.quantity = 0
                    updateBuyButton(holder, false)
                }
            }
        })
        // This `setText` fires the watcher above, which parses the text back into `quantity`. A
        // new holder starts at 1, so its first bind shows "1" with buying enabled. A recycled
        // holder keeps the quantity it last had.
        if (holder.quantity > 0) {
            holder.quantityInput.setText("" + holder.quantity)
            updateBuyButton(holder, true)
        } else {
            holder.quantityInput.setText("" + 0)
            updateBuyButton(holder, false)
        }
        // Resets the state a previous buy click may have left, when the button was hidden and the
        // spinner shown.
        holder.progressBar.visibility = View.GONE
        holder.buyButton.visibility = View.VISIBLE
        // Only quantities from 1 to 999 can be bought in one order
        holder.buyButton.setOnClickListener {
            // For example, typing 1000 shows the over-limit message instead of buying. After
            // `onBuy` the button stays disabled and the spinner stays until the row is bound
            // again. With no handler, the click does nothing.
            if (holder.quantity > 0 && holder.quantity <= 999) {
                handler?.let {
                    it.onBuy(model, holder.quantity)
                    updateBuyButton(holder, false)
                    holder.buyButton.visibility = View.INVISIBLE
                    holder.progressBar.visibility = View.VISIBLE
                }
            } else {
                handler?.showMessage(context.getString(R.string.limitedgoods_limited_purchase_over_limit))
            }
        }
        // Going from 999 to 1000 sets `quantity` back to 999 and shows the message; the field
        // already reads 999, so it is not rewritten.
        holder.plusButton.setOnClickListener {
            holder.quantity++
            if (holder.quantity <= 999) {
                holder.quantityInput.setText("" + holder.quantity)
            } else {
                holder.quantity = 999
                handler?.showMessage(context.getString(R.string.limitedgoods_limited_purchase_over_limit))
            }
        }
        // Going from 1 to 0 or from 0 to -1 both end at 0 with "0" in the field, which makes the
        // watcher disable buying.
        holder.minusButton.setOnClickListener {
            holder.quantity--
            if (holder.quantity > 0) {
                holder.quantityInput.setText("" + holder.quantity)
            } else {
                holder.quantity = 0
                holder.quantityInput.setText("" + 0)
            }
        }
        // The model is stored on the view so `refreshCountdown` can find it later without knowing
        // the row's position.
        holder.countdownView.tag = model
        holder.countdownView.text = AppLogic.getInstance().formatCountdown(
            model.saleEndTime,
            countdownListener
        )
    }

    private fun refreshCountdown(text: TextView) {
        // The tag is null on a countdown view that `bindPurchase` never set, and such a view is
        // skipped.
        val model = text.tag as GoodModel?
        if (model != null) {
            text.text = AppLogic.getInstance().formatCountdown(model.saleEndTime, countdownListener)
        }
    }

    /**
     * Rewrites the countdown text of the laid-out children, from index 0 up to `last - first`. Any
     * exception here is logged, not thrown; this includes a `ClassCastException` when the layout
     * manager is not a `LinearLayoutManager`.
     */
    fun refreshVisibleCountdowns() {
        try {
            // Returns without doing anything before `onAttachedToRecyclerView` has stored the
            // view.
            val targetRecyclerView = recyclerView ?: return
            val layoutManager = targetRecyclerView.layoutManager as LinearLayoutManager? ?: return
            val first = layoutManager.findFirstVisibleItemPosition()
            val last = layoutManager.findLastVisibleItemPosition()
            for (i in 0..(last - first)) {
                val child = layoutManager.getChildAt(i) ?: continue
                // Only purchase rows have a countdown view, so owned-goods rows and the header are
                // skipped by the null check.
                val countdownText = child.findViewById<TextView>(R.id.countdown)
                if (countdownText != null) {
                    refreshCountdown(countdownText)
                }
            }
        } catch (e: Exception) {
            LogDog.Companion.logThrowable(e)
        }
    }

    /**
     * Header positions get type 0. A `GoodModel` with status `SALE` gets the purchase type. Every
     * other item gets the owned-goods type, including items that are not `GoodModel`.
     */
    override fun getItemViewType(position: Int): Int {
        if (isHeaderPosition(position)) {
            return 0
        }
        val model = items[position]
        if (model is GoodModel && GoodModel.StatusType.SALE == model.status) {
            return type_saling
        }
        return type_mygoods
    }

    /**
     * Every type other than the sale type, 0 included, gets an owned-goods holder.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == type_saling) {
            val rootView =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.goods_purchase_activity_list_item, parent, false)
            return PurchaseViewHolder(rootView)
        } else {
            val rootView =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.goods_my_goods_activity_list_item, parent, false)
            return MyGoodsViewHolder(rootView)
        }
    }

    override fun onLoadMore() {

    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Payloads are ignored and the row is fully bound each time. The holder casts hold because
     * `getItemViewType` uses the same `SALE` check. Items that are not a `GoodModel` return before
     * being bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position)
        if (isHeaderPosition(position)) {
            return
        }
        // Guards against positions past the item list, which `items[position]` would otherwise
        // index.
        if (position >= items.size) {
            return
        }
        val model = items[position] as? GoodModel ?: return
        if (GoodModel.StatusType.SALE == model.status) {
            bindPurchase(holder as PurchaseViewHolder, model)
        } else {
            bindMyGoods(holder as MyGoodsViewHolder, model)
        }
    }

    class MyGoodsViewHolder(view: View) : AbstractViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.image)
        val nameView: TextView = view.findViewById(R.id.name)
        val countView: TextView = view.findViewById(R.id.count)
        val actionView: TextView = view.findViewById(R.id.action)
    }

    class PurchaseViewHolder(view: View) : AbstractViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.image)
        val nameView: TextView = view.findViewById(R.id.name)
        val saleCountView: AppCompatTextView = view.findViewById(R.id.salecount)
        val pointsView: TextView = view.findViewById(R.id.points)
        val saleLabelView: AppCompatTextView = view.findViewById(R.id.salelabel)
        val countdownView: TextView = view.findViewById(R.id.countdown)
        val buyButton: TextView = view.findViewById(R.id.buy)
        val buyButtonBackground: FrameLayout = view.findViewById(R.id.buyBg)
        val ownedCountView: TextView = view.findViewById(R.id.owned_count)
        val plusButton: ImageView = view.findViewById(R.id.plus)
        val minusButton: ImageView = view.findViewById(R.id.minus)
        val quantityInput: EditText = view.findViewById(R.id.quantity)
        val progressBar: ProgressBar = view.findViewById(R.id.progress)
        /**
         * Per-row quantity shared by the watcher and the buttons; it starts at 1 and is not reset
         * when the holder is reused.
         */
        var quantity: Int = 1
    }

    /**
     * Receives every user action and event from the rows. `onBuy` gets the quantity checked to be
     * from 1 to 999.
     */
    interface HandleGoodsInterface {
        fun onCountdownFinished()

        fun showMessage(message: String)

        fun onMyGoodsClick(goods_id: String)

        fun onBuy(model: GoodModel, count: Int)
    }

    /**
     * Row view types; 0 is used for the header, so these must stay different from it.
     */
    companion object {
        private const val type_saling = 1
        private const val type_mygoods = 2
    }
}
