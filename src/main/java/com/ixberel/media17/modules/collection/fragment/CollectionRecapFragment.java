/*
 * Shows a pull-to-refresh grid of recap items supplied by a CollectionPresenterImpl, and falls
 * back to a no-data header when a load returns nothing. Views are looked up in onViewCreated. Each
 * onResume unregisters any earlier presenter, builds a new one, registers it and requests a
 * refresh, and the loading view stays up until results arrive. The presenter talks back through an
 * anonymous CollectionRecapView: onRecapLoaded replaces the list, showRecapItems appends to the
 * current adapter, and getRecapCount reports how many items it holds. Whether recapAdapter is null
 * decides between appending and rebuilding.
 */
package com.ixberel.media17.modules.collection.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.adapter.nodata.NoDataHeaderRecycleAdapter;
import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.modules.collection.CollectionPresenterImpl;
import com.ixberel.media17.modules.collection.interfaces.CollectionContract;
import com.ixberel.media17.modules.streamerrecap.adapter.StreamerRecapListAdapter;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;

public class CollectionRecapFragment extends BaseFragment {
    /**
     * Replaced on every onResume; onDestroy unregisters only the one held last.
     */
    private CollectionPresenterImpl presenter;
    private PullToRefreshRecyclerView pullRefreshView;
    private StreamerRecapListAdapter recapAdapter;
    /**
     * Taken from the inflated view in initViews and passed to the presenter and the empty-state
     * layout manager; it is null until onViewCreated has run.
     */
    private Context context;

    private View loadingView;
    /**
     * Inflated once with no parent and reused as the header of every empty-state adapter.
     */
    private View noDataView;

    /**
     * Needs initViews and initPresenter to have run first, because it dereferences pullRefreshView
     * and loadingView and starts the presenter.
     */
    private void init() {

        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Clearing the adapter makes the next result build a new list instead of appending
                // to the old one, and makes getRecapCount report 0 until then.
                recapAdapter = null;
                if (presenter != null) {
                    presenter.refresh();
                }
            }
        });

        loadingView.setVisibility(View.VISIBLE);

        if(presenter!=null){

            // Registration comes before refresh so the presenter is set up before its first load
            // is requested.
            presenter.register();
            presenter.refresh();
        }
    }

    private void initViews() {
        pullRefreshView = getView().findViewById(R.id.list);
        loadingView = getView().findViewById(R.id.loading);

        context = getView().getContext();
        noDataView = getLayoutInflater().inflate(R.layout.view_nodata_collection, null);
    }

    private void initPresenter() {
        // The anonymous view reads fragment fields directly, so the isAdded checks below drop
        // callbacks that arrive after the fragment is detached.
        presenter = new CollectionPresenterImpl(context, getApiManager(), null, new CollectionContract.CollectionRecapView() {

            @Override
            public boolean isActive() {
                return isAdded();
            }

            @Override
            public void showRecapItems(ArrayList<Object> recapDatas) {
                if (!isAdded()) {
                    return;
                }

                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }

                // reset is false, so items are appended when an adapter exists; with none, for
                // example right after a pull-to-refresh, a new adapter is created with a null
                // listener.
                showRecapList(recapDatas, false, null);
            }

            @Override
            public void hideLoading() {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onRecapLoaded(ArrayList<Object> recapDatas, StreamerRecapListAdapter.StreamerRecapListListener listener) {
                if (!isAdded()) {
                    return;
                }

                pullRefreshView.x();

                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }

                // Only a non-empty list goes to the grid; an empty or missing result swaps in the
                // no-data header.
                if (ArrayUtils.isCollectionNotEmpty(recapDatas)) {


                    showRecapList(recapDatas, true, listener);
                } else {
                    showEmptyState();
                }
            }

            @Override
            public int getRecapCount() {
                // Zero while no adapter exists, including between a refresh and its first result.
                return recapAdapter != null ? recapAdapter.getDataCount() : 0;
            }

            // Not declared by CollectionRecapView; within this view only onRecapLoaded calls it.
            public void showEmptyState() {
                try {
                    pullRefreshView.x();
                    loadingView.setVisibility(View.GONE);

                    RecyclerView mRecyclerView = pullRefreshView.getRefreshableView();
                    RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                    int firstVisibleItemPosition;
                    // Stays 0 unless the current manager is a GridLayoutManager with a visible
                    // first item, so otherwise the empty view starts at the top.
                    int firstVisibleItemTop = 0;
                    // The offset has to be read before setLayoutManager replaces the old manager,
                    // because the new one has no laid-out children yet.
                    if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
                        firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        View firstVisibleItemView = layoutManager.findViewByPosition(firstVisibleItemPosition);
                        if (firstVisibleItemView != null) {
                            firstVisibleItemTop = firstVisibleItemView.getTop();
                        }
                    }
                    mRecyclerView.setHasFixedSize(true);
                    // A one-column grid lets the no-data header span the full width, unlike the
                    // two-column recap grid.
                    LinearLayoutManager mLayoutManager = new GridLayoutManager(context, 1);
                    mRecyclerView.setLayoutManager(mLayoutManager);

                    // Position 0 is the header; reusing the old first item's top keeps the list
                    // from jumping, e.g. a first item at top -120 leaves the header 120 pixels
                    // scrolled up.
                    mLayoutManager.scrollToPositionWithOffset(0, firstVisibleItemTop);

                    NoDataHeaderRecycleAdapter adapter = new NoDataHeaderRecycleAdapter(null, noDataView);
                    mRecyclerView.setAdapter(adapter);

                } catch (Exception e) {
                    // Any failure while swapping in the empty state is logged instead of reaching
                    // the caller.
                    LogDog.INSTANCE.logThrowable(e);
                }
            }
        });
    }

    public CollectionRecapFragment() {
    }

    public static CollectionRecapFragment newInstance() {
        return new CollectionRecapFragment();
    }


    /**
     * Runs each time a new adapter is created, so the two-column layout and animator come back
     * after showEmptyState has switched to one column.
     */
    private void setupRecyclerView() {
        RecyclerView mRecyclerView = pullRefreshView.getRefreshableView();
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);

        DefaultItemAnimator animator = new DefaultItemAnimator();

        // Add and remove animations run for 500 ms each.
        animator.setAddDuration(500);
        animator.setRemoveDuration(500);

        mRecyclerView.setItemAnimator(animator);

        handlePicassoScrollListener(mRecyclerView);
        mRecyclerView.setAdapter(recapAdapter);
        if (pullRefreshView != null) {
            pullRefreshView.x();
        }
    }


    /**
     * With reset false and an adapter present, items are appended and nothing else changes; in
     * every other case, including reset false with no adapter, a new adapter replaces the old one
     * and the view is set up again.
     */
    private void showRecapList(ArrayList<Object> recapDatas, boolean reset, StreamerRecapListAdapter.StreamerRecapListListener listener) {
        if (!reset) {
            if (recapAdapter != null) {
                recapAdapter.appendItems(recapDatas);
                return;
            }
        }
        recapAdapter = new StreamerRecapListAdapter(getActivity(), null, recapDatas, listener);
        setupRecyclerView();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Stores the inflater in the field inherited from BaseFragment.
        this.mInflater = inflater;

        return inflater.inflate(R.layout.fragment_collection_recap, container, false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unregister();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unregistering first leaves only one presenter registered when the fragment resumes
        // again, e.g. after coming back from another screen.
        if (presenter != null) {
            presenter.unregister();
        }
        initPresenter();
        init();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the first onResume, so the views and context exist when init uses them.
        initViews();

    }
}
