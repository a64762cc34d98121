/*
 * Runs the collected-commodities grid with pull-to-refresh and cursor paging through
 * CollectionPresenterImpl.loadCollection. onViewCreated binds the views, builds the presenter
 * around an inline CollectionView, and then init requests the first page with an empty cursor.
 * Results arrive in showCommodities: the first non-empty page builds the adapter, later pages are
 * appended, and the returned cursor is kept for the next request, with an empty cursor meaning no
 * more pages. Pull-to-refresh clears the adapter and cursor so the next page rebuilds the grid.
 * Whenever a layout manager is swapped, the current top offset is captured and reapplied after the
 * next layout pass.
 */
package com.ixberel.media17.modules.collection.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.ShowCollectionImageActivity;
import com.ixberel.media17.adapter.nodata.NoDataHeaderRecycleAdapter;
import com.ixberel.media17.adapter.recycleview.profile.CollectionGridAdapter;
import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.business.DialogLogic;
import com.ixberel.media17.model.CommodityInfoModel;
import com.ixberel.media17.modules.collection.CollectionPresenterImpl;
import com.ixberel.media17.modules.collection.interfaces.CollectionContract;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;

import java.util.ArrayList;

/**
 * Shows the user's collected commodities in a grid.
 */

public class CollectionFragment extends BaseFragment {

    /**
     * Highest adapter position that has triggered a page load. Once the last page is known, it is
     * set to the final index so further end-of-list callbacks load nothing.
     */
    private int lastPosition = 0;
    /**
     * Empty both before the first request and after the last page. onLastPositionReached treats
     * empty as "no more pages", and only init and refresh request with it.
     */
    private String cursor = "";
    /**
     * When true, any item press opens the restricted dialog instead of its normal action.
     */
    private boolean restricted = false;

    private CollectionPresenterImpl presenter;
    private PullToRefreshRecyclerView recyclerView;
    private CollectionGridAdapter adapter;
    private Context context;

    private View noDataHeader;
    private View emptyView;

    public static CollectionFragment newInstance() {
        return new CollectionFragment();
    }

