/*
 * Shows sticker categories as a horizontal tab strip above a ViewPager whose pages each hold a
 * RecyclerView of one category's stamps, plus a points recharge bar. setModels drives setup: it
 * reads the orientation, builds the tab adapter, inflates one page view per category, and attaches
 * a page adapter, then sizes the pager height by orientation. Tab taps and page swipes keep each
 * other in sync through two listeners. Stamp taps and recharge-bar events are forwarded to a
 * single StickerMenuToCommentListener when one is set. selectStamp jumps to the page of the
 * category that contains a given stamp id.
 */
package com.ixberel.media17.modules.commentsticker.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixberel.media17.R;
import com.ixberel.media17.databinding.StickerMenuBinding;
import com.ixberel.media17.databinding.StickerPagerBaseBinding;
import com.ixberel.media17.modules.commentsticker.adapter.StickerAdapter;
import com.ixberel.media17.modules.commentsticker.adapter.TabAdapter;
import com.ixberel.media17.modules.commentsticker.model.StickerModel;
import com.ixberel.media17.modules.commentsticker.model.StickerModels;
import com.ixberel.media17.modules.common.ui.PointsRechargeLayout;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.view.ScrollableViewPager;

import java.util.ArrayList;
import java.util.List;

public class StickerMenuView extends ConstraintLayout {
    /**
     * Column count for the portrait grid; spanCount is not reassigned anywhere in this class.
     */
    private static final int PORTRAIT_SPAN_COUNT = 4;
    private PointsRechargeLayout rechargeLayout;
    private Context context;
    private ScrollableViewPager viewPager;
    private RecyclerView tabList;
    private StickerModels models;
    private int spanCount = PORTRAIT_SPAN_COUNT;
    private StickerPageAdapter pageAdapter;
    /**
     * One pre-inflated view per category, indexed by page position. instantiateItem reuses these
     * rather than inflating each time.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    private TabAdapter tabAdapter;
    /**
     * Captured only in setModels, so after a rotation the layout managers and pager height follow
     * only once setModels is called again.
     */
    private boolean isLandscape = false;
    private StickerMenuToCommentListener stickerSentListener;

    /**
     * Shared by every page's StickerAdapter. Taps are dropped when no outer listener is set.
     */
    private StickerAdapter.StickerBehaviorListener stampListener = new StickerAdapter.StickerBehaviorListener() {
        @Override
        public void onStickerClick(StickerModel.Stamp stamp) {
            if (stickerSentListener!=null){
                stickerSentListener.onStampSent(stamp);
            }
        }
    };
    /**
     * Moves the pager to the tapped tab. The resulting onPageSelected then updates the tab
     * highlight, so the highlight is set in one place for both taps and swipes.
     */
    private TabAdapter.TabClickListener tabClickListener = new TabAdapter.TabClickListener() {
        @Override
        public void onTabSelected(int position) {
            if (viewPager!=null){
                viewPager.setCurrentItem(position);
            }
        }
    };
    /**
     * Scrolls the tab strip so the selected tab is visible and marks it selected. This keeps the
     * tabs in step when the user swipes pages.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (tabList!=null){
                tabList.smoothScrollToPosition(position);
            }
            if (tabAdapter!=null){
                tabAdapter.setSelectedPosition(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    };
    private int portraitHeight;
    private int landscapeHeight;
    /**
     * Maps the recharge bar's two events onto the outer listener; policy clicks pass their title
     * and URL through onRechargeSelected.
     */
    private PointsRechargeLayout.OnRechargeClickListener rechargeClickListener = new PointsRechargeLayout.OnRechargeClickListener() {
        @Override
        public void onRechargeClick() {
            if (stickerSentListener!=null){
                stickerSentListener.onRechargeClick();
            }
        }

        @Override
        public void onPolicyClick(String title, String url) {
            if (stickerSentListener!=null){
                stickerSentListener.onRechargeSelected(title,url);
            }
        }
    };

