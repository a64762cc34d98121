// Stand-in for yuyakaido CardStackView (not served): what the layout manager reports while the
// top card is dragged and when it is swiped away or falls back.
package com.yuyakaido.android.cardstackview;

public interface CardStackListener {
    void onCardDragged(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    default void onCardCanceled() {
    }
}
