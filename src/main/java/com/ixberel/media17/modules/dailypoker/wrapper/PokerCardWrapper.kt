/*
 * Pairs an optional card model with face-down and selected flags. selected is declared outside the
 * constructor, so equals, hashCode and toString ignore it, and copy resets it to false.
 */
package com.ixberel.media17.modules.dailypoker.wrapper

import com.ixberel.media17.modules.dailypoker.model.PokerCardModel

data class PokerCardWrapper(
    internal var isBack: Boolean,
    internal var pokerCard: PokerCardModel?,
) {
    private var selected = false

    fun isBack(): Boolean {
        return isBack
    }

    fun isSelected(): Boolean {
        return selected
    }

    fun getPokerCard(): PokerCardModel? {
        return pokerCard
    }

    fun setSelected(selected : Boolean) {
        this.selected = selected
    }

    fun setIsBack(isBack: Boolean) {
        this.isBack = isBack
    }

    fun setPokerCard(pokerCard: PokerCardModel?) {
        this.pokerCard = pokerCard
    }
}