    private void setupPresenter() {
        // No recap view is passed, so this screen uses only the commodity path of the presenter.
        presenter = new CollectionPresenterImpl(context, getApiManager(), new CollectionContract.CollectionView() {
            @Override
            public void showCommodities(boolean statusCode, ArrayList<CommodityInfoModel> commodityArray, String nextCursor) {

                if (statusCode && commodityArray != null) {

                    // A successful page with items moves the cursor forward and either builds or
                    // extends the grid.
                    if (commodityArray.size() > 0) {

                        cursor = nextCursor;

                        if (adapter == null) {

                            setupAdapter(commodityArray);

                        } else {
                            adapter.appendItems(commodityArray);
                        }

                        if ("".equals(nextCursor)) {
                            // An empty next cursor marks the last page. For example, with 25
                            // items, lastPosition becomes 24, so reaching position 24 no longer
                            // passes the lastPosition < position check.
                            lastPosition = adapter.getItemCount() - 1;
                        }

                    } else {

                        // An empty first response means there is nothing collected, so the empty
                        // state is shown. An empty later page just ends paging at the current last
                        // index.
                        if (adapter == null) {
                            showEmptyState();
                        } else {
                            lastPosition = adapter.getItemCount() - 1;
                        }

                    }

                } else {
                    // The toast is wrapped because getString throws if the fragment is no longer
                    // attached, and that case is silently ignored.
                    try {
                        ToastCompat.makeFromText(getActivity(), getString(R.string.get_data_fail), Toast.LENGTH_SHORT).show();
                    } catch (Exception e){

                    }

                }

                recyclerView.x();
                // emptyView, made visible in init, is hidden once any result arrives, whether it
                // succeeded or failed.
                emptyView.setVisibility(View.GONE);
            }

            // Swaps the grid for a single-column list holding only noDataHeader. It keeps the
            // pixel top of the first visible child so the header appears at the same scroll
            // offset.
            public void showEmptyState() {
                try {
                    recyclerView.x();

                    RecyclerView mRecyclerView = recyclerView.getRefreshableView();
                    int firstVisible;
                    final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        if (layoutManager instanceof GridLayoutManager) {
                            firstVisible = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                            final View topView = layoutManager.findViewByPosition(firstVisible);
                            if (topView != null) {
                                firstVisible = topView.getTop();
                            } else {
                                firstVisible = 0;
                            }
                        } else {
                            firstVisible = 0;
                        }
                    } else {
                        firstVisible = 0;
                    }

                    mRecyclerView.setHasFixedSize(true);
                    GridLayoutManager mLayoutManager = new GridLayoutManager(context, 1);
                    mRecyclerView.setLayoutManager(mLayoutManager);
                    // The saved pixel offset is applied to position 0, which is the only row the
                    // no-data adapter shows.
                    mLayoutManager.scrollToPositionWithOffset(0, firstVisible);
                    mRecyclerView.setAdapter(new NoDataHeaderRecycleAdapter(null, noDataHeader));
                }catch (Exception e){
                    LogDog.instance.logThrowable(e);
                }
            }

            @Override
            public boolean isActive() {
                // The presenter checks this before delivering a result, so pages that arrive after
                // the fragment is detached are discarded.
                return isAdded();
            }
        }, null);
    }

    private void initViews(){
        // Requires getView() to be non-null, so this can run only after onCreateView has returned
        // a view.
        recyclerView = getView().findViewById(R.id.recyclerview_collection_grid);
        emptyView = getView().findViewById(R.id.relative_containerview_empty);
        context = getView().getContext();
        // Inflated without a parent, because NoDataHeaderRecycleAdapter attaches it later as its
        // header.
        noDataHeader = getLayoutInflater().inflate(R.layout.layout_recycle_header_no_konews_streamer, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater mInflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        this.mInflater = mInflater;
        return mInflater.inflate(R.layout.fragment_collection, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound first, because the presenter stores the context field at
        // construction and init uses the presenter and recyclerView.
        initViews();
        setupPresenter();
        init();
    }

    private void init() {
        // Set a listener to be invoked when the list should be refreshed.
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Clearing the adapter makes the next non-empty page build a new adapter that
                // replaces the grid instead of appending to the old one.
                adapter = null;
                cursor = "";
                lastPosition = 0;
                presenter.loadCollection(cursor);
            }
        });

        emptyView.setVisibility(View.VISIBLE);


        // The presenter was just created, so this mainly depends on adapter. A retained fragment
        // whose view was recreated keeps its adapter and reattaches it without refetching.
        if (adapter == null && presenter != null) {
            presenter.loadCollection(cursor);
        } else {
            applyAdapter(adapter);
        }
    }

    private void setupAdapter(ArrayList<CommodityInfoModel> arrayList) {
        // Builds the adapter from the first page together with its press and end-of-list
        // callbacks, then installs it through applyAdapter.
        adapter = new CollectionGridAdapter(context, null, arrayList, new CollectionGridAdapter.CollectionGridAdapterListener() {
            @Override
            public void onItemPressed(CollectionGridAdapter.CollectionGridAdapterListener.PressType pressType, CommodityInfoModel collectionDataModel) {

                // The restriction check comes before logging and navigation, so a restricted user
                // neither triggers the event nor opens the image.
                if(restricted){
                    showRestrictedDialog();
                    return;
                }

                if (pressType == CollectionGridAdapter.CollectionGridAdapterListener.PressType.IMAGE) {

                    // Only the log event depends on display info; the image screen opens for every
                    // IMAGE press.
                    if (collectionDataModel.getDisplayInfo() != null) {

                        GenericLogEventUtils.INSTANCE.logEvent(
                                getContext(),
                                new GenericLogEventTag.TagBuilder("photo_item_clicked")
                                        .prefix("Profile_Collection.Photo")
                                        .component(ComponentType.IMAGE.getValue(), collectionDataModel.getPhotoInfo().getPhotoPurchased().getLargeClearURL())
                                        .build()
                        );
                    }

                    Intent intent = new Intent();
                    intent.setClass(context, ShowCollectionImageActivity.class);
                    // The whole model is passed as a Gson JSON string under this extra key, so the
                    // receiving screen must read the same key.
                    intent.putExtra("BUNDLE_COLLECTION_MODEL", new Gson().toJson(collectionDataModel));
                    startActivity(intent);
                }
            }

            @Override
            public void onLastPositionReached(int position) {
                // Requests the next page only for a position past the last one handled and only
                // while a cursor remains. For example, reaching 19 loads once and sets
                // lastPosition to 19, so a second report of 19 is ignored.
                if (lastPosition < position) {
                    if (!"".equals(cursor)) {
                        lastPosition = position;
                        if (presenter != null) {
                            presenter.loadCollection(cursor);
                        }
                    }
                }
            }
        });
        applyAdapter(adapter);
    }

    private void applyAdapter(CollectionGridAdapter adapter) {
        // Exceptions during the layout swap are logged and leave the previous layout in place.
        try {
            RecyclerView mRecyclerView = recyclerView.getRefreshableView();
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            // Pixel top of the first visible child under the current layout manager, defaulting to
            // 0 when no such child can be found.
            int firstVisible;
            if (layoutManager != null) {
                if (layoutManager instanceof GridLayoutManager) {
                    View topView = layoutManager.findViewByPosition(((GridLayoutManager) layoutManager).findFirstVisibleItemPosition());
                    firstVisible = topView != null ? topView.getTop() : 0;
                } else if(layoutManager instanceof StaggeredGridLayoutManager) {
                    int[] firstVisibleItems = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
                    // NO_POSITION means nothing is visible yet, so the offset falls back to 0.
                    if(firstVisibleItems[0] != RecyclerView.NO_POSITION) {
                        View topView = layoutManager.findViewByPosition(firstVisibleItems[0]);
                        firstVisible = topView != null ? topView.getTop() : 0;
                    } else {
                        firstVisible = 0;
                    }
                } else {
                    firstVisible = 0;
                }
            } else {
                firstVisible = 0;
            }
            mRecyclerView.setHasFixedSize(true);
            // A three-column grid replaces whatever layout manager was installed before, including
            // the single-column one from the empty state.
            final GridLayoutManager gridManager = new GridLayoutManager(context, 3);

            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header positions span all three columns, so the header row is full width
                    // while every other item takes one cell.
                    if (adapter.isHeaderPosition(position)) {
                        return gridManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });

            mRecyclerView.setLayoutManager(gridManager);
            RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
            itemAnimator.setAddDuration(500L);
            itemAnimator.setRemoveDuration(500L);
            mRecyclerView.setItemAnimator(itemAnimator);

            handlePicassoScrollListener(mRecyclerView);

            // Padding is reset so the grid fills the view edge to edge.
            mRecyclerView.setPadding(0, 0, 0, 0);
            mRecyclerView.setAdapter(adapter);
            // The scroll is deferred to a pre-draw listener because the new adapter has no
            // laid-out children yet.
            mRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ScrollToPositionListener(mRecyclerView, firstVisible));
        }catch (Exception e){
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Restores a saved scroll offset once the RecyclerView has children. The value stored as
     * position is the pixel offset captured in applyAdapter and is applied to item 0.
     */
    private static class ScrollToPositionListener implements ViewTreeObserver.OnPreDrawListener {
        private final RecyclerView recyclerView;
        private final int position;

        ScrollToPositionListener(RecyclerView recyclerView, int position) {
            this.recyclerView = recyclerView;
            this.position = position;
        }

        @Override
        public boolean onPreDraw() {
            // Until at least one child exists, the listener stays registered and checks again on
            // each pre-draw. It removes itself on the first pass that has children, so the scroll
            // is applied once.
            if (recyclerView.getChildCount() > 0) {
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    ((GridLayoutManager) layoutManager).scrollToPositionWithOffset(0, position);
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(0, position);
                }
            }
            // Returning true lets the current frame draw in every case.
            return true;
        }
    }

    private void showRestrictedDialog(){

        DialogLogic.getInstance().showRestrictedDialog(getActivity());

    }

}
