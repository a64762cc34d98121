/*
 * Shows the leaderboards for one live stream as pages of a ViewPager with a sliding tab strip: a
 * gift ranking for the stream, three paged user rankings kept in the sent, received and daily
 * fields, and an anonymous page. setLiveModel supplies the stream, user id and tab titles.
 * onCreateView inflates every page view up front, and onActivityCreated then runs bindViews and
 * init, which build the pager and start all four loads on the shared thread pool. Each paged load
 * keeps a cursor, an end flag, a highest-rank marker and a loading flag. The first non-empty
 * response creates the list adapter, later pages are appended, and reaching the end of a list asks
 * for the next page. The daily page stays out of the pager until its first usable response
 * arrives.
 */
package com.ixberel.media17.fragment.leaderboard;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.adapter.live.LeaderboardBaseAdapter;
import com.ixberel.media17.adapter.recycleview.LeaderboardAdapter;
import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.GiftLivestreamLeaderBoardModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.modules.common.utils.ThreadPool;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.leaderboard.model.AnonymousInfo;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.logevent.interfaces.LeaderboardSubTabComponentID;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.DevUtils;
import com.ixberel.media17.view.SlidingTabLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The tab pages, their lookup ids and their loading state all live in fields, so one instance
 * serves one stream and one set of tab titles.
 */
public class LeaderboardViewerFragment extends BaseFragment {

    /**
     * Set from the display rotation in onCreate and kept current in onConfigurationChanged.
     */
    private boolean isLandscape;
    private LiveModel liveModel;
    private String displayName;
    private LeaderSlidingPagerAdapter pagerAdapter;
    private LeaderboardBaseAdapter giftAdapter;
    /**
     * True while the gift request is in flight; loadGiftLeaderboard returns at once while it is
     * set.
     */
    private boolean giftLoading;
    // Index of the daily tab held back until its data may be shown; -1 when none is pending.
    private int pendingTabIndex = -1;
    /**
     * Titles in page order, matched by index to tabViews. It stays empty until setLiveModel
     * supplies titles, and initViewPager then hides the tab strip.
     */
    private String[] tabTitles = new String[0];
    /**
     * Paging cursors for the three user rankings. An empty string asks for the first page, each
     * response's cursor is stored for the next request, and an empty cursor in a response sets the
     * matching ended flag instead.
     */
    private String sentCursor = "";
    private String dailyCursor = "";
    private String receivedCursor = "";
    private int liveStreamId;
    private String sessionKey;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private TextView giftPercentText;
    private ListView giftListView;
    private TextView giftEmptyView;
    private ProgressBar giftLoadingBar;
    private View giftTabView;
    private LeaderboardAdapter sentAdapter;
    private boolean sentLoading;
    /**
     * Once true, onReachEnd stops requesting more sent pages until a refresh or a reset clears it.
     */
    private boolean sentEnded;
    /**
     * Highest last rank that has already triggered a sent page load, so repeated end-of-list
     * callbacks for the same rank do not request the same page twice.
     */
    private int sentMaxRank;
    private LeaderboardAdapter receivedAdapter;
    private boolean receivedLoading;
    private boolean receivedEnded;
    private int receivedMaxRank;
    private LeaderboardAdapter dailyAdapter;
    private boolean dailyLoading;
    private boolean dailyEnded;
    private int dailyMaxRank;
    private View sentTabView;
    private View receivedTabView;
    private View dailyTabView;
    private View anonymousTabView;
    /**
     * Page views in the fixed order gift, sent, received, daily, anonymous. The title at index i
     * in tabTitles is shown with the view at index i.
     */
    private View[] tabViews;
    private PullToRefreshRecyclerView sentListView;
    private ImageView sentEmptyView;
    private ProgressBar sentLoadingBar;
    private PullToRefreshRecyclerView receivedListView;
    private ImageView receivedEmptyView;
    private ProgressBar receivedLoadingBar;
    private PullToRefreshRecyclerView dailyListView;
    private ImageView dailyEmptyView;
    private ProgressBar dailyLoadingBar;
    private LinearLayout giftHeaderLayout;
    private ImageView thumbnailView;
    private TextView myPointsText;
    private TextView anonymousHint;
    private TextView nameText;
    /**
     * Locale percent formatter whose minimum fraction digits are changed by computePercent before
     * each use.
     */
    private NumberFormat percentFormat;
    private String userId;
    private ListView anonymousListView;
    private TextView anonymousEmptyView;