    /**
     * Only the XML-inflation constructors exist; both inflate the layout and read the heights
     * through init.
     */
    public StickerMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public StickerMenuView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Serves the pre-built page views. Each page shows the stamps of the category at the same
     * index in models.
     */
    private class StickerPageAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // Assumes setModels received a non-null stamp list whenever models is non-null.
            if (models != null) {
                return models.getStampList().size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are keyed by their own view, since instantiateItem returns the view itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Reuses the view built for this position, and a fresh layout manager and
            // StickerAdapter are attached every time the pager instantiates the page. Landscape
            // gets a single horizontal row; portrait gets a grid of spanCount columns.
            View pageView = pageViews.get(position);
            container.addView(pageView);
            RecyclerView stickerList = pageView.findViewById(R.id.stickerList);
            if (isLandscape) {
                stickerList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            } else {
                stickerList.setLayoutManager(new GridLayoutManager(context, spanCount));
            }

            StickerAdapter sa = new StickerAdapter(context, models.getStampList().get(position).getStamps(), stampListener, isLandscape);
            stickerList.setAdapter(sa);

            return pageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The bounds check guards against clearAdapters, which empties pageViews before
            // detaching the adapter; detaching then calls destroyItem with positions that are no
            // longer in the list.
            if (position < pageViews.size()) {
                container.removeView(pageViews.get(position));
            }
        }
    }

    private void initViews() {
        tabList = findViewById(R.id.tabList);
        viewPager = findViewById(R.id.viewpager);
        rechargeLayout = findViewById(R.id.stickerRecharge);
        // Tabs scroll sideways in one row.
        tabList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    }

    private void init() {
        // The layout must be attached to this view before initViews, because findViewById searches
        // only inflated children.
        StickerMenuBinding.inflate(LayoutInflater.from(context), this, true);
        initViews();
        rechargeLayout.setListener(rechargeClickListener);
        // Both heights are read once here and applied in setupViewPager according to isLandscape.
        portraitHeight = context.getResources().getDimensionPixelOffset(R.dimen.live_sticker_height);
        landscapeHeight = context.getResources().getDimensionPixelOffset(R.dimen.h_live_sticker_height);
    }

    /**
     * Scans categories in order and returns the index of the first one whose stamps contain the
     * id. For example, with categories A{s1,s2} and B{s3}, "s3" gives 1. Null models, an empty
     * list, an empty id or no match all give 0, so an unknown id selects the first page.
     */
    private int indexOfStamp(String stampId) {
        if (models != null && !ArrayUtils.isCollectionEmpty(models.getStampList()) && !TextUtils.isEmpty(stampId)) {
            ArrayList<StickerModel> stickers = models.getStampList();
            int count = stickers.size();
            for (int i = 0; i < count; i++) {
                StickerModel sticker = stickers.get(i);
                List<StickerModel.Stamp> stamps = sticker.getStamps();
                if (stamps != null) {
                    for (StickerModel.Stamp stamp : stamps) {
                        if (stampId.equals(stamp.getStampID())) {
                            return i;
                        }
                    }
                }
            }
        }
        return 0;
    }

    private void buildPageViews() {
        pageViews.clear();
        if (models != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 0; i < models.getStampList().size(); i++) {
                // Inflated with no parent because instantiateItem adds the view to the pager
                // container later, and a view can have only one parent.
                StickerPagerBaseBinding binding = StickerPagerBaseBinding.inflate(inflater, null, false);
                View pageView = binding.getRoot();
                pageViews.add(pageView);
            }
        }
    }

    private void setupTabs() {
        // Called only from setModels after its null check, so models is non-null here.
        tabAdapter = new TabAdapter(context, models.getStampList(), tabClickListener);
        tabList.setAdapter(tabAdapter);
    }

    private void setupViewPager() {
        pageAdapter = new StickerPageAdapter();
        // Removing before adding keeps repeated setModels calls from registering the page listener
        // more than once.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pageAdapter);
        // Relies on the pager already having layout params from the inflated layout.
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        if (isLandscape) {
            params.height = landscapeHeight;
        } else {
            params.height = portraitHeight;
        }
        viewPager.setLayoutParams(params);
    }

    public void clearAdapters() {
        // Cleared before detaching the pager adapter; destroyItem's bounds check then skips the
        // removals.
        pageViews.clear();
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        if (tabList != null) {
            tabList.setAdapter(null);
        }
    }

    public void selectStamp(String stampId) {
        int index = indexOfStamp(stampId);
        // indexOfStamp never returns a negative value. The count check covers a pager with fewer
        // pages than the index, and the null check covers calls before the first setModels.
        if (pageAdapter != null && pageAdapter.getCount() > index && index >= 0) {
            viewPager.setCurrentItem(index);
        }
    }

    public void setModels(StickerModels models) {
        this.models = models;
        if (models != null) {
            // Orientation is sampled here and used by setupViewPager and by every later
            // instantiateItem.
            isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            setupTabs();
            // Page views must exist before setupViewPager attaches the adapter, because
            // instantiateItem indexes pageViews by position.
            buildPageViews();
            setupViewPager();

            // isShown is also false when an ancestor is hidden, but setVisibility changes only
            // this view.
            if (!this.isShown()) {
                this.setVisibility(VISIBLE);
            }
        } else {
            // A null model hides the menu but leaves the previous adapters attached.
            this.setVisibility(GONE);
        }
    }

    public void resetRecharge() {
        if (rechargeLayout != null) {
            rechargeLayout.refreshBalance();
        }
    }

    public void setPoints(long point) {
        if (rechargeLayout != null) {
            rechargeLayout.setGiftPoint(point);
        }
    }

    public StickerMenuToCommentListener getStickerSentListener() {
        return stickerSentListener;
    }

    public void setStickerSentListener(StickerMenuToCommentListener stickerSentListener) {
        this.stickerSentListener = stickerSentListener;
    }

    /**
     * Receives stamp taps and recharge-bar events from the menu; onRechargeSelected carries the
     * policy title and URL.
     */
    public interface StickerMenuToCommentListener {
        void onStampSent(StickerModel.Stamp stamp);

        void onRechargeClick();

        void onRechargeSelected(String title, String url);
    }
}
