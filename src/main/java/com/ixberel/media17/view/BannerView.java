/*
 * An auto-sliding carousel that wraps an infinite-loop pager with a circle indicator and an
 * optional rounded background. Once an adapter is applied, a main-thread handler advances the
 * pager one page every bannerInterval milliseconds while the sliding flag holds. Touches,
 * lifecycle pause and detaching stop it; touch release and lifecycle resume restart it when
 * autoSlide is on. On attach, if no positive layout height was declared, the container height
 * comes from its width and the chosen ratio, or from customHeight. With fewer than two pages, drag
 * moves are swallowed and the banner never slides.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringDef;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.databinding.UiViewBannerLayoutBinding;
import com.ixberel.media17.modules.hotlivev2.view.InvertedRoundedView;
import com.ixberel.ui.view.viewpager.infinite.LoopViewPager;

import me.relex.circleindicator.CircleIndicator;

public class BannerView extends FrameLayout {
    /**
     * Holds the layout_width and layout_height read in init, defaulting to MATCH_PARENT. A
     * non-positive height such as match_parent or wrap_content triggers the ratio-based height on
     * attach.
     */
    protected int layoutWidth;

    protected int layoutHeight;

    /**
     * Milliseconds between slides; setBannerInterval keeps it at 1000 or more.
     */
    private int bannerInterval = 5000;
    boolean autoSlide = true;
    private final BannerRunnable slideRunnable = new BannerRunnable();
    /**
     * True while a slide is scheduled or running; it stops the runnable from being posted twice.
     */
    private boolean sliding;
    private Handler handler;
    private BannerViewObserver lifecycleObserver = new BannerViewObserver();
    private LifecycleOwner lifecycleOwner;
    private boolean indicatorHidden = false;
    private int customHeight = 0;
    private LoopViewPager viewPager;
    private CircleIndicator indicator;
    private PagerAdapter adapter;
    private InvertedRoundedView roundedView;


    @StringDef({BANNER_RATIO_64_9, BANNER_RATIO_17_6, BANNER_RATIO_CUSTOM})
    public @interface BannerViewRatio {}
    public static final String BANNER_RATIO_64_9 = "banner_ratio_64_9";
    public static final String BANNER_RATIO_17_6 = "banner_ratio_17_6";
    public static final String BANNER_RATIO_CUSTOM = "banner_ratio_custom";
    @BannerViewRatio
    protected String bannerRatio = BANNER_RATIO_17_6;

    private FrameLayout bannerContainer;

    public BannerView(Context context) {
        super(context);
        init(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            try {
                // Indices 0 and 1 of the result follow this attribute array's order: width, then
                // height.
                TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_width, android.R.attr.layout_height});
                layoutWidth = typedArray.getLayoutDimension(0, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutHeight = typedArray.getLayoutDimension(1, ViewGroup.LayoutParams.MATCH_PARENT);
                typedArray.recycle();
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }
        }

        // Inflates into this view, so bindViews must run afterwards to find the children.
        UiViewBannerLayoutBinding.inflate(LayoutInflater.from(getContext()), this, true);
        bindViews();

        handler = new Handler(Looper.getMainLooper());

        if (indicatorHidden) {
            indicator.setVisibility(INVISIBLE);
        }
    }

    private void bindViews() {
        bannerContainer = findViewById(R.id.bannerContainer);
        viewPager = findViewById(R.id.vpBanners);
        indicator = findViewById(R.id.circleIndicator);
        roundedView = findViewById(R.id.roundedView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 少於兩頁時攔截滑動
        if (adapter != null && adapter.getCount() < 2 && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        // onTouchEvent is called here for every event, so slide pausing and restarting see touches
        // even when a child consumes them. The same event can reach onTouchEvent a second time if
        // it falls through to this view.
        onTouchEvent(ev);
        try {
            return super.dispatchTouchEvent(ev);
        }catch (Exception e){
            LogDog.instance.logThrowable(e);
            return false;
        }
    }

    public LoopViewPager getViewPager() {
        return viewPager;
    }

    public void setRoundedBackground(@ColorRes int colorResId, float radius) {
        // The rounded background stays hidden until this is called.
        if (roundedView == null) return;

        int color = ContextCompat.getColor(getContext(), colorResId);
        roundedView.setRoundedColor(color);
        roundedView.setRadius(radius);
        roundedView.setVisibility(VISIBLE);
    }

    public void applyAdapter(PagerAdapter adapter, boolean isOriginal) {
        this.adapter = adapter;
        // A null or empty adapter hides the whole banner and skips pager setup, but the adapter
        // field is still replaced.
        if (adapter == null || adapter.getCount() <= 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // Posted so the pager is set up on a later main-thread pass. The runnable reads the
        // adapter field, so a later applyAdapter call changes which adapter it installs.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setAdapter(BannerView.this.adapter, false);
                viewPager.setBoundaryCaching(true);
                // When isOriginal is false, the indicator is left with whatever pager it had.
                if (isOriginal) indicator.setViewPager(viewPager);
                if (BannerView.this.adapter != null) BannerView.this.adapter.notifyDataSetChanged();
                if (autoSlide) {
                    startAutoSlide();
                }
            }
        });
    }

    public void hideIndicator() {
        if (indicator != null) {
            indicator.setVisibility(INVISIBLE);
        } else {
            indicatorHidden = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs only when no positive height was declared. BANNER_RATIO_64_9 and the
                    // default 17:6 ratio scale from the measured width; BANNER_RATIO_CUSTOM uses
                    // customHeight as it stands, which is 0 unless set.
                    if (layoutHeight <= 0) {
                        ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();
                        if (layoutParams == null) return;
                        int bannerWidth = bannerContainer.getWidth();
                        int bannerHeight;
                        if (BANNER_RATIO_64_9.equals(bannerRatio)) {
                            bannerHeight = Singleton.getInstance().scaleForRatio9To64(bannerWidth);
                        } else if (BANNER_RATIO_CUSTOM.equals(bannerRatio)) {
                            bannerHeight = customHeight;
                        } else {
                            bannerHeight = Singleton.getInstance().scaleForRatio6To17(bannerWidth);
                        }
                        layoutParams.height = bannerHeight;
                        int viewWidth = layoutParams.width;

                        bannerContainer.setLayoutParams(layoutParams);
                        // The pager gets new FrameLayout params with the container's declared
                        // width and the computed height.
                        viewPager.setLayoutParams(new LayoutParams(viewWidth, bannerHeight));
                    }
                } catch (NullPointerException e) {
                    LogDog.instance.logThrowable(e);
                }
            }
        });
        try {
            // With no lifecycle owner in the view tree, the null dereference is caught and sliding
            // starts at once instead of waiting for onResume.
            lifecycleOwner = ViewTreeLifecycleOwner.get(BannerView.this);
            lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
        } catch (NullPointerException e) {
            if (autoSlide) startAutoSlide();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoSlide();
        if (handler != null) {
            // Removes every pending callback on this handler, not just the slide runnable.
            handler.removeCallbacksAndMessages(null);
        }
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
            lifecycleOwner = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter != null && adapter.getCount() < 2 && event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        // Down or move pauses sliding. Up or cancel restarts it if autoSlide is on.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (autoSlide) {
                startAutoSlide();
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            stopAutoSlide();
        }
        try {
            return super.onTouchEvent(event);
        }catch (IllegalStateException e){
            LogDog.instance.logThrowable(e);
            return false;
        }
    }

    public synchronized void startAutoSlide() {
        // While detached nothing is scheduled and the flag is reset, so a call after attaching can
        // start sliding.
        if (!isAttachedToWindow()) {
            sliding = false;
            return;
        }

        // If sliding is already on, the existing schedule is kept instead of restarting the delay.
        if (sliding) return;

        sliding = true;
        // Removing first leaves at most one pending runnable.
        handler.removeCallbacks(slideRunnable);
        handler.postDelayed(slideRunnable, bannerInterval);
    }

    public void stopAutoSlide() {
        handler.removeCallbacks(slideRunnable);
        sliding = false;
    }

    public void setAdapter(PagerAdapter adapter) {
        applyAdapter(adapter, true);
    }

    public void setAutoSlide(boolean autoSlide) {
        this.autoSlide = autoSlide;
    }

    public void setBannerInterval(int interval) {
        // Example: 300 becomes 1000, and 8000 stays 8000.
        bannerInterval = Math.max(interval, 1000);
    }

    public void setBannerLayoutVisible(int visible) {
        bannerContainer.setVisibility(visible);
    }

    public void setBannerViewRatio(@BannerViewRatio String ratio) {
        // The ratio takes effect on the next attach, when the height is computed.
        bannerRatio = ratio;
    }

    public void setCustomHeight(int height) {
        customHeight = height;
    }

    public void setSwipeListener(LoopViewPager.OnPageSwipeListener listener) {
        if (viewPager != null) {
            viewPager.setOnPageSwipeListener(listener);
        }
    }

    private class BannerRunnable implements Runnable {
        @Override
        public void run() {
            // A stop after posting turns the pending run into a no-op.
            if (!sliding) return;
            try {
                // 至少兩頁才自動換到下一頁
                if (viewPager != null && adapter != null && adapter.getCount() > 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                } else {
                    sliding = false;
                }
            } catch (Exception e) {
                sliding = false;
            }
            // Reschedules itself only while still sliding, so a pager error or fewer than two
            // pages ends the cycle until startAutoSlide runs again.
            if (sliding) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, bannerInterval);
            }
        }
    }

    class BannerViewObserver implements DefaultLifecycleObserver {
        @Override
        public void onResume(@NonNull LifecycleOwner owner) {
            // Resume restarts sliding only when autoSlide is on; pause always stops it.
            if (autoSlide) {
                startAutoSlide();
            }
        }

        @Override
        public void onPause(@NonNull LifecycleOwner owner) {
            stopAutoSlide();
        }
    }
}
