// Stand-in for duolingo rtl-viewpager (com.duolingo.open:rtl-viewpager, not served). Written from
// the app's calls: a ViewPager that, in a right-to-left layout, shows the adapter's pages in
// reverse order (the first page on the right) while positions seen by the app (current item,
// page-change listeners) stay the adapter's own; swiping can be switched off.
package com.duolingo.open.rtlviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's adapter is wrapped in a ReversingAdapter. Each page-change listener is wrapped in a
 * mirroring one, kept in a map so removeOnPageChangeListener can find the wrapper. convert maps
 * position p to count - 1 - p only while the layout is right-to-left and an adapter is set: with 3
 * pages, 0 becomes 2 and 2 becomes 0. Because the mapping is its own inverse, the same call turns
 * app positions into pager positions and back.
 */
public class RtlViewPager extends ViewPager {

    private final Map<OnPageChangeListener, OnPageChangeListener> listeners = new HashMap<>();
    private PagerAdapter userAdapter;
    private boolean swipeEnabled = true;

    public RtlViewPager(Context context) {
        this(context, null);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    private int convert(int position) {
        if (userAdapter == null || !isRtl()) {
            return position;
        }
        return userAdapter.getCount() - 1 - position;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        userAdapter = adapter;
        super.setAdapter(adapter == null ? null : new ReversingAdapter(adapter));
        super.setCurrentItem(convert(0), false);
    }

    @Override
    public PagerAdapter getAdapter() {
        return userAdapter;
    }

    @Override
    public int getCurrentItem() {
        return convert(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(convert(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(convert(item), smoothScroll);
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        int item = getCurrentItem();
        super.onRtlPropertiesChanged(layoutDirection);
        if (userAdapter != null) {
            super.getAdapter().notifyDataSetChanged();
            super.setCurrentItem(convert(item), false);
        }
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        OnPageChangeListener reversing = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (isRtl() && userAdapter != null && positionOffset > 0f) {
                    listener.onPageScrolled(convert(position + 1), 1f - positionOffset,
                            getWidth() - positionOffsetPixels);
                } else {
                    listener.onPageScrolled(convert(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(convert(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        listeners.put(listener, reversing);
        super.addOnPageChangeListener(reversing);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        OnPageChangeListener reversing = listeners.remove(listener);
        if (reversing != null) {
            super.removeOnPageChangeListener(reversing);
        }
    }

    @Override
    public void clearOnPageChangeListeners() {
        listeners.clear();
        super.clearOnPageChangeListeners();
    }

    /** c(listener): addOnPageChangeListener. */
    public void c(OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }

    /** h(): clearOnPageChangeListeners (called before a new listener is added). */
    public void h() {
        clearOnPageChangeListeners();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }

    /** Shows the app's adapter's pages in reverse order in a right-to-left layout. */
    private final class ReversingAdapter extends PagerAdapter {
        private final PagerAdapter adapter;

        ReversingAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    ReversingAdapter.super.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return adapter.instantiateItem(container, convert(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, convert(position), object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            adapter.setPrimaryItem(container, convert(position), object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            int position = adapter.getItemPosition(object);
            return position < 0 ? position : convert(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return adapter.getPageTitle(convert(position));
        }

        @Override
        public float getPageWidth(int position) {
            return adapter.getPageWidth(convert(position));
        }

        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            adapter.restoreState(state, loader);
        }
    }
}
