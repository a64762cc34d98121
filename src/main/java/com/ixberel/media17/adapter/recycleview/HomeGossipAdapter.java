/*
 * Shows gossip articles in a grid under a header. The header stays in view type 0 and is made
 * full-span when a StaggeredGridLayoutManager is used. Each article shows its title and a
 * formatted time, plus a preview image sized to a column width and scaled by the article's ratio.
 * Tapping the "more" text or the preview logs the article and opens it in HtmlActivity with the
 * URL and title.
 */
package com.ixberel.media17.adapter.recycleview;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixberel.media17.HtmlActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter;
import com.ixberel.media17.adapter.recycleview.viewholder.GossipViewHolder;
import com.ixberel.media17.model.HomeGossipModel;
import com.ixberel.media17.utils.LogEventUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomeGossipAdapter extends HeaderRecyclerViewAdapter {

    /**
     * Pattern such as 2024/01/31 18:05, using the default locale and time zone.
     */
    private final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy/MM/dd HH:mm");

    /**
     * Created lazily on the first item-holder creation and then reused.
     */
    private LayoutInflater inflater = null;

    /**
     * Pixel width of one image column, computed once in the constructor.
     */
    private int imageWidth;

    public HomeGossipAdapter(Context context, View headerView, ArrayList<HomeGossipModel.Gossip> gossips) {
        super(context, gossips, headerView);

        // Width of one column in a two-column grid, based on the shorter screen side
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Using the shorter side keeps the width the same in portrait and landscape.
        int screenWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int dividerWidth = context.getResources().getDimensionPixelSize(R.dimen.ic_divider_4dp);
        // Example: a 1080-pixel short side with a 12-pixel divider gives (1080 - 48) / 2 = 516
        // pixels per image.
        imageWidth = (screenWidth - dividerWidth * 4) / 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return 0;
        } else {
            // The layout resource id doubles as the item view type, which keeps it distinct from
            // the header's 0.
            return R.layout.adapter_home_gossip_item_10;
        }
    }

    private void onTitleClick(HomeGossipModel.Gossip gossip, View view) {
        LogEventUtil.logGossipArticleIn(gossip.getUrl(), gossip.getTitle());
        Intent intent = new Intent();
        intent.setClass(context, HtmlActivity.class);
        // HtmlActivity reads the extras linkUrl, linkTitle and isGossip.
        intent.putExtra("linkUrl", gossip.getUrl());
        intent.putExtra("linkTitle", gossip.getTitle());
        intent.putExtra("isGossip", true);
        context.startActivity(intent);
    }

    /**
     * Starts the same activity with the same extras as onTitleClick.
     */
    private void onPreviewClick(HomeGossipModel.Gossip gossip, View view) {
        LogEventUtil.logGossipArticleIn(gossip.getUrl(), gossip.getTitle());
        Intent intent = new Intent();
        intent.setClass(context, HtmlActivity.class);
        intent.putExtra("linkUrl", gossip.getUrl());
        intent.putExtra("linkTitle", gossip.getTitle());
        intent.putExtra("isGossip", true);
        context.startActivity(intent);
    }

    private String formatTime(long time) {
        return dateFormat.format(new Date(time));
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {

        if (inflater == null) {
            inflater = LayoutInflater.from(viewGroup.getContext());
        }
        RecyclerView.ViewHolder viewHolder = GossipViewHolder.inflate(inflater, viewGroup);

        return viewHolder;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // The superclass bind runs first for every position, including the header.
        super.onBindViewHolder(viewHolder, i);

        if (isHeaderPosition(i)) {
            return;
        }

        int thisPosition = i;
        // Stops at positions that have no entry in items.
        if (thisPosition >= items.size()) {
            return;
        }

        GossipViewHolder holder = (GossipViewHolder)viewHolder;
        HomeGossipModel.Gossip gossip = (HomeGossipModel.Gossip)items.get(thisPosition);

        holder.titleText.setText(gossip.getTitle());
        // The timestamp is in seconds and is multiplied by 1000 for Date's milliseconds; the L
        // suffix keeps the product in long arithmetic.
        holder.timeText.setText(formatTime(gossip.getTimestamp() * 1000L));
        holder.moreText.setOnClickListener(view -> onTitleClick(gossip, view));

        // Image height follows the preview's aspect ratio: height = width * ratio
        try {
            // Example: width 516 and ratio 1.5 request a 516 by 774 pixel image.
            holder.loadUrlResizedPlaceholder(holder.image, gossip.getPreview(), imageWidth, (int)(imageWidth*gossip.getRatio()), R.drawable.bg_5dp_defalt);
            holder.image.setOnClickListener(view -> onPreviewClick(gossip, view));
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Left empty, so reaching the end of the list loads nothing more here.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Only position 0 (the header slot) spans every column, and only under a
        // StaggeredGridLayoutManager.
        if (params != null && holder.getLayoutPosition() == 0 &&
                params instanceof StaggeredGridLayoutManager.LayoutParams){
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }
}
