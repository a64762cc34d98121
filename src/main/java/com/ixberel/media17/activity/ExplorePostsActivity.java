/*
 * Shows a paged, pull-to-refresh grid of explore posts fetched through ApiManager.getExplorePosts,
 * 18 at a time. onCreate colours the status bar, binds views and calls initRefresh, which sets the
 * title bar, loads the first page and wires pull-to-refresh to restart from the top. The adapter
 * field doubles as paging state: while it is null the next load is a first page that builds the
 * grid, and once set each load asks for posts older than its last item and appends them. Tapping a
 * post image opens PhotoActivity with the post as JSON; an empty or failed first load swaps in a
 * one-column no-data view.
 */
package com.ixberel.media17.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.base.ui.activity.BaseActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.adapter.nodata.NoDataRecycleAdapter;
import com.ixberel.media17.adapter.recycleview.ExplorePostAdapter;
import com.ixberel.media17.model.FeedModel;
import com.ixberel.media17.utils.EventTracker;

import java.util.ArrayList;

public class ExplorePostsActivity extends BaseActivity{

    private ExplorePostsActivity activity = this;

    private PullToRefreshRecyclerView refreshLayout;
    private ProgressBar progressBar;

    private Toast toast;

    private ExplorePostAdapter adapter;
    /**
     * Highest position for which onLoadMore has already started a request; reset to 0 on refresh.
     */
    private int lastPosition = 0;
    private int page = 0;

    private View emptyView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_posts);

        // Status bar colouring needs API 21; any failure here is ignored so the screen still
        // opens.
        try{
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.theme_status_bar_color));
            }
        }catch (Exception e){

        }

        bindViews();
        initRefresh();
    }

    private void bindViews(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once here and reused by showEmptyState each time the empty state is shown.
        emptyView = inflater.inflate(R.layout.nodata_common_layout, null, false);
        refreshLayout = (PullToRefreshRecyclerView)findViewById(R.id.pull_list_recycleV);
        progressBar = (ProgressBar)findViewById(R.id.progress);
    }

    private void initRefresh(){
        initTitleBar();
        loadPosts();

        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Clearing the adapter makes loadPosts fetch from the newest post and rebuild the
                // grid; the old grid stays visible until the response arrives.
                adapter = null;
                lastPosition = 0;
                page = 0;
                loadPosts();
                // Hides the spinner that loadPosts just made visible because the adapter was null.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void initTitleBar(){
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(getString(R.string.sub_tab_post_title_txt));

        ImageView btnLeft = (ImageView) findViewById(R.id.img_left);
        btnLeft.setImageResource(R.drawable.btn_rrow_selector);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private void loadPosts(){
        if(adapter == null){
            progressBar.setVisibility(View.VISIBLE);
        }

        // Integer.MAX_VALUE asks for the newest posts; once posts are listed, the last item's
        // timestamp is the cursor, so with 18 posts loaded ending at timestamp 1000 the next
        // request starts from 1000.
        int fromTime = Integer.MAX_VALUE;

        if(adapter != null){
            ArrayList<FeedModel> feeds = adapter.getItems();
            // Relies on the adapter list being non-empty, which holds because an adapter is only
            // created from a non-empty response.
            FeedModel model = feeds.get(feeds.size() - 1);
            if(model != null){
                fromTime = model.getTimestamp();
            }
        }

        ApiManager.getExplorePosts(activity, fromTime, 18, new ApiManager.FeedListCallback() {
            @Override
            public void onResult(boolean isSuccess, String msg, final ArrayList<FeedModel> feedModelArrayList) {
                refreshLayout.j();
                progressBar.setVisibility(View.GONE);

                if(isSuccess && feedModelArrayList != null){
                    // An empty page on a first load shows the no-data view; on a later page it is
                    // ignored and the grid stays as it is.
                    if(feedModelArrayList.size() > 0){
                        if(adapter == null) {
                            adapter = new ExplorePostAdapter(activity, feedModelArrayList, new ExplorePostAdapter.ExplorePostAdapterListener() {
                                @Override
                                public void onPress(ExplorePostAdapter.ExplorePostAdapterListener.PressType type, FeedModel model) {
                                    if(model == null)
                                        return;

                                    if(type == ExplorePostAdapter.ExplorePostAdapterListener.PressType.IMAGE){
                                        EventTracker.trackExplorePostImageClick();

                                        Intent intent = new Intent();
                                        intent.setClass(activity, PhotoActivity.class);

                                        String json = new Gson().toJson(model);
                                        intent.putExtra("BUNDLE_POST_MODEL", json);

                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onLoadMore(int position) {
                                    // Requests the next page only when the adapter reports a
                                    // position beyond any already handled, so repeated calls for
                                    // the same position start no duplicate load.
                                    if (lastPosition < position) {
                                        lastPosition = position;
                                        loadPosts();
                                    }
                                }
                            });
                            setupAdapter(adapter);
                        }else {
                            adapter.appendItems(feedModelArrayList);
                        }
                    }else{
                        if(adapter == null)
                        showEmptyState();
                    }
                }else{
                    // A failed first load shows the no-data view; any failure also cancels the
                    // previous toast so failure messages do not stack.
                    if(adapter == null)
                    showEmptyState();

                    try{
                        if (toast != null) {
                            toast.cancel();
                        }
                        toast = Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT);
                        toast.show();
                    }catch (Exception e){

                    }
                }
            }
        });
    }

    private void setupAdapter(final ExplorePostAdapter adapter) {

        final RecyclerView recyclerView = refreshLayout.getRefreshableView();

        recyclerView.setHasFixedSize(true);

        // Three columns; items the adapter marks as full span take all three, every other item
        // takes one cell.
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                boolean isFullSpan = adapter.isFullSpan(position);
                return isFullSpan ? layoutManager.getSpanCount() : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        // Add and change animations last 500 ms each.
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(500L);
        itemAnimator.setChangeDuration(500L);
        recyclerView.setItemAnimator(itemAnimator);

        initRecyclerView(recyclerView);

        recyclerView.setAdapter(adapter);

        // A successful grid clears any pending failure toast from an earlier attempt.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private void showEmptyState(){
        final RecyclerView recyclerView = refreshLayout.getRefreshableView();
        // Detaches the current adapter before switching to a one-column layout that holds the
        // single no-data view.
        recyclerView.setAdapter(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));

        NoDataRecycleAdapter adapter = new NoDataRecycleAdapter(emptyView);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
