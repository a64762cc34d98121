/*
 * Shows FeedModel posts as list rows. Each row has a square photo or an autoplaying video, a
 * caption with clickable tags, and like and comment counts. For the viewer's own posts, or in
 * manage mode, a row also shows revenue and view counts. onBindViewHolder first resets a recycled
 * PostViewHolder, then wires click listeners that report PressType values and tag callbacks to the
 * PostListAdapterListener. Likes come from LikeView gestures. A LikeGestureListener made per bind
 * counts them and sends them in one batch through the application when the LikeView detaches.
 * addPendingLike marks a post so that its next batch is rolled back from the count instead of
 * sent.
 */
package com.ixberel.media17.adapter.recycleview.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.view.FeedTagTextView;
import com.ixberel.media17.view.LikeView;
import com.ixberel.media17.view.MediaFastVideoView;
import com.ixberel.media17.adapter.recycleview.base.BaseListAdapter;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.FeedModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;
import com.ixberel.media17.utils.FeedTagActionHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 將FeedModel用RecycleView展現出來
 */
public class PostListAdapter extends BaseListAdapter {

    /**
     * Receives row taps as PressType plus the feed, caption tag taps as TagType plus the tag text,
     * and load-more requests with the last item index.
     */
    public interface PostListAdapterListener {
        enum PressType {
            USER,
            COMMENT,
            MORE,
            LIKE_DETAIL
        }

        enum TagType {
            HASH_TAG,
            MENTION,
            EMAIL,
            URL
        }

        void onPressed(PressType type, FeedModel feed);

        void onTagPressed(TagType type, String tagString);

        void onLoadMore(int bottom);
    }

    /**
     * May be null, in which case taps, tag clicks and load-more requests are dropped.
     */
    private PostListAdapterListener listener;

    /**
     * Set only when the application context is a Story17Application, and stays null otherwise. The
     * like batching and like requests call into it.
     */
    private Story17Application application;

    /**
     * Compared with each feed's user ID to decide whether a post belongs to the viewer.
     */
    private String currentUserId;

    /**
     * Used as the height of both the photo and the video so media is square at the screen's short
     * side.
     */
    private int imageHeight;

    private CircleTransform avatarTransform;

    /**
     * showMetaInfo is stored but not read by the shown code. isManageMode shows the owner view and
     * the more button on every post.
     */
    private boolean showMetaInfo;
    private boolean isManageMode;

    /**
     * IDs of posts whose next batch of taps should be discarded. The list is shared across all
     * rows, and ArrayList allows duplicates.
     */
    private ArrayList<String> pendingLikes = new ArrayList<String>();

    private int padding;

    //Constructor
    public PostListAdapter(final Context context,
                           final View loadingView,
                           final ArrayList<FeedModel> items,
                           final boolean showMetaInfo,
                           final boolean isManageMode,
                           final PostListAdapterListener listener) {
        super(context, items, loadingView);

        this.listener = listener;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        currentUserId = PrefsManager.getInstance(context).getUserId();

        this.showMetaInfo = showMetaInfo;
        this.isManageMode = isManageMode;

        // Taking the smaller screen side keeps media square in either orientation. On a 1080 x
        // 1920 screen, imageHeight is 1080.
        imageHeight = (Math.min(metrics.widthPixels, metrics.heightPixels) / 1);

        padding = context.getResources().getDimensionPixelSize(R.dimen.grid_padding_1dp);

        int circleBorder = Singleton.getInstance().dpToPx(180);
        avatarTransform = new CircleTransform(circleBorder, 0);

        currentUserId = PrefsManager.getInstance(context).getUserId();

        if (context.getApplicationContext() instanceof Story17Application) {
            application = (Story17Application) context.getApplicationContext();
        }
    }

    //Load more
    @Override
    public void onLoadMore() {
        if (listener != null) {
            // Passes the index of the last item. With 20 posts that is 19, and with an empty list
            // it is -1.
            listener.onLoadMore(items.size()-1);
        }
    }

