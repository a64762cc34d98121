/*
 * Binds a list of FeedModel posts into grid cells, each showing a circular thumbnail and a video
 * badge, and forwards taps and load-more requests to an ExplorePostAdapterListener. The
 * constructor measures the display once to fix each cell's image height and padding. It also
 * builds one CircleTransform that all image loads share. onCreateViewHolder inflates one layout
 * for every row, and onBindViewHolder fills it, skipping footer and out-of-range positions. Each
 * bound image gets a click listener that remembers its position and looks the item up in items
 * when tapped.
 */
package com.ixberel.media17.adapter.recycleview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.adapter.recycleview.base.BaseListAdapter;
import com.ixberel.media17.model.FeedModel;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;

import java.util.ArrayList;

public class ExplorePostAdapter extends BaseListAdapter {

    private ExplorePostAdapterListener listener;

    private CircleTransform transformation;

    private int padding;
    private int itemSize;

    public ExplorePostAdapter(Context context, ArrayList<FeedModel> items, ExplorePostAdapterListener listener) {
        this(context, null, items, listener);
    }

    public ExplorePostAdapter(Context context, View emptyView, ArrayList<FeedModel> items, ExplorePostAdapterListener listener) {

        super(context, items, emptyView);

        this.listener = listener;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // Worked size: with a shorter screen side of 1080 px and a padding of 3 px, itemSize is
        // (1080 - 12) / 3 = 356 px. Integer division drops any remainder, and using the shorter
        // side gives the same size in either orientation at construction time.
        padding = context.getResources().getDimensionPixelSize(R.dimen.grid_padding_1dp);
        // three columns across the shorter screen side
        itemSize = (Math.min(dm.widthPixels, dm.heightPixels) - padding * 4) / 3;

        // The border width is converted from 3 dp to pixels for the current density. The single
        // transform built here is reused for every thumbnail and placeholder.
        int borderWidth = Singleton.getInstance().dpToPixel(3);
        transformation = new CircleTransform(borderWidth, 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        super.onBindViewHolder(holder, position);

        // Footer rows and positions past the end of items return early, so the casts below only
        // run on real item rows.
        if (isFooter(position) || position >= items.size()) {
            return;
        }

        if (isHeader(position)) {

        }

        ExplorePostViewHolder typedHolder = (ExplorePostViewHolder) holder;
        FeedModel item = (FeedModel) items.get(position);

        // Padding and image height are set on every bind, so a recycled holder always gets the
        // measured values.
        typedHolder.rootView.setPadding(padding, padding, padding, padding);
        typedHolder.image.getLayoutParams().height = itemSize;
        // The listener keeps the position from bind time and reads items at that index only when
        // clicked.
        typedHolder.image.setOnClickListener(new ExplorePostClickListener(position, ExplorePostAdapterListener.PressType.IMAGE));

        if (item != null) {
            try {
                // The thumbnail URL comes from Singleton.getImageUrl with "THUMBNAIL_" prefixed to
                // the picture name. Any exception while building or starting the load shows the
                // placeholder instead, still circle-cropped.
                String thumbUrl = Singleton.getInstance().getImageUrl("THUMBNAIL_" + item.getPicture());
                ImageLoader.getInstance().load(thumbUrl).fit()
                        .placeholder(R.drawable.placehold_s)
                        .transform(transformation)
                        .into(typedHolder.image);
            } catch (Exception e) {
                ImageLoader.getInstance().load(R.drawable.placehold_s).transform(transformation).into(typedHolder.image);
            }

            try {
                // This adapter always hides the live overlay. The cast throws if the drawable is
                // not an AnimationDrawable, and that exception is only logged.
                typedHolder.liveAnimationLayout.setVisibility(View.GONE);
                ((AnimationDrawable)typedHolder.liveAnimationImage.getDrawable()).stop();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only the exact type "image" hides the video badge; any other value, null included,
            // shows it.
            if ("image".equals(item.getType())) {
                typedHolder.videoImageLayout.setVisibility(View.GONE);
            } else {
                typedHolder.videoImageLayout.setVisibility(View.VISIBLE);
            }
        } else {
            ImageLoader.getInstance().load(R.drawable.placehold_s).transform(transformation).into(typedHolder.image);
        }
    }

    /**
     * Reports the index of the last item, which is -1 when items is empty.
     */
    @Override
    public void onLoadMore() {
        if (listener != null) {
            listener.onLoadMore(items.size() - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // The view type is ignored, so every row uses this layout and holder.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_post_grid_item, viewGroup, false);

        return new ExplorePostViewHolder(v);
    }

    public class ExplorePostViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public View liveAnimationLayout;
        public ImageView liveAnimationImage;
        public View videoImageLayout;
        public ImageView image;
        public View transformLayout;

        public ExplorePostViewHolder(View v) {
            super(v);

            rootView = v;

            liveAnimationLayout = v.findViewById(R.id.live_animation_layout);
            liveAnimationImage = (ImageView) v.findViewById(R.id.live_animation_imgV);
            videoImageLayout = v.findViewById(R.id.ui_video_image_layout);
            image = (ImageView) v.findViewById(R.id.imgV);
            transformLayout = v.findViewById(R.id.transform_layout);
        }
    }

    private class ExplorePostClickListener implements View.OnClickListener {

        private int position;
        private ExplorePostAdapterListener.PressType pressType;

        public ExplorePostClickListener(int position, ExplorePostAdapterListener.PressType pressType) {
            this.position = position;
            this.pressType = pressType;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onPress(pressType, (FeedModel) items.get(position));
            }
        }
    }

    public interface ExplorePostAdapterListener {
        void onPress(PressType pressType, FeedModel item);
        void onLoadMore(int index);

        enum PressType {
            IMAGE,
        }
    }
}
