/*
 * Lists trivia winners, showing a display name and an avatar on each row, plus a prize message
 * when the amount is positive. The amount and currency come from the constructor and are the same
 * on every row. A null winner list gives zero rows.
 */
package com.ixberel.media17.modules.trivia.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.model.RecommendsModel
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.view.CircleImageView

class TriviaWinnerAdapter (
        private val context: Context?,
        private val winners: List<RecommendsModel>?,
        private val amount: Float,
        private val currency: String) : RecyclerView.Adapter<TriviaWinnerAdapter.TriviaWinnerViewHolder>() {

    override fun getItemCount(): Int
            = ArrayUtils.collectionSize(winners)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TriviaWinnerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_trivia_winner, parent, false)
        return TriviaWinnerViewHolder(view)
    }

    override fun onBindViewHolder(holder: TriviaWinnerViewHolder, position: Int) {
        // A null list makes the method return before any view is touched.
        val recommendInfo: RecommendsModel = winners?.get(position) ?: return
        holder.nameView?.text = recommendInfo.displayName
        // An amount of zero or below hides the price view. A positive amount with a null context
        // leaves the price text and visibility as they were.
        if (amount > 0f) {
            if (context != null) {
                holder.priceView?.text =
                        if(TextUtils.isEmpty(currency)) {
                            context.resources.getString(R.string.title_trivia_quiz_win_points_message,
                                    Singleton.formatDecimal(amount))
                        } else {
                            context.resources.getString(R.string.title_trivia_quiz_converted_points_message,
                                    currency, Singleton.formatDecimal(amount))
                        }
                holder.priceView?.visibility = View.VISIBLE
            }
        } else {
            holder.priceView?.visibility = View.GONE
        }
        holder.avatarView?.let {
            // The URL is the CDN lookup of the picture name with THUMBNAIL_ in front, and the
            // default people image is passed with it.
            holder.loadUrlCornerType(it, Singleton.getInstance().getCdnUrl("THUMBNAIL_" + recommendInfo.picture), R.drawable.img_default_people)
        }
    }

    class TriviaWinnerViewHolder(itemView: View): AbstractViewHolder(itemView) {
        /**
         * Each view is looked up once per holder and is nullable, so a layout without one of these
         * ids leaves that part unbound.
         */
        val avatarView: CircleImageView? = itemView.findViewById(R.id.iv_trivia_winner_avatar)
        val nameView: TextView? = itemView.findViewById(R.id.tv_trivia_winner_name)
        val priceView: TextView? = itemView.findViewById(R.id.tv_trivia_winner_price)
    }
}
