/*
 * Lists the live streams of followed users, paging through ApiManager.getPostFeed with the LIVE
 * feed type 30 entries at a time, and falls back to a recommended-users view when nothing is live.
 * onCreate starts the first load; later pages come from LiveStreamAdapter.getView calling loadMore
 * as the last rows are drawn. The loading and reachedEnd flags, with the cursor field, are the
 * shared paging state: loading blocks overlapping requests, reachedEnd stops further ones, and
 * cursor holds where the next page starts. Each response goes through toLiveModels, which filters
 * and de-duplicates streams and moves the cursor, then onStreamsLoaded appends them and builds or
 * refreshes the adapter.
 */
package com.ixberel.media17.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.base.ui.activity.BaseActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.view.RecommendFollowerView;
import com.ixberel.media17.adapter.RecommendFollowersAdapter;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogLogic;
import com.ixberel.media17.model.LiveFeedModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToLiveStreamData;
import com.ixberel.media17.modules.streamerschedule.fragment.StreamerScheduleDialogFragment;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowingHotActivity extends BaseActivity {

    private PullToRefreshListView listView;
    private ProgressBar progressBar;
    private TextView titleView;
    private FrameLayout contentContainer;
    private View emptyView;
    private LayoutInflater inflater;
    /**
     * Every stream shown so far, in feed order; the adapter reads it directly.
     */
    private ArrayList<LiveModel> liveModels = new ArrayList<>();
    private FollowingHotActivity.LiveStreamAdapter adapter;
    /**
     * Set while a request is in flight and cleared by onStreamsLoaded or showRecommendations.
     */
    private Boolean loading = false;
    private Boolean reachedEnd = false;

    /**
     * A negative cursor means start from the newest entry.
     */
    private int cursor = -1;

    private static final int PAGE_SIZE_LIMIT = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_liker_activity);

        // Status bar colouring needs API 21; failures are ignored.
        try{
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.theme_status_bar_color));
            }
        }catch (Exception e){

        }

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        setupTitleBar();
        listView = (PullToRefreshListView)findViewById(R.id.list);
        progressBar = findViewById(R.id.progress);
        contentContainer = (FrameLayout) findViewById(R.id.content_container);
        emptyView = findViewById(R.id.nodata);

        progressBar.setVisibility(View.VISIBLE);
        loadStreams(true, -1, PAGE_SIZE_LIMIT);
    }

    private void setupTitleBar() {
        titleView = findViewById(R.id.title_name);
        ImageView btnLeft = findViewById(R.id.img_left);
        btnLeft.setImageResource(R.drawable.btn_rrow_selector);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FollowingHotActivity.this.finish();
            }
        });
    }

    public void loadMore(boolean refresh) {
        // Ignored while a request is running, so rows drawn during a load start no second request.
        if (!loading) {
            if (refresh) {
                // A refresh allows paging again after the end was reached.
                reachedEnd = false;
            }
            if (!reachedEnd) {
                loading = true;
                // refresh is false here, so the next page is appended and the list is not cleared.
                loadStreams(false, cursor, PAGE_SIZE_LIMIT);
            }
        }
    }

    private void loadStreams(final boolean refresh, final int cursor, final int size) {
        loading = true;
        if (refresh) {
            liveModels.clear();
        }
        // Non-positive sizes fall back to 30 for the end-of-paging check in toLiveModels.
        final int pageSize = size > 0 ? size : PAGE_SIZE_LIMIT;
        // Cursor -1 becomes Integer.MAX_VALUE, asking for the newest entries.
        ApiManager.getPostFeed(cursor < 0 ? Integer.MAX_VALUE : cursor, size, 1, ApiManager.PostFeedType.LIVE,
                new ApiManager.GetPostFeedCallback() {
                    @Override
                    public void onResult(boolean isSuccess, String msg, ArrayList<LiveFeedModel> liveFeedModels) {

                        // A failed or empty response ends paging; the recommendation view appears
                        // only if no streams are listed yet.
                        if (!isSuccess || liveFeedModels == null || liveFeedModels.isEmpty()) {
                            showRecommendations();
                            return;
                        }

                        ArrayList<LiveModel> arrayList = toLiveModels(liveFeedModels, pageSize);
                        onStreamsLoaded(refresh, isSuccess, arrayList);
                    }
                });
    }

    private ArrayList<LiveModel> toLiveModels(List<LiveFeedModel> liveFeedModels, int pageSizeLimit) {
        ArrayList<LiveModel> arrayList = new ArrayList<>(liveFeedModels.size());

        for (int i = 0; i < liveFeedModels.size(); i++) {

            // Entries without a live stream are skipped but still count toward the page size.
            LiveModel model = liveFeedModels.get(i).getLiveStreams();
            if (model == null) {
                continue;
            }

            if (i == 0 && !liveModels.isEmpty()) {
                // skip the first stream when it repeats the last one already listed
                if (!liveModels.get(liveModels.size() - 1).getUserInfo().getUserID().equals(model.getUserInfo().getUserID())) {
                    arrayList.add(model);
                }
            } else {
                arrayList.add(model);
            }
        }

        // The next cursor comes from the last entry whether or not it is a stream: its stream's
        // begin time, or else its post's timestamp.
        LiveFeedModel lastFeed = liveFeedModels.get(liveFeedModels.size() - 1);
        if (lastFeed.getLiveStreams() != null) {
            cursor = lastFeed.getLiveStreams().getBeginTime();
        } else {
            cursor = lastFeed.getPosts().getTimestamp();
        }
        // The count includes every entry, streams or not. For example, 30 entries with 28 streams
        // give 30, which does not end paging.
        reachedEnd = liveFeedModels.size() < pageSizeLimit;

        return arrayList;
    }


    private void onStreamsLoaded(boolean refresh, boolean isSuccess, ArrayList<LiveModel> arrayList) {
        // Also reached when every entry in the page was filtered out, which ends paging through
        // showRecommendations.
        if (!isSuccess || ArrayUtils.isEmpty(arrayList)) {
            showRecommendations();
        } else {
            progressBar.setVisibility(View.GONE);
            liveModels.addAll(arrayList);
            // The first non-empty page creates the adapter and sets the on-air title; later pages
            // only notify it.
            if (adapter == null) {
                adapter = new FollowingHotActivity.LiveStreamAdapter();
                listView.setAdapter(adapter);
                updateTitle(false);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        loading = false;
    }

    public void showRecommendations() {
        reachedEnd = true;

        // With streams already listed, a later failure only ends paging and leaves the list in
        // place.
        if (liveModels.isEmpty()) {
            RecommendFollowerView recommendFollowerView = new RecommendFollowerView(this,
                    RecommendFollowerView.RecommendPageType.FOLLOWING_HOT, RecommendFollowersAdapter.ProfileClickType.USER);

            recommendFollowerView.setListener(new RecommendFollowerView.EventListener() {
                @Override
                public void onDismiss() {
                    // isFinishing checks keep late callbacks from acting on a closing activity.
                    if (!isFinishing()) {
                        FollowingHotActivity.this.finish();
                    }
                }

                @Override
                public void onDataLoaded(boolean isValid, RecommendFollowerView.RecommendPageType pageType) {
                    if (!isFinishing()) {
                        updateTitle(true);
                        progressBar.setVisibility(View.GONE);

                        // If the recommendations load but are not valid, the no-data view is shown
                        // as well.
                        if (!isValid) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                }

                @Override
                public void onFollowStateChanged(String userId) {
                }

                // Following all recommended users closes the screen.
                @Override
                public void onFollowAllSucceeded() {
                    if (!isFinishing()) {
                        FollowingHotActivity.this.finish();
                    }
                }
            });

            // The recommendation view replaces anything in the container and the list is hidden.
            contentContainer.removeAllViews();
            contentContainer.addView(recommendFollowerView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            listView.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
        }

        loading = false;
    }

    private void updateTitle(boolean recommend) {
        if (titleView != null) {
            // The title switches to the recommendation text only once recommendations have loaded.
            titleView.setText(recommend ? R.string.recommend_for_you : R.string.following_hot_on_air_status);
        }
    }

    private class LiveStreamAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return liveModels.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows are read from liveModels by index in getView, not through getItem.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int index, View view, ViewGroup viewGroup) {
            // A new holder is filled only for a newly inflated row; a recycled row reuses the
            // holder stored in its tag.
            FollowingHotActivity.ViewHolder holder = new FollowingHotActivity.ViewHolder();
            if (view == null) {
                view = inflater.inflate(R.layout.follow_friend_row_new, null);
                holder.avatar = view.findViewById(R.id.pic);
                holder.nameView = view.findViewById(R.id.name);
                holder.descriptionView = view.findViewById(R.id.dio);
                holder.followButton = view.findViewById(R.id.follow);
                holder.liveAnimation = view.findViewById(R.id.live_animation_imgV);
                holder.verifiedIcon = view.findViewById(R.id.verifie);
                holder.onAirRing = view.findViewById(R.id.on_air_ring);
                holder.scheduleButton = view.findViewById(R.id.schedule);
                holder.actionLayout = view.findViewById(R.id.streamer_action_layout);
                holder.actionIcon = view.findViewById(R.id.streamer_action);
                holder.actionIdView = view.findViewById(R.id.streamer_action_id);

                view.setTag(holder);
            } else {
                holder = (FollowingHotActivity.ViewHolder) view.getTag();
            }

            final LiveModel liveModel = liveModels.get(index);
            final UserModel userInfo = liveModel.getUserInfo();

            // The avatar loads the THUMBNAIL_-prefixed picture name through Singleton's URL
            // builder, cropped to a circle, with a placeholder while loading.
            ImageLoader.getInstance().load(Singleton.getInstance().getImageUrl("THUMBNAIL_" + userInfo.getPicture()))
                    .placeholder(R.drawable.placehold_profile_s)
                    .transform(new CircleTransform(Singleton.getInstance().dpToPx(180), 0))
                    .into(holder.avatar);
            // The open ID is shown as the row name and userInfo's name as its second line.
            holder.nameView.setText(userInfo.getOpenID());
            holder.descriptionView.setText(userInfo.getName());

            // Rows here never offer following, and the streamer action area is hidden below.
            holder.followButton.setVisibility(View.GONE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a row opens that live stream, with FEED as the entry point and this
                    // activity as the caller.
                    AppLogic.getInstance().goToLiveStream(FollowingHotActivity.this, FollowingHotActivity.class,
                            new GoToLiveStreamData(LiveStreamActivity.EnterFrom.FEED, liveModel));
                }
            });

            holder.liveAnimation.clearAnimation();
            holder.actionLayout.setVisibility(View.GONE);
            holder.liveAnimation.setVisibility(View.VISIBLE);
            ((AnimationDrawable)holder.liveAnimation.getDrawable()).start();
            holder.onAirRing.setVisibility(View.VISIBLE);

            // The schedule button shows only for users whose schedule flag is set, and opens their
            // schedule dialog in VIEW mode.
            if (userInfo.getShowLiveSchedule()) {
                holder.scheduleButton.setVisibility(View.VISIBLE);
                holder.scheduleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogLogic.getInstance().showStreamerScheduleDialog(FollowingHotActivity.this, userInfo.getUserID(), userInfo.getDisplayName(),
                                StreamerScheduleDialogFragment.ScheduleType.VIEW);
                    }
                });
            } else {
                holder.scheduleButton.setVisibility(View.GONE);
            }

            // Drawing any of the last five rows asks for more; with 30 streams, indexes 25 to 29
            // call loadMore, which the loading flag limits to one request.
            if (index >= getCount() - 5) {
                loadMore(false);
            }

            return view;
        }
    }

    /**
     * Caches each row's views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        ImageView avatar;
        TextView nameView;
        TextView descriptionView;
        ImageView followButton;
        ImageView liveAnimation;
        ImageView verifiedIcon;
        ImageView onAirRing;
        ImageView scheduleButton;
        LinearLayout actionLayout;
        ImageView actionIcon;
        TextView actionIdView;
    }
}