    /**
     * Needs getView() to be non-null, so it can only run after onCreateView. Three pages inflate
     * the same layout, so the same ids are looked up inside each page view to reach that page's
     * own widgets. The loading bars of the paged lists start visible and are hidden by their load
     * callbacks.
     */
    private void bindViews() {
        viewPager = this.getView().findViewById(R.id.sv_id);
        tabLayout = this.getView().findViewById(R.id.stl_id);
        giftListView = giftTabView.findViewById(R.id.mtd_list_view);
        giftEmptyView = giftTabView.findViewById(R.id.mtd_empty_view);
        giftLoadingBar = giftTabView.findViewById(R.id.mtd_loading_bar);
        giftPercentText = giftTabView.findViewById(R.id.ms_percent);
        giftHeaderLayout = giftTabView.findViewById(R.id.ms_header_layout);
        thumbnailView = giftTabView.findViewById(R.id.ns_icon);
        myPointsText = giftTabView.findViewById(R.id.msh_point);
        anonymousHint = giftTabView.findViewById(R.id.msh_hint);
        nameText = giftTabView.findViewById(R.id.msh_name);

        sentListView = sentTabView.findViewById(R.id.mtd_list_view);
        sentEmptyView = sentTabView.findViewById(R.id.mtd_empty_view);
        sentLoadingBar = sentTabView.findViewById(R.id.mtd_loading_bar);
        sentLoadingBar.setVisibility(View.VISIBLE);

        dailyListView = dailyTabView.findViewById(R.id.mtd_list_view);
        dailyEmptyView = dailyTabView.findViewById(R.id.mtd_empty_view);
        dailyLoadingBar = dailyTabView.findViewById(R.id.mtd_loading_bar);
        dailyLoadingBar.setVisibility(View.VISIBLE);

        receivedListView = receivedTabView.findViewById(R.id.mtd_list_view);
        receivedEmptyView = receivedTabView.findViewById(R.id.mtd_empty_view);
        receivedLoadingBar = receivedTabView.findViewById(R.id.mtd_loading_bar);
        receivedLoadingBar.setVisibility(View.VISIBLE);

        anonymousListView = anonymousTabView.findViewById(R.id.mtd_list_view);
        anonymousEmptyView = anonymousTabView.findViewById(R.id.mtd_empty_view);
        anonymousEmptyView.setVisibility(View.VISIBLE);

        // Every tab click is reported through logSubTabClick with the clicked position.
        tabLayout.setOnTabClickListener((itemView, position) -> logSubTabClick(itemView, position));
    }


    /**
     * Must run after bindViews, because it uses the widgets bound there.
     */
    private void init() {
        if (liveModel != null) {
            liveStreamId = liveModel.getLiveStreamID();
        }

        sessionKey = Setting.getInstance().getSessionKey();
        percentFormat = NumberFormat.getPercentInstance();

        // The thumbnail is built from the signed-in user's picture setting with a THUMBNAIL_
        // prefix, while the name shown beside it comes from the live model passed to setLiveModel.
        String icon = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + Setting.getInstance().getPicture());

        loadCircle(thumbnailView, icon, R.drawable.default_icon);
        nameText.setText(displayName);

        RecyclerView sentRecyclerView = sentListView.getRefreshableView();
        sentListView.setOpenPullRefresh(false);
        sentRecyclerView.setHasFixedSize(true);
        sentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        sentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            private void refreshSent() {
                loadSentLeaderboard();
            }

            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A refresh clears the cursor, the end flag and the rank marker, and drops the
                // adapter. The next response then builds a new adapter and replaces the list
                // instead of appending to the old one.
                sentCursor = "";
                sentEnded = false;
                sentMaxRank = 0;
                sentAdapter = null;

