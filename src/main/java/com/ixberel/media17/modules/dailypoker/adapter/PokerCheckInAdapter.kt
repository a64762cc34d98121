/*
 * Backs a grid of face-down check-in cards that the user flips to receive the cards in gainedCard.
 * Each PokerCardWrapper holds a card's back and selected state, and gainedCard works as a stack
 * that dealCard empties from its end. The caller's list shrinks with each deal. Before revealCards
 * runs, a tap deals onto the tapped card and reports flippedCount to the listener. After it runs,
 * taps do nothing, and the leftover gained cards are dealt onto randomly selected face-down cards
 * when they are rebound.
 */
package com.ixberel.media17.modules.dailypoker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.modules.dailypoker.model.PokerCardModel
import com.ixberel.media17.modules.dailypoker.view.PokerCardView
import com.ixberel.media17.modules.dailypoker.wrapper.PokerCardWrapper
import java.util.Random

class PokerCheckInAdapter(private val dataset: List<PokerCardWrapper>, private val gainedCard: MutableList<PokerCardModel>, private val flipListener: OnFlipListener) : RecyclerView.Adapter<PokerCheckInAdapter.PokerViewHolder>() {

    /**
     * Set only by revealCards and never cleared; once true, the click handler stops dealing.
     */
    private var revealed: Boolean = false
    /**
     * Counts every successful deal, from taps and from the reveal alike; only the tap path passes
     * it to the listener.
     */
    private var flippedCount = 0

    /**
     * Invoked on every tap before the reveal, even when that tap dealt nothing, so the count can
     * repeat.
     */
    interface OnFlipListener {
        fun onFlip(count: Int)
    }

    override fun getItemCount(): Int {
        return dataset.size
    }

    // Marks random face-down cards so the remaining gained cards get dealt onto them.
    fun revealCards(){
        revealed = true
        val random = Random()
        val randomAmount = gainedCard.size
        // Picks happen only while the gained cards number no more than the slots left.
        // Example: 5 slots, 1 flipped, 2 gained gives 2 < 4, so two of the face-down slots are
        // picked. Zero gained picks none.
        if(randomAmount>0 && randomAmount <= dataset.size -flippedCount){
            var selectedCount = randomAmount
            while (selectedCount > 0){
                // The index is drawn over the whole dataset, and a draw that lands on a face-up or
                // already selected card is simply retried.
                val index = random.nextInt(dataset.size)
                val card = dataset.get(index)
                if(card.isBack() && !card.isSelected()){
                    card.setSelected(true)
                    selectedCount--
                }
            }
        }
        // Rebinding each selected card makes onBindViewHolder call dealCard on it, which is where
        // the deal actually happens.
        dataset.forEachIndexed { index, card -> if(card.isSelected()) notifyItemChanged(index) }
    }

    fun getCards(): List<PokerCardWrapper>{
        return dataset
    }

    /**
     * Acts only on a face-down card while gained cards remain, so repeat taps and binds of a dealt
     * card change nothing.
     */
    private fun dealCard(card: PokerCardWrapper, cardView: PokerCardView){
        if(card.isBack() && gainedCard.size>0){
            cardView.setCardModel(gainedCard.last())
            gainedCard.removeAt(gainedCard.lastIndex)
            card.setIsBack(false)
            // The wrapper keeps the dealt model, so later binds show this card face up instead of
            // dealing it again.
            card.setPokerCard(cardView.getModel())
            flippedCount++
            cardView.flip(card.isSelected())
        }
    }

    override fun onBindViewHolder(holder: PokerViewHolder, position: Int) {
        val card = dataset.get(position)
        // The view is set from wrapper state on every bind because recycled holders still carry
        // the previous card's face.
        holder.getCardView().setIsCardBack(card.isBack())
        holder.getCardView().setCardModel(card.getPokerCard())
        holder.getCardView().setOnClickListener {
            if(!revealed){
                dealCard(card, holder.getCardView())
                flipListener.onFlip(flippedCount)
            }
        }
        if (card.isSelected()){
            dealCard(card, holder.getCardView())
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PokerViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(2131493814, parent, false)
        return PokerViewHolder(root)
    }

    class PokerViewHolder : RecyclerView.ViewHolder {

        private val root: View
        private val cardView: PokerCardView

        constructor(item: View) : super(item) {
            this.root = item
            this.cardView = item.findViewById(R.id.poker_card)

        }

        fun getCardView(): PokerCardView {
            return cardView
        }

    }
}
