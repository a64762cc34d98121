/*
 * Binds a nullable list of products to rows inflated from one layout, each showing an icon, point
 * amount, price, an optional bonus, optional reward text and an optional reward icon. setProducts
 * swaps the list and redraws every row, while getItemCount treats a null list as empty.
 * onBindViewHolder sets colours and visibility in both branches of each check, and falls back to
 * fixed hex colours when the model leaves a colour empty. Tapping the product icon first sends a
 * view log tag and then hands the model to the click listener, which may be null.
 */
package com.ixberel.media17.modules.iapproductlist.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.model.ProductModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.utils.I18nTokenUtils

/**
 * highlightText is passed to the holder's loadUrlOnly for highlighted products' icons. When it is
 * empty, a bundled drawable is used instead.
 */
class IAPOptionAdapter(
    private val context: Context,
    private var products: ArrayList<ProductModel>?,
    var clickListener: IAPOptionClickListener?,
    private val highlightText: String
) : RecyclerView.Adapter<IAPOptionAdapter.IAPOptionViewHolder>() {

    /**
     * Looks up every child view once, at construction, so each later bind reuses the same
     * references.
     */
    class IAPOptionViewHolder(view: View) : AbstractViewHolder(view) {

        val icon: ImageView = view.findViewById(R.id.imageview_iapoption_icon)
        val point: TextView = view.findViewById(R.id.textview_iapoption_point)
        val bonusPoint: TextView = view.findViewById(R.id.textview_iapoption_bonuspoint)
        val rewardLabel: TextView = view.findViewById(R.id.textview_iapoption_bonuspointlabel)
        val bonusLabel: TextView = view.findViewById(R.id.textview_iapoption_bonuspointbracket)
        val rewardText: TextView = view.findViewById(R.id.textview_iapoption_bonuspeoplelabel)
        val price: TextView = view.findViewById(R.id.textview_iapoption_price)
        val rewardIcon: ImageView = view.findViewById(R.id.imageview_iapbonusicon_icon)

    }

    interface IAPOptionClickListener {
        fun onProductClick(model: ProductModel)
    }

    /**
     * Replacing the whole list with notifyDataSetChanged makes every visible row rebind. Passing
     * null shows no rows.
     */
    fun setProducts(products: ArrayList<ProductModel>?) {
        this.products = products
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return products?.size ?: 0
    }

    override fun onBindViewHolder(holder: IAPOptionViewHolder, position: Int) {
        // A null list or a null entry skips the bind, so the holder keeps whatever it showed
        // before.
        products?.get(position)?.let { model ->

            if (model.isShouldHighlight) {
                if (TextUtils.isEmpty(highlightText)) {
                    holder.icon.setImageResource(R.drawable.purchase_img_point_special)
                } else {
                    holder.loadUrlOnly(
                        holder.icon, highlightText
                    )
                }
            } else {
                holder.icon.setImageResource(R.drawable.purchase_img_point)
            }

            // An empty colour string falls back to the fixed default. A non-empty string that
            // Color.parseColor cannot read throws IllegalArgumentException.
            holder.point.setTextColor(Color.parseColor(if (TextUtils.isEmpty(model.pointColor)) "#28232d" else model.pointColor))
            holder.price.setTextColor(Color.parseColor(if (TextUtils.isEmpty(model.priceColor)) "#6f6777" else model.priceColor))

            // The store-formatted google_point text takes priority. Otherwise the raw point value
            // is shown with a localized unit appended, so a point of 100 shows as "100" followed
            // by that string.
            if (model.google_point.isNotEmpty()) {
                holder.point.text = model.google_point
            } else {
                holder.point.text = ("${model.point}${context.getString(R.string.widget_utils_yuan)}")
            }
            holder.price.text = model.google_price

            holder.bonusPoint.setTextColor(Color.parseColor(if (TextUtils.isEmpty(model.bonusPointColor)) "#6f6777" else model.bonusPointColor))
            // The bracket label gets the same colour as the bonus number; the condition is the
            // inverse of the line above, with the branches swapped.
            holder.bonusLabel.setTextColor(Color.parseColor(if (!TextUtils.isEmpty(model.bonusPointColor)) model.bonusPointColor else "#6f6777"))

            // A zero bonus hides both bonus views with GONE, so they take no space. Any other
            // value, negative included, is shown as a number.
            if (model.bonusPoint == 0) {
                holder.bonusPoint.visibility = View.GONE
                holder.bonusLabel.visibility = View.GONE
            } else {
                holder.bonusPoint.text = model.bonusPoint.toString()
                holder.bonusPoint.visibility = View.VISIBLE
                holder.bonusLabel.visibility = View.VISIBLE
            }

            // INVISIBLE keeps the reward views' space in the row even when there is no reward.
            if (model.rewardText == null) {
                holder.rewardText.visibility = View.INVISIBLE
                holder.rewardLabel.visibility = View.INVISIBLE

            } else {
                holder.rewardText.visibility = View.VISIBLE
                holder.rewardLabel.visibility = View.VISIBLE
                // The reward colour comes from the font attribute only when it is present and has
                // a non-empty textColor. Otherwise a fixed default is used, applied to both the
                // label and the text.
                if (model.rewardText.fontAttribute != null && !TextUtils.isEmpty(model.rewardText.fontAttribute.textColor)) {
                    holder.rewardText.setTextColor(Color.parseColor(model.rewardText.fontAttribute.textColor))
                    holder.rewardLabel.setTextColor(Color.parseColor(model.rewardText.fontAttribute.textColor))
                } else {
                    holder.rewardText.setTextColor(Color.parseColor("#f69355"))
                    holder.rewardLabel.setTextColor(Color.parseColor("#f69355"))
                }
                holder.rewardText.text = I18nTokenUtils.toSpanned(model.rewardText)
            }

            if (TextUtils.isEmpty(model.rewardIconURL)) {
                holder.rewardIcon.visibility = View.GONE
            } else {
                holder.loadUrlOnly(holder.rewardIcon, model.rewardIconURL)
                holder.rewardIcon.visibility = View.VISIBLE
            }

            // A new listener is set on every bind so that it captures this row's current model.
            // The log tag is sent before the callback runs.
            holder.icon.setOnClickListener(object : View.OnClickListener {
                @DeprecatedGenericLogEvent
                override fun onClick(v: View) {
                    GenericLogEventUtils.sendViewTag(
                        v,
                        GenericLogEventTag.TagBuilder(v).traceApiName("pay")
                            .component(
                                ComponentType.POINT_PURCHASE.value,
                                model.productID
                            ).build()
                    )
                    clickListener?.onProductClick(model)
                }
            })
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the returned view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IAPOptionViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_iap_option, parent, false)
        return IAPOptionViewHolder(view)
    }

}
