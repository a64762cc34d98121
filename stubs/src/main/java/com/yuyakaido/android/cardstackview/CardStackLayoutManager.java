// Stand-in for yuyakaido CardStackView's CardStackLayoutManager (not served). Written from the
// app's calls: lays the adapter's items out as a stack (the top card in front, the next ones
// smaller behind it); dragging the top card moves and tilts it, and letting it go past the swipe
// threshold swipes it away (the listener hears the direction), else it falls back.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private static final int VISIBLE_COUNT = 3;

    private final CardStackListener listener;
    private SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    private float swipeThreshold = 0.3f;
    private float maxDegree = 20f;
    private float scaleInterval = 0.95f;
    private int topPosition;
    private float dragX;
    private float dragY;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.listener = listener;
    }

    public void setSwipeableMethod(SwipeableMethod method) {
        swipeableMethod = method;
    }

    /** p(ratio): setSwipeThreshold - the part of the width a card must be dragged to be swiped. */
    public void p(float threshold) {
        swipeThreshold = threshold;
    }

    /** m(degrees): setMaxDegree - the tilt of a card dragged by a full width. */
    public void m(float degrees) {
        maxDegree = degrees;
    }

    /** n(factor): setScaleInterval - each card behind is this much smaller than the one before. */
    public void n(float interval) {
        scaleInterval = interval;
    }

    public int getTopPosition() {
        return topPosition;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (topPosition > state.getItemCount()) {
            topPosition = state.getItemCount();
        }
        int last = Math.min(topPosition + VISIBLE_COUNT, state.getItemCount()) - 1;
        for (int position = last; position >= topPosition; position--) {
            View card = recycler.getViewForPosition(position);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            layoutDecoratedWithMargins(card, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            float scale = (float) Math.pow(scaleInterval, position - topPosition);
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationX(0f);
            card.setTranslationY(0f);
            card.setRotation(0f);
        }
        applyDrag();
    }

    private View topCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private void applyDrag() {
        View card = topCard();
        if (card == null) {
            return;
        }
        card.setTranslationX(dragX);
        card.setTranslationY(dragY);
        card.setRotation(getWidth() == 0 ? 0f : dragX / getWidth() * maxDegree);
    }

    private Direction direction() {
        if (Math.abs(dragY) > Math.abs(dragX)) {
            return dragY < 0 ? Direction.Top : Direction.Bottom;
        }
        return dragX < 0 ? Direction.Left : Direction.Right;
    }

    private float ratio() {
        float horizontal = getWidth() == 0 ? 0f : Math.abs(dragX) / getWidth();
        float vertical = getHeight() == 0 ? 0f : Math.abs(dragY) / getHeight();
        return Math.min(1f, Math.max(horizontal, vertical));
    }

    @Override
    public boolean canScrollHorizontally() {
        return swipeableMethod.canSwipeManually() && topPosition < getItemCount();
    }

    @Override
    public boolean canScrollVertically() {
        return swipeableMethod.canSwipeManually() && topPosition < getItemCount();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        dragX -= dx;
        onDragged();
        return dx;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        dragY -= dy;
        onDragged();
        return dy;
    }

    private void onDragged() {
        applyDrag();
        if (listener != null) {
            listener.onCardDragged(direction(), ratio());
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || (dragX == 0f && dragY == 0f)) {
            return;
        }
        boolean swiped = getWidth() > 0 && Math.abs(dragX) / getWidth() >= swipeThreshold;
        Direction direction = direction();
        dragX = 0f;
        dragY = 0f;
        if (swiped) {
            topPosition++;
        }
        requestLayout();
        if (listener != null) {
            if (swiped) {
                listener.onCardSwiped(direction);
            } else {
                listener.onCardCanceled();
            }
        }
    }
}
