/*
 * Shows one watch-time leaderboard for a rank period, loaded page by page and tied to the user of
 * an optionally supplied LiveModel. After the activity is created, init sets up the list, an
 * infinite-scroll listener and the time unit from user settings, and then loadScores fetches the
 * first page. A first-page response (empty cursor) builds the adapter and the current-member row;
 * any later response appends ranks to the existing adapter. The cursor in each response drives the
 * next request until an empty cursor marks the end. The loading and endReached flags keep at most
 * one request in flight and stop fetching after the last page.
 */
package com.ixberel.media17.fragment.leaderboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.adapter.recycleview.LeaderboardWatchTimeAdapter;
import com.ixberel.media17.adapter.recycleview.leaderboard.InfiniteScrollListener;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.databinding.FragmentLeaderboardWatchTimeUnitBinding;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.modules.setting.Setting;

import java.util.Formatter;
import java.util.Locale;

public class LeaderboardWatchTimeUnitFragment extends BaseFragment
{
    /**
     * Defaults to 1; newInstance sets it, and onCreate restores it from the arguments.
     */
    private int rankPeriod = 1;
    private String timeUnit;

    /**
     * An empty string means the next request is for the first page; the value is replaced by each
     * response's cursor.
     */
    private String cursor = "";
    private boolean endReached = false;
    /**
     * True while a request is pending, so loadScores returns early and scroll events cannot start
     * a second request.
     */
    private boolean loading;
    /**
     * Taken from liveModel in init, so it is set only if setLiveModel was called before
     * onActivityCreated.
     */
    private String userId;

    /**
     * The formatter writes into this builder, so the builder is cleared before each format call.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;

    private LiveModel liveModel;
    private InfiniteScrollListener scrollListener;
    private LeaderboardWatchTimeAdapter adapter;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private ProgressBar progressBar;

    private LinearLayout currentUserLayout;
    private ImageView avatarView;
    private TextView scoreView;
    private TextView nameView;

    /**
     * Stores rankPeriod both in the field and in the arguments Bundle. Only the arguments survive
     * the system recreating the fragment, and onCreate reads them back.
     */
    public static LeaderboardWatchTimeUnitFragment newInstance(int rankPeriod)
    {
        LeaderboardWatchTimeUnitFragment fragment = new LeaderboardWatchTimeUnitFragment();
        fragment.rankPeriod = rankPeriod;
        Bundle args = new Bundle();
        args.putInt("rankPeriod", rankPeriod);
        fragment.setArguments(args);
        return fragment;
    }

    public LeaderboardWatchTimeUnitFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The current field value is the fallback if the key is absent.
        if (getArguments() != null)
            rankPeriod = getArguments().getInt("rankPeriod", rankPeriod);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        FragmentLeaderboardWatchTimeUnitBinding binding = FragmentLeaderboardWatchTimeUnitBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = (TextView) view.findViewById(R.id.leaderboard_watch_time_empty_tv);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_loading_pb);

        currentUserLayout = (LinearLayout) view.findViewById(R.id.leaderboard_watch_time_mine_ll);
        avatarView = (ImageView) view.findViewById(R.id.leaderboard_watch_time_mine_avatar_iv);
        scoreView = (TextView) view.findViewById(R.id.leaderboard_watch_time_mine_score_tv);
        nameView = (TextView) view.findViewById(R.id.leaderboard_watch_time_mine_name_tv);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        init();
        loadScores();
    }

    private void init()
    {
        // Without a LiveModel, userId stays null and is sent as null with each request.
        if (liveModel != null)
        {
            userId = liveModel.getUserID();
        }

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Every load-more callback goes through loadScores, whose guards drop calls made while
        // loading or after the last page.
        scrollListener = new InfiniteScrollListener(linearLayoutManager)
        {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view)
            {
                loadScores();
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setHasFixedSize(true);

        // The unit is read once here, and the same unit is sent with every page request.
        timeUnit = Setting.getUserSetting().getTimeUnit();
    }

    /**
     * Treats time as seconds and renders it as hours:minutes, dropping leftover seconds. For
     * example, 3725 gives hour 1 and minute 2, so "1:02", while 45 gives "0:00".
     */
    private String formatTime(long time)
    {
        long minute = time / 60 % 60;
        long hour = time / 3600;
        // Formatter appends to the builder, so the builder is emptied first; otherwise results
        // would pile up.
        formatBuilder.setLength(0);
        if (hour > 0)
            return formatter.format("%d:%02d", hour, minute).toString();
        else
            return formatter.format("0:%02d", minute).toString();
    }

    private void loadScores()
    {
        if (loading || endReached)
            return;

        loading = true;
        showLoading(true);

        getApiClient().getWatchTimeLeaderboard(userId, rankPeriod, timeUnit, cursor, new ResponseCallback<ScoreRankModel>()
        {
            @Override
            public void onSuccess(@Nullable ScoreRankModel response)
            {
                if(!isAdded()) return;
                
                showLoading(false);
                if (response != null)
                {
                    // Here cursor still holds the value sent with this request, because it is
                    // replaced only further below.
                    if ("".equals(cursor))  // first page, also shows the current member
                        showRanking(response);
                    else    // loading page by cursor
                    {
                        if (adapter != null)
                            adapter.addRanks(response.getScoreRank());
                    }
                }

                // A null response or an empty cursor ends paging; the null check comes first, so
                // getCursor is never called on null. Any other cursor becomes the start of the
                // next request.
                if (response == null || response.getCursor().equals(""))
                {
                    endReached = true;
                }
                else
                {
                    endReached = false;
                    cursor = response.getCursor();
                }
                // Cleared only after cursor and endReached are updated, so the next loadScores
                // call sees the new state.
                loading = false;

            }

            @Override
            public void onFailure(ResponseError error)
            {
                if(!isAdded()) return;
                
                showLoading(false);
                // A failure on any page shows the empty view, even when earlier pages are already
                // listed. Cursor is left unchanged, so the next loadScores call requests the same
                // page again.
                emptyView.setVisibility(View.VISIBLE);
                loading = false;
            }
        });
    }

    public void showLoading(boolean isLoading)
    {
        if (isLoading)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }

    public void setLiveModel(LiveModel model)
    {
        liveModel = model;
    }

    public void showRanking(ScoreRankModel scoreRankModel)
    {
        if (scoreRankModel != null)
        {
            ScoreRankModel.CurrentMember currentMember =  scoreRankModel.getCurrentMember();
            // The current-member row is shown only when the response has a member with user info
            // whose ID differs from userId; otherwise the row is hidden.
            if (currentMember != null && currentMember.getUserInfo() != null
                    && !userId.equals(currentMember.getUserInfo().getUserID()))
            {
                UserModel userInfo = currentMember.getUserInfo();
                String score = formatTime(currentMember.getScore());
                // Any score under 60 formats as "0:00" and is shown as "0:01" instead.
                if ("0:00".equals(score))
                    score = "0:01";

                scoreView.setText(getString(2131893749) + " " + score);
                nameView.setText(userInfo.getDisplayName());

                // The THUMBNAIL_ prefix is added to the picture value before the result is passed
                // to getCdnUrl.
                String avatarUrl = "THUMBNAIL_" + userInfo.getPicture();
                avatarUrl = Singleton.getInstance().getCdnUrl(avatarUrl);
                loadCircle(avatarView, avatarUrl, 2131234723);
                currentUserLayout.setVisibility(View.VISIBLE);

            }
            else
            {
                currentUserLayout.setVisibility(View.GONE);
            }

            // Runs only for the first page and replaces any earlier adapter; later pages append to
            // this instance through addRanks.
            adapter = new LeaderboardWatchTimeAdapter(getContext(), userId, scoreRankModel.getScoreRank(), new LeaderboardWatchTimeAdapter.WatchTimeLeaderboardListener() {
                @Override
                public void onUserClick(UserModel userModel) {
                    AppLogic.getInstance().openUserProfile(getActivity(), new GoToUserProfileData(userModel));
                }
            });

            recyclerView.setAdapter(adapter);
            emptyView.setVisibility(View.GONE);
        }
        else
        {
            // loadScores never passes null here, since it checks the response first.
            emptyView.setVisibility(View.VISIBLE);
        }

    }
}
