/*
 * Shows one period's sub-leaderboards as a vertical list and opens a full ranking screen when an
 * item is tapped. Data arrives through bindData, possibly before the view exists, so it is cached
 * in fields and bound again in onActivityCreated and whenever the page becomes visible. Tapping an
 * item logs a stream-event click if its type maps to a known event, then launches
 * LoadFragmentActivity with day, week and month models for that item's type in the current
 * category.
 */
package com.ixberel.media17.modules.leaderboard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.adapter.recycleview.LeaderboardAdapter;
import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.leaderboard.adapter.LeaderBoardDiverseAdapter;
import com.ixberel.media17.modules.leaderboard.model.LeaderBoardModel;
import com.ixberel.media17.modules.leaderboard.model.SubLeaderboardModel;
import com.ixberel.media17.modules.leaderboard.utils.LeaderBoardUtils;
import com.ixberel.media17.modules.leaderboard.utils.LogKeyMapping;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;

public class LeaderBoardDiverseRankingListFragment extends BaseFragment{

    private RecyclerView recyclerView;
    /**
     * These three fields hold the last values passed to bindData so binding can be replayed once
     * the RecyclerView exists; none of them are written to arguments or saved state.
     */
    private LeaderBoardUtils.LeaderboardsPointPeriod periodType;
    private String category;
    private ArrayList<SubLeaderboardModel.SubLeaderboard> subLeaderboards;

    public static LeaderBoardDiverseRankingListFragment newInstance() {
        LeaderBoardDiverseRankingListFragment diverseRankingFragment = new LeaderBoardDiverseRankingListFragment();
        diverseRankingFragment.setArguments(new Bundle());
        return diverseRankingFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_leaderboard_diverse_ranking_list, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout manager is set before the cached data is replayed, so any adapter bound here
        // already has one.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        if (subLeaderboards != null)
            bindData(category, periodType, subLeaderboards);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser)
            return;

        // Each time the page becomes visible, cached data is bound again, creating a fresh
        // adapter.
        if (subLeaderboards !=null) {
            bindData(category, periodType, subLeaderboards);
        }
    }

    public void bindData(String category, LeaderBoardUtils.LeaderboardsPointPeriod periodType, ArrayList<SubLeaderboardModel.SubLeaderboard> subLeaderboards) {
        this.subLeaderboards = subLeaderboards;
        this.category = category;
        this.periodType = periodType;

        // Before onCreateView the data is only stored, and onActivityCreated binds it later.
        if (recyclerView == null)
            return;

        // A null or empty list leaves the current adapter, and whatever it shows, in place.
        if (ArrayUtils.isCollectionNotEmpty(subLeaderboards)) {
            LeaderBoardDiverseAdapter leaderBoardDiverseAdapter = new LeaderBoardDiverseAdapter(subLeaderboards, new LeaderBoardDiverseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(SubLeaderboardModel.SubLeaderboard subLeaderboard) {
                    LogKeyMapping.StreamEventType streamEventType = LogKeyMapping.findStreamEvent(subLeaderboard.getType());
                    if (streamEventType != null) {
                        GenericLogEventUtils.INSTANCE.logEvent(getContext(), new GenericLogEventTag.TagBuilder("stream-event-item-clicked")
                                .prefix("current")
                                .component(ComponentType.LEADERBOARD_STREAM_EVENT_SUB_TAB_CATEGORY.getKey(), streamEventType.getComponentID().getIdName())
                                .build());
                    }

                    openRanking(subLeaderboard);
                }
            });
            recyclerView.setAdapter(leaderBoardDiverseAdapter);
        }
    }

    private void openRanking(SubLeaderboardModel.SubLeaderboard subLeaderboard ) {
        // The target screen receives the item's title and type, this page's period ordinal, and
        // three period models; periodType is set because items only exist after bindData has run.
        ArrayList<LeaderBoardModel> modelList = buildModels(LeaderboardAdapter.LeaderboardAdapterType.CATEGORY_STREAM_EVENT, subLeaderboard.getType(), LeaderBoardUtils.getLayoutType(subLeaderboard.getLayout()));
        Intent intent = new Intent();
        intent.setClass(getContext(), LoadFragmentActivity.class);
        intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.LEADERBOARD_RANKING_FRAGMENT.name());

        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_TITLE_BAR", subLeaderboard.getTitle());
        bundle.putInt("bundle_key_leader_board_model_type", subLeaderboard.getType());
        bundle.putInt("BUNDLE_KEY_PERIOD_TYPE", periodType.ordinal());
        bundle.putSerializable("bundle_key_leader_board_model_list", modelList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Always returns three models in day, week, month order that share the category, adapter type,
     * model type and layout, differing only in the period string.
     */
    private ArrayList<LeaderBoardModel> buildModels(LeaderboardAdapter.LeaderboardAdapterType type, int modelType, LeaderBoardUtils.LayoutType layoutType) {
        ArrayList<LeaderBoardModel> modelList = new ArrayList<>();
        modelList.add(new LeaderBoardModel(category, "period_type_day", type, modelType, layoutType));
        modelList.add(new LeaderBoardModel(category, "period_type_week", type, modelType, layoutType));
        modelList.add(new LeaderBoardModel(category, "period_type_month", type, modelType, layoutType));

        return modelList;
    }
}