    //Create the RecycleView
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_post_list_item, parent, false);
        return new PostViewHolder(v);
    }

    //Post item ViewHolder
    public class PostViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public MediaFastVideoView video;
        public ImageView photo;
        public ImageView avatar;
        public TextView name;
        public TextView day;
        public TextView moneyText;
        public TextView viewerCount;
        public View profitLayout;
        public ImageView voiceIcon;
        public FeedTagTextView caption;
        public TextView likeText;
        public TextView commentText;
        public ImageView likeButton;
        public ImageView commentButton;
        public ImageView moreButton;
        public LinearLayout downLayout;
        public LikeView likeView;

        public View transformLayout;
        public View followLayout;

        /**
         * The prepared player while its video plays muted. It is cleared when the user unmutes or
         * the video leaves the screen, so non-null means a tap should unmute.
         */
        public IMediaPlayer activePlayer;

        public PostViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            video = (MediaFastVideoView) rootView.findViewById(R.id.video);
            photo = (ImageView) rootView.findViewById(R.id.photo);
            avatar = (ImageView) rootView.findViewById(R.id.self_imgV);
            name = (TextView) rootView.findViewById(R.id.name);
            day = (TextView) rootView.findViewById(R.id.day);
            moneyText = (TextView) rootView.findViewById(R.id.money_text);
            viewerCount = (TextView) rootView.findViewById(R.id.viewer_count_text);
            profitLayout = (View) rootView.findViewById(R.id.profit_layout);
            voiceIcon = (ImageView) rootView.findViewById(R.id.voice_imgV);
            caption = (FeedTagTextView) rootView.findViewById(R.id.dio);
            likeText = (TextView) rootView.findViewById(R.id.like_text);
            commentText = (TextView) rootView.findViewById(R.id.comment_text);
            likeButton = (ImageView) rootView.findViewById(R.id.btn_like);
            commentButton = (ImageView) rootView.findViewById(R.id.btn_comment);
            moreButton = (ImageView) rootView.findViewById(R.id.btn_more);
            downLayout = (LinearLayout) rootView.findViewById(R.id.down_layout);
            likeView = (LikeView) rootView.findViewById(R.id.like_view);
            transformLayout = (View) rootView.findViewById(R.id.transform_layout);
            followLayout=(View)rootView.findViewById(R.id.follow_layout);
        }
    }

    //Bind the Data to ViewHolder
    //Click Listener,Tag Listener
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Header and trailing positions hold no FeedModel and are left to the base class.
        if (isHeaderPosition(position) || position >= items.size()) {

            return;
        }

        if (isFooterPosition(position)) {
        }

        final PostViewHolder itemHolder = (PostViewHolder) holder;
        final FeedModel feed = (FeedModel) this.items.get(position);

        // Every reset from here down is needed because holders are recycled. Padding, heights,
        // visibility, touch listeners and the active player would otherwise carry over from the
        // post this row showed before.
        itemHolder.rootView.setPadding(padding, padding, padding, padding);

        itemHolder.photo.getLayoutParams().height = imageHeight;
        itemHolder.video.getLayoutParams().height = imageHeight;

        itemHolder.photo.setVisibility(View.VISIBLE);
        itemHolder.video.setVisibility(View.GONE);

        itemHolder.voiceIcon.setVisibility(View.GONE);

        itemHolder.downLayout.setVisibility(View.VISIBLE);
        itemHolder.profitLayout.setVisibility(View.GONE);
        itemHolder.followLayout.setVisibility(View.GONE);

        itemHolder.photo.setOnTouchListener(null);
        itemHolder.video.setOnTouchListener(null);
        itemHolder.likeButton.setOnTouchListener(null);

        itemHolder.activePlayer = null;

        if (feed != null) {
            final UserModel userInfo = feed.getUserInfo();

            /**
             * 貼文下面要顯示的內容
             */
            //Post 時間
            itemHolder.day.setText(Singleton.getInstance().formatTimestamp(feed.getTimestamp()));

            //貼文說明
            if (!feed.getCaption().isEmpty()) {
                itemHolder.caption.setVisibility(View.VISIBLE);
                itemHolder.caption.setText(feed.getCaption());
            } else {
                itemHolder.caption.setVisibility(View.GONE);
            }

            //Like數量、留言數
            itemHolder.likeText.setText(String.format(context.getString(R.string.home_like), String.valueOf(feed.getLikeCount())));
            itemHolder.commentText.setText(
                    String.format(context.getString(R.string.home_comment), String.valueOf(feed.getCommentCount())));
            // A liked value of 0 shows the unliked icon, and any other value shows the liked one.
            if (feed.getLiked() == 0) {
                itemHolder.likeButton.setImageResource(R.drawable.btn_fc_like);
            } else {
                itemHolder.likeButton.setImageResource(R.drawable.ic_fc_liked);
            }

            itemHolder.commentText.setOnClickListener(new PostClickListener(position, PostListAdapterListener.PressType.COMMENT));

            itemHolder.commentButton.setOnClickListener(
                    new PostClickListener(position, PostListAdapterListener.PressType.COMMENT));

            // A new gesture listener per bind starts with a zero tap count and no first tap time
            // for this feed.
            LikeGestureListener likeGestureListener = new LikeGestureListener(feed, itemHolder);
            itemHolder.likeView.setVisibility(View.VISIBLE);
            itemHolder.likeView.setOnLikeListener(likeGestureListener);

            /**
             * 貼文下的#TAG
             */
            itemHolder.caption.applyTagLinks(new FeedTagActionHandler() {
                @Override
                public void onHashtagClick(String tag) {
                    if (listener != null) {
                        listener.onTagPressed(PostListAdapterListener.TagType.HASH_TAG, tag);
                    }
                }

                @Override
                public void onMentionClick(String tag) {
                    if (listener != null) {
                        listener.onTagPressed(PostListAdapterListener.TagType.MENTION, tag);
                    }
                }

                @Override
                public void onLinkClick(String tag) {
                    if (listener != null) {
                        listener.onTagPressed(PostListAdapterListener.TagType.URL, tag);
                    }
                }
            });

            // Runs after the caption text and tag links are set, so the URL spans present at that
            // point are the ones rewritten.
            stripUnderlines(itemHolder.caption);



            /*
              1.顯示大頭貼
              2.顯示使用者名稱
              3.Click Listener
             */
            if (userInfo != null) {
                //2.顯示使用者名稱
                itemHolder.name.setText(userInfo.getOpenID());

                //1.Show User Thumbnail
                final String picture = userInfo.getPicture();
                final String url = Singleton.getInstance().getMediaUrl("THUMBNAIL_" + picture);

                ImageLoader.getInstance()
                        .load(url)
                        .fit()
                        .placeholder(R.drawable.placehold_profile_s)
                        .transform(avatarTransform)
                        .into(itemHolder.avatar);

                //3.Click Listener
                itemHolder.avatar.setOnClickListener(
                        new PostClickListener(position, PostListAdapterListener.PressType.USER));

                itemHolder.name.setOnClickListener(
                        new PostClickListener(position, PostListAdapterListener.PressType.USER));

                itemHolder.moreButton.setOnClickListener(
                        new PostClickListener(position, PostListAdapterListener.PressType.MORE));

                //Display like,comment,profit information
                if (currentUserId.equals(feed.getUserID()) || isManageMode) {
                    itemHolder.profitLayout.setVisibility(View.VISIBLE);

                    //顯示貨幣數量
                    final String currencyCode = Singleton.getInstance().getCurrencyCode();

                    // Revenue is the total times the rate. DecimalFormat "#.####" keeps at most
                    // four decimals, so 1234 x 0.00123 = 1.51782 shows as "1.5178" followed by the
                    // currency code.
                    final double profit = ((double) feed.getTotalRevenue()) * Singleton.getInstance().getRevenueRate();

                    DecimalFormat f = new DecimalFormat("#.####");
                    itemHolder.moneyText.setText(f.format(profit) + " " + currencyCode);

                    itemHolder.viewerCount.setText(
                            String.format(context.getString(R.string.home_views), String.valueOf(feed.getViewCount())));

                    itemHolder.viewerCount.setVisibility(View.VISIBLE);

                    itemHolder.likeText.setOnClickListener(
                            new PostClickListener(position, PostListAdapterListener.PressType.LIKE_DETAIL));

                    // On owner rows, tapping the like button opens the like detail instead of
                    // adding a like.
                    itemHolder.likeButton.setOnClickListener(
                            new PostClickListener(position, PostListAdapterListener.PressType.LIKE_DETAIL));

                    // In the owner view, the more button is shown only in manage mode and is
                    // hidden on the viewer's own posts otherwise.
                    if (isManageMode) {
                        itemHolder.moreButton.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.moreButton.setVisibility(View.GONE);
                    }
                } else {
                    itemHolder.profitLayout.setVisibility(View.GONE);
                    itemHolder.likeText.setOnClickListener(null);
                    itemHolder.moreButton.setVisibility(View.VISIBLE);
                    // On other people's posts, the like button's touches go to the LikeView.
                    // Returning true consumes them, so a click listener left from an earlier owner
                    // binding does not fire.
                    itemHolder.likeButton.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            itemHolder.likeView.handleTouchEvent(motionEvent);
                            return true;
                        }
                    });
                }
            }


            /**
             * 貼文中央要顯示的內容: Photo OR Video
             */
            if ("image".equals(feed.getType())) {
                itemHolder.photo.setVisibility(View.VISIBLE);
                itemHolder.video.setVisibility(View.GONE);
                // Touches on a photo are passed to the LikeView so it can turn them into likes.
                itemHolder.photo.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        itemHolder.likeView.handleTouchEvent(motionEvent);
                        return true;
                    }
                });

                try {
                    final String picture = feed.getPicture();
                    final String imageUrl = Singleton.getInstance()
                            .getMediaUrl(picture);

                    ImageLoader.getInstance()
                            .load(imageUrl)
                            .fit()
                            .centerCrop()
                            .placeholder(R.drawable.placehold_l)
                            .into(itemHolder.photo);
                } catch (OutOfMemoryError e) {
                    ImageLoader.getInstance()
                            .load(R.drawable.placehold_l)
                            .fit()
                            .into(itemHolder.photo);
                }
            } else {
                // The photo stays visible over the video as a cover until onPrepared hides it.
                itemHolder.photo.setVisibility(View.VISIBLE);
                itemHolder.video.setVisibility(View.VISIBLE);

                try {
                    final String picture = feed.getPicture();
                    final String imageUrl = Singleton.getInstance()
                            .getMediaUrl(picture);

                    ImageLoader.getInstance()
                            .load(imageUrl)
                            .fit()
                            .placeholder(R.drawable.placehold_l)
                            .into(itemHolder.photo);
                } catch (OutOfMemoryError e) {
                    ImageLoader.getInstance()
                            .load(R.drawable.placehold_l)
                            .fit()
                            .into(itemHolder.photo);
                }

                // Tapping a muted video turns the sound on
                itemHolder.video.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // While the video is muted, a press is consumed here and not passed to the
                        // LikeView, so the tap only unmutes.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (itemHolder.activePlayer != null) {
                                return true;
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            try {
                                // Releasing the tap sets full volume and clears activePlayer, so
                                // later taps on this video count as likes. Any exception is
                                // ignored, and the event then falls through to the LikeView.
                                if (itemHolder.activePlayer != null) {
                                    itemHolder.activePlayer.setVolume(1, 1);
                                    itemHolder.activePlayer = null;
                                    itemHolder.voiceIcon.setVisibility(View.GONE);
                                    return true;
                                }
                            } catch (Exception e) {
                            }
                        }

                        itemHolder.likeView.handleTouchEvent(event);
                        return true;
                    }
                });

                itemHolder.video.setMediaFastVideoViewListener(
                        new com.ixberel.media17.view.MediaFastVideoView.VisibilityListener() {

                            @Override
                            public void onViewActive(MediaFastVideoView view) {
                                try {
                                    //動態進入螢幕進行撥放
                                    itemHolder.video.start();
                                } catch (Exception ignore) {

                                }
                            }

                            @Override
                            public void onViewInactive(MediaFastVideoView view) {
                                try {
                                    // Clearing the player first means a tap after leaving the
                                    // screen is treated as a like until the next onPrepared.
                                    itemHolder.activePlayer = null;
                                    //動態離開螢幕停止撥放
                                    if (itemHolder.video.isPlaying()) {
                                        itemHolder.video.stopPlayback();
                                    }

                                    // The photo is shown again as a cover when playback stops.
                                    itemHolder.photo.setVisibility(View.VISIBLE);
                                } catch (Exception ignore) {
                                    ignore.printStackTrace();
                                }
                            }
                        }
                );

                itemHolder.video.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer mp) {
                        // Each prepare starts the video muted, shows the voice icon and removes
                        // the cover photo.
                        itemHolder.activePlayer = mp;
                        itemHolder.activePlayer.setVolume(0, 0);
                        itemHolder.voiceIcon.setVisibility(View.VISIBLE);
                        itemHolder.photo.setVisibility(View.GONE);
                    }
                });

                //Loop playback
                itemHolder.video.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer mediaPlayer) {
                        // Restarting on completion makes the video loop for as long as the row is
                        // bound.
                        itemHolder.video.start();
                    }
                });
                try {
                    // Playback starts at bind time and restarts each time the view becomes active.
                    // Any failure to set the path or start is ignored.
                    final String url = Singleton.getInstance().getMediaUrl(feed.getVideo());
                    itemHolder.video.setVideoPath(url);
                    itemHolder.video.start();
                } catch (Exception e) {
                }
            }
        }
    }

    private void stripUnderlines(FeedTagTextView textView) {
        // The cast requires the caption's text to be a Spannable, or it throws ClassCastException.
        Spannable s = (Spannable) textView.getText();
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            // The replacement keeps the same URL and range, so links still open but are drawn
            // without an underline.
            span = new NoUnderlineSpan(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }

    /**
     * URLSpan is Parcelable, and the annotation silences lint's missing-CREATOR warning for this
     * subclass.
     */
    @SuppressLint("ParcelCreator")
    private class NoUnderlineSpan extends URLSpan {
        public NoUnderlineSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Underlining is turned off after the parent sets up its link style, so only the
            // underline changes.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    private class LikeGestureListener implements LikeView.LikeViewListener {

        private FeedModel feed;
        private PostViewHolder holder;
        /**
         * tapCount counts likes not yet sent in this bind. firstTapTime is -1 until the first like
         * and marks the start of the tap burst.
         */
        private int tapCount;
        private long firstTapTime = -1;

        public LikeGestureListener(FeedModel feed, PostViewHolder holder) {
            this.feed = feed;
            this.holder = holder;
        }

        @Override
        public void onLikeAdded(LikeView likeView) {
            if (firstTapTime < 0) {
                firstTapTime = System.currentTimeMillis();
            }

            // On someone else's post every like raises the count locally and is batched until
            // onLikeViewDetached.
            if (!currentUserId.equals(feed.getUserID())) {
                feed.setLikeCount(feed.getLikeCount() + 1);
                holder.likeText.setText(
                        String.format(context.getString(R.string.home_like), feed.getLikeCount() + ""));
                feed.setLiked(1);
                holder.likeButton.setImageResource(R.drawable.ic_fc_liked);
                ++tapCount;
            } else {
                // On the viewer's own post, only the first like counts. It is sent at once with
                // likePost unless the application says to skip it, and the result is ignored.
                if (feed.getLiked() != 1) {
                    feed.setLikeCount(feed.getLikeCount() + 1);
                    holder.likeText.setText(
                            String.format(context.getString(R.string.home_like), String.valueOf(feed.getLikeCount())));
                    feed.setLiked(1);
                    holder.likeButton.setImageResource(R.drawable.ic_fc_liked);

                    if(!application.shouldSkipLikeRequest()) {
                        ApiManager.likePost(context, feed.getPostID(), new ApiManager.ApiCallback() {
                            @Override
                            public void onResult(boolean success, String result) {

                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onLikeViewDetached(LikeView likeView) {
            // A pending post loses its batched taps from the displayed count. Only one pending
            // entry is removed per detach.
            if (pendingLikes.contains(feed.getPostID())) {
                pendingLikes.remove(feed.getPostID());
                feed.setLikeCount(feed.getLikeCount() - tapCount);
                tapCount = 0;
            } else if (tapCount > 0) {
                // postTime is in whole seconds. With 40 taps over 2 s, 40 > 34 is high speed, and
                // under one second postTime counts as 1, so more than 17 taps is high speed.
                int postTime = Math.max(1, (int) ((System.currentTimeMillis() - firstTapTime) / 1000L));
                boolean isHighSpeed = tapCount > (17 * postTime);
                // The whole batch is sent in one call. tapCount is reset so a later detach without
                // new likes sends nothing.
                application.sendLikes(context, feed.getPostID(), tapCount, isHighSpeed);
                tapCount = 0;
            }
        }
    }

    /**
     * Reads the feed by its stored position at click time and reports it with the press type
     * chosen at bind.
     */
    private class PostClickListener implements View.OnClickListener {
        private int position;
        private PostListAdapterListener.PressType pressType;

        public PostClickListener(int position, PostListAdapterListener.PressType pressType) {
            this.position = position;
            this.pressType = pressType;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onPressed(pressType, (FeedModel) items.get(position));
            }
        }
    }

    /**
     * A later onLikeViewDetached for this post rolls back its batched taps instead of sending them.
     */
    public void addPendingLike(String postId) {
        // Each call adds one entry, and each later detach that finds the post removes one entry.
        pendingLikes.add(postId);
    }
}
