package com.ixberel.media17.modules.streamerpicker.ui.picker

import androidx.recyclerview.widget.RecyclerView
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.Direction

/**
 * Turns the layout manager's drag and swipe events into the picker's callbacks, with the position
 * of the card concerned: a swiped card disappears, the next one appears, or the stack is empty.
 */
class StreamerPickerCardStackListener(
    private val recyclerView: RecyclerView,
    private val callback: CardStackCallback
) : CardStackListener {

    interface CardStackCallback {
        fun onCardDragged(position: Int, direction: Direction?, ratio: Float)
        fun onCardSwiped(position: Int, direction: Direction?)
        fun onStackEmpty()
        fun onCardAppearanceChanged(isVisible: Boolean, position: Int)
    }

    private fun topPosition(): Int =
        (recyclerView.layoutManager as? CardStackLayoutManager)?.topPosition ?: 0

    override fun onCardDragged(direction: Direction, ratio: Float) {
        callback.onCardDragged(topPosition(), direction, ratio)
    }

    override fun onCardSwiped(direction: Direction) {
        // The layout manager has already moved on to the next card.
        val next = topPosition()
        callback.onCardSwiped(next - 1, direction)
        callback.onCardAppearanceChanged(false, next - 1)
        val count = recyclerView.adapter?.itemCount ?: 0
        if (next < count) {
            callback.onCardAppearanceChanged(true, next)
        } else {
            callback.onStackEmpty()
        }
    }
}
