package com.ixberel.ui.view.viewpager.infinite;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Banner pager whose pages go round: moving past the last page shows the first one again, and
 * before the first one the last. Reports each page change with its direction and whether the user
 * swiped it.
 */
public class LoopViewPager extends ViewPager {

    public enum Direction { LEFT, RIGHT }

    public interface OnPageSwipeListener {
        void onPageSwipe(Direction direction, int index, boolean fromUser);
    }

    private OnPageSwipeListener onPageSwipeListener;
    private boolean boundaryCaching;
    private boolean dragging;
    private int lastPosition;

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_DRAGGING) {
                    dragging = true;
                } else if (state == SCROLL_STATE_IDLE) {
                    dragging = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                PagerAdapter adapter = getAdapter();
                int count = adapter == null ? 0 : adapter.getCount();
                // A step from the last page to the first goes on to the right, and back again to the left.
                boolean right = position > lastPosition;
                if (count > 2 && Math.abs(position - lastPosition) == count - 1) {
                    right = !right;
                }
                lastPosition = position;
                if (onPageSwipeListener != null) {
                    onPageSwipeListener.onPageSwipe(right ? Direction.RIGHT : Direction.LEFT, position, dragging);
                }
            }
        });
    }

    /**
     * Sets the pages and shows the first one, scrolling there smoothly if asked.
     */
    public void setAdapter(@Nullable PagerAdapter adapter, boolean smoothScroll) {
        lastPosition = 0;
        super.setAdapter(adapter);
        applyBoundaryCaching();
        super.setCurrentItem(0, smoothScroll);
    }

    /**
     * Keeps every page alive, so the first and last pages need no rebuilding when the pager goes
     * round.
     */
    public void setBoundaryCaching(boolean caching) {
        boundaryCaching = caching;
        applyBoundaryCaching();
    }

    private void applyBoundaryCaching() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        setOffscreenPageLimit(boundaryCaching ? Math.max(1, count - 1) : 1);
    }

    public void setOnPageSwipeListener(OnPageSwipeListener listener) {
        onPageSwipeListener = listener;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(wrap(item), smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(wrap(item));
    }

    private int wrap(int item) {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return item;
        }
        return ((item % count) + count) % count;
    }
}
