/*
 * Shows a livestream's leaderboards as tabbed pages in a ViewPager: a gift ranking for the stream,
 * three paged user leaderboards, a list of received gifts and, when showExtraTab is set, a
 * guardian summary page. onCreateView inflates the root and reads the livestream id.
 * onActivityCreated then binds the tab strip and pager and asks an AsyncLayoutInflater for each
 * page layout. Each inflation callback stores its view and calls init, which waits until every
 * required page exists and then builds the pager. Data is loaded when
 * LeaderSlidingPagerAdapter.instantiateItem matches a page title against string resources, and
 * each list keeps its own cursor and paging flags.
 */
package com.ixberel.media17.fragment.leaderboard;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.adapter.recycleview.LeaderboardAdapter;
import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.databinding.MyPresendRowLiveBinding;
import com.ixberel.media17.databinding.PresentBoardActivityLiveBinding;
import com.ixberel.media17.databinding.PresentBoardRowLiveBinding;
import com.ixberel.media17.model.GiftLeaderboardModel;
import com.ixberel.media17.model.GiftLivestreamLeaderBoardModel;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.view.SlidingTabLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class LeaderboardStreamerFragment extends BaseFragment {
    /**
     * Root inflated in onCreateView; bindViews looks up the tab strip and pager inside it, so it
     * must be set before onActivityCreated runs.
     */
    private View rootView;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    /**
     * Page views in the same order as the title array built in init, so pageViews.get(i) pairs
     * with strings[i]; init fills it in the order first, second, sixth, third, fourth, then fifth.
     */
    private List<View> pageViews;
    private LeaderSlidingPagerAdapter pagerAdapter;

    /**
     * Set one by one by the AsyncLayoutInflater callbacks; init treats a null field as a page that
     * has not arrived yet.
     */
    private View firstPageView;
    private View secondPageView;
    private View thirdPageView;
    private View fourthPageView;
    private View fifthPageView;
    private View sixthPageView;

    protected DisplayMetrics displayMetrics;
    /**
     * Filled from the user settings in init and sent with the gift leaderboard and user
     * leaderboard requests.
     */
    private String currentUserId = "";
    /**
     * Arguments read in readArguments; only the livestream id key is looked at.
     */
    private Bundle savedArguments;

    /**
     * Views of the three paged leaderboard lists, looked up in init. The "first" set lives in
     * secondPageView, the "second" set in thirdPageView and the "third" set in sixthPageView.
     */
    private ProgressBar firstProgressBar;
    private ProgressBar secondProgressBar;
    private ProgressBar thirdProgressBar;

    private PullToRefreshRecyclerView firstRefreshView;
    private PullToRefreshRecyclerView secondRefreshView;
    private PullToRefreshRecyclerView thirdRefreshView;

    private ImageView firstEmptyView;
    private ImageView secondEmptyView;
    private ImageView thirdEmptyView;

    /**
     * Read from the "bundle_livestreamid" argument and stays 0 when the argument is absent; both
     * per-stream requests send it.
     */
    private int livestreamId = 0;

    /**
     * Paging state for the list fed by loadFirstLeaderboardPage. An empty cursor asks for the
     * first batch. firstReachedEnd stops further requests once the server returns an empty cursor.
     * firstIdle is false while a request is in flight. firstMaxPosition is the highest position
     * that has already triggered a load.
     */
    private String firstCursor = "";
    private boolean firstReachedEnd;
    private boolean firstIdle = true;
    private int firstMaxPosition;
    private LeaderboardAdapter firstLeaderboardAdapter;

    /**
     * Same paging state for the list fed by loadSecondLeaderboardPage; its fields follow the same
     * rules as the first set.
     */
    private String secondCursor = "";
    private boolean secondReachedEnd;
    private boolean secondIdle = true;
    private int secondMaxPosition;
    private LeaderboardAdapter secondLeaderboardAdapter;

    /**
     * Same paging state for the list fed by loadThirdLeaderboardPage; its fields follow the same
     * rules as the first set.
     */
    private String thirdCursor = "";
    private boolean thirdReachedEnd;
    private boolean thirdIdle = true;
    private int thirdMaxPosition;
    private LeaderboardAdapter thirdLeaderboardAdapter;

    /**
     * When true, a fifth layout is inflated and a sixth tab titled with the guard summary string
     * is added; init and inflatePages both check it.
     */
    private Boolean showExtraTab = false;

    /**
     * Needs rootView, so it runs only after onCreateView; called from onActivityCreated.
     */
    private void bindViews() {
        tabLayout = rootView.findViewById(R.id.tab_leaderboard);
        viewPager = rootView.findViewById(R.id.leaderboard_pager);
    }

    /**
     * Rows of the stream's gift ranking, replaced in full on each successful load and read by
     * LeaderAdapter by position.
     */
    private ArrayList<GiftLeaderboardModel> leaderboardGifts = new ArrayList<>();

    /**
     * Adapter of the received-gifts list; null means the next successful batch creates it and
     * attaches it to the list, while a non-null adapter gets the batch appended.
     */
    private MyAdapter adapter;
    /**
     * Backing list for MyAdapter; instantiateItem swaps in a new empty list before it reloads the
     * page.
     */
    private ArrayList<LiveGiftsModel> receivedGifts = new ArrayList<>();
    /**
     * Cursor for the next received-gifts batch, taken from the first item of the latest non-empty
     * batch; null requests the first batch.
     */
    private String liveGiftCursor;

    private String viewerId = "";

    /**
     * Highest near-end position that has already started a received-gifts load. It is raised to
     * the row count when a short batch arrives, and that stops further loads.
     */
    private int giftLoadedPosition = 0;

    /**
     * Called from every inflation callback, so it returns early until all required page views are
     * present. It proceeds only once the last required page arrives, and then it resets all paging
     * state before it wires the pager and tabs.
     */
    private synchronized void init() {
        if (firstPageView == null) {
            return;
        }
        if (secondPageView == null) {
            return;
        }
        if (thirdPageView == null) {
            return;
        }
        if (fourthPageView == null) {
            return;
        }
        // The fifth page is only required when the extra tab is shown, because inflatePages only
        // requests it in that case.
        if (showExtraTab && fifthPageView == null) {
            return;
        }
        if (sixthPageView == null) {
            return;
        }

        viewerId = Setting.getUserSetting().getUserId();

        displayMetrics = new DisplayMetrics();
        currentUserId = Setting.getUserSetting().getUserId();

        // Clears cursors, flags and adapters so that the first load of each list starts from the
        // beginning.
        firstCursor = "";
        secondCursor = "";
        thirdCursor = "";

        firstIdle = true;
        firstReachedEnd = false;
        secondIdle = true;
        secondReachedEnd = false;
        thirdIdle = true;
        thirdReachedEnd = false;

        firstMaxPosition = 0;
        thirdMaxPosition = 0;
        secondMaxPosition = 0;

        firstLeaderboardAdapter = null;
        secondLeaderboardAdapter = null;
        thirdLeaderboardAdapter = null;

        String[] strings;
        // Tab titles in display order; the extra guard summary title is appended last only when
        // showExtraTab is set.
        if (showExtraTab) {
            strings = new String[]{
                    getResources().getString(R.string.leaderboard_top_gifts),
                    getResources().getString(R.string.leaderboard_last_sevan_day),
                    getResources().getString(R.string.leaderboard_whole_period),
                    getResources().getString(R.string.leaderboard_last_live_stream),
                    getResources().getString(R.string.leaderboard_last_day),
                    getResources().getString(R.string.guard_summary_title),
            };
        } else {
            strings = new String[]{
                    getResources().getString(R.string.leaderboard_top_gifts),
                    getResources().getString(R.string.leaderboard_last_sevan_day),
                    getResources().getString(R.string.leaderboard_whole_period),
                    getResources().getString(R.string.leaderboard_last_live_stream),
                    getResources().getString(R.string.leaderboard_last_day),
            };
        }

        // The order here maps titles to views: top gifts to firstPageView, last seven days to
        // secondPageView, whole period to sixthPageView, last live stream to thirdPageView, last
        // day to fourthPageView and guard summary to fifthPageView.
        pageViews = new ArrayList<>();
        pageViews.add(firstPageView);
        pageViews.add(secondPageView);
        pageViews.add(sixthPageView);
        pageViews.add(thirdPageView);
        pageViews.add(fourthPageView);
        if (showExtraTab) {
            pageViews.add(fifthPageView);
        }
        pagerAdapter = new LeaderSlidingPagerAdapter();

        // With the user's paybox flag set, the last-live-stream tab is not added to the pager. The
        // index still pairs pageViews.get(i) with strings[i], so the other pages keep their
        // titles. For example, with five titles you get four tabs: top gifts, last seven days,
        // whole period and last day.
        int is_create_paybox = Setting.getUserSetting().getIsCreatePaybox() ? 1 : 0;
        for (int i = 0; i < strings.length; i++) {
            if (!(is_create_paybox == 1 && getString(R.string.leaderboard_last_live_stream).equals(strings[i]))) {
                pagerAdapter.addPage(pageViews.get(i), strings[i]);
            }
        }

        {
            // The last-seven-days page: its RecyclerView gets a vertical LinearLayoutManager. Its
            // progress bar stays visible until loadFirstLeaderboardPage finishes or returns early.
            firstRefreshView = (PullToRefreshRecyclerView) secondPageView.findViewById(R.id.pull_refresh_list);
            firstEmptyView = (ImageView) secondPageView.findViewById(R.id.leaderboard_empty);
            RecyclerView listView = firstRefreshView.getRefreshableView();
            listView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            listView.setLayoutManager(linearLayoutManager);

            firstRefreshView.setOpenPullRefresh(false);
            firstProgressBar = (ProgressBar) secondPageView.findViewById(R.id.load_progressbar);
            firstProgressBar.setVisibility(View.VISIBLE);


            // The last-live-stream page, later filled by loadSecondLeaderboardPage.
            secondRefreshView = (PullToRefreshRecyclerView) thirdPageView.findViewById(R.id.pull_refresh_list);
            secondEmptyView = (ImageView) thirdPageView.findViewById(R.id.leaderboard_empty);
            RecyclerView listView2 = secondRefreshView.getRefreshableView();
            listView2.setHasFixedSize(true);

            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
            linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
            listView2.setLayoutManager(linearLayoutManager2);

            secondRefreshView.setOpenPullRefresh(false);
            secondProgressBar = (ProgressBar) thirdPageView.findViewById(R.id.load_progressbar);
            secondProgressBar.setVisibility(View.VISIBLE);


            // The whole-period page, later filled by loadThirdLeaderboardPage.
            thirdRefreshView = (PullToRefreshRecyclerView) sixthPageView.findViewById(R.id.pull_refresh_list);
            thirdEmptyView = (ImageView) sixthPageView.findViewById(R.id.leaderboard_empty);
            RecyclerView listView3 = thirdRefreshView.getRefreshableView();
            listView3.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(getActivity());
            linearLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
            listView3.setLayoutManager(linearLayoutManager3);

            thirdRefreshView.setOpenPullRefresh(false);
            thirdProgressBar = (ProgressBar) sixthPageView.findViewById(R.id.load_progressbar);
            thirdProgressBar.setVisibility(View.VISIBLE);
        }


        // Attaching the adapter makes the ViewPager instantiate pages, and that starts the data
        // loads, so this must come after all the views above are looked up.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Fetches received gifts for livestreamId in batches of 10 and renders them into the last-day
     * page. The first non-empty batch creates MyAdapter; later batches are appended. When fewer
     * than 10 items arrive, giftLoadedPosition is set to the row count, so later near-end calls
     * are ignored.
     */
    private void loadReceivedGifts(final String cursor) {
        // Index 4 of pageViews is always fourthPageView, because pageViews is never filtered by
        // the paybox check.
        final View view = pageViews.get(4);
        final com.handmark.pulltorefresh.library.PullToRefreshListView giftListView = view.findViewById(R.id.pull_refresh_list);
        final TextView emptyView = view.findViewById(R.id.am_empty);
        final ProgressBar progressBar = view.findViewById(R.id.load_progressbar);

        getApiManager().getLiveStreamReceivedGifts(livestreamId, cursor, 10, new ApiManager.GetLiveStreamReceivedGiftsCallback() {
            @Override
            public void onLiveStreamGifts(boolean success, ArrayList<LiveGiftsModel> giftModels) {
                progressBar.setVisibility(View.INVISIBLE);

                if (success && giftModels != null) {
                    if (giftModels.size() > 0) {
                        // The cursor for the next request comes from the first item of this batch.
                        liveGiftCursor = giftModels.get(0).getCursor();

                        if (adapter == null) {
                            receivedGifts.clear();
                            receivedGifts.addAll(giftModels);

                            // The near-end callback reports count - 1. A load starts only when
                            // that is beyond giftLoadedPosition, so each end position loads at
                            // most once. Example with 23 gifts: rows 0-9 arrive and onNearEnd(9)
                            // loads a second batch. onNearEnd(19) then loads 3 more, and
                            // giftLoadedPosition becomes 23, so onNearEnd(22) does nothing.
                            adapter = new MyAdapter(new MyAdapterListener() {
                                @Override
                                public void onNearEnd(int position) {
                                    if (giftLoadedPosition < position) {
                                        giftLoadedPosition = position;
                                        loadReceivedGifts(liveGiftCursor);
                                    }
                                }
                            });
                            giftListView.setAdapter(adapter);
                        } else {
                            receivedGifts.addAll(giftModels);
                            adapter.notifyDataSetChanged();
                        }

                        emptyView.setVisibility(View.GONE);

                        // A short batch is read as the last one.
                        if (giftModels.size() < 10) {
                            giftLoadedPosition = adapter.getCount();
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The catch absorbs exceptions from getString and the toast, such as those
                    // thrown when the fragment is no longer attached to its activity.
                    try {
                        if (adapter != null) {
                            if (adapter.getCount() < 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        ToastCompat.makeFromText(getActivity(), getString(R.string.alert_fail_loading_retry), Toast.LENGTH_SHORT).show();

                    } catch (Exception ex) {
                    }
                }
            }
        });
    }

    /**
     * Cached row views for LeaderAdapter, stored as the row's tag.
     */
    private static class LiveGiftViewHolder {
        LinearLayout rowLayout;
        ImageView avatarView;
        TextView openIdView;
        TextView percentView;
        TextView rankView;
        TextView pointsView;
    }

    /**
     * ListView adapter for the stream's gift ranking, backed by leaderboardGifts. Each row shows
     * the sender, their rank by list position, their points and their share of totalPoint.
     */
    private class LeaderAdapter extends BaseAdapter {

        /**
         * Shared formatter; computePercent changes its fraction digits before each row is
         * formatted, so it must be called just before format.
         */
        private NumberFormat percentFormat = NumberFormat.getPercentInstance();
        /**
         * Stream total used as the divisor; set only after the server total is checked to be
         * non-zero.
         */
        private int totalPoint;

        // Returns the share of the total; shows two fraction digits only when the percentage isn't whole
        private float computePercent(int value) {
            // Returns the ratio, not the percentage, because the percent formatter multiplies by
            // 100 itself. Example: 25 of 100 gives 0.25 with no fraction digits, shown as "25%". 1
            // of 3 gives 0.3333 with a percent fraction of .333, so two digits are used and it
            // shows as "33.33%".
            float ratio = value / (totalPoint * 1.0f);
            float percent = ratio * 100.0f;
            float fraction = percent - (int) percent;
            if (fraction == 0.0f || fraction < 0.0001) {
                percentFormat.setMinimumFractionDigits(0);
            } else {
                percentFormat.setMinimumFractionDigits(2);
            }

            return ratio;
        }

        private void openUserProfile(int pos, View avatarView) {
            // Opens the profile of the user at the clicked row.
            AppLogic.getInstance().goToUserProfile(getActivity(), new GoToUserProfileData(leaderboardGifts.get(pos).getUserInfo()));
        }

        public void setTotalPoint(int value) {
            totalPoint = value;
        }

        @Override
        public int getCount() {
            // The row count follows leaderboardGifts directly, so a list replaced in the callback
            // shows up on the next layout pass.
            return leaderboardGifts.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // A fresh holder is made on each call; it is used only when a new row is inflated, and
            // otherwise the recycled row's tag replaces it.
            LiveGiftViewHolder viewHolder = new LiveGiftViewHolder();
            View view;

            if (convertView == null) {
                PresentBoardRowLiveBinding viewBinder = PresentBoardRowLiveBinding.inflate(getLayoutInflater(), null, false);
                view = viewBinder.getRoot();

                viewHolder.rowLayout = view.findViewById(R.id.layout);
                viewHolder.avatarView = view.findViewById(2131300418);
                viewHolder.openIdView = view.findViewById(R.id.user_name);
                viewHolder.percentView = view.findViewById(R.id.present_ratio);
                viewHolder.rankView = view.findViewById(R.id.rank);
                viewHolder.pointsView = view.findViewById(R.id.points);

                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (LiveGiftViewHolder) view.getTag();
            }

            viewHolder.rowLayout.setVisibility(View.VISIBLE);

            // The avatar URL is built from the CDN with a "THUMBNAIL_" prefix on the user's
            // picture name; the same default drawable is passed for both image fallbacks.
            String avatarURL = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + leaderboardGifts.get(position).getUserInfo().getPicture());

            loadCircle(viewHolder.avatarView, avatarURL, R.drawable.gift_avatar, R.drawable.gift_avatar);
            // The click listener captures this call's position and is replaced each time the
            // recycled row is rebound.
            viewHolder.avatarView.setOnClickListener(v -> openUserProfile(position, v));

            if (leaderboardGifts != null && leaderboardGifts.get(position) != null) {
                viewHolder.openIdView.setText(leaderboardGifts.get(position).getUserInfo().getOpenID());
                float f = this.computePercent(leaderboardGifts.get(position).getPoint());
                viewHolder.percentView.setText(String.valueOf(percentFormat.format(f)));
                // Rank is position + 1, so the row order from the server is the rank order.
                viewHolder.rankView.setText(String.valueOf(position + 1));
                viewHolder.pointsView.setText(String.valueOf(leaderboardGifts.get(position).getPoint()));
            }

            return view;
        }
    }

    /**
     * A single adapter instance is reused each time the top-gifts page is instantiated; only its
     * data and total change.
     */
    private LeaderAdapter rankAdapter = new LeaderAdapter();

    /**
     * Lets MyAdapter tell its owner that rendering has neared the end of the loaded rows.
     */
    private interface MyAdapterListener {
        void onNearEnd(int position);
    }

    /**
     * Cached row views for MyAdapter, stored as the row's tag.
     */
    private static class ViewHolderGrid {
        LinearLayout rowLayout;
        ImageView avatarView;
        TextView nameView;
        TextView pointsText;
        ImageView giftImage;

        View guardianBadge;
        ImageView guardianImage;
    }

    /**
     * ListView adapter for received gifts, backed by receivedGifts. It shows the sender, the
     * gift's points and either the gift icon or a guardian badge, and it reports near-end
     * positions to its listener so the next batch loads.
     */
    private class MyAdapter extends BaseAdapter {

        private MyAdapterListener listener;

        public MyAdapter(MyAdapterListener listener) {
            this.listener = listener;
        }

        private void openGiftSenderProfile(int pos, View avatarView) {
            // The position captured by a click listener may no longer exist once the list has been
            // cleared for a reload, so out-of-range positions are ignored.
            if (receivedGifts.size() == 0 || pos >= receivedGifts.size()) {
                return;
            }

            AppLogic.getInstance().goToUserProfile(getActivity(), new GoToUserProfileData(receivedGifts.get(pos).getUserInfo()));
        }

        @Override
        public int getCount() {
            return receivedGifts.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolderGrid viewHolder = new ViewHolderGrid();
            View view;

            if (convertView == null) {
                MyPresendRowLiveBinding viewBinder = MyPresendRowLiveBinding.inflate(getLayoutInflater(), null, false);
                view = viewBinder.getRoot();

                viewHolder.rowLayout = view.findViewById(R.id.row);
                viewHolder.avatarView = view.findViewById(2131300418);
                viewHolder.nameView = view.findViewById(R.id.name);
                viewHolder.giftImage = view.findViewById(R.id.image);
                viewHolder.guardianBadge = view.findViewById(R.id.guardian_view);
                viewHolder.guardianImage = view.findViewById(R.id.guardian_image);
                viewHolder.pointsText = view.findViewById(R.id.amount);

                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolderGrid) view.getTag();
            }

            // Any of the last five rows triggers the callback with the last index. For example,
            // with 10 rows, positions 5 to 9 all report 9, and the listener drops the repeats.
            if (position >= getCount() - 5) {
                if (listener != null) {
                    listener.onNearEnd(getCount() - 1);
                }
            }

            String type = receivedGifts.get(position).getGiftInfo().getGiftID();
            // Point text is HTML with two coloured spans, the amount and the localized points
            // label, rendered through Html.fromHtml.
            String str = "<font color=#ff376a> " + receivedGifts.get(position).getGiftInfo().getPoint() + " </font><font color=#a9a4b0>" + getString(R.string.points_text) + "</font>";
            String createPic = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + receivedGifts.get(position).getUserInfo().getPicture());
            loadCircle(viewHolder.avatarView, createPic, R.drawable.gift_avatar, R.drawable.gift_avatar);
            viewHolder.avatarView.setOnClickListener(v -> openGiftSenderProfile(position, v));
            viewHolder.nameView.setText(receivedGifts.get(position).getUserInfo().getDisplayName());
            viewHolder.rowLayout.getScaleX();
            viewHolder.pointsText.setText(Html.fromHtml(str));

            // A gift with id "guardian" hides the gift image and shows the badge, which is loaded
            // with the sender's avatar. Any other gift shows its icon from the CDN.
            if ("guardian".equals(type)) {
                viewHolder.giftImage.setVisibility(View.GONE);
                viewHolder.guardianBadge.setVisibility(View.VISIBLE);
                loadCircle(viewHolder.guardianImage, createPic, R.drawable.guardian_default_avatar);
            } else {
                viewHolder.giftImage.setVisibility(View.VISIBLE);
                viewHolder.guardianBadge.setVisibility(View.GONE);
                String giftCreatePic = Singleton.getInstance().getCdnUrl(receivedGifts.get(position).getGiftInfo().getIcon());
                loadCircle(viewHolder.giftImage, giftCreatePic, R.drawable.gift_avatar);
            }

            return view;
        }
    }


    /**
     * Starts one asynchronous inflation per page; each result is delivered to its own callback,
     * and each callback calls init. With no context nothing is inflated, and the pager never gets
     * an adapter.
     */
    private void inflatePages() {
        if (getContext() == null) {
            return;
        }


        Context ctx = getContext();
        AsyncLayoutInflater inflater = new AsyncLayoutInflater(ctx);
        // Both list pages and the whole-period page use the same list layout, so the views inside
        // them share ids and are told apart by which page field holds them.
        inflater.inflate(R.layout.fragment_content_leaderboard, null, this::onFirstPageInflated);
        inflater.inflate(R.layout.leaderboard_list_view, null, this::onSecondPageInflated);
        inflater.inflate(R.layout.leaderboard_list_view, null, this::onThirdPageInflated);
        inflater.inflate(R.layout.fragment_content_leaderboard_gifts, null, this::onFourthPageInflated);
        if (showExtraTab) {
            inflater.inflate(R.layout.fragment_content_my_gifts, null, this::onFifthPageInflated);
        }
        inflater.inflate(R.layout.leaderboard_list_view, null, this::onSixthPageInflated);

    }

    /**
     * Reads the livestream id; a failed read is logged, and livestreamId keeps its previous value.
     */
    private void readArguments() {
        savedArguments = getArguments();
        if (savedArguments != null) {
            try {
                if (savedArguments.containsKey("bundle_livestreamid")) {
                    livestreamId = savedArguments.getInt("bundle_livestreamid", 0);
                }
            } catch (Exception e) {
                LogDog logDog = LogDog.instance;
                logDog.logThrowable(e);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bindViews needs the root from onCreateView, and inflatePages eventually calls init,
        // which uses the views bound here.
        bindViews();
        inflatePages();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        final PresentBoardActivityLiveBinding binding = PresentBoardActivityLiveBinding.inflate(inflater, viewGroup, false);
        rootView = binding.getRoot();
        // Arguments are read before any page is inflated, so livestreamId is set before the first
        // request.
        readArguments();
        return rootView;
    }

    /**
     * Each inflation callback stores its page and retries init; init proceeds only on the call
     * that supplies the last missing page.
     */
    private void onFirstPageInflated(View view, int i, ViewGroup viewGroup) {
        this.firstPageView = view;
        init();
    }

    private void onSecondPageInflated(View view, int i, ViewGroup viewGroup) {
        this.secondPageView = view;
        init();
    }

    private void onThirdPageInflated(View view, int i, ViewGroup viewGroup) {
        this.thirdPageView = view;
        init();
    }

    private void onFourthPageInflated(View view, int i, ViewGroup viewGroup) {
        this.fourthPageView = view;
        init();
    }

    private void onFifthPageInflated(View view, int i, ViewGroup viewGroup) {
        this.fifthPageView = view;
        init();
    }

    private void onSixthPageInflated(View view, int i, ViewGroup viewGroup) {
        this.sixthPageView = view;
        init();
    }


    /**
     * Holds the pages and titles that init adds through addPage, and loads a page's data each time
     * the ViewPager instantiates it. Pages are matched to loaders by title text, so a title that
     * equals none of the string resources just shows its view.
     */
    private class LeaderSlidingPagerAdapter extends PagerAdapter {
        private final List<View> pageViews = new ArrayList<>();
        private final List<String> pageTitles = new ArrayList<>();

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // The object is the page view itself, as returned by instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The count is the number of pages added; it stays in step with pageTitles because
            // addPage appends to both lists.
            return ArrayUtils.collectionSize(pageViews);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title while no pages have been added.
            return ArrayUtils.isCollectionEmpty(pageTitles) ? "" : pageTitles.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final Context ctx = container.getContext();
            if (ctx == null) {
                return null;
            }
            View v = null;

            // The page view is added to the container before the title check, so a page with an
            // empty title is still shown but loads nothing.
            container.addView(pageViews.get(position));
            String title = pageTitles.get(position);
            if (TextUtils.isEmpty(title)) {
                return null;
            }

            v = pageViews.get(position) == null ? null : pageViews.get(position);

            // The top-gifts page fetches up to 100 ranking entries starting at offset 0 on every
            // instantiation. On success it shows the stream total; a zero total, or a failed
            // request, shows the empty text instead of the list.
            if (title.equals(ctx.getString(R.string.leaderboard_top_gifts))) {
                final TextView point = (TextView) v.findViewById(R.id.gift_point);
                final ListView pullToRefreshListView = v.findViewById(R.id.pull_refresh_list);
                final ProgressBar progressBar = v.findViewById(R.id.load_progressbar);
                final TextView emptyView = v.findViewById(R.id.leaderboard_empty);
                progressBar.setVisibility(View.VISIBLE);

                ApiManager.getLiveStreamGiftLeaderboard(getActivity(), currentUserId, livestreamId, 0, 100, new ApiManager.GetLivestreamGiftLeaderboardCallback() {
                    @Override
                    public void onGiftLeaderboard(boolean success, GiftLivestreamLeaderBoardModel giftLivestreamLeaderboardInfo1) {
                        progressBar.setVisibility(View.INVISIBLE);

                        if (success && giftLivestreamLeaderboardInfo1 != null) {
                            point.setText(String.valueOf(giftLivestreamLeaderboardInfo1.getTotalPoint()));
                            if (giftLivestreamLeaderboardInfo1.getTotalPoint() != 0) {
                                emptyView.setVisibility(View.GONE);
                                // The ranking list is replaced, not appended, so repeated
                                // instantiations do not add duplicate rows.
                                leaderboardGifts.clear();
                                leaderboardGifts.addAll(giftLivestreamLeaderboardInfo1.getGiftLeaderboardInfo());
                                pullToRefreshListView.setAdapter(rankAdapter);
                                rankAdapter.setTotalPoint(giftLivestreamLeaderboardInfo1.getTotalPoint());
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            point.setText("0");
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else if (title.equals(ctx.getString(R.string.leaderboard_last_sevan_day))) {
                loadFirstLeaderboardPage();
            } else if (title.equals(ctx.getString(R.string.leaderboard_whole_period))) {
                loadThirdLeaderboardPage();
            } else if (title.equals(ctx.getString(R.string.leaderboard_last_live_stream))) {
                loadSecondLeaderboardPage();

            } else if (title.equals(ctx.getString(R.string.leaderboard_last_day))) {
                final PullToRefreshListView pullToRefreshListView = v.findViewById(R.id.pull_refresh_list);
                final ProgressBar progressBar = v.findViewById(R.id.load_progressbar);
                // Disables the pull-to-refresh gestures on this list.
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                progressBar.setVisibility(View.VISIBLE);
                receivedGifts.clear();
                receivedGifts = new ArrayList<>();
                adapter = null;
                liveGiftCursor = null;
                giftLoadedPosition = 0;
                // Attaching a null adapter empties the list until loadReceivedGifts creates a new
                // one.
                pullToRefreshListView.setAdapter(adapter);
                loadReceivedGifts(liveGiftCursor);
            } else if (title.equals(ctx.getString(R.string.guard_summary_title))) {
                // The guard summary page loads no data; it only shows its empty view.
                final TextView emptyView = v.findViewById(R.id.leaderboard_empty);
                emptyView.setVisibility(View.VISIBLE);
            }

            return v;
        }

        /**
         * Titles and views are kept in parallel lists, so both must be added together in tab
         * order.
         */
        public void addPage(View v, String title) {
            pageViews.add(v);
            pageTitles.add(title);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page key returned by instantiateItem is the view itself, so identity comparison
            // is enough.
            return object == view;
        }
    }

    /**
     * Loads the next batch of the last-seven-days leaderboard into the list on secondPageView. It
     * is skipped while a request is in flight or after the end is reached. The first batch creates
     * the adapter; later batches are appended to it.
     */
    private void loadFirstLeaderboardPage() {
        if (firstRefreshView == null || !firstIdle || firstReachedEnd) {
            firstProgressBar.setVisibility(View.GONE);
            return;
        }

        // Marks the request as in flight so that near-end callbacks cannot start a second one for
        // the same cursor.
        firstIdle = false;

        // The three leaderboard loaders send the same request and differ only in the third
        // argument (2 here, 1 and 3 in the others) and in the state they use.
        getApiManager().getUserLeaderboard(
                firstCursor,
                currentUserId,
                2,
                2, 20, new ApiManager.GetUserLeaderboard() {
                    @Override
                    public void onUserLeaderboard(boolean success, ScoreRankModel scoreRanks, int failCode) {
                        if (success && scoreRanks != null) {
                            if (scoreRanks.getScoreRank().size() > 0) {
                                firstEmptyView.setVisibility(View.GONE);

                                // A non-empty cursor is stored for the next request; an empty
                                // cursor means this was the last batch.
                                if (!scoreRanks.getCursor().equals("")) {
                                    firstCursor = scoreRanks.getCursor();
                                } else {
                                    firstReachedEnd = true;
                                }

                                // Load-more guard: a position triggers a request only if it is
                                // beyond firstMaxPosition and no request is running. So scrolling
                                // back and forth over already-seen rows starts no new loads.
                                LeaderboardAdapter.GetLeaderboardListener listener = new LeaderboardAdapter.GetLeaderboardListener() {
                                    @Override
                                    public void onReachEnd(int position) {
                                        if (firstMaxPosition < position) {
                                            firstMaxPosition = position;
                                            if (firstIdle && !firstReachedEnd) {
                                                loadFirstLeaderboardPage();
                                            }

                                        }
                                    }
                                };

                                if (firstLeaderboardAdapter == null) {
                                    // The adapter is created from the first batch and gets the
                                    // load-more listener from above; its own onReachEnd is left
                                    // empty, so paging goes only through setLoadMoreListener.
                                    firstLeaderboardAdapter = new LeaderboardAdapter(getActivity(), scoreRanks.getScoreRank(), true, LeaderboardAdapter.LeaderboardAdapterType.RECEIVER, new LeaderboardAdapter.LeaderboardAdapterListener() {
                                        @Override
                                        public void onItemPress(PressType type, UserModel userModel) {
                                            if (type == PressType.USER) {
                                                AppLogic.getInstance().goToUserProfile(getActivity(),
                                                        new GoToUserProfileData(userModel));
                                            }
                                        }

                                        @Override
                                        public void onReachEnd(int position) {

                                        }

                                        @Override
                                        public void onLeagueClick(String leagueLevel) {

                                        }
                                    }, viewerId);
                                    firstLeaderboardAdapter.setLoadMoreListener(listener);
                                    RecyclerView listView = firstRefreshView.getRefreshableView();
                                    listView.setAdapter(firstLeaderboardAdapter);
                                } else {
                                    // Later batches are appended to the existing adapter rather
                                    // than replacing the list.
                                    firstLeaderboardAdapter.appendList(scoreRanks.getScoreRank());
                                }
                            } else {
                                // An empty batch shows the empty image and leaves the cursor and
                                // end flag unchanged.
                                firstEmptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // On fail code 19, all paging state and the adapter are reset, and
                            // loading starts again from an empty cursor. The reset sets firstIdle
                            // to true first, so the recursive call passes its guard.
                            if (failCode == 19) {
                                firstCursor = "";
                                firstIdle = true;
                                firstReachedEnd = false;
                                firstMaxPosition = 0;
                                firstLeaderboardAdapter = null;
                                loadFirstLeaderboardPage();
                            } else {
                                firstEmptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        // Clears the in-flight flag and hides the spinner after every response,
                        // whether it succeeded or failed.
                        firstIdle = true;
                        firstProgressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Loads the next batch of the last-live-stream leaderboard into the list on thirdPageView,
     * with the same guard, cursor and append rules as loadFirstLeaderboardPage.
     */
    private void loadSecondLeaderboardPage() {
        if (secondRefreshView == null || !secondIdle || secondReachedEnd) {
            secondProgressBar.setVisibility(View.GONE);
            return;
        }

        secondIdle = false;

        getApiManager().getUserLeaderboard(
                secondCursor,
                currentUserId,
                1,
                2, 20, new ApiManager.GetUserLeaderboard() {
                    @Override
                    public void onUserLeaderboard(boolean success, ScoreRankModel scoreRanks, int failCode) {
                        if (success && scoreRanks != null) {
                            if (scoreRanks.getScoreRank().size() > 0) {
                                secondEmptyView.setVisibility(View.GONE);

                                // An empty cursor marks the last batch; otherwise it is kept for
                                // the next request.
                                if (!scoreRanks.getCursor().equals("")) {
                                    secondCursor = scoreRanks.getCursor();
                                } else {
                                    secondReachedEnd = true;
                                }

                                // A position starts a new request only if it passes
                                // secondMaxPosition while no request is running.
                                LeaderboardAdapter.GetLeaderboardListener listener = new LeaderboardAdapter.GetLeaderboardListener() {
                                    @Override
                                    public void onReachEnd(int position) {
                                        if (secondMaxPosition < position) {
                                            secondMaxPosition = position;
                                            if (secondIdle && !secondReachedEnd) {
                                                loadSecondLeaderboardPage();
                                            }

                                        }
                                    }
                                };

                                // The first batch creates the adapter and attaches the load-more
                                // listener; later batches are appended.
                                if (secondLeaderboardAdapter == null) {
                                    secondLeaderboardAdapter = new LeaderboardAdapter(getActivity(), scoreRanks.getScoreRank(), true, LeaderboardAdapter.LeaderboardAdapterType.RECEIVER, new LeaderboardAdapter.LeaderboardAdapterListener() {
                                        @Override
                                        public void onItemPress(PressType type, UserModel userModel) {
                                            if (type == PressType.USER) {
                                                AppLogic.getInstance().goToUserProfile(getActivity(),
                                                        new GoToUserProfileData(userModel));
                                            }
                                        }

                                        @Override
                                        public void onReachEnd(int position) {

                                        }

                                        @Override
                                        public void onLeagueClick(String leagueUrl) {

                                        }
                                    }, viewerId);
                                    secondLeaderboardAdapter.setLoadMoreListener(listener);
                                    RecyclerView listView = secondRefreshView.getRefreshableView();
                                    listView.setAdapter(secondLeaderboardAdapter);
                                } else {
                                    secondLeaderboardAdapter.appendList(scoreRanks.getScoreRank());
                                }
                            } else {
                                secondEmptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Fail code 19 resets this list's state and adapter and restarts from
                            // the first batch.
                            if (failCode == 19) {
                                secondCursor = "";
                                secondIdle = true;
                                secondReachedEnd = false;
                                secondMaxPosition = 0;
                                secondLeaderboardAdapter = null;
                                loadSecondLeaderboardPage();
                            } else {
                                secondEmptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        // Always clears the in-flight flag and hides the spinner once the response
                        // is handled.
                        secondIdle = true;
                        secondProgressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Loads the next batch of the whole-period leaderboard into the list on sixthPageView, with
     * the same guard, cursor and append rules as the other two loaders.
     */
    private void loadThirdLeaderboardPage() {
        if (thirdRefreshView == null || !thirdIdle || thirdReachedEnd) {
            thirdProgressBar.setVisibility(View.GONE);
            return;
        }

        thirdIdle = false;
        getApiManager().getUserLeaderboard(
                thirdCursor,
                currentUserId,
                3,
                2, 20, new ApiManager.GetUserLeaderboard() {
                    @Override
                    public void onUserLeaderboard(boolean success, ScoreRankModel scoreRanks, int failCode) {
                        if (success && scoreRanks != null) {
                            if (scoreRanks.getScoreRank().size() > 0) {
                                thirdEmptyView.setVisibility(View.GONE);

                                // An empty cursor marks the last batch; otherwise it is kept for
                                // the next request.
                                if (!scoreRanks.getCursor().equals("")) {
                                    thirdCursor = scoreRanks.getCursor();
                                } else {
                                    thirdReachedEnd = true;
                                }

                                // A position starts a new request only if it passes
                                // thirdMaxPosition while no request is running.
                                LeaderboardAdapter.GetLeaderboardListener listener = new LeaderboardAdapter.GetLeaderboardListener() {
                                    @Override
                                    public void onReachEnd(int position) {
                                        if (thirdMaxPosition < position) {
                                            thirdMaxPosition = position;
                                            if (thirdIdle && !thirdReachedEnd) {
                                                loadThirdLeaderboardPage();
                                            }

                                        }
                                    }
                                };

                                // The first batch creates the adapter and attaches the load-more
                                // listener; later batches are appended.
                                if (thirdLeaderboardAdapter == null) {
                                    thirdLeaderboardAdapter = new LeaderboardAdapter(getActivity(), scoreRanks.getScoreRank(), true, LeaderboardAdapter.LeaderboardAdapterType.RECEIVER, new LeaderboardAdapter.LeaderboardAdapterListener() {
                                        @Override
                                        public void onItemPress(PressType type, UserModel userModel) {
                                            if (type == PressType.USER) {
                                                AppLogic.getInstance().goToUserProfile(getActivity(),
                                                        new GoToUserProfileData(userModel));
                                            }
                                        }

                                        @Override
                                        public void onReachEnd(int position) {

                                        }

                                        @Override
                                        public void onLeagueClick(String leagueLevel) {

                                        }
                                    }, viewerId);
                                    thirdLeaderboardAdapter.setLoadMoreListener(listener);
                                    RecyclerView listView = thirdRefreshView.getRefreshableView();
                                    listView.setAdapter(thirdLeaderboardAdapter);
                                } else {
                                    thirdLeaderboardAdapter.appendList(scoreRanks.getScoreRank());
                                }
                            } else {
                                thirdEmptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Fail code 19 resets this list's state and adapter and restarts from
                            // the first batch.
                            if (failCode == 19) {
                                thirdCursor = "";
                                thirdIdle = true;
                                thirdReachedEnd = false;
                                thirdMaxPosition = 0;
                                thirdLeaderboardAdapter = null;
                                loadThirdLeaderboardPage();
                            } else {
                                thirdEmptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        // Always clears the in-flight flag and hides the spinner once the response
                        // is handled.
                        thirdIdle = true;
                        thirdProgressBar.setVisibility(View.GONE);
                    }
                });
    }

}
