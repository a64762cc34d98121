/*
 * Shows a live stream's leaderboard in a tabbed ViewPager with up to three pages. The first two
 * pages are ListViews built from the same layout, each with a header showing the streamer's name,
 * an avatar and a formatted score. The third page is a RecyclerView that loads more rows by cursor
 * and can be reset by pull-to-refresh. onCreateView inflates the three page views,
 * onActivityCreated binds their widgets, and init starts one request per page on the ThreadPool
 * executor. Each fetch method guards itself with a loading flag, and the pager adapter either
 * reattaches a cached list adapter or fetches again when a page is instantiated, matching pages by
 * tab title.
 */
package com.ixberel.media17.modules.leaderboard.fragment;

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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.ixberel.media17.adapter.recycleview.LeaderboardAdapter;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.databinding.LeaderboardActivityLiveViewerBinding;
import com.ixberel.media17.databinding.LeaderboardRecycleviewListBinding;
import com.ixberel.media17.databinding.PresentBoardActivityLiveViewerNewBinding;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.modules.common.utils.ThreadPool;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.leaderboard.adapter.LaborRewardLeaderboardBaseAdapter;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.logevent.interfaces.LeaderboardSubTabComponentID;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.streamerevent.model.LeaderboardScoreModel;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.DevUtils;
import com.ixberel.media17.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class LaborRewardLeaderBoardVierwerFragment extends BaseFragment {

    private String streamerName;
    private int liveStreamId;
    private String streamerId;
    private String myUserId;

    /**
     * Starts as an empty array, so init's length checks still work when setLiveData is never
     * called: no page is added and the tab strip is hidden.
     */
    private String[] tabTitles = {};

    private View firstPageView;
    private View secondPageView;
    private View thirdPageView;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private TextView firstPageEmptyText;
    private ProgressBar firstPageProgress;
    private ListView firstPageList;
    private TextView firstPageRankText;
    private ImageView firstPageAvatar;
    private TextView firstPageScoreText;
    private TextView firstPageNameText;
    private TextView secondPageEmptyText;
    private ProgressBar secondPageProgress;
    private ListView secondPageList;
    private TextView secondPageRankText;
    private ImageView secondPageAvatar;
    private TextView secondPageScoreText;
    private TextView secondPageNameText;
    private PullToRefreshRecyclerView recyclerPullRefresh;
    private ImageView recyclerEmptyIcon;
    private ProgressBar recyclerProgress;

    private LeaderboardAdapter recyclerAdapter;
    /**
     * Paging state for the third page. cursor "" asks for the first page, and noMoreData is set
     * once the server returns an empty cursor. maxRank is the row count at which the last
     * follow-up page was requested. The refresh listener and the errorCode 19 branch reset all
     * three together.
     */
    private int maxRank;
    private String cursor = "";
    private boolean noMoreData;

    private LaborRewardLeaderboardBaseAdapter firstPageAdapter;
    private LaborRewardLeaderboardBaseAdapter secondPageAdapter;

    /**
     * Each flag is set inside its synchronized fetch method and cleared in that request's
     * callback, so a second call made while a request is pending returns at once.
     */
    private boolean isLoadingUserRank;
    private boolean isLoadingTotal;
    private boolean isLoadingRankList;
    private LeaderSlidingPagerAdapter pagerAdapter;

    private boolean isLandscape;
    /**
     * Holds the pages in the order first, second, third. init pairs tabTitles[i] with
     * pageViews[i], so the order of the titles decides which page each tab shows.
     */
    private View[] pageViews;
    private LiveModel liveModel;

    /**
     * A null titles array becomes an empty one. A null liveModel is still stored, but the streamer
     * name, stream id and streamer id keep their previous values.
     */
    public void setLiveData(LiveModel liveModel, String[] titles) {
        this.liveModel = liveModel;
        this.tabTitles = titles;
        if (titles == null) {
            this.tabTitles = new String[0];
        }
        if (liveModel != null) {
            this.streamerName = liveModel.getUserInfo().getDisplayName();
            this.liveStreamId = liveModel.getLiveStreamID();
            this.streamerId = liveModel.getUserID();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before init, because init writes into the widgets it binds. Both
        // depend on onCreateView having already inflated the root and the three page views.
        initViews();
        init();
    }


    private void initViews(){
        // The pager and tab strip come from the fragment's root. The page widgets come from the
        // separately inflated page views, which are bound here even before the pager attaches
        // them.
        viewPager = getView().findViewById(R.id.view_pager);
        tabLayout = getView().findViewById(R.id.sliding_tab);

        firstPageList = firstPageView.findViewById(R.id.list_view);
        firstPageEmptyText = firstPageView.findViewById(R.id.empty_text);
        firstPageProgress = firstPageView.findViewById(R.id.progress_circular);
        firstPageRankText = firstPageView.findViewById(R.id.text_my_rank);
        firstPageAvatar = firstPageView.findViewById(R.id.image_avatar);
        firstPageScoreText = firstPageView.findViewById(R.id.text_my_present_num);
        firstPageNameText = firstPageView.findViewById(R.id.text_user_name);

        secondPageList = secondPageView.findViewById(R.id.list_view);
        secondPageEmptyText = secondPageView.findViewById(R.id.empty_text);
        secondPageProgress = secondPageView.findViewById(R.id.progress_circular);
        secondPageRankText = secondPageView.findViewById(R.id.text_my_rank);
        secondPageAvatar = secondPageView.findViewById(R.id.image_avatar);
        secondPageScoreText = secondPageView.findViewById(R.id.text_my_present_num);
        secondPageNameText = secondPageView.findViewById(R.id.text_user_name);

        // The third layout reuses the ids list_view and empty_text, but here they resolve to a
        // PullToRefreshRecyclerView and an ImageView.
        recyclerPullRefresh = thirdPageView.findViewById(R.id.list_view);
        recyclerEmptyIcon = thirdPageView.findViewById(R.id.empty_text);
        recyclerProgress = thirdPageView.findViewById(R.id.progress_circular);
        // The third page's spinner starts visible. It is hidden only at the end of fetchRankList's
        // callback, which the errorCode 19 retry path skips.
        recyclerProgress.setVisibility(View.VISIBLE);

        // Both own-rank labels are hidden, and nothing in this class makes them visible again.
        firstPageRankText.setVisibility(View.GONE);
        secondPageRankText.setVisibility(View.GONE);
    }

    private void init() {

        if (liveModel != null) {
            liveStreamId =liveModel.getLiveStreamID();
        }
        // The current user's id is sent with both getLeaderboardScore calls so the header score is
        // fetched for this user.
        myUserId = Setting.getInstance().getUserId();

        // Both pages show the avatar image of the thumbnail key from the CDN, next to
        // streamerName.
        final String firstPageAvatarURL = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + Setting.getInstance().getThumbnailKey());
        loadCircle(firstPageAvatar,firstPageAvatarURL,R.drawable.default_user_icon);
        firstPageNameText.setText(streamerName);

        final String secondPageAvatarURL = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + Setting.getInstance().getThumbnailKey());
        loadCircle(secondPageAvatar,secondPageAvatarURL,R.drawable.default_user_icon);
        secondPageNameText.setText(streamerName);

        RecyclerView recyclerView = recyclerPullRefresh.getRefreshableView();
        recyclerPullRefresh.setOpenPullRefresh(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // A refresh drops the adapter and resets the cursor, noMoreData and maxRank, so the next
        // successful response builds a new adapter from the first page instead of appending. If a
        // request is still pending, fetchRankList returns early, and the reset only takes effect
        // on the next call.
        recyclerPullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                cursor = "";
                noMoreData = false;
                maxRank = 0;
                recyclerAdapter = null;

                fetchRankList();
            }
        });

        pagerAdapter = new LeaderSlidingPagerAdapter();
        // With zero titles no page is added. With one title only the first page view is used and
        // the tab strip is hidden. With more titles, each title is paired with the page view at
        // the same index and the strip is shown.
        if (tabTitles.length == 0) {
            tabLayout.setVisibility(View.GONE);
        } else if (tabTitles.length == 1) {
            pagerAdapter.addPage(pageViews[0], tabTitles[0]);
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < tabTitles.length; i++) {
                pagerAdapter.addPage(pageViews[i], tabTitles[i]);
            }
        }
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        // Only the "no data" text is set here. Whether it is visible is decided later by each
        // fetch callback.
        showEmptyTexts();

        // The three fetches run on the executor. Because they are synchronized on the fragment,
        // each flag check-and-set cannot interleave with a concurrent call, such as one from
        // instantiateItem on the main thread.
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                fetchTotalRanking();
            }
        });

        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                fetchUserRanking();
            }
        });

        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                fetchRankList();
            }
        });

        // A tab click is only logged. The page switch itself is handled by the tab strip and
        // ViewPager.
        tabLayout.setOnTabClickListener(new SlidingTabLayout.OnTabClickListener() {
            @Override
            public void onClick(View view, int position) {
                logTabClick(view,position);
            }
        });

    }

    /**
     * Maps positions 0, 1 and 2 to the sub-tab component IDs. Any other position logs with an
     * empty tab name. Positions follow the pager order, which is the order of tabTitles.
     */
    private void logTabClick(View view, int position){
        String tabName = "";
        if(position == 0){
            tabName = LeaderboardSubTabComponentID.THIS_TIME.getValue();
        }
        else if(position == 1){
            tabName = LeaderboardSubTabComponentID.TODAY.getValue();
        }
        else if(position == 2){
            tabName = LeaderboardSubTabComponentID.THIS_MONTH.getValue();
        }
        GenericLogEventUtils.INSTANCE.logEvent(
                getContext(),
                new GenericLogEventTag.TagBuilder("leaderboard_sub_tab").prefix("current").component(ComponentType.LEADERBOARD_SUB_TAB_CATEGORY.getValue(), tabName).build()
        );
    }

    /**
     * Sets the text of both empty labels. Their visibility is left to the fetch callbacks.
     */
    private void showEmptyTexts() {
        firstPageEmptyText.setText(R.string.default_no_data);
        secondPageEmptyText.setText(R.string.default_no_data);
    }

    private void showFirstPageProgress() {
        firstPageProgress.setVisibility(View.VISIBLE);
    }

    private void showSecondPageProgress() {
        secondPageProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Sends two requests at once: the score rank list for the first page's ListView and the score
     * for its header. Only the rank list callback clears isLoadingTotal, so the header request is
     * not covered by the flag. The spinner is shown through runOnUiThread because this method is
     * normally called from the executor.
     */
    private synchronized void fetchTotalRanking() {
        if (isLoadingTotal) return;
        isLoadingTotal = true;

        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> showFirstPageProgress());
        }
        getApiClient().getLiveStreamScoreRank(
                liveStreamId,
                43,
                new ResponseCallback<ScoreRankModel>() {
                    @Override
                    public void onSuccess(@Nullable ScoreRankModel scoreRankModel) {
                        firstPageProgress.setVisibility(View.GONE);
                        // Either a null model or an empty list shows the empty text. Otherwise a
                        // new adapter replaces any earlier one and is kept in firstPageAdapter, so
                        // instantiateItem can reattach it without a new request.
                        if (scoreRankModel == null || ArrayUtils.isCollectionEmpty(scoreRankModel.getScoreRank())) {
                            firstPageEmptyText.setVisibility(View.VISIBLE);
                        } else {
                            firstPageAdapter = new LaborRewardLeaderboardBaseAdapter(
                                    getContext(),
                                    scoreRankModel.getScoreRank(),
                                    new LaborRewardLeaderboardBaseAdapter.LeaderboardListener() {
                                        @Override
                                        public void onUserClicked(UserModel model) {
                                            // Tapping a row opens that user's profile through
                                            // AppLogic, wrapped in GoToUserProfileData.
                                            AppLogic.getInstance().openUserProfile(getActivity(), new GoToUserProfileData(model));
                                        }
                                    }, streamerId
                            );

                            firstPageList.setAdapter(firstPageAdapter);
                            firstPageEmptyText.setVisibility(View.GONE);
                        }

                        // The flag is cleared on both success and failure, so a later page
                        // instantiation can request again.
                        isLoadingTotal = false;
                    }

                    @Override
                    public void onFailure(ResponseError responseError) {
                        firstPageEmptyText.setVisibility(View.VISIBLE);
                        isLoadingTotal = false;
                    }
                });

        // On a null result or a failure the score falls back to 0, so the header always shows a
        // number. For example, a failed call produces "0" passed through
        // DevUtils.formatNumericString. The label and the number go in two font tags with
        // different colors, and Html.fromHtml renders them into styled text.
        getApiClient().getLeaderboardScore(
                7,
                43,
                liveStreamId,
                myUserId,
                streamerId,
                new ResponseCallback<LeaderboardScoreModel>() {
                    @Override
                    public void onSuccess(@Nullable LeaderboardScoreModel result) {
                        int score = 0;
                        if (result != null) {
                            score = result.getScore();
                        }
                        String text = "<font color=#a9a4b0>"+getString(R.string.leaderboard_present_num)+"</font> <font color=#ff376a> "+ DevUtils.formatNumericString(String.valueOf(score))+" </font>";
                        firstPageScoreText.setText(Html.fromHtml(text));
                    }

                    @Override
                    public void onFailure(ResponseError responseError) {
                        int score = 0;
                        String text = "<font color=#a9a4b0>"+getString(R.string.leaderboard_present_num)+"</font> <font color=#ff376a> "+ DevUtils.formatNumericString(String.valueOf(score))+" </font>";
                        firstPageScoreText.setText(Html.fromHtml(text));
                    }
                }
                );


    }

    /**
     * Does the same for the second page, but the list comes through ApiManager's callback, which
     * reports a success flag and an error id. Only that list callback clears isLoadingUserRank.
     * The list request is sent with an empty cursor and is not paged further.
     */
    private synchronized void fetchUserRanking() {
        if (isLoadingUserRank) return;
        isLoadingUserRank = true;
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> showSecondPageProgress());
        }

        getApiManager().getUserLeaderboard(
                "",
                streamerId,
                2 ,
                43,
                100,
                new ApiManager.GetUserLeaderboard() {
                    @Override
                    public void onUserLeaderboard(boolean success, ScoreRankModel result, int errorId) {
                        secondPageProgress.setVisibility(View.GONE);
                        // There are three outcomes: success with rows builds and caches
                        // secondPageAdapter; success with no rows shows the empty text; failure or
                        // a null result also shows the empty text.
                        if (success && result != null) {
                            if (ArrayUtils.isCollectionEmpty(result.getScoreRank())) {
                                secondPageEmptyText.setVisibility(View.VISIBLE);
                            } else {
                                secondPageAdapter = new LaborRewardLeaderboardBaseAdapter(
                                        getContext(),
                                        result.getScoreRank(),
                                        new LaborRewardLeaderboardBaseAdapter.LeaderboardListener() {
                                            @Override
                                            public void onUserClicked(UserModel model) {
                                                AppLogic.getInstance().openUserProfile(getActivity(), new GoToUserProfileData(model));
                                            }
                                        }, streamerId
                                );
                                secondPageList.setAdapter(secondPageAdapter);
                                secondPageEmptyText.setVisibility(View.GONE);
                            }
                        } else {
                            secondPageEmptyText.setVisibility(View.VISIBLE);
                        }
                        isLoadingUserRank = false;
                    }
                }
        );
        // Gets the second page's header score, built with the same fallback to 0 and the same
        // two-color HTML format as the first page. Only the first argument differs from the first
        // page's call.
        getApiClient().getLeaderboardScore(
                2,
                43,
                liveStreamId,
                myUserId,
                streamerId,
                new ResponseCallback<LeaderboardScoreModel>() {
                    @Override
                    public void onSuccess(@Nullable LeaderboardScoreModel result) {
                        int score = 0;
                        if (result != null) {
                            score = result.getScore();
                        }
                        String text = "<font color=#a9a4b0>"+getString(R.string.leaderboard_present_num)+"</font> <font color=#ff376a> "+ DevUtils.formatNumericString(String.valueOf(score))+" </font>";
                        secondPageScoreText.setText(Html.fromHtml(text));

                    }

                    @Override
                    public void onFailure(ResponseError responseError) {
                        int score = 0;
                        String text = "<font color=#a9a4b0>"+getString(R.string.leaderboard_present_num)+"</font> <font color=#ff376a> "+ DevUtils.formatNumericString(String.valueOf(score))+" </font>";
                        secondPageScoreText.setText(Html.fromHtml(text));
                    }
                });
    
    }

    /**
     * Loads one page of the third list, starting from the stored cursor. A non-empty returned
     * cursor is saved for the next call, and an empty one sets noMoreData. The first page that has
     * rows creates the adapter, and later pages are appended to it.
     */
    private synchronized void fetchRankList() {
        if (isLoadingRankList) return;
        isLoadingRankList = true;
        getApiManager().getUserLeaderboard(
                cursor,
                streamerId,
                3,
                43,
                20,
                (hasResult, scoreRankModel, errorCode) -> {
                    if (hasResult && scoreRankModel != null) {
                        // Once noMoreData is set, onReachEnd stops requesting. A refresh or the
                        // errorCode 19 branch clears it again.
                        if (!"".equals(scoreRankModel.getCursor())) {
                            cursor = scoreRankModel.getCursor();
                        } else {
                            noMoreData = true;
                        }
                        if (scoreRankModel.getScoreRank().size() > 0) {
                            recyclerEmptyIcon.setVisibility(View.GONE);
                            // recyclerAdapter being null is what marks a response as the first
                            // page, which is why the refresh and retry paths set it back to null.
                            if (recyclerAdapter == null) {
                                recyclerAdapter = new LeaderboardAdapter(
                                        getContext(),
                                        scoreRankModel.getScoreRank(),
                                        true,
                                        LeaderboardAdapter.LeaderboardAdapterType.LABOR_REWARD,
                                        new LeaderboardAdapter.LeaderboardAdapterListener() {
                                            @Override
                                            public void onReachEnd(int currentItemCount) {
                                                // For example, with 20 rows loaded and maxRank 0,
                                                // reaching the end sets maxRank to 20 and fetches
                                                // once. If the callback fires again at 20 before the
                                                // page arrives, 20 < 20 is false and nothing is
                                                // sent. After the append brings the count to 40, the
                                                // next call fetches again.
                                                if (maxRank < currentItemCount && !noMoreData) {
                                                    maxRank = currentItemCount;
                                                    fetchRankList();
                                                }
                                            }

                                            @Override
                                            public void onItemPress(PressType type, UserModel userInfo) {
                                                if (type == PressType.USER) {
                                                    AppLogic.getInstance().openUserProfile(getActivity(), new GoToUserProfileData(userInfo));
                                                }
                                            }

                                            @Override
                                            public void onLeagueClick(String linkUrl) {

                                            }
                                        },
                                        streamerId

                                );
                                recyclerPullRefresh.getRefreshableView().setAdapter(recyclerAdapter);
                            } else {
                                recyclerAdapter.appendList(scoreRankModel.getScoreRank());
                            }
                        } else if (recyclerAdapter == null) {
                            recyclerEmptyIcon.setVisibility(View.VISIBLE);
                        }
                    } else if (errorCode == 19) {
                        cursor = "";
                        noMoreData = false;
                        maxRank = 0;
                        recyclerAdapter = null;
                        isLoadingRankList = false;
                        fetchRankList();
                        return;
                    } else {
                        // Other failures show the empty icon only if no rows have been loaded.
                        // Rows already shown stay as they are.
                        if (recyclerAdapter == null) {
                            recyclerEmptyIcon.setVisibility(View.VISIBLE);
                        }
                    }
                    // Runs after every branch except the errorCode 19 retry.
                    recyclerProgress.setVisibility(View.GONE);
                    isLoadingRankList = false;
                }
        );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The three page views are inflated without being attached. The pager adds them to the
        // ViewPager later. The first two use the same binding class, so their widgets share ids
        // and are found separately through each page's root.
        firstPageView = PresentBoardActivityLiveViewerNewBinding.inflate(inflater,container,false).getRoot();
        secondPageView = PresentBoardActivityLiveViewerNewBinding.inflate(inflater,container,false).getRoot();
        thirdPageView = LeaderboardRecycleviewListBinding.inflate(inflater,container,false).getRoot();
        // This fixed order is what init uses to pair each tab title with a page.
        pageViews = new View[]{firstPageView,secondPageView,thirdPageView};
        // The root returned here is what getView gives initViews, where the pager and tab strip
        // are looked up.
        return LeaderboardActivityLiveViewerBinding.inflate(inflater,container,false).getRoot();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait update isLandscape. Any other orientation value leaves it
        // unchanged. An exception here is logged, not thrown.
        try {
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    if (!isLandscape) {
                        isLandscape = true;
                    }

                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    if (isLandscape) {
                        isLandscape = false;
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
    }

    private void initOrientation() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the starting orientation from the display rotation: ROTATION_0 and ROTATION_180
        // count as portrait, and ROTATION_90 and ROTATION_270 as landscape.
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            isLandscape = false;
        } else {
            isLandscape = true;
        }
        initOrientation();
    }

    /**
     * Keeps pre-built page views and their titles in two parallel lists, where index i in one
     * matches index i in the other. A page's key object is its View, so isViewFromObject uses
     * identity.
     */
    private class LeaderSlidingPagerAdapter extends PagerAdapter {
        private final List<View> pageViews = new ArrayList<>();
        private final List<String> pageTitles = new ArrayList<>();

        public void addPage(View view, String title) {
            this.pageViews.add(view);
            this.pageTitles.add(title);
        }

        @Override
        public int getCount() {
            // The page count equals the number of addPage calls, which init limits to the number
            // of tab titles.
            return ArrayUtils.collectionSize(pageViews);
        }

        @Override
        public boolean isViewFromObject(View view, Object pageObject) {
            return pageObject == view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With no titles an empty title is returned. Otherwise position indexes pageTitles
            // directly.
            if (ArrayUtils.isCollectionEmpty(pageTitles)) return "";
            return this.pageTitles.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. The page view and its widgets stay referenced by the
            // fragment, so a later instantiateItem adds the same view back.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            // With no context, null is returned before the view is added.
            if (context == null) return null;
            // The view is added before the title check, so a page whose title is empty is still
            // attached even though null is returned for it.
            container.addView(this.pageViews.get(position));
            String title = this.pageTitles.get(position);
            if (TextUtils.isEmpty(title)) return null;
            View view = null;
            if (this.pageViews.get(position) != null) {
                view = this.pageViews.get(position);
            }
            // Pages are matched by their title text, not by position, against three string
            // resources. A title that matches none of them is shown without loading any data.
            if (title.equals(context.getString(R.string.leaderboard_page_total))) {
                if (firstPageAdapter != null) {
                    firstPageList.setAdapter(firstPageAdapter);
                } else {
                    // This is called on the main thread here. The synchronized flag check keeps it
                    // from duplicating a request that init's executor task already has in flight.
                    fetchTotalRanking();
                }
            } else if (title.equals(context.getString(R.string.leaderboard_page_my_ranking))) {
                if (secondPageAdapter != null) {
                    secondPageList.setAdapter(secondPageAdapter);
                } else {
                    fetchUserRanking();
                }
            } else if (title.equals(context.getString(R.string.leaderboard_page_ranking))) {
                if (recyclerAdapter != null) {
                    ((RecyclerView) recyclerPullRefresh.getRefreshableView()).setAdapter(recyclerAdapter);
                } else {
                    // Unlike the other two pages, the rank list fetch is always sent to the
                    // executor. If the refresh listener dropped the adapter, this starts again
                    // from the first page.
                    ThreadPool.getExecutor().execute(() -> fetchRankList());
                }
            }
            // The returned view is the key object that isViewFromObject compares and destroyItem
            // later removes.
            return view;
        }
    }
}
