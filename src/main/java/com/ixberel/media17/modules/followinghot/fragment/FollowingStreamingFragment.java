/*
 * Shows the live streams of followed users in a two-column grid, and falls back to recommendation
 * panels when the grid is not shown. onCreateView binds the grid, the two recommendation
 * containers and the stub. onActivityCreated then attaches an anonymous streaming view to the
 * presenter and sets up the grid layout. The presenter's callbacks decide which of the grid, the
 * stub, the for-you container (hideLoading) or the recommended-followers container (showEmpty) is
 * visible. Stream lists are passed to showStreams, which builds the adapter once per view. Clicks
 * open a stream or a profile, and nearing the end asks the presenter for more feed.
 */
package com.ixberel.media17.modules.followinghot.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.LiveStreamActivity;
import com.ixberel.media17.adapter.RecommendFollowersAdapter;
import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToLiveStreamData;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.modules.followinghot.adapter.FollowingStreamingAdapter;
import com.ixberel.media17.modules.followinghot.interfaces.FollowingHotContract;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.recommendation.view.RecommendationForYouView;
import com.ixberel.media17.view.RecommendFollowerView;

import java.util.List;

public class FollowingStreamingFragment extends BaseFragment implements FollowingStreamingAdapter.FollowingStreamingListener {
    private RecyclerView recyclerView;
    private FollowingStreamingAdapter adapter;

    private FrameLayout recommendFollowerContainer;
    private FrameLayout recommendForYouContainer;
    private FollowingHotContract.FollowingHotPresenter presenter;

    @Nullable
    private View stubView;
    /**
     * Keeps the single-use ViewStub from being inflated twice; onCreateView clears it for each new
     * view.
     */
    private boolean stubInflated;

    private void init() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter field, which is only set in showStreams. The grid asks for
                // span sizes only while laying out adapter items.
                if(adapter.isSectionItem(position)) {
                    // Section items fill the whole row. Each stream cell takes one of the two
                    // spans, so two streams share a row between headers.
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void inflateStubView() {
        View view = getView();
        if(view == null) return;

        // Uses the stub with id errorView, which showLoading displays while streams load.
        ViewStub viewStub = view.findViewById(R.id.errorView);
        stubView = viewStub.inflate();
        stubInflated = true;
        TextView stubTextView = stubView.findViewById(R.id.textView);
    }

    public static FollowingStreamingFragment newInstance(FollowingHotContract.FollowingHotPresenter presenter) {
        FollowingStreamingFragment fragment = new FollowingStreamingFragment();
        fragment.presenter = presenter;
        return fragment;
    }

    private void loadData() {
        if(presenter != null) {
            presenter.attachStreamingView(new FollowingHotContract.FollowingHotStreamingView() {
                @Override
                public void showLoading() {
                    recyclerView.setVisibility(View.GONE);
                    recommendFollowerContainer.setVisibility(View.GONE);
                    recommendForYouContainer.setVisibility(View.GONE);

                    if(!stubInflated){
                        inflateStubView();
                    }

                    if(stubView != null){
                        stubView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void hideLoading() {
                    recyclerView.setVisibility(View.GONE);
                    recommendFollowerContainer.setVisibility(View.GONE);
                    recommendForYouContainer.setVisibility(View.VISIBLE);


                    if(stubView != null){
                        stubView.setVisibility(View.GONE);
                    }

                    // getContext returns null once the fragment is detached, so the for-you view
                    // is built only while attached.
                    if (getContext() != null) {
                        RecommendationForYouView recommendationForYouView = new RecommendationForYouView(getContext());
                        // Clearing the container first means repeated hideLoading calls leave a
                        // single for-you view rather than stacking copies.
                        recommendForYouContainer.removeAllViews();
                        recommendForYouContainer.addView(recommendationForYouView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                    }
                }

                @Override
                public void showStreams(List<LiveModel> list) {
                    // A null list is ignored, but an empty non-null list still shows the grid.
                    if(list != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                        recommendFollowerContainer.setVisibility(View.GONE);
                        recommendForYouContainer.setVisibility(View.GONE);

                        if(stubView != null){
                            stubView.setVisibility(View.GONE);
                        }

                        // The qualified call reaches the fragment's private showStreams, because
                        // this anonymous class has its own method of the same name.
                        FollowingStreamingFragment.this.showStreams(getContext(), list);
                    }
                }

                @Override
                public void showEmpty() {
                    recyclerView.setVisibility(View.GONE);
                    recommendForYouContainer.setVisibility(View.GONE);
                    recommendFollowerContainer.setVisibility(View.VISIBLE);

                    if(stubView != null){
                        stubView.setVisibility(View.GONE);
                    }
                    
                    RecommendFollowerView recommendFollowerView = new RecommendFollowerView(getContext(), RecommendFollowerView.RecommendPageType.FOLLOWING_HOT, RecommendFollowersAdapter.ProfileClickType.USER);
                    // Replaces any earlier recommendation view, so the container holds one child
                    // each time showEmpty runs.
                    recommendFollowerContainer.removeAllViews();
                    recommendFollowerContainer.addView(recommendFollowerView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }

                @Override
                public boolean isActive() {
                    return isAdded();
                }
            });
        }
    }

    private void showStreams(Context context,@NonNull List<LiveModel> list) {
        // The first call for each view both creates the adapter and passes the same list to updateItems. Later
        // calls only update the items.
        if(adapter == null) {
            adapter = new FollowingStreamingAdapter(context, list, this);
            recyclerView.setAdapter(adapter);
        }

        adapter.updateItems(list);
    }

    @Override
    public void onStreamClick(LiveModel model, int index) {
        GoToLiveStreamData goToLiveStreamData = new GoToLiveStreamData(LiveStreamActivity.EnterFrom.FOLLOW_PAGE, model);
        // A negative index leaves the index unset in the navigation data.
        if (index >= 0) {
            goToLiveStreamData.setIndex(String.valueOf(index));
        }
        AppLogic.getInstance().goToLiveStream(getContext(), getClass(), goToLiveStreamData);

        GenericLogEventTag tag =
                new GenericLogEventTag.TagBuilder("click_user_img")
                        .prefix("current")
                        .component(ComponentType.LIVESTREAM.getValue(), String.valueOf(model.getLiveStreamID()))
                        .build();
        GenericLogEventUtils.INSTANCE.sendTag(tag);
    }

    @Override
    public void onNearEnd() {
        if(presenter != null) {
            // Asks the presenter for more feed, with false as the argument.
            presenter.loadFeed(false);
        }
    }

    @Override
    public void onUserClick(UserModel user) {
        // Opens the profile by user ID with a plain call, so no result comes back to this
        // fragment.
        AppLogic.getInstance().openUserProfile(getContext(), new GoToUserProfileData(user.getUserID(), GoToUserProfileData.IdType.USERID));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is attached before init sets the grid layout manager and span lookup.
        loadData();
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_following_streaming, container, false);

        recyclerView = view.findViewById(R.id.streamsListView);
        recommendFollowerContainer = view.findViewById(R.id.recommendFollowerLayout);
        recommendForYouContainer = view.findViewById(R.id.recommendForYouContainer);
        stubInflated = false;
        stubView = null;
        // A null adapter makes the next showStreams create a new adapter and attach it to this
        // view's grid.
        adapter = null;
        getChildFragmentManager().beginTransaction();
        return view;
    }
}
