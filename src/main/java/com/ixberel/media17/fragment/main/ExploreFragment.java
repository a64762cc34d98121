/*
 * Builds a two-page pager screen. The TV page shows a grid of live streams, videos and banners,
 * loaded per TV tab with cursor paging. The explore page shows groups of suggested users under a
 * header with region shortcuts, recent post thumbnails and, for admins, review shortcuts.
 * setupViewPager, run from onActivityCreated, inflates each page, its refreshable list and its
 * header into parallel lists indexed by ViewPagerIndexType ordinals; the pager adapter wires each
 * list when its page is instantiated. ApiManager callbacks fill adapters cached in fields, so a
 * page or tab shown again reuses loaded data. Page changes, list scrolls and lifecycle callbacks
 * drive the TV header's playback and visibility and the title bar colors.
 */
package com.ixberel.media17.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.Constants;
import com.ixberel.media17.HtmlActivity;
import com.ixberel.media17.LiveHotCountryActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.ReviewLiveStreamsActivity;
import com.ixberel.media17.ReviewPicturesActivity;
import com.ixberel.media17.ReviewProfilesActivity;
import com.ixberel.media17.ReviewReportPostsActivity;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.view.ControlPagingViewPager;
import com.ixberel.media17.view.SlidingTabLayout;
import com.ixberel.media17.view.SubTabLayout;
import com.ixberel.media17.View.TVWallHeaderView;
import com.ixberel.media17.View.TVWallHeaderView.TVTab;
import com.ixberel.media17.activity.ExplorePostsActivity;
import com.ixberel.media17.activity.FollowFamersActivity;
import com.ixberel.media17.activity.LiveListWithRegionActivity;
import com.ixberel.media17.activity.LiveStreamActivity;
import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.activity.PhotoActivity;
import com.ixberel.media17.activity.TVNewsPlayerActivity;
import com.ixberel.media17.adapter.banner.BannerClickListener;
import com.ixberel.media17.adapter.common.PlaceholderAdapter;
import com.ixberel.media17.adapter.recycleview.ExploreFamerAdapterV2;
import com.ixberel.media17.adapter.recycleview.TvWallAdapter;
import com.ixberel.media17.business.ABTestLogic;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.fragment.BaseFragment;
import com.ixberel.media17.model.CelebritiesModel;
import com.ixberel.media17.model.CursorTabModel;
import com.ixberel.media17.model.FeedModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.LiveRegionModel;
import com.ixberel.media17.model.TabModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.VodModel;
import com.ixberel.media17.model.adapter.Famer;
import com.ixberel.media17.model.data.BannerData;
import com.ixberel.media17.model.data.GoToLiveStreamData;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.notify.ActivityNotify;
import com.ixberel.media17.notify.NotifyProvider;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.Media17Picasso;
import com.ixberel.media17.service.NetworkStateService;
import com.ixberel.media17.ui.scroll.ScrollTabController;
import com.ixberel.media17.utils.EventTracker;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ExploreFragment extends BaseFragment implements View.OnClickListener, BannerClickListener
{
    /**
     * Ordinals index pageViews, refreshLists and headerViews, so TV_SHOW is 0 and EXPLORE is 1;
     * the lists are filled in this order and the pager titles follow it too.
     */
    private static enum ViewPagerIndexType
    {
        TV_SHOW, EXPLORE
    }

    // search
    private LinearLayout searchLayout;
    // post
    private View postLayout;
    /**
     * Three thumbnail slots; loadPostThumbnails fills them in order and puts a placeholder in any
     * slot without a feed.
     */
    private ImageView[] postImages;
    // region
    private View regionRootLayout, regionSecondRow, moreRegionText;
    /**
     * Six tappable region cells; index i here, in regionImages, in regionTexts and in the regions
     * list all refer to the same region.
     */
    private View[] regionViews;
    private ImageView[] regionImages;
    private TextView[] regionTexts;

    // others
    private ViewGroup container;
    /**
     * Kept from onCreateView so later code can inflate pages, headers and the no-data or progress
     * placeholders without a fresh inflater.
     */
    private LayoutInflater inflater;
    private Story17Application app;
    /**
     * Holds the last error toast from loadCelebrities so it can be cancelled before a new one is
     * shown, or when a list is set up successfully.
     */
    private Toast toast;
    /**
     * Mirrors setUserVisibleHint; onResume reads it to decide whether the TV header may resume
     * playback.
     */
    private boolean visibleToUser;

    /**
     * titleBar's measured height is subtracted when sizing placeholders, and titleBar and
     * titleSpace are hidden when the TV page is not offered.
     */
    private View titleBar, progressLayout, titleSpace;
    private ControlPagingViewPager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * Both lists hold one entry per page at the page's ordinal; the pager adapter keeps their
     * views alive across destroyItem so they can be re-added.
     */
    private ArrayList<View> pageViews, headerViews;
    private ArrayList<PullToRefreshRecyclerView> refreshLists;
    /**
     * Taken from the host activity and handed to the TV header when it is built.
     */
    private NetworkStateService networkService;

    // --- TV Show
    private boolean tvShowEnabled, tvTabSelected;
    /**
     * One header view shared by all TV tabs; it reports tab changes and clicks through
     * tvWallListener and tells this fragment which tab is current.
     */
    private TVWallHeaderView tvWallHeader;
    /**
     * Passed as a string argument to every getTvTabCells request, for first pages and later pages
     * alike.
     */
    private final static String GET_VOD_NUM = "30";
    /**
     * One cached adapter per TV tab; null means that tab has nothing loaded, which makes the page
     * or tab switch show a progress view and load the first page.
     */
    private TvWallAdapter hotAdapter, programAdapter, sportAdapter, entertainAdapter, gossipyAdapter, musicAdapter;
    // pagination
    private String hotCursor, programCursor, sportCursor, entertainCursor, gossipyCursor, musicCursor;
    /**
     * Per tab, the largest item count reported by onItemVisible; the next page is requested only
     * when a report exceeds it, so one growth of the list triggers one request.
     */
    private int hotItemCount = 0, programItemCount = 0, sportItemCount = 0,
            entertainItemCount = 0, gossipyItemCount = 0, musicItemCount = 0;
    private String cachedUserId = "";
    /**
     * Index of the selected page, starting at 0; onPageSelected reads the old value before
     * overwriting it, and scrollTabController uses it to pick the header to move.
     */
    private int currentPage = 0;

    // --- Theme
    private boolean themeEnabled = true;

    /**
     * Serves the pre-inflated page views; instantiateItem also attaches refresh handling and
     * either reuses a cached adapter or starts a load.
     */
    private class ExplorePagerAdapter extends PagerAdapter
    {
        /**
         * Title order must match the ViewPagerIndexType ordinals; getString runs when
         * setupViewPager constructs the adapter, after the fragment is attached.
         */
        private String[] titles = {getString(R.string.tv_show_profile_show), getString(R.string.feed_search_explore)};

        public ExplorePagerAdapter()
        {
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            // instantiateItem returns the page view itself, so a page object is matched by
            // identity with its view.
            return arg0 == arg1;
        }

        @Override
        public int getCount()
        {
            // Always the two pages added in setupViewPager.
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Only detaches the view; pageViews keeps it and the cached adapters survive, so the
            // next instantiateItem reattaches it without reloading.
            container.removeView(pageViews.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // position is 0 or 1 here, matching the two titles.
            return titles[position];
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Keeps the default result, so the pager does not treat existing pages as moved.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // All three lookups use the same position, which relies on the parallel lists being
            // built in ordinal order.
            View pageView = pageViews.get(position);
            PullToRefreshRecyclerView refreshList = refreshLists.get(position);
            View headerView = headerViews.get(position);

            // The page view must be in the container before the pager can lay it out; the rest of
            // this method only configures its list.
            container.addView(pageView);

            RecyclerView recyclerView;
            // TV page: pull-to-refresh reloads the header's programs and the current tab from the
            // first page.
            if (position == ViewPagerIndexType.TV_SHOW.ordinal())
            {
                recyclerView = refreshList.getRefreshableView();

                // swipe to refresh
                refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>()
                {
                @Override
                public void onRefresh(PullToRefreshBase<RecyclerView> refreshView)
                {
                    // Clearing the tab's adapter, cursor and item count makes loadTvCells treat
                    // the reply as a first page: it builds a new adapter through setupTvList
                    // instead of appending. Because the stored cursor becomes null, the reply's
                    // cursor cannot match it and be skipped.
                    TVTab tab = tvWallHeader.getCurrentTab();
                    tvWallHeader.refreshPrograms();
                    setTvAdapter(tab, null);
                    setTvCursor(tab, null);
                    setTvItemCount(tab, 0);
                    loadTvCells(tab, "");
                }
                });

                // The first showing of the TV page uses whichever tab the header reports as
                // current, loading it only if no adapter is cached for it.
                TVTab tvTab = tvWallHeader.getCurrentTab();
                TvWallAdapter adapter = getTvAdapter(tvTab);
                EventTracker.trackTvTab(getContext(), tvTab.getEventName());
                if (adapter == null)
                {
                    // true gives the progress placeholder a black background, matching the TV
                    // page.
                    showProgress(headerView, refreshList, true);
                    loadTvCells(tvWallHeader.getCurrentTab(), "");
                }
                else
                {
                    setupTvList(refreshList, adapter);
                }
            }
            else
            {
                // Explore page: binds the sub tab and search entry, then reuses or loads the
                // suggested-user list.
                recyclerView = refreshList.getRefreshableView();

                // hideSubTab and showSubTab dereference this field, so they depend on the explore
                // page having been instantiated at least once.
                subTabLayout = (SubTabLayout)pageView.findViewById(R.id.sub_tab_layout);
                // Posted so the height is read after layout; until this runs subTabHeight stays at
                // -1, which changes the show threshold in scrollTabController.
                subTabLayout.post(new Runnable()
                {
                @Override
                public void run()
                {

                    try{
                        // Any exception while reading the height is swallowed, which leaves
                        // subTabHeight at its previous value.
                        subTabHeight = subTabLayout.getHeight();
                    }catch (Exception ex)
                    {

                    }
                }
                });

                // Tapping the search bar goes through onClick, which opens the search page.
                searchLayout = (LinearLayout)pageView.findViewById(R.id.head_to_search_layout);
                searchLayout.setOnClickListener(ExploreFragment.this);

                // swipe to refresh
                refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>()
                {
                @Override
                public void onRefresh(PullToRefreshBase<RecyclerView> refreshView)
                {
                    // reset page
                    famerAdapter = null;
                    // With famerAdapter cleared, a successful loadCelebrities builds a new
                    // adapter, and an empty reply shows the no-data view. Regions and thumbnails
                    // in the header are fetched again alongside it.
                    famerMaxPosition = 0;
                    loadCelebrities();
                    loadRegions();
                    loadPostThumbnails();
                }
                });

                // Shows a progress placeholder only on first load; a cached adapter is reattached
                // straight away.
                if (famerAdapter == null)
                {
                    // false keeps the default light placeholder background for the explore page.
                    showProgress(headerView, refreshList, false);
                    loadCelebrities();
                }
                else
                {
                    setupFamerList(refreshList, famerAdapter);
                }
            }
            // pause image loading while the list is scrolling
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // RecyclerView scroll state 2 is SETTLING and 1 is DRAGGING, both pause loads
                // under this listener's tag; 0 is IDLE, which resumes them. Other states change
                // nothing.
                if (newState == 2)
                {
                    Media17Picasso.with().pauseTag(this);
                }
                else if (newState == 1)
                {
                    Media17Picasso.with().pauseTag(this);
                }
                else if (newState == 0)
                {
                    Media17Picasso.with().resumeTag(this);
                }
            }
            });

            // Returned as the key object that isViewFromObject compares against.
            return pageView;
        }
    }

    /**
     * Set by the TV list's scroll listener when position 0 is the first visible item; starts
     * false, so the header is not told it is visible until that list reports a scroll state.
     */
    private boolean atListTop = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Both are stored for setupViewPager, which inflates pages and headers later, once the
        // activity is created.
        this.inflater = inflater;
        this.container = container;
        // The application object is cast to Story17Application, so the host app must use that
        // class.
        app = (Story17Application)getActivity().getApplication();
        return inflater.inflate(R.layout.fragment_explore, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // bindViews must run first because setupViewPager uses viewPager, titleSpace and the root
        // view.
        bindViews();
        setupViewPager();
    }

    private void bindViews()
    {
        // Looked up from the fragment's own root view, which exists because onCreateView has
        // returned it.
        viewPager = (ControlPagingViewPager)getView().findViewById(R.id.viewpagerV);
        progressLayout = getView().findViewById(R.id.progressLayout);
        titleSpace = getView().findViewById(R.id.title_spaceV);
    }

    private void setupViewPager()
    {
        // Must run before the pager is set up, since tabLayout and titleBar are used below and by
        // applyTitleTheme.
        initTitleViews();
        // With the theme off, applyTitleTheme does nothing and the title keeps its layout colors
        // on every page.
        if (AppLogic.isTvThemeDisabled())
        {
            themeEnabled = false;
        }
        cachedUserId = Setting.getUserSetting().getUserId();

        pageViews = new ArrayList<View>();
        // Added at ordinal positions, so the TV page lands at index 0 and the explore page at
        // index 1.
        pageViews.add(ViewPagerIndexType.TV_SHOW.ordinal(), inflater.inflate(R.layout.tab_list_17show, null));
        pageViews.add(ViewPagerIndexType.EXPLORE.ordinal(), inflater.inflate(R.layout.tab_list_explore, null));

        refreshLists = new ArrayList<PullToRefreshRecyclerView>();
        // Each page layout must contain a list with id pull_list_recycleV; refreshLists ends up
        // parallel to pageViews.
        for (int i = 0; i < pageViews.size(); i++)
        {
            PullToRefreshRecyclerView refreshList = (PullToRefreshRecyclerView)pageViews.get(i).findViewById(
                R.id.pull_list_recycleV);
            refreshLists.add(refreshList);
        }

        // The host must be MenuActivity_V2 or this cast throws; the TV header needs its network
        // state service.
        networkService = ((MenuActivity_V2)getActivity()).getNetworkStateService();
        // tvWallListener is a field initializer, so it is already assigned when the header is
        // built here.
        tvWallHeader = new TVWallHeaderView(getContext(), container, tvWallListener, networkService);
        headerViews = new ArrayList<View>();
        headerViews.add(ViewPagerIndexType.TV_SHOW.ordinal(), tvWallHeader);
        headerViews.add(ViewPagerIndexType.EXPLORE.ordinal(),
            inflater.inflate(R.layout.ui_explore_header_layout, container, false));
        // Binds the explore header's clickable parts before any region or thumbnail result
        // arrives.
        initExploreHeader(getHeaderView(ViewPagerIndexType.EXPLORE.ordinal()));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {

                }

                @Override
                public void onPageSelected(int position)
                {
                    // currentPage still holds the previous page here, so a value of 0 means the
                    // user is leaving the TV page.
                    if (tvShowEnabled)
                    {
                        if (currentPage == 0)
                        { // leaving the tv show page
                            EventTracker.trackLeaveTvShow(getContext());
                        }
                    }

                    currentPage = position;
                    // Assigned before updateHeaderVisibility, which combines it with atListTop to
                    // drive header playback.
                    tvTabSelected = tvShowEnabled && currentPage == ViewPagerIndexType.TV_SHOW.ordinal();
                    updateHeaderVisibility();
                    // The host is told whether the TV page is showing; the instanceof check skips
                    // this for other hosts.
                    if (getActivity() instanceof MenuActivity_V2)
                    {
                        ((MenuActivity_V2)getActivity()).setTvShowSelected(tvShowEnabled &&
                            currentPage == ViewPagerIndexType.TV_SHOW.ordinal());
                    }
                    // Dark title on the TV page, light on the explore page; skipped entirely when
                    // the TV page is not offered.
                    if (tvShowEnabled)
                    {
                        applyTitleTheme(currentPage == ViewPagerIndexType.TV_SHOW.ordinal());
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state)
                {

                }
        });

        // The adapter must be set before tabLayout.setViewPager so the tab strip can read the page
        // count and titles.
        viewPager.setAdapter(new ExplorePagerAdapter());
        tabLayout.setViewPager(viewPager);

        // Three modes. Lite mode and an A/B result that disables TV both hide the title, lock
        // paging and open the explore page. Otherwise the TV page opens with swiping enabled.
        if (AppLogic.getInstance().isLiteMode(getContext()))
        {
            titleBar.setVisibility(View.GONE);
            titleSpace.setVisibility(View.GONE);
            viewPager.setPagingEnabled(false);
            viewPager.setCurrentItem(ViewPagerIndexType.EXPLORE.ordinal());
            tvShowEnabled = false;
        }
        else if (!ABTestLogic.getInstance().isTvShowDisabled(getContext()))
        {
            titleBar.setVisibility(View.VISIBLE);
            titleSpace.setVisibility(View.VISIBLE);
            viewPager.setPagingEnabled(true);
            viewPager.setCurrentItem(ViewPagerIndexType.TV_SHOW.ordinal());
            tvShowEnabled = true;
        }
        else
        {
            titleBar.setVisibility(View.GONE);
            titleSpace.setVisibility(View.GONE);
            viewPager.setPagingEnabled(false);
            viewPager.setCurrentItem(ViewPagerIndexType.EXPLORE.ordinal());
            tvShowEnabled = false;
        }
        // Runs in all three modes, so the explore header fills even while the TV page is showing.
        loadRegions();
        loadPostThumbnails();

        // For the initial TV page this sets the selected flag, starts the header and applies the
        // dark title directly, without waiting for a page change.
        if (tvShowEnabled)
        {
            tvTabSelected = true;
            tvWallHeader.initViews();
            applyTitleTheme(true);
        }
    }

    private void initTitleViews()
    {
        // Both views come from the fragment layout; tabLayout is used by setupViewPager and
        // applyTitleTheme.
        titleBar = getView().findViewById(R.id.title_bar);
        tabLayout = (SlidingTabLayout)getView().findViewById(R.id.title_tabV);
    }

    /**
     * enabled true gives a black title and tab strip with a white indicator; false gives white
     * with a black indicator. Both branches set the text colors from a matching color selector.
     */
    private void applyTitleTheme(boolean enabled)
    {
        if (themeEnabled)
        {
            if (enabled)
            {
                titleBar.setBackgroundColor(Color.parseColor("#000000"));
                tabLayout.setBackgroundColor(Color.parseColor("#000000"));
                tabLayout.setUnderlineColor(Color.parseColor("#000000"));
                tabLayout.setIndicatorColor(Color.parseColor("#ffffff"));
                // Text color is set both by resource id and as a resolved color state list, so
                // either form the tab strip uses gets the same selector.
                tabLayout.setTextColorResource(R.color.txt_select_a9a4b0_ffffff);
                tabLayout.setTextColor(getResources().getColorStateList(R.color.txt_select_a9a4b0_ffffff));
            }
            else
            {
                titleBar.setBackgroundColor(Color.parseColor("#ffffff"));
                tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                tabLayout.setUnderlineColor(Color.parseColor("#ffffff"));
                tabLayout.setIndicatorColor(Color.parseColor("#000000"));
                tabLayout.setTextColorResource(R.color.txt_select_a9a4b0_28232d);
                tabLayout.setTextColor(getResources().getColorStateList(R.color.txt_select_a9a4b0_28232d));
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Playback always stops on pause; onResume restarts it only when the fragment was last
        // marked visible.
        tvWallHeader.pausePlayback();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (visibleToUser)
        {
            tvWallHeader.resumePlayback();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored only; onResume reads it later, and it is not passed to the header here.
        visibleToUser = isVisibleToUser;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registered only between onStart and onStop, so bus events arrive only while the fragment
        // is started.
        NotifyProvider.getInstance().register(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        NotifyProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Releases the header's resources when the view goes away; a new header is created only
        // when setupViewPager runs again.
        tvWallHeader.release();
    }

    /**
     * Otto delivers ActivityNotify posts here while registered; schedule updates and VOD hints go
     * to the TV header, and other statuses or null are ignored.
     */
    @Subscribe
    public void receiveActivityNotify(ActivityNotify notify)
    {
        if (notify != null)
        {
            if (notify.getNotifyStatus() == ActivityNotify.NotifyStatus.TVScheduleUpdate)
            {
                tvWallHeader.onScheduleUpdate();
            }
            else if (notify.getNotifyStatus() == ActivityNotify.NotifyStatus.TVScheduleVODHint)
            {
                tvWallHeader.setInterludeShown(true);
            }
        }
    }

    private View getHeaderView(int index)
    {
        // Index is a ViewPagerIndexType ordinal or currentPage.
        return headerViews.get(index);
    }

    private PullToRefreshRecyclerView getRefreshList(int index)
    {
        return refreshLists.get(index);
    }

    /**
     * Dispatches on the identity of the clicked view; anything not matched directly is checked
     * against the six region cells.
     */
    @Override
    public void onClick(View v)
    {
        if (v == postLayout)
        {
            EventTracker.trackExplorePosts(getContext());
            Intent intent = new Intent();
            intent.setClass(getActivity(), ExplorePostsActivity.class);
            startActivity(intent);
        }
        else if (v == moreRegionText)
        {
            // open live hot country list
            Intent intent = new Intent();
            intent.setClass(getContext(), LiveHotCountryActivity.class);
            intent.putExtra("BUNDLE_IS_HIDING_LOCAL", true);
            // Request code 33 is the one onActivityResult checks; the result carries the chosen
            // region.
            startActivityForResult(intent, 33);
        }
        else if (v == searchLayout)
        {
            // open search user
            Intent intent = new Intent();
            // The target page is passed by enum name, and LoadFragmentActivity reads it back as a
            // string.
            intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.SEARCH_USER_FRAGMENT.name());
            // The opening animation flag is added only outside lite mode.
            if (!AppLogic.getInstance().isLiteMode(getContext()))
            {
                intent.putExtra("showAnimation", true);
            }
            intent.setClass(getActivity(), LoadFragmentActivity.class);
            startActivity(intent);
        }
        else
        {
            // Cells can outnumber loaded regions, so a tap on a cell with no region behind it
            // returns without opening anything.
            for (int i = 0; i < regionViews.length; i++)
            {
                if (v == regionViews[i])
                {
                    if (regions == null || i >= regions.size())
                        return;
                    openRegionLive(regions.get(i).getRegion());
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only an OK result for request 33 with a non-empty region opens that region's live list.
        if (requestCode == 33 && resultCode == Activity.RESULT_OK)
        {
            String region = data.getStringExtra("RETURN_REGION");
            if (region != null && !region.isEmpty())
                openRegionLive(region);
        }
    }

    /**
     * Receives clicks and tab changes from the TV header; assigned at construction, so
     * setupViewPager can pass it to the header.
     */
    private TVWallHeaderView.LiveTVListener tvWallListener = new TVWallHeaderView.LiveTVListener()
    {
        @Override
        public void onVodClicked(VodModel vodModel, int position)
        {
            // The video is serialized with Gson for the player, together with its position in the
            // header.
            EventTracker.trackVodClick(getContext(), true, vodModel.getVodID());

            Intent intent = new Intent(getActivity(), TVNewsPlayerActivity.class);
            intent.putExtra("TVNewsPlayerActivity_Vod", new Gson().toJson(vodModel));
            intent.putExtra("TVNewsPlayerActivity_Vod_Position", position);
            startActivity(intent);
        }

        @Override
        public void onLiveClicked(LiveModel liveModel)
        {
            // Streams with an id of 0 or less are ignored: nothing is tracked or opened.
            if (liveModel.getLiveStreamID() > 0)
            {
                EventTracker.trackLiveClick(getContext(), true, liveModel.getLiveStreamID(), liveModel.getUserInfo().getUserID());
                AppLogic.getInstance()
                    .goToLiveStream(
                        getContext(),
                        getClass(),
                        new GoToLiveStreamData(LiveStreamActivity.EnterFrom.TV, liveModel));
            }
        }

        // Switching tabs reuses that tab's cached adapter or shows a progress view and loads its
        // first page, the same choice instantiateItem makes.
        @Override
        public void onTabChanged(TVTab evt)
        {
            EventTracker.trackTvTab(getContext(), evt.getEventName());
            TvWallAdapter adapter = getTvAdapter(evt);
            if (adapter == null)
            {
                showProgress(tvWallHeader, getRefreshList(ViewPagerIndexType.TV_SHOW.ordinal()), true);
                loadTvCells(evt, "");
            }
            else
            {
                setupTvList(getRefreshList(ViewPagerIndexType.TV_SHOW.ordinal()), adapter);
            }
        }
    };

    /**
     * Binds the explore header. The region block starts hidden until updateRegionViews has regions
     * to show, and every tappable part routes through onClick.
     */
    private void initExploreHeader(View headerView)
    {
        setupUserKingLayout(headerView);

        postLayout = headerView.findViewById(R.id.post_layout);
        postImages = new ImageView[]{(ImageView)headerView.findViewById(R.id.post1_imgV),
                (ImageView)headerView.findViewById(R.id.post2_imgV),
                (ImageView)headerView.findViewById(R.id.post3_imgV)};

        regionRootLayout = headerView.findViewById(R.id.region_root_layout);
        regionSecondRow = headerView.findViewById(R.id.region_second_row_main);
        moreRegionText = headerView.findViewById(R.id.more_region_text);

        View view1 = headerView.findViewById(R.id.region1_layout);
        View view2 = headerView.findViewById(R.id.region2_layout);
        View view3 = headerView.findViewById(R.id.region3_layout);
        View view4 = headerView.findViewById(R.id.region4_layout);
        View view5 = headerView.findViewById(R.id.region5_layout);
        View view6 = headerView.findViewById(R.id.region6_layout);
        // The array order defines the region index that onClick maps into the regions list.
        regionViews = new View[]{view1, view2, view3, view4, view5, view6};
        regionImages = new ImageView[]{(ImageView)headerView.findViewById(R.id.region1_imgV),
                (ImageView)headerView.findViewById(R.id.region2_imgV),
                (ImageView)headerView.findViewById(R.id.region3_imgV),
                (ImageView)headerView.findViewById(R.id.region4_imgV),
                (ImageView)headerView.findViewById(R.id.region5_imgV),
                (ImageView)headerView.findViewById(R.id.region6_imgV)};
        regionTexts = new TextView[]{(TextView)headerView.findViewById(R.id.region1_txtV),
                (TextView)headerView.findViewById(R.id.region2_txtV),
                (TextView)headerView.findViewById(R.id.region3_txtV),
                (TextView)headerView.findViewById(R.id.region4_txtV),
                (TextView)headerView.findViewById(R.id.region5_txtV),
                (TextView)headerView.findViewById(R.id.region6_txtV)};

        // Hidden until regions arrive, so an empty block never shows during the first load.
        regionRootLayout.setVisibility(View.GONE);

        moreRegionText.setOnClickListener(this);
        postLayout.setOnClickListener(this);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);
        view4.setOnClickListener(this);
        view5.setOnClickListener(this);
        view6.setOnClickListener(this);
    }

    // ------ Banner Clicked --------
    @Override
    public void onBannerClicked(PagerAdapter pager, int position, BannerData.Banners data)
    {
        // The banner type picks the target: a profile by open id, a web page, or a post. The
        // explore banner event is tracked for every click, including types not handled below.
        String bannerType = data.getType();
        EventTracker.trackExploreBanner();
        // An unrecognized type does nothing after tracking.
        if (bannerType.equals("profile"))
        {
            EventTracker.trackBannerClick(getActivity(), String.valueOf(data.getId()), "profile");
            String openId = data.getContent().getOpenID();
            AppLogic.getInstance()
                .goToUserProfile(getActivity(), new GoToUserProfileData(openId, GoToUserProfileData.IdType.OPENID));
        }
        else if (bannerType.equals("link"))
        {
            EventTracker.trackBannerClick(getActivity(), String.valueOf(data.getId()), "link");
            String linkUrl = data.getContent().getLinkUrl();
            String linkTitle = data.getName();
            Intent intent = new Intent();
            intent.setClass(getActivity(), HtmlActivity.class);
            intent.putExtra("linkUrl", linkUrl);
            intent.putExtra("linkTitle", linkTitle);
            startActivity(intent);
        }
        else if (bannerType.equals("post"))
        {
            EventTracker.trackBannerClick(getActivity(), String.valueOf(data.getId()), "post");
            String bundlePostId = data.getContent().getPostID();
            Intent intent = new Intent();
            intent.setClass(getActivity(), PhotoActivity.class);
            intent.putExtra("BUNDLE_POST_ID", bundlePostId);
            startActivity(intent);
        }
    }

    private void setupUserKingLayout(View headerView)
    {
        final LinearLayout userKingLayout = (LinearLayout)headerView.findViewById(R.id.user_king_layout);
        // The admin row appears only when the build constant allows it and the stored IS_ADMIN_V2
        // value is at least 1; the default of 0 keeps it hidden.
        if (Constants.ADMIN_TOOLS_ENABLED &&
            PrefsManager.getInstance(getContext()).getInteger("IS_ADMIN_V2", Integer.valueOf(0)).intValue() >= 1)
        {
            userKingLayout.setVisibility(View.VISIBLE);

            TextView userKingLive = (TextView)headerView.findViewById(R.id.user_live);
            TextView userKingPhoto = (TextView)headerView.findViewById(R.id.user_photo);
            TextView userKingProfile = (TextView)headerView.findViewById(R.id.user_profile);
            TextView userKingReportPost = (TextView)headerView.findViewById(R.id.user_report_post);

            // Each admin shortcut opens one review screen, with no extras.
            userKingLive.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ReviewLiveStreamsActivity.class);
                startActivity(intent);
            }
            });

            userKingPhoto.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ReviewPicturesActivity.class);
                startActivity(intent);
            }
            });

            userKingProfile.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ReviewProfilesActivity.class);
                startActivity(intent);
            }
            });

            userKingReportPost.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ReviewReportPostsActivity.class);
                startActivity(intent);
            }
            });
        }
        else
        {
            userKingLayout.setVisibility(View.GONE);
        }
    }

    // --- Famers
    private ExploreFamerAdapterV2 famerAdapter;
    /**
     * Three users per row. It sets the grid span count, the number of user cells added per group,
     * and the group stride used by the span lookup.
     */
    private final static int FAMER_COLUMN_NUM = 3;
    /**
     * Highest adapter position reported as shown; pull-to-refresh resets it to 0.
     */
    private int famerMaxPosition = 0;

    /**
     * Fetches suggested-user groups and flattens them into one list of header and user cells for a
     * three-column grid, then builds a new adapter. synchronized covers only starting the request;
     * the callback runs later.
     */
    private synchronized void loadCelebrities()
    {
        final int tabIndex = ViewPagerIndexType.EXPLORE.ordinal();
        final PullToRefreshRecyclerView refreshList = getRefreshList(tabIndex);
        final View headerView = getHeaderView(tabIndex);

        ApiManager.getCelebrities(
            getActivity(),
            3,
            null,
            new ApiManager.CelebritiesCallback()
            {
            @Override
            public void onResult(boolean success, CelebritiesModel celebritiesModel)
            {
                if (success)
                {
                    // A successful but empty reply keeps an existing adapter on screen and shows
                    // the no-data view only when there is none.
                    if (celebritiesModel != null &&
                        celebritiesModel.getCelebrities().size() > 0)
                    {
                        ArrayList<CelebritiesModel.Celebrity> celebrities = celebritiesModel.getCelebrities();

                        // Each group adds one HEADER cell and exactly FAMER_COLUMN_NUM CONTENT
                        // cells, padding with empty ones. For example, a group with 2 users gives
                        // HEADER, user, user, empty: 4 cells. Every group therefore spans 4
                        // positions, which the span lookup in setupFamerList depends on.
                        ArrayList<Object> celebritiesWithHeader = new ArrayList<Object>();
                        for (int i = 0; i < celebrities.size(); i++)
                        {
                            CelebritiesModel.Celebrity celebrity = celebrities.get(i);
                            celebritiesWithHeader.add(new Famer(
                                Famer.FamerType.HEADER,
                                celebrity.getId(),
                                celebrity.getName()));

                            List<UserModel> suggestUserList = celebrity.getUsers();
                            // Users beyond the third in a group are dropped; only the first
                            // FAMER_COLUMN_NUM are shown.
                            for (int j = 0; j < FAMER_COLUMN_NUM; j++)
                            {
                                if (j < suggestUserList.size())
                                {
                                    UserModel user = suggestUserList.get(j);
                                    celebritiesWithHeader.add(new Famer(
                                        Famer.FamerType.CONTENT,
                                        celebrity.getId(),
                                        user));
                                }
                                else
                                { // empty cell to fill the row
                                    celebritiesWithHeader.add(new Famer(
                                        Famer.FamerType.CONTENT,
                                        celebrity.getId()));
                                }
                            }
                        }

                        // A fresh adapter replaces any earlier one, so a refresh swaps the whole
                        // list.
                        famerAdapter = new ExploreFamerAdapterV2(
                            getContext(),
                            headerView,
                            celebritiesWithHeader,
                            FAMER_COLUMN_NUM,
                            new ExploreFamerAdapterV2.ExploreFamerAdapterListener()
                            {
                            @Override
                            public void onPress(ExploreFamerAdapterV2.ExploreFamerAdapterListener.PressType type, Object data)
                            {
                                // CONTENT presses open the user's profile; MORE presses open the
                                // full list for that group, passing its name and id.
                                if (type == ExploreFamerAdapterV2.ExploreFamerAdapterListener.PressType.CONTENT)
                                {
                                    if (data instanceof Famer)
                                    {
                                        UserModel user = ((Famer)data).getUser();
                                        Context context = getContext();
                                        // The reply can arrive after the fragment is detached,
                                        // when getContext returns null; the press is then ignored.
                                        if (context != null)
                                            AppLogic.getInstance().goToUserProfile(context, new GoToUserProfileData(user));
                                    }
                                }
                                else if (type == ExploreFamerAdapterV2.ExploreFamerAdapterListener.PressType.MORE)
                                {
                                    if (data instanceof Famer)
                                    {
                                        EventTracker.trackFamerMore(getContext(), ((Famer)data).getName());
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), FollowFamersActivity.class);
                                        intent.putExtra("BUNDLE_FAMER_TITLE_NAME", ((Famer)data).getName());
                                        intent.putExtra("BUNDLE_FAMER_ID", ((Famer)data).getId());
                                        startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public void onItemShown(int position)
                            {
                                // Keeps only the largest position reported.
                                if (famerMaxPosition < position)
                                    famerMaxPosition = position;
                            }
                            });
                        // setupFamerList also cancels any error toast still showing.
                        setupFamerList(refreshList, famerAdapter);
                    }
                    else if (famerAdapter == null)
                    {
                        showNoData(headerView, refreshList, false);
                    }
                }
                else
                {
                    // A failed request replaces the list with the no-data placeholder whether or
                    // not an adapter was cached.
                    showNoData(headerView, refreshList, false);

                    // The error toast appears only while the explore page is the current page,
                    // replacing any earlier toast.
                    if (viewPager.getCurrentItem() == tabIndex)
                    {
                        // Showing the toast is wrapped so a failure there does not escape the
                        // callback.
                        try
                        {
                            if (toast != null)
                            {
                                toast.cancel();
                            }
                            toast = Toast.makeText(
                                getContext(),
                                getString(R.string.v2_network_busy_error),
                                Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        catch (Exception e)
                        {
                            // showing the toast is optional
                        }
                    }
                }

                if (refreshList != null)
                {
                    // Called after every reply, success or failure.
                    refreshList.j();
                }
            }
            });
    }

    /**
     * Installs a three-column grid in which header cells take a full row and user cells take one
     * column each.
     */
    private void setupFamerList(PullToRefreshRecyclerView refreshList, ExploreFamerAdapterV2 adapter)
    {
        RecyclerView rv = refreshList.getRefreshableView();
        rv.setHasFixedSize(true);
        final GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), FAMER_COLUMN_NUM);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
        @Override
        public int getSpanSize(int position)
        {
            // Example without a header view: groups start at positions 0, 4, 8, so position % 4 ==
            // 0 marks a full-row group header. With a header view at 0, group headers move to 1,
            // 5, 9, which (position - 1) % 4 == 0 catches.
            int span = 1;
            if (adapter.isHeader(position))
            {
                span = mGridLayoutManager.getSpanCount();
            }
            else if (adapter.hasHeaderView())
            {
                if ((position - 1) % (FAMER_COLUMN_NUM + 1) == 0)
                {
                    span = mGridLayoutManager.getSpanCount();
                }
            }
            else
            {
                if (position % (FAMER_COLUMN_NUM + 1) == 0)
                {
                    span = mGridLayoutManager.getSpanCount();
                }
            }
            return span;
        }
        });
        rv.setLayoutManager(mGridLayoutManager);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(500);
        animator.setChangeDuration(500);
        rv.setItemAnimator(animator);
        configureRecyclerView(rv);

        rv.setPadding(0, 0, 0, 0);

        // Removing first keeps scrollTabController registered at most once on this list, even
        // after repeated setups.
        rv.removeOnScrollListener(scrollTabController);
        rv.addOnScrollListener(scrollTabController);
        // The adapter is attached last, after the layout manager and listeners are in place.
        rv.setAdapter(adapter);

        // A successful setup cancels any error toast still on screen.
        if (toast != null)
        {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Requests one page of cells for a TV tab; an empty cursor asks for the first page. Does
     * nothing while the TV page is not offered, so TV lists and adapters stay untouched in the
     * other modes.
     */
    private void loadTvCells(TVWallHeaderView.TVTab tab, String cursor)
    {
        if (tvShowEnabled)
        {
            int tabIndex = ViewPagerIndexType.TV_SHOW.ordinal();
            final PullToRefreshRecyclerView refreshList = getRefreshList(tabIndex);
            final View headerView = getHeaderView(tabIndex);

            ApiManager.getTvTabCells(getContext(), "", Integer.MAX_VALUE, cursor, GET_VOD_NUM, tab.toString(),
                new ApiManager.CursorTabCallback()
                {
                @Override
                public void onResult(boolean success, CursorTabModel cursorTabModel, int streamNum)
                {
                    // Replies that arrive after the fragment is removed are dropped, since
                    // getString and getContext need it attached.
                    if (isAdded())
                    {
                        TvWallAdapter adapter = null;
                        if (success && cursorTabModel != null)
                        {
                            String cursor = cursorTabModel.getCursor();

                            // A reply whose cursor equals the one already stored for this tab
                            // skips the rest of this callback, so the same page is not applied
                            // twice.
                            if (cursor.equals(getTvCursor(tab))) {
                                return;
                            }

                            // Each cell is converted to its model by type: streams, banners, video
                            // or carousel banners. A cell of any other type is dropped, so the
                            // list can be shorter than the reply.
                            ArrayList<TabModel> tabCells = cursorTabModel.getCells();
                            ArrayList cells = new ArrayList<>();
                            for (int i = 0; i < tabCells.size(); i++) {
                                TabModel tabModel = tabCells.get(i);
                                if (tabModel.getType() == TabModel.StreamType.STREAM) {
                                    cells.add(tabModel.getStreams());
                                } else if (tabModel.getType() == TabModel.StreamType.BANNER) {
                                    cells.add(tabModel.getBanners());
                                } else if (tabModel.getType() == TabModel.StreamType.VOD) {
                                    cells.add(tabModel.getVod());
                                }
                                else if (tabModel.getType() == TabModel.StreamType.CAROUSEL_BANNER)
                                {
                                    cells.add(tabModel.getCarouselBanners());
                                }
                            }

                            // With no adapter for the tab this is a first page: a new adapter is
                            // built and installed. Otherwise the cells go to the existing adapter
                            // through setCells(cells, true).
                            adapter = getTvAdapter(tab);
                            if (adapter == null)
                            {
                                adapter = new TvWallAdapter(getContext(), headerView, cells, tvAdapterListener, tab);
                                setupTvList(refreshList, adapter);
                            }
                            else
                            {
                                adapter.setCells(cells, true);
                            }
                            // The adapter and the reply's cursor are stored per tab, so the next
                            // onItemVisible pages from this cursor.
                            setTvAdapter(tab, adapter);
                            setTvCursor(tab, cursor);
                        }
                        else
                        {
                            // On failure adapter stays null, so the no-data placeholder below
                            // replaces the TV list.
                            String message = getString(R.string.v2_network_busy_error);
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT)
                                .show();
                        }

                        // true makes the placeholder black, matching the TV page.
                        if (adapter == null)
                        {
                            showNoData(headerView, refreshList, true);
                        }

                        if (refreshList != null)
                        {
                            // Called whenever the reply is handled here, unlike the early return
                            // for a repeated cursor.
                            refreshList.j();
                        }
                    }
                }
                });
        }
    }

    /**
     * Maps a tab to its cached adapter by matchesTab, checking tabs in a fixed order; a tab
     * matching none gives null, which callers treat as not loaded.
     */
    private TvWallAdapter getTvAdapter(TVWallHeaderView.TVTab tab)
    {
        return TVTab.HOT.matchesTab(tab) ? hotAdapter :
            TVTab.PROGRAM.matchesTab(tab) ? programAdapter :
                TVTab.SPORT.matchesTab(tab) ? sportAdapter :
                    TVTab.ENTERTAIN.matchesTab(tab) ? entertainAdapter :
                        TVTab.GOSSIPY.matchesTab(tab) ? gossipyAdapter :
                            TVTab.MUSIC.matchesTab(tab) ? musicAdapter :
                                null;
    }

    /**
     * A tab matching none of the six is ignored, so nothing is stored for it.
     */
    private void setTvAdapter(TVWallHeaderView.TVTab tab, TvWallAdapter adapter)
    {
        if (TVTab.HOT.matchesTab(tab))
        {
            hotAdapter = adapter;
        }
        else if (TVTab.PROGRAM.matchesTab(tab))
        {
            programAdapter = adapter;
        }
        else if (TVTab.SPORT.matchesTab(tab))
        {
            sportAdapter = adapter;
        }
        else if (TVTab.ENTERTAIN.matchesTab(tab))
        {
            entertainAdapter = adapter;
        }
        else if (TVTab.GOSSIPY.matchesTab(tab))
        {
            gossipyAdapter = adapter;
        }
        else if (TVTab.MUSIC.matchesTab(tab))
        {
            musicAdapter = adapter;
        }
    }

    /**
     * Returns null for a tab never loaded, after a refresh, or for a tab matching none of the six.
     */
    private String getTvCursor(TVWallHeaderView.TVTab tab)
    {
        return TVTab.HOT.matchesTab(tab) ? hotCursor : TVTab.PROGRAM.matchesTab(tab) ? programCursor :
            TVTab.SPORT.matchesTab(tab) ? sportCursor : TVTab.ENTERTAIN.matchesTab(tab) ? entertainCursor :
                TVTab.GOSSIPY.matchesTab(tab) ? gossipyCursor : TVTab.MUSIC.matchesTab(tab) ? musicCursor : null;
    }

    private void setTvCursor(TVWallHeaderView.TVTab tab, String cursor)
    {
        if (TVTab.HOT.matchesTab(tab))
        {
            hotCursor = cursor;
        }
        else if (TVTab.PROGRAM.matchesTab(tab))
        {
            programCursor = cursor;
        }
        else if (TVTab.SPORT.matchesTab(tab))
        {
            sportCursor = cursor;
        }
        else if (TVTab.ENTERTAIN.matchesTab(tab))
        {
            entertainCursor = cursor;
        }
        else if (TVTab.GOSSIPY.matchesTab(tab))
        {
            gossipyCursor = cursor;
        }
        else if (TVTab.MUSIC.matchesTab(tab))
        {
            musicCursor = cursor;
        }
    }

    /**
     * Returns 0 for a tab matching none of the six, the same as an unloaded tab.
     */
    private int getTvItemCount(TVWallHeaderView.TVTab tab)
    {
        return TVTab.HOT.matchesTab(tab) ? hotItemCount : TVTab.PROGRAM.matchesTab(tab) ? programItemCount :
            TVTab.SPORT.matchesTab(tab) ? sportItemCount : TVTab.ENTERTAIN.matchesTab(tab) ? entertainItemCount :
                TVTab.GOSSIPY.matchesTab(tab) ? gossipyItemCount : TVTab.MUSIC.matchesTab(tab) ? musicItemCount : 0;
    }

    private void setTvItemCount(TVWallHeaderView.TVTab tab, int count)
    {
        if (TVTab.HOT.matchesTab(tab))
        {
            hotItemCount = count;
        }
        else if (TVTab.PROGRAM.matchesTab(tab))
        {
            programItemCount = count;
        }
        else if (TVTab.SPORT.matchesTab(tab))
        {
            sportItemCount = count;
        }
        else if (TVTab.ENTERTAIN.matchesTab(tab))
        {
            entertainItemCount = count;
        }
        else if (TVTab.GOSSIPY.matchesTab(tab))
        {
            gossipyItemCount = count;
        }
        else if (TVTab.MUSIC.matchesTab(tab))
        {
            musicItemCount = count;
        }
    }

    /**
     * Handles clicks and visibility reports from the TV adapters; each click first checks the
     * network and shows the busy toast when it is down.
     */
    private TvWallAdapter.TvWallAdapterListener tvAdapterListener = new TvWallAdapter.TvWallAdapterListener()
    {
        @Override
        public void onVodClicked(TVTab tab, VodModel model)
        {
            if (Story17Application.isNetworkAvailable())
            {
                EventTracker.trackVodClick(getContext(), true, model.getVodID());

                Intent intent = new Intent(getActivity(), TVNewsPlayerActivity.class);
                // Only the serialized video is passed; unlike the header's click, no position
                // extra is added.
                intent.putExtra("TVNewsPlayerActivity_Vod", new Gson().toJson(model));
                startActivity(intent);
            }
            else
            {
                String message = getString(R.string.v2_network_busy_error);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT)
                    .show();
            }
        }

        @Override
        public void onLiveClicked(TVTab tab, LiveModel model)
        {
            // Streams with an id of 0 or less are ignored before the network check.
            if (model.getLiveStreamID() > 0)
            {
                if (Story17Application.isNetworkAvailable())
                {
                    EventTracker.trackLiveClick(getContext(), true, model.getLiveStreamID(), model.getUserInfo().getUserID());
                    AppLogic.getInstance().goToLiveStream(getContext(), getClass(), new GoToLiveStreamData(LiveStreamActivity.EnterFrom.TV,
                        model));
                }
                else
                {
                    String message = getString(R.string.v2_network_busy_error);
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT)
                        .show();
                }
            }
        }

        @Override
        public void onBannerClicked(TVTab tab, BannerData.Banners banner)
        {
            // Same banner routing as the explore banner click, without the extra explore banner
            // event.
            if (banner.getType().equals("profile"))
            {
                EventTracker.trackBannerClick(getActivity(), String.valueOf(banner.getId()), "profile");

                String openID = banner.getContent().getOpenID();
                AppLogic.getInstance()
                    .goToUserProfile(
                        getActivity(),
                        new GoToUserProfileData(openID, GoToUserProfileData.IdType.OPENID));
            }
            else if (banner.getType().equals("link"))
            {
                EventTracker.trackBannerClick(getActivity(), String.valueOf(banner.getId()), "link");
                String linkUrl = banner.getContent().getLinkUrl();
                String linkTitle = banner.getName();
                Intent intent = new Intent();
                intent.setClass(getActivity(), HtmlActivity.class);
                intent.putExtra("linkUrl", linkUrl);
                intent.putExtra("linkTitle", linkTitle);
                startActivity(intent);
            }
            else if (banner.getType().equals("post"))
            {
                EventTracker.trackBannerClick(getActivity(), String.valueOf(banner.getId()), "post");
                String bundlePostId = banner.getContent().getPostID();
                Intent intent = new Intent();
                intent.setClass(getActivity(), PhotoActivity.class);
                intent.putExtra("BUNDLE_POST_ID", bundlePostId);
                startActivity(intent);
            }
        }

        // Pages on demand: a null or empty cursor means nothing to fetch. Example: stored count 0,
        // report of 20 stores 20 and requests the next page; later reports of 20 or fewer are
        // ignored until the list grows past 20.
        @Override
        public void onItemVisible(TVTab tab, int itemCount)
        {
            String cursor = getTvCursor(tab);
            if (cursor == null || cursor.equals(""))
            {
                return;
            }

            // load the next page once the list goes past the items already requested
            if (getTvItemCount(tab) < itemCount)
            {
                setTvItemCount(tab, itemCount);
                loadTvCells(tab, cursor);
            }
        }
    };

    /**
     * Replaces the list's layout with a two-column grid for this adapter. The first visible item's
     * top offset is read before the layout changes and reapplied to position 0 after the next
     * layout.
     */
    private void setupTvList(PullToRefreshRecyclerView refreshList, final TvWallAdapter adapter)
    {
        RecyclerView rv = refreshList.getRefreshableView();
        final int offset = getFirstItemTop(rv);

        rv.setHasFixedSize(true);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
        @Override
        public int getSpanSize(int position)
        {
            // Header cells and cells the adapter marks full-span take both columns; everything
            // else takes one.
            return adapter.isHeader(position) || (adapter.isFullSpan(position))
                ? layoutManager.getSpanCount() : 1;
        }
        });
        rv.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(500);
        animator.setChangeDuration(500);
        rv.setItemAnimator(animator);
        configureRecyclerView(rv);

        // The TV list does not drive the explore sub tab, so scrollTabController is removed. Each
        // setup then adds a listener that tracks whether the list is at its top.
        rv.removeOnScrollListener(scrollTabController);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                if (tvWallHeader != null)
                {
                    // Being at the top means position 0, the header, is the first visible item.
                    // Only then may updateHeaderVisibility mark the header visible.
                    if (((GridLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0)
                    {
                        atListTop = true;
                    }
                    else
                    {
                        atListTop = false;
                    }

                    updateHeaderVisibility();
                }
            }
        });
        rv.setAdapter(adapter);

        ViewTreeObserver vto = rv.getViewTreeObserver();
        // Restores the captured offset once the new layout has children.
        vto.addOnPreDrawListener(new ScrollOffsetRestorer(rv, offset));

        // A successful setup cancels any error toast still on screen.
        if (toast != null)
        {
            toast.cancel();
            toast = null;
        }
    }

    // restores the previous top offset once the new list has laid out its children
    private class ScrollOffsetRestorer implements ViewTreeObserver.OnPreDrawListener
    {
        /**
         * The list whose first layout is awaited.
         */
        private final RecyclerView recyclerView;
        /**
         * Pixel offset for position 0, taken from getFirstItemTop before the layout was replaced.
         */
        private final int offset;

        ScrollOffsetRestorer(RecyclerView recycler, int top)
        {
            recyclerView = recycler;
            offset = top;
        }

        @Override
        public boolean onPreDraw()
        {
            // Returning false cancels the current draw pass. Once children exist, the listener
            // removes itself, so the scroll happens once and later passes are no longer
            // intercepted.
            if (recyclerView.getChildCount() > 0)
            {
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager)
                {
                    ((GridLayoutManager)layoutManager).scrollToPositionWithOffset(0, offset);
                }
            }
            return false;
        }
    }

    /**
     * Returns the top in pixels of the first visible child, or 0 when there is no list, no grid
     * manager or no such view. Example: a first item scrolled 120 px above the list edge gives
     * -120, which the restorer applies to position 0.
     */
    private int getFirstItemTop(RecyclerView recyclerView)
    {
        if (recyclerView != null)
        {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null)
            {
                if (layoutManager instanceof GridLayoutManager)
                {
                    View view = layoutManager.findViewByPosition(((GridLayoutManager)layoutManager).findFirstVisibleItemPosition());
                    if (view != null)
                    {
                        return view.getTop();
                    }
                }
            }
        }
        return 0;
    }

    private void updateHeaderVisibility()
    {
        // The header counts as visible only when the TV page is selected and its list is scrolled
        // to the top.
        tvWallHeader.setUserVisibleHint(atListTop && tvTabSelected);
    }
    // ----- TV Show --------

    private void loadPostThumbnails()
    {
        // Fetches the latest three feeds. A reply with fewer than three puts placeholders in the
        // remaining slots, and a failed reply leaves the images as they were.
        ApiManager.getLatestFeeds(getActivity(), Integer.MAX_VALUE, 3, new ApiManager.FeedListCallback()
        {

        @Override
        public void onResult(boolean success, String message, ArrayList<FeedModel> feeds)
        {
            if (success && feeds != null)
            {
                int feedCount = feeds.size();
                for (int i = 0; i < postImages.length; i++)
                {
                    if (i < feedCount)
                    {
                        FeedModel feed = feeds.get(i);
                        // The thumbnail key prefixes the feed's picture name, and Singleton turns
                        // that key into a URL.
                        String thumbnailId = "THUMBNAIL_" + feed.getPicture();
                        String thumbnail = Singleton.getInstance().getImageUrl(thumbnailId);
                        Media17Picasso.with().load(thumbnail)
                            .fit()
                            .placeholder(R.drawable.placehold_s)
                            .into(postImages[i]);
                    }
                    else
                    {
                        Media17Picasso.with().load(R.drawable.placehold_s)
                            .fit()
                            .into(postImages[i]);
                    }
                }
            }
        }
        });
    }

    private void loadRegions()
    {
        // A successful non-empty reply replaces the region list. Any other outcome keeps the
        // previous regions but still redraws the views.
        ApiManager.getLiveRegions(getActivity(), new ApiManager.LiveRegionCallback()
        {
        @Override
        public void onResult(boolean success, ArrayList<LiveRegionModel> regionList)
        {
            if (success && regionList != null && regionList.size() > 0)
            {
                // The list is cleared and refilled in place, so the indexes used by onClick always
                // refer to the current regions.
                regions.clear();
                regions.addAll(regionList);
            }
            updateRegionViews();
        }
        });
    }

    private void updateRegionViews()
    {
        // the second row is only shown with at least six regions
        int displayCount = regions.size() >= 6 ? 6 :
                regions.size() >= 3 ? 3 : 3;
        // No regions, from the start or after failed loads, hides the whole block.
        if (regions.size() < 1)
        {
            regionRootLayout.setVisibility(View.GONE);
        }
        else
        {
            for (int i = 0; i < displayCount; i++)
            {
                if (i < regions.size())
                {
                    String region = regions.get(i).getRegion();
                    try
                    {
                        // The region code is looked up as a string resource name. With no such
                        // resource, getIdentifier returns 0 and getString throws, which is caught,
                        // so the raw code is shown.
                        region = getString(getResources().getIdentifier(region, "string", getContext().getPackageName()));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // Every cell gets the same default image; only the text differs.
                    regionImages[i].setImageResource(R.drawable.region_default);
                    regionTexts[i].setText(region);
                    regionViews[i].setVisibility(View.VISIBLE);
                }
                else
                {
                    regionViews[i].setVisibility(View.GONE);
                }
            }

            if (displayCount < 6)
            {
                regionSecondRow.setVisibility(View.GONE);
            }
            else
            {
                regionSecondRow.setVisibility(View.VISIBLE);
            }
            regionRootLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the trending live list for one region code.
     */
    private void openRegionLive(String region)
    {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LiveListWithRegionActivity.class);
        intent.putExtra("BUNDLE_REGION_ID", region);
        intent.putExtra("BUNDLE_LIVESTREAM_TYPE", LiveListWithRegionActivity.LivestreamType.TRENDING.name());
        startActivity(intent);
    }

    /**
     * Replaces the list's adapter with a one-column placeholder holding the header and a no-data
     * view. Its height fills what is left below the title and header. Example: view 1800 px, title
     * bar 150, header 600 gives 1050. Any exception is printed and the list is left as it was.
     */
    private void showNoData(View headerView, PullToRefreshRecyclerView refreshList, boolean fullScreen)
    {
        if (refreshList != null)
        {
            try
            {
                View nodataView = inflater.inflate(R.layout.nodata_common_layout, refreshList, false);
                if (fullScreen)
                {
                    // fullScreen gives the black background used on the TV page.
                    nodataView.setBackgroundColor(Color.parseColor("#000000"));
                }
                RecyclerView rv = refreshList.getRefreshableView();
                rv.setHasFixedSize(true);
                rv.setLayoutManager(new GridLayoutManager(getContext(), 1));
                int titleBarHeight = titleBar.getMeasuredHeight();
                int height = getView().getMeasuredHeight() - titleBarHeight - headerView.getHeight();
                rv.setAdapter(new PlaceholderAdapter(headerView, nodataView, height));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same layout as showNoData but with a progress view; a later setupFamerList or setupTvList
     * replaces it with the real grid.
     */
    private void showProgress(View headerView, PullToRefreshRecyclerView refreshList, boolean fullScreen)
    {
        if (refreshList != null)
        {
            try
            {
                View progressView = inflater.inflate(R.layout.progress_common_layout, refreshList, false);
                if (fullScreen)
                {
                    progressView.setBackgroundColor(Color.parseColor("#000000"));
                }
                RecyclerView rv = refreshList.getRefreshableView();
                rv.setHasFixedSize(true);
                rv.setLayoutManager(new GridLayoutManager(getContext(), 1));
                int titleBarHeight = titleBar.getMeasuredHeight();
                int height = getView().getMeasuredHeight() - titleBarHeight - headerView.getHeight();
                rv.setAdapter(new PlaceholderAdapter(headerView, progressView, height));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * -1 until the explore page's post-layout read measures the sub tab.
     */
    private int subTabHeight=-1;
    /**
     * Attached only to the explore list; it moves the current page's header and shows or hides the
     * sub tab as the list's offset changes.
     */
    private ScrollTabController scrollTabController = new ScrollTabController(new ScrollTabController.ScrollTabListener() {
        @Override
        public View getTargetView() {
            // Follows currentPage, so it returns the header of whichever page is selected.
            return getHeaderView(currentPage);
        }

        @Override
        public void onScrolled(ScrollTabController scrollController, RecyclerView recyclerView, int dx, int dy) {}

        @Override
        public void onReachTop(ScrollTabController scrollController, RecyclerView recyclerView) {}

        @Override
        public void onReachBottom(ScrollTabController scrollController, RecyclerView recyclerView) {}

        @Override
        public void onScrollIdle(ScrollTabController scrollController, RecyclerView recyclerView) {}

        @Override
        public void onOffsetChanged(ScrollTabController scrollController, RecyclerView recyclerView, int offsetY)
        {
            // Hides the sub tab within 10 px of the top and shows it once scrolled past its
            // height. Example with a height of 120: offset -5 hides, -50 changes nothing, -130
            // shows. Offsets between the two thresholds keep the current state.
            if (offsetY + 10 >= 0){
                hideSubTab();
            }else if(subTabHeight+offsetY < 0){
                showSubTab();
            }
        }
    });

    /**
     * Requires subTabLayout, which is assigned only when the explore page is instantiated.
     */
    public void hideSubTab(){
        subTabLayout.hide();
    }
    public void showSubTab(){
        subTabLayout.show();
    }

    private SubTabLayout subTabLayout;
    /**
     * Starts empty so onClick and updateRegionViews can read its size before the first load;
     * loadRegions refills it in place.
     */
    private ArrayList<LiveRegionModel> regions = new ArrayList<>();

}
