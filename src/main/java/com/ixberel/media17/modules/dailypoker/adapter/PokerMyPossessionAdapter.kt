/*
 * Lists the user's owned poker cards. Each row shows a selection ring and icon only while the
 * model's isSeleced flag is set. A tap passes the row position to CardSelectionListener. The
 * adapter never changes selection itself, so the listener has to update the models and notify the
 * adapter before the ring moves.
 */
package com.ixberel.media17.modules.dailypoker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.modules.dailypoker.model.PokerCardModel
import com.ixberel.media17.modules.dailypoker.view.PokerCardView
import com.ixberel.media17.utils.ArrayUtils

/**
 * Both arguments are nullable: a null list binds no rows, and a null listener makes taps do
 * nothing.
 */
class PokerMyPossessionAdapter(private val cards: List<PokerCardModel>?, private var selectionListener: CardSelectionListener?) : RecyclerView.Adapter<PokerMyPossessionAdapter.PokerViewHolder>() {

    interface CardSelectionListener {
        fun onCardSelected(position: Int)
    }

    override fun getItemCount(): Int {
        return ArrayUtils.collectionSize(cards)
    }

    /**
     * With a null list or a null item, nothing is set, so a recycled holder keeps whatever it
     * showed last.
     */
    override fun onBindViewHolder(holder: PokerViewHolder, position: Int) {
        cards?.let {
            val card = it.get(position)
            if (card != null) {
                holder.getCardView().setCardModel(card)
                // INVISIBLE keeps the ring's layout space, so toggling selection does not shift
                // the card.
                holder.getSelectRing().visibility = if (it.get(position).isSeleced) View.VISIBLE else View.INVISIBLE
                holder.getSelectIcon().visibility = if (it.get(position).isSeleced) View.VISIBLE else View.INVISIBLE
                // The position is captured at bind time, so the listener receives the index this
                // row had when it was last bound.
                holder.getLayout().setOnClickListener {
                    selectionListener?.let {
                        it.onCardSelected(position)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PokerViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(2131493004, parent, false)
        return PokerViewHolder(root)
    }


    /**
     * Looks up the card, ring, icon and tappable layout once per inflated row.
     */
    class PokerViewHolder : RecyclerView.ViewHolder {

        private val root: View
        private val cardView: PokerCardView
        private val selectRing: ImageView
        private val selectIcon: ImageView
        private val layout: ConstraintLayout

        constructor(item: View) : super(item) {
            this.root = item
            layout = item.findViewById(R.id.poker_card_view_layout)
            this.cardView = item.findViewById(R.id.poker_card_view_image)
            selectRing = item.findViewById(R.id.poker_card_view_select_ring)
            selectIcon = item.findViewById(R.id.poker_card_view_select_icon)
        }

        fun getCardView(): PokerCardView {
            return cardView
        }

        fun getSelectRing(): ImageView {
            return selectRing
        }
        fun getSelectIcon(): ImageView {
            return selectIcon
        }
        fun getLayout(): ConstraintLayout {
            return layout
        }
    }
}
