/*
 * Binds LiveFeedModel entries into grid cells that show a circular thumbnail plus either a running
 * live animation or a video badge. Taps and load-more requests go to a
 * HomeFeedGridAdapterListener. An entry is drawn as a live stream when getLiveStreams() is
 * non-null, otherwise as a post when getPosts() is non-null, and otherwise as a bare placeholder.
 * Live and post rows share one holder type, so the live and post branches each set the overlay and
 * badge themselves. That way a recycled cell does not keep the other kind's state. Taps report the
 * entry at the position captured when the cell was bound.
 */
package com.ixberel.media17.adapter.recycleview;

import android.graphics.drawable.AnimationDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.adapter.recycleview.base.BaseListAdapter;
import com.ixberel.media17.model.FeedModel;
import com.ixberel.media17.model.LiveFeedModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.ProgramInfoModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;

public class HomeFeedGridAdapter extends BaseListAdapter {

    private HomeFeedGridAdapterListener listener;

    private CircleTransform transformation;

    private int padding;
    private int itemSize;

    /**
     * Passes null context, items and empty view to the base class.
     */
    protected HomeFeedGridAdapter() {
        super(null, null, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        super.onBindViewHolder(holder, position);

        // Footer rows and positions past the end of items return before the LiveFeedModel cast.
        if (isFooter(position) || position >= items.size()) {
            return;
        }

        if (isHeader(position)) {

        }

        HomeFeedGridViewHolder typedHolder = (HomeFeedGridViewHolder) holder;
        LiveFeedModel item = (LiveFeedModel) items.get(position);

        // Padding and image height are reapplied on each bind from the fields.
        typedHolder.rootView.setPadding(padding, padding, padding, padding);
        typedHolder.image.getLayoutParams().height = itemSize;
        typedHolder.image.setOnClickListener(new HomeFeedGridClickListener(position, HomeFeedGridAdapterListener.PressType.IMAGE));

        LiveModel liveModel = item.getLiveStreams();
        // A live stream takes precedence, so an entry carrying both a stream and a post is drawn
        // as live.
        if (liveModel != null) {

            ProgramInfoModel programInfo = null;

            UserModel user = liveModel.getUserInfo();
            if (user != null) {
                programInfo = user.getProgramInfo();
            }

            // When program info is present, its profile picture is loaded as a URL as it stands,
            // without the Singleton.getImageUrl lookup used for user pictures.
            if (programInfo != null) {
                try {
                    String thumbUrl = programInfo.getProfilePicture();
                    ImageLoader.getInstance().load(thumbUrl).fit()
                            .placeholder(R.drawable.placehold_s)
                            .transform(transformation)
                            .into(typedHolder.image);
                } catch (Exception e) {
                    ImageLoader.getInstance().load(R.drawable.placehold_s).transform(transformation).into(typedHolder.image);
                }
            } else {
                try {
                    // If the live model has no user info, this call throws inside the try, and the
                    // catch shows the circle-cropped placeholder.
                    String thumbUrl = Singleton.getInstance().getImageUrl("THUMBNAIL_" + liveModel.getUserInfo().getPicture());
                    ImageLoader.getInstance().load(thumbUrl).fit()
                            .placeholder(R.drawable.placehold_s)
                            .transform(transformation)
                            .into(typedHolder.image);
                } catch (Exception e) {
                    ImageLoader.getInstance().load(R.drawable.placehold_s).transform(transformation).into(typedHolder.image);
                }
            }


            typedHolder.videoImageLayout.setVisibility(View.GONE);

            try {
                // Live rows show the overlay and start its animation. If the drawable is not an
                // AnimationDrawable, the cast throws and the exception is only logged.
                typedHolder.liveAnimationLayout.setVisibility(View.VISIBLE);
                ((AnimationDrawable)typedHolder.liveAnimationImage.getDrawable()).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            FeedModel postsModel = item.getPosts();
            if (postsModel != null) {
                try {
                    String thumbUrl = Singleton.getInstance().getImageUrl("THUMBNAIL_" + postsModel.getPicture());
                    ImageLoader.getInstance().load(thumbUrl).fit()
                            .placeholder(R.drawable.placehold_s)
                            .transform(transformation)
                            .into(typedHolder.image);
                } catch (Exception e) {
                    ImageLoader.getInstance().load(R.drawable.placehold_s).transform(transformation).into(typedHolder.image);
                }
                try {
                    // Stopping the animation matters here because the holder may last have shown a
                    // live row whose animation is still running.
                    typedHolder.liveAnimationLayout.setVisibility(View.GONE);
                    ((AnimationDrawable)typedHolder.liveAnimationImage.getDrawable()).stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the exact type "image" hides the video badge; any other value, null
                // included, shows it.
                if ("image".equals(postsModel.getType())) {
                    typedHolder.videoImageLayout.setVisibility(View.GONE);
                } else {
                    typedHolder.videoImageLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // An entry with neither a stream nor a post gets only the placeholder. The overlay
                // and badge visibility stay as they were.
                ImageLoader.getInstance().load(R.drawable.placehold_s).transform(transformation).into(typedHolder.image);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Passes the last item's index, which is -1 when items is empty.
        if (listener != null) {
            listener.onLoadMore(items.size() - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Every row inflates the same post grid item layout, with one holder type for both live
        // and post rows.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_post_grid_item, viewGroup, false);

        return new HomeFeedGridViewHolder(v);
    }

    public class HomeFeedGridViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public View liveAnimationLayout;
        public ImageView liveAnimationImage;
        public View videoImageLayout;
        public ImageView image;
        public View transformLayout;

        public HomeFeedGridViewHolder(View v) {
            super(v);

            rootView = v;

            liveAnimationLayout = v.findViewById(R.id.live_animation_layout);
            liveAnimationImage = (ImageView) v.findViewById(R.id.live_animation_imgV);
            videoImageLayout = v.findViewById(R.id.ui_video_image_layout);
            image = (ImageView) v.findViewById(R.id.imgV);
            transformLayout = v.findViewById(R.id.transform_layout);
        }
    }

    private class HomeFeedGridClickListener implements View.OnClickListener {

        private int position;
        private HomeFeedGridAdapterListener.PressType pressType;

        public HomeFeedGridClickListener(int position, HomeFeedGridAdapterListener.PressType pressType) {
            this.position = position;
            this.pressType = pressType;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The entry is read from the captured index at click time.
                LiveFeedModel item = (LiveFeedModel) items.get(position);
                listener.onPress(pressType, item);
            }
        }
    }

    public interface HomeFeedGridAdapterListener {
        void onPress(PressType pressType, LiveFeedModel item);
        void onLoadMore(int index);

        enum PressType {
            IMAGE,
        }
    }
}