                // The sent refresh hands the load to the thread pool, while the received and daily
                // refreshes below call their loads directly on the listener's thread.
                ThreadPool.getExecutor().execute(() -> refreshSent());
            }
        });

        RecyclerView receivedRecyclerView = receivedListView.getRefreshableView();
        receivedListView.setOpenPullRefresh(false);
        receivedRecyclerView.setHasFixedSize(true);
        receivedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        receivedListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                receivedCursor = "";
                receivedEnded = false;
                receivedMaxRank = 0;
                receivedAdapter = null;

                loadReceivedLeaderboard();
            }
        });

        RecyclerView dailyRecyclerView = dailyListView.getRefreshableView();
        dailyListView.setOpenPullRefresh(false);
        dailyRecyclerView.setHasFixedSize(true);
        dailyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        dailyListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                dailyCursor = "";
                dailyEnded = false;
                dailyMaxRank = 0;
                dailyAdapter = null;

                loadDailyLeaderboard();
            }
        });

        // The pager is built before any load starts, so pendingTabIndex is already set when the
        // daily response calls restorePendingTab.
        initViewPager();
        // Each load runs on a pool thread. Their synchronized loading flags turn away duplicate
        // requests that instantiateItem may start for the same list.
        ThreadPool.getExecutor().execute(() -> loadDailyLeaderboard());
        ThreadPool.getExecutor().execute(() -> loadGiftLeaderboard());
        ThreadPool.getExecutor().execute(() -> loadSentLeaderboard());
        ThreadPool.getExecutor().execute(() -> loadReceivedLeaderboard());
    }

    /**
     * With no titles the pager stays empty and the tab strip is hidden. With one title only
     * tabViews[0] is added, whatever that title is. With more, every title except the daily one is
     * added with its matching view. For example, titles gift, today, week and daily add pages 0 to
     * 2 and set pendingTabIndex to 3.
     */
    private void initViewPager() {
        pagerAdapter = new LeaderSlidingPagerAdapter();

        if (tabTitles.length == 0) {
            tabLayout.setVisibility(View.GONE);
        }
        else if (tabTitles.length == 1) {
            pagerAdapter.addPage(tabViews[0], tabTitles[0]);

            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < tabTitles.length; i++) {
                // The daily tab is only added once its data has arrived (see restorePendingTab).
                if (getString(R.string.daily_leaderboard).equals(tabTitles[i])) {
                    pendingTabIndex = i;
                } else {
                    pagerAdapter.addPage(tabViews[i], tabTitles[i]);
                }
            }
        }

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Returns the share as a fraction, not a percentage, because the percent formatter multiplies
     * by 100 itself. As a side effect it sets how many decimals the formatter shows. For example,
     * 1 of 4 gives 25.0 and zero decimals, so an English locale shows 25%. 1 of 3 gives about
     * 33.333 and two decimals, so it shows 33.33%. The caller only calls it when totalPoint is
     * above zero.
     */
    private float computePercent(int myPoint, int totalPoint) {
        float percent = myPoint / (1.0f * totalPoint);
        float percentValue = percent * 100;
        boolean hasDecimal = (percentValue - ((int) percentValue)) != 0;

        // A remainder below 0.0001 is treated as a whole number, so float rounding noise does not
        // force two decimals.
        if (!hasDecimal || ((percentValue - ((int) percentValue)) < 0.0001)) {
            percentFormat.setMinimumFractionDigits(0);
        } else {
            percentFormat.setMinimumFractionDigits(2);
        }

        return percent;
    }

    /**
     * Puts the held-back daily view back at its original index, so the page order matches
     * tabTitles again. The index is then cleared, so later daily pages do not insert the view a
     * second time.
     */
    private void restorePendingTab() {
        if (pendingTabIndex == -1) {
            return;
        }

        pagerAdapter.insertPage(tabViews[pendingTabIndex], getString(R.string.daily_leaderboard), pendingTabIndex);
        // After this notify, getItemPosition reports each page's new index, so the pages after the
        // inserted one shift right instead of being rebuilt.
        pagerAdapter.notifyDataSetChanged();
        pendingTabIndex = -1;
    }


    /**
     * True only for a successful response that is null or asks for all points to be hidden. A
     * failed response returns false, so the daily callback still reaches its error branches.
     */
    private boolean shouldHideLeaderboard(boolean success, ScoreRankModel rankModel) {
        return success && (rankModel == null || rankModel.isHideAllPointToLeaderboard());
    }

    /**
     * The position is the page's index in the pager, which counts only the pages added so far.
     * Positions 0 to 4 map to fixed component ids, and any other position logs an empty id.
     */
    private void logSubTabClick(View itemView, int position) {
        String leaderboardSubTabComponentId = "";

        if (position == 0) {
            leaderboardSubTabComponentId = LeaderboardSubTabComponentID.THIS_TIME.getValue();
        } else if (position == 1) {
            leaderboardSubTabComponentId = LeaderboardSubTabComponentID.TODAY.getValue();
        } else if (position == 2) {
            leaderboardSubTabComponentId = LeaderboardSubTabComponentID.THIS_MONTH.getValue();
        } else if (position == 3) {
            leaderboardSubTabComponentId = LeaderboardSubTabComponentID.TOTAL.getValue();
        } else if (position == 4) {
            leaderboardSubTabComponentId = LeaderboardSubTabComponentID.GAME.getValue();
        }

        GenericLogEventUtils.INSTANCE.logEvent(getContext(), new GenericLogEventTag.TagBuilder("leaderboard_sub_tab")
                .prefix("current")
                .component(ComponentType.LEADERBOARD_SUB_TAB_CATEGORY.getValue(), leaderboardSubTabComponentId)
                .build());
    }

    /**
     * Keeps page views and titles in two parallel lists that must stay the same length. Pages are
     * reused views and are never inflated here. instantiateItem only attaches them and connects or
     * loads their list data.
     */
    private class LeaderSlidingPagerAdapter extends PagerAdapter {
        private final List<View> pageViews = new ArrayList<>();
        private final List<String> pageTitles = new ArrayList<>();

        private void requestGiftData() {
            loadGiftLeaderboard();
        }

        private void requestSentData() {
            loadSentLeaderboard();
        }

        public LeaderSlidingPagerAdapter() {
        }

        public void addPage(View pageView, String title) {
            pageViews.add(pageView);
            pageTitles.add(title);
        }

        /**
         * Inserts into both lists at the same index, so a view and its title stay paired.
         */
        public void insertPage(View pageView, String title, int index) {
            pageViews.add(index, pageView);
            pageTitles.add(index, title);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return ArrayUtils.collectionSize(pageViews);
        }

        /**
         * Returning the current index instead of a fixed unchanged value lets the ViewPager move
         * its existing pages when the daily page is inserted. Objects not in the list get
         * POSITION_NONE and are destroyed.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            int index = pageViews.indexOf(object);
            return index == -1 ? POSITION_NONE : index;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ArrayUtils.isCollectionEmpty(pageTitles) ? "" : pageTitles.get(position);
        }

        /**
         * Adds the stored view to the container, then picks the page's data by comparing its title
         * with string resources. If that page's adapter already exists it is attached again.
         * Otherwise a load starts: the gift and sent loads go through the thread pool, while the
         * received and daily loads run on the calling thread.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            if (context == null)
                return null;

            container.addView(pageViews.get(position));
            View view = null;

            String pageTitle = pageTitles.get(position);

            if (TextUtils.isEmpty(pageTitle)) {
                return null;
            }

            if (pageViews.get(position) != null)
                view = pageViews.get(position);

            if (pageTitle.equals(context.getString(R.string.leaderboard_gift))) {
                if (giftAdapter != null) {
                    giftListView.setAdapter(giftAdapter);
                } else {
                    ThreadPool.getExecutor().execute(() -> requestGiftData());
                }
            } else if (pageTitle.equals(context.getString(R.string.leaderboard_today))) {
                if (sentAdapter != null) {
                    RecyclerView sentRecyclerView = sentListView.getRefreshableView();
                    sentRecyclerView.setAdapter(sentAdapter);
                } else {
                    ThreadPool.getExecutor().execute(() -> requestSentData());
                }
            } else if (pageTitle.equals(context.getString(R.string.leaderboard_week))) {
                if (receivedAdapter != null) {
                    RecyclerView receivedRecyclerView = receivedListView.getRefreshableView();
                    receivedRecyclerView.setAdapter(receivedAdapter);
                } else {
                    loadReceivedLeaderboard();
                }
            } else if (pageTitle.equals(context.getString(R.string.daily_leaderboard))) {
                if (dailyAdapter != null) {
                    RecyclerView recyclerView = dailyListView.getRefreshableView();
                    recyclerView.setAdapter(dailyAdapter);
                } else {
                    loadDailyLeaderboard();
                }
            } else if (pageTitle.equals(context.getString(R.string.anonymous_leaderboard))) {
                anonymousEmptyView.setVisibility(View.VISIBLE);
            }
            // The page view itself is the key object for this page, which is what isViewFromObject
            // and getItemPosition compare against.
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }
    }

    /**
     * Called through runOnUiThread, because the gift load usually starts on a pool thread.
     */
    private void showGiftLoading() {
        giftLoadingBar.setVisibility(View.VISIBLE);
    }
    /**
     * Being synchronized makes the check and set of receivedLoading atomic, so only one received
     * request is in flight at a time. The flag is cleared only in the callback.
     */
    private synchronized void loadReceivedLeaderboard() {
        if (receivedLoading) {
            return;
        }

        receivedLoading = true;
        getApiManager().getUserLeaderboard(receivedCursor, userId, 3, 2, 20, new ApiManager.GetUserLeaderboard() {
            @Override
            public void onUserLeaderboard(boolean isSuccess, ScoreRankModel scoreRankModel, int returnCode) {
                if (isSuccess && scoreRankModel != null) {
                    // When the response cursor is empty, the old cursor is kept and receivedEnded
                    // is set, which stops any further paging.
                    if (!"".equals(scoreRankModel.getCursor())) {
                        receivedCursor = scoreRankModel.getCursor();
                    } else {
                        receivedEnded = true;
                    }

                    // The first non-empty page creates the adapter and attaches it to the list.
                    // Later pages are appended. An empty page shows the empty view only while no
                    // adapter exists.
                    if (scoreRankModel.getScoreRank().size() > 0) {
                        receivedEmptyView.setVisibility(View.GONE);

                        if (receivedAdapter == null) {
                            receivedAdapter = new LeaderboardAdapter(getContext(), scoreRankModel.getScoreRank(),
                                    true, LeaderboardAdapter.LeaderboardAdapterType.RECEIVER, new LeaderboardAdapter.LeaderboardAdapterListener() {
                                @Override
                                public void onReachEnd(int lastRank) {
                                    // Loads only for a rank beyond any rank already handled, and
                                    // only while more pages remain. For example, a first page
                                    // ending at rank 20 triggers a load once, repeated callbacks
                                    // with 20 are ignored, and the next page ending at 40 triggers
                                    // the following load.
                                    if (receivedMaxRank < lastRank && !receivedEnded) {
                                        receivedMaxRank = lastRank;

                                        loadReceivedLeaderboard();
                                    }
                                }

                                @Override
                                public void onItemPress(PressType type, UserModel userModel) {
                                    if (type == PressType.USER) {
                                        AppLogic.getInstance().openUserProfile(getActivity(), new GoToUserProfileData(userModel));
                                    }
                                }

                                @Override
                                public void onLeagueClick(String leagueUrl) {

                                }
                            }, userId);

                            RecyclerView recyclerView = receivedListView.getRefreshableView();
                            recyclerView.setAdapter(receivedAdapter);
                        } else {
                            receivedAdapter.appendList(scoreRankModel.getScoreRank());
                        }
                    } else if (receivedAdapter == null) {
                        receivedEmptyView.setVisibility(View.VISIBLE);
                    }
                } else if (returnCode == 19) {
                    receivedCursor = "";
                    receivedEnded = false;
                    receivedMaxRank = 0;

                    receivedAdapter = null;
                    receivedLoading = false;
                    loadReceivedLeaderboard();
                    return;
                } else if (receivedAdapter != null) {
                    receivedEmptyView.setVisibility(View.VISIBLE);
                }

                receivedLoadingBar.setVisibility(View.GONE);
                receivedLoading = false;
            }
        });
    }

    /**
     * Guarded by giftLoading like the paged loads, but not paged: each successful response with
     * points builds a new adapter from the whole returned list.
     */
    private synchronized void loadGiftLeaderboard() {
        if (giftLoading) {
            return;
        }

        giftLoading = true;
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> showGiftLoading());
        }

        ApiManager.getLiveStreamGiftLeaderboard(getContext(), sessionKey, liveStreamId, 0, 100, new ApiManager.GetLivestreamGiftLeaderboardCallback() {
            @Override
            public void onGiftLeaderboard(boolean isSuccess, GiftLivestreamLeaderBoardModel leaderBoardModel) {
                giftLoadingBar.setVisibility(View.GONE);
                if (isSuccess && leaderBoardModel != null) {
                    // Percent and list are built only when the total is positive, which keeps
                    // computePercent from dividing by zero.
                    if (leaderBoardModel.getTotalPoint() > 0) {
                        int totalPoint = leaderBoardModel.getTotalPoint();
                        int myPoint = leaderBoardModel.getMyPoint();

                        // The HTML shows the label parts in one font color and the formatted point
                        // count in another, and Html.fromHtml turns it into styled text.
                        String formatPoint = "<font color=#a9a4b0>"
                                + getContext().getString(R.string.my_point) + "</font>"
                                + " <font color=#ff376a> "
                                + DevUtils.formatNumericString(String.valueOf(myPoint)) + " </font>"
                                + "<font color=#a9a4b0>"
                                + getContext().getString(R.string.points) + "</font>";

                        myPointsText.setText(Html.fromHtml(formatPoint));
                        // computePercent must run before format, because it sets the fraction
                        // digits that this format call uses.
                        giftPercentText.setText(percentFormat.format(computePercent(myPoint, totalPoint)));

                        giftAdapter = new LeaderboardBaseAdapter(getContext(), leaderBoardModel.getGiftLeaderboardInfo(), totalPoint, new LeaderboardBaseAdapter.LeaderboardListener() {
                            @Override
                            public void onUserSelected(UserModel userModel) {
                                AppLogic.getInstance().openUserProfile(getActivity(), new GoToUserProfileData(userModel));
                            }
                        }, userId);

                        giftListView.setAdapter(giftAdapter);
                        giftEmptyView.setVisibility(View.GONE);
                    } else {
                        giftPercentText.setText("0 %");
                        giftEmptyView.setVisibility(View.VISIBLE);
                    }

                    // When the user's anonymous info marks them invisible, the hint is shown and
                    // the header switches to a different background color. Otherwise the hint is
                    // hidden but keeps its space.
                    AnonymousInfo anonymousInfo = leaderBoardModel.getMyAnonymousInfo();
                    if (anonymousInfo != null && anonymousInfo.isInvisible()) {
                        anonymousHint.setVisibility(View.VISIBLE);
                        giftHeaderLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_3b2458));
                    } else {
                        anonymousHint.setVisibility(View.INVISIBLE);
                        giftHeaderLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_523278));
                    }
                } else {
                    giftPercentText.setText("0 %");
                    giftEmptyView.setVisibility(View.VISIBLE);
                }

                giftLoading = false;
            }
        });
    }

    /**
     * Follows the same paging rules as the received load. Here, next-page loads and the return
     * code 19 retry are sent through the thread pool instead of being called directly.
     */
    private synchronized void loadSentLeaderboard() {
        if (sentLoading) {
            return;
        }

        sentLoading = true;
        getApiManager().getUserLeaderboard(sentCursor, userId, 2, 2, 20, new ApiManager.GetUserLeaderboard() {
            private void retrySentLoad() {
                loadSentLeaderboard();
            }

            @Override
            public void onUserLeaderboard(boolean isSuccess, ScoreRankModel scoreRankModel, int returnCode) {
                if (isSuccess && scoreRankModel != null) {
                    if (!"".equals(scoreRankModel.getCursor())) {
                        sentCursor = scoreRankModel.getCursor();
                    } else {
                        sentEnded = true;
                    }

                    if (scoreRankModel.getScoreRank().size() > 0) {
                        sentEmptyView.setVisibility(View.GONE);

                        if (sentAdapter == null) {
                            sentAdapter = new LeaderboardAdapter(getContext(), scoreRankModel.getScoreRank(),
                                    true, LeaderboardAdapter.LeaderboardAdapterType.RECEIVER, new LeaderboardAdapter.LeaderboardAdapterListener() {
                                private void reloadSent() {
                                    loadSentLeaderboard();
                                }

                                @Override
                                public void onReachEnd(int lastRank) {
                                    if (sentMaxRank < lastRank && !sentEnded) {
                                        sentMaxRank = lastRank;

                                        ThreadPool.getExecutor().execute(() -> reloadSent());
                                    }
                                }

                                @Override
                                public void onItemPress(PressType type, UserModel userModel) {
                                    if (type == PressType.USER) {
                                        AppLogic.getInstance().openUserProfile(getActivity(), new GoToUserProfileData(userModel));
                                    }
                                }

                                @Override
                                public void onLeagueClick(String leagueUrl) {

                                }
                            }, userId);

                            RecyclerView recyclerView = sentListView.getRefreshableView();
                            recyclerView.setAdapter(sentAdapter);
                        } else {
                            sentAdapter.appendList(scoreRankModel.getScoreRank());
                        }
                    } else if (sentAdapter == null) {
                        sentEmptyView.setVisibility(View.VISIBLE);
                    }
                } else if (returnCode == 19) {
                    sentCursor = "";
                    sentEnded = false;
                    sentMaxRank = 0;

                    sentAdapter = null;
                    sentLoading = false;
                    ThreadPool.getExecutor().execute(() -> retrySentLoad());
                    return;
                } else if (sentAdapter != null) {
                    sentEmptyView.setVisibility(View.VISIBLE);
                }

                sentLoadingBar.setVisibility(View.GONE);
                sentLoading = false;
            }
        });
    }

    /**
     * Follows the same paging rules as the received load, with one difference: a response that
     * shouldHideLeaderboard accepts returns before dailyLoading is cleared, so later daily loads
     * in this fragment return immediately and the daily page stays out of the pager.
     */
    private synchronized void loadDailyLeaderboard() {
        if (dailyLoading) {
            return;
        }

        dailyLoading = true;
        getApiManager().getUserLeaderboard(dailyCursor, userId, 1, 2, 20, new ApiManager.GetUserLeaderboard() {
            @Override
            public void onUserLeaderboard(boolean isSuccess, ScoreRankModel scoreRankModel, int returnCode) {
                if (shouldHideLeaderboard(isSuccess, scoreRankModel)) {
                    return;
                }

                // Runs for every response that is not hidden, failures included, so the daily page
                // appears after its first answer even when that answer is an error.
                restorePendingTab();

                // Past the guard, a successful response always has a non-null model, because a
                // successful null response is hidden.
                if (isSuccess) {
                    if (!"".equals(scoreRankModel.getCursor())) {
                        dailyCursor = scoreRankModel.getCursor();
                    } else {
                        dailyEnded = true;
                    }

                    if (scoreRankModel.getScoreRank().size() > 0) {
                        dailyEmptyView.setVisibility(View.GONE);

                        if (dailyAdapter == null) {
                            dailyAdapter = new LeaderboardAdapter(getContext(), scoreRankModel.getScoreRank(),
                                    true, LeaderboardAdapter.LeaderboardAdapterType.RECEIVER, new LeaderboardAdapter.LeaderboardAdapterListener() {
                                @Override
                                public void onReachEnd(int lastRank) {
                                    if (dailyMaxRank < lastRank && !dailyEnded) {
                                        dailyMaxRank = lastRank;

                                        loadDailyLeaderboard();
                                    }
                                }

                                @Override
                                public void onItemPress(LeaderboardAdapter.LeaderboardAdapterListener.PressType type, UserModel userModel) {
                                    if (type == LeaderboardAdapter.LeaderboardAdapterListener.PressType.USER) {
                                        AppLogic.getInstance().openUserProfile(getActivity(), new GoToUserProfileData(userModel));
                                    }
                                }

                                @Override
                                public void onLeagueClick(String leagueUrl) {

                                }
                            }, userId);

                            RecyclerView recyclerView = dailyListView.getRefreshableView();
                            recyclerView.setAdapter(dailyAdapter);
                        } else {
                            dailyAdapter.appendList(scoreRankModel.getScoreRank());
                        }
                    } else if (dailyAdapter == null) {
                        dailyEmptyView.setVisibility(View.VISIBLE);
                    }
                } else if (returnCode == 19) {
                    dailyCursor = "";
                    dailyEnded = false;
                    dailyMaxRank = 0;

                    dailyAdapter = null;
                    dailyLoading = false;
                    loadDailyLeaderboard();
                    return;
                } else if (dailyAdapter == null) {
                    dailyEmptyView.setVisibility(View.VISIBLE);
                }

                dailyLoadingBar.setVisibility(View.GONE);
                dailyLoading = false;
            }
        });
    }

    /**
     * Views and the live model must both be ready here: bindViews needs the inflated views and
     * init reads the fields set by setLiveModel.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViews();
        init();
    }

    /**
     * Only updates the isLandscape flag; any exception is logged instead of being thrown.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (isLandscape) {
                    isLandscape = false;
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!isLandscape) {
                    isLandscape = true;
                }
            }
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Rotations of 90 and 270 degrees count as landscape, and 0 and 180 as portrait.
        // getActivity() is not null during onCreate.
        switch (getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                isLandscape = true;
                break;
            case Surface.ROTATION_180:
                isLandscape = false;
                break;
            case Surface.ROTATION_270:
                isLandscape = true;
                break;
            default:
                isLandscape = false;
                break;
        }

        prepareState();
    }

    private void prepareState() {

    }

    /**
     * The page views are inflated without a parent, so the pager adapter can add them to its
     * container later. The sent, received and daily pages all use the same content layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        giftTabView = inflater.inflate(R.layout.mg_songlist, null);
        sentTabView = inflater.inflate(R.layout.mtd_content, null);
        receivedTabView = inflater.inflate(R.layout.mtd_content, null);
        dailyTabView = inflater.inflate(R.layout.mtd_content, null);
        anonymousTabView = inflater.inflate(R.layout.mt_game_content_anonymous, null);
        // This order defines the index pairing with tabTitles used in initViewPager and
        // restorePendingTab.
        tabViews = new View[]{giftTabView, sentTabView, receivedTabView, dailyTabView, anonymousTabView};

        // The returned root holds the ViewPager and tab strip, which bindViews looks up through
        // getView().
        return inflater.inflate(R.layout.mt_top_leaderboard, container, false);
    }

    /**
     * Must be called before onActivityCreated, because init and initViewPager read these fields. A
     * null title array becomes empty, which leaves the pager with no pages. When a model is given,
     * it supplies the display name, stream id and the user id that every ranking request and
     * adapter uses.
     */
    public void setLiveModel(LiveModel liveModel, String[] tabTitles){
        this.liveModel = liveModel;
        this.tabTitles = tabTitles;

        if (this.tabTitles == null) {
            this.tabTitles = new String[0];
        }

        if (liveModel != null) {
            displayName = liveModel.getUserInfo().getDisplayName();
            liveStreamId = liveModel.getLiveStreamID();
            userId = liveModel.getUserID();
        }
    }
}
