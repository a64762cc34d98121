/*
 * Lists the live streams of one event in a pull-to-refresh grid. The event id and a from-broadcast
 * flag come from the fragment arguments. onViewCreated builds an EventOngingLiveImpl presenter
 * whose view callbacks either show an empty-state header or feed items to the adapter, then starts
 * the first load. The first non-empty page creates the HomeLiveAdapter and sets up a two-column
 * grid, and later pages are appended to it. Pull-to-refresh resets the presenter and drops the
 * adapter so that the next page rebuilds it. Reaching the last row asks the presenter for more.
 */
package com.ixberel.media17.modules.event.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.decoration.PullToRefreshItemDecoration;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.adapter.nodata.NoDataHeaderRecycleAdapter;
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter;
import com.ixberel.media17.databinding.EventTabLiveBinding;
import com.ixberel.media17.databinding.NodataCommonLayoutBinding;
import com.ixberel.media17.modules.event.EventOngingLiveImpl;
import com.ixberel.media17.modules.event.interfaces.EventOngoingLiveContract;

import java.util.ArrayList;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class EventOnLiveStreamFragment extends Fragment {

    private static final String ARG_EVENT_ID = "ARG_EVENT_ID";
    private static final String ARG_FROM_BROADCAST = "ARG_FROM_BROADCAST";
    /**
     * Resolved from Koin on the first getValue call, which happens when the presenter is built in
     * onViewCreated.
     */
    private final Lazy<ApiManager> apiManagerLazy = KoinJavaComponent.inject(ApiManager.class);

    private PullToRefreshRecyclerView refreshView;
    private HomeLiveAdapter adapter;
    private EventOngingLiveImpl presenter;
    /**
     * Kept from onCreateView so that showEmptyView can inflate the no-data layout later from a
     * presenter callback.
     */
    private LayoutInflater inflater;
    private int eventId = 0;
    /**
     * When true, item presses are swallowed and nothing is opened.
     */
    private boolean fromBroadcast = false;
    private PullToRefreshItemDecoration itemDecoration;

    public static EventOnLiveStreamFragment newInstance(int eventId, boolean fromBroadcast) {

        final EventOnLiveStreamFragment fragment = new EventOnLiveStreamFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_EVENT_ID, eventId);
        args.putBoolean(ARG_FROM_BROADCAST, fromBroadcast);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            eventId = bundle.getInt(ARG_EVENT_ID);
            // Without arguments, eventId stays 0 and fromBroadcast stays false.
            fromBroadcast = bundle.getBoolean(ARG_FROM_BROADCAST, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        final EventTabLiveBinding binding = EventTabLiveBinding.inflate(inflater, container, false);
        final View view = binding.getRoot();
        refreshView = view.findViewById(R.id.pull_to_refresh_recyclerview);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A recreated view needs a new adapter bound to its new RecyclerView, so the old one is
        // discarded.
        adapter = null;
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                presenter.reset();
                // With the adapter dropped, the next updateStreamList builds a fresh adapter and
                // grid instead of appending to the old items.
                adapter = null;
            }
        });

        // The activity becomes the presenter's context and is used for navigation when an item is
        // pressed.
        presenter = new EventOngingLiveImpl(getActivity(), apiManagerLazy.getValue(), eventId, new EventOngoingLiveContract.UpdateStreamView() {
            @Override
            public void onLoadFinished() {
                refreshView.x();
                // The presenter calls this only when nothing has been shown since the last reset.
                // It swaps the grid for a single-column adapter holding the no-data header.
                showEmptyView();
            }

            @Override
            public void updateStreamList(ArrayList<Object> allData) {
                refreshView.x();
                updateAdapter(allData);
            }
        });
        // Loads the first page. Later pages are requested through onLastItemReached.
        presenter.loadStreams();
    }

    private void showEmptyView() {
        try {
            if (refreshView == null) {
                return;
            }

            final NodataCommonLayoutBinding dataBinding = NodataCommonLayoutBinding.inflate(inflater, refreshView, false);
            final FrameLayout headerView = dataBinding.getRoot();
            final RecyclerView recyclerView = refreshView.getRefreshableView();
            recyclerView.setHasFixedSize(true);
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            recyclerView.setLayoutManager(gridLayoutManager);
            // getView() can return null once the view is gone. The resulting exception is caught
            // and logged below.
            final int screenHeight = getView().getMeasuredHeight();
            // This replaces whatever adapter the RecyclerView had, but the adapter field is not
            // changed.
            recyclerView.setAdapter(new NoDataHeaderRecycleAdapter(null, headerView, screenHeight));

        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }


    }

    private void updateAdapter(ArrayList<Object> newItems) {

        // Example: a first page of 20 items creates the adapter and grid. A second page of 20 is
        // appended, giving 40 items, and the whole list is refreshed.
        if (adapter == null) {
            // If the activity is gone, this page is dropped and adapter stays null, so the next
            // page tries again to create it.
            if (getActivity() != null) {
                adapter = new HomeLiveAdapter(getActivity(), null, newItems, HomeLiveAdapter.TabType.HOT_LIVE_TAB, new HomeLiveAdapter.HomeLiveAdapterListener() {
                    @Override
                    public void onLastItemReached(int lastRowPosition) {
                        // The presenter ignores positions that are not beyond the last one it
                        // loaded for.
                        presenter.loadMoreIfNeeded(lastRowPosition);
                    }

                    @Override
                    public void onItemPress(HomeLiveAdapter.HomeLiveAdapterListener.PressType pressType, Object data, int position) {
                        if (fromBroadcast) {
                            return;
                        }
                        presenter.onItemPress(pressType, data);
                    }

                    // Long presses are ignored.
                    @Override
                    public void onItemLongPress(Object user) {

                    }
                });
                setupRecyclerView();
            }
        } else {
            adapter.appendItems(newItems);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs for each newly created adapter. It replaces the layout manager, item animator and
     * adapter every time.
     */
    private void setupRecyclerView() {
        final RecyclerView recyclerView = refreshView.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // check whether the item in this position needs to span full space
                if (adapter != null) {
                    // Headers and wide items take every column. Example: with a span count of 2, a
                    // header returns 2 and an ordinary stream card returns 1.
                    if (adapter.isHeaderPosition(position)) {
                        return layoutManager.getSpanCount();
                    } else if (adapter.isWideItem(position)) {
                        return layoutManager.getSpanCount();
                    }
                }
                return 1;
            }
        });

        // Spacing comes from two dimension resources. The horizontal value fills the first two
        // decoration arguments and the vertical value fills the other three.
        final int recyclerViewSpaceHorizontal = getContext().getResources().getDimensionPixelOffset(2131165587);
        final int recyclerViewSpaceVertical = getContext().getResources().getDimensionPixelOffset(2131165588);
        // Created once per fragment instance and reused across refreshes.
        if (itemDecoration == null) {
            itemDecoration = new PullToRefreshItemDecoration(
                    recyclerViewSpaceHorizontal,
                    recyclerViewSpaceHorizontal,
                    recyclerViewSpaceVertical,
                    recyclerViewSpaceVertical,
                    recyclerViewSpaceVertical
            );
        }
        // add the decoration only once
        if (refreshView.getRefreshableView().getItemDecorationCount() == 0) {
            refreshView.M(itemDecoration);
        }

        recyclerView.setLayoutManager(layoutManager);
        final RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Add and remove animations each last 500 ms.
        itemAnimator.setAddDuration(500);
        itemAnimator.setRemoveDuration(500);
        recyclerView.setItemAnimator(itemAnimator);
        // The adapter is set last, after the layout manager with its span lookup is in place.
        recyclerView.setAdapter(adapter);
    }
}
