/*
 * Binds a home feed of LiveFeedModel entries into a RecyclerView. An entry that carries a live
 * stream is shown as a live card, and any other entry as a photo or video post card.
 * getItemViewType picks the card kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the views and wires click, touch, video and like handlers that report
 * back through HomeFeedListAdapterListener. A live card with a commerce event gets its own
 * CountDownTimer, which is kept in timerHolders and cancelled when the adapter leaves its
 * RecyclerView. Like taps on other users' posts are counted locally by LikeHandler and sent
 * together when the like view detaches.
 */
package com.ixberel.media17.adapter.recycleview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixberel.media17.modules.guestmode.util.GuestModeUtilKt;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.view.FeedTagTextView;
import com.ixberel.media17.view.LikeView;
import com.ixberel.media17.view.MediaFastVideoView;
import com.ixberel.media17.adapter.recycleview.base.BaseListAdapter;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.FeedModel;
import com.ixberel.media17.model.LiveFeedModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.ProgramInfoModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.ecEvent.EcEventModel;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;
import com.ixberel.media17.utils.CountdownFormatter;
import com.ixberel.media17.utils.FeedTagActionHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Relies on the inherited items list, mContext, isHeader and isDividerHidden. Every non-header
 * item is cast to LiveFeedModel, so the list given to the constructor must hold only that type.
 */
public class HomeFeedListAdapter extends BaseListAdapter {

    private Context context;
    private HomeFeedListAdapterListener listener;

    /**
     * Holds the most recent non-header position that onBindViewHolder bound.
     */
    private int lastPosition = 0;
    /**
     * Set only when the application context is a Story17Application. LikeHandler sends its batched
     * likes through it.
     */
    private Story17Application application;
    /**
     * Smaller of the screen's width and height in pixels, used as the height of the photo, live
     * and video views. On a 1080 by 1920 screen it is 1080.
     */
    private int itemHeight;
    private int paddingPx;
    /**
     * Circle crop applied to post author avatars, built once and shared by every bind.
     */
    private CircleTransform roundTransform;

    /**
     * Cancelled in onDetachedFromRecyclerView only when it is non-null and timerEnabled is true.
     * Event countdowns use the per-holder timers instead.
     */
    private CountDownTimer countdownTimer;
    private RecyclerView recyclerView;
    private boolean timerEnabled = false;
    /**
     * Every LiveViewHolder whose event timer was started, so that detaching from the RecyclerView
     * can cancel all of them. Because it is a set, rebinding the same holder adds no duplicate,
     * and entries leave only when the set is cleared on detach.
     */
    private final HashSet<LiveViewHolder> timerHolders = new HashSet<>();

    /**
     * True when the stored IS_ADMIN_V2 preference is 1 or more. The preference defaults to 0,
     * which gives false.
     */
    private boolean isAdmin = false;
    /**
     * Compared with each post's owner ID. A match shows revenue and the like detail, and switches
     * LikeHandler to a single direct like call.
     */
    private String currentUserId;

    /**
     * Post IDs registered through addLikedPost. When a post's like view detaches and its ID is
     * found here, its pending likes are taken back off the count instead of being sent.
     */
    private ArrayList<String> likedPostIds =  new ArrayList<>();

    public HomeFeedListAdapter(Context context, View headerView, ArrayList<LiveFeedModel> list, HomeFeedListAdapterListener listener) {
        super(context, list, headerView);

        this.context = context;
        this.listener = listener;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Sizes the media views by the shorter screen side, so they keep the same height in both
        // orientations.
        itemHeight = Math.min(metrics.widthPixels, metrics.heightPixels) / 1;
        paddingPx = context.getResources().getDimensionPixelSize(R.dimen.grid_padding_3dp);
        // Avatars are cropped to a circle sized from 180 dp, converted to pixels by Singleton.
        roundTransform = new CircleTransform(Singleton.getInstance().dpToPixel(180), 0);

        // Both preference reads happen once, in the constructor. A later change to the admin flag
        // or the user ID is not seen until a new adapter is built.
        isAdmin = PrefsManager.getInstance(context).getInt("IS_ADMIN_V2", 0) >= 1;
        currentUserId = PrefsManager.getInstance(context).getUserID();

        // Guards the cast, so application stays null when the application context is another type.
        if(context.getApplicationContext() instanceof Story17Application){
            application = (Story17Application) context.getApplicationContext();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The header slot reports type 0 and never reaches the item cast below.
        if(isHeader(position)){
            return 0;
        }

        LiveFeedModel object = (LiveFeedModel) items.get(position);
        // Type 2 selects the live layout. Every other entry gets type 1, including one that has no
        // posts, which then binds only its reset defaults.
        if(object.getLiveStreams() != null){
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Only type 2 gets the live layout and LiveViewHolder. Any other type inflates the post
        // layout.
        if(viewType == 2){
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_post_live_list_item, parent, false);
            viewHolder = new LiveViewHolder(convertView);
        } else {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_post_list_item, parent, false);
            viewHolder = new PostViewHolder(convertView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first. The header and any position past the end of items are then
        // skipped.
        super.onBindViewHolder(holder, position);
        if(!isHeader(position) && position < items.size()) {
            lastPosition = position;

            LiveFeedModel model = (LiveFeedModel) items.get(position);

            if (holder instanceof LiveViewHolder) {
                final LiveViewHolder liveHolder = (LiveViewHolder) holder;

                // The height is reassigned on every bind because a recycled holder may have been
                // sized elsewhere.
                liveHolder.photoView.getLayoutParams().height = itemHeight;
                // Each listener stores the position at bind time and looks up the item at that
                // index when clicked.
                liveHolder.photoView.setOnClickListener(new PressListener(position, HomeFeedListAdapterListener.PressType.LIVE));
                liveHolder.nameText.setOnClickListener(new PressListener(position, HomeFeedListAdapterListener.PressType.USER));

                LiveModel liveModel = model.getLiveStreams();
                UserModel user = liveModel.getUserInfo();
                // Picks the card image in this order: the program picture if there is program
                // info; otherwise the event notice image while now is in [prepareTime, closeTime);
                // otherwise the user's thumbnail. For example, with prepareTime 100 and closeTime
                // 200, a now of 150 shows the notice image and a now of 200 shows the thumbnail.
                if(user != null) {
                    ProgramInfoModel programInfo = user.getProgramInfo();
                    if(programInfo != null){
                        liveHolder.nameText.setText(programInfo.getName());
                        String uri = programInfo.getProfilePicture();
                        ImageLoader.getInstance().load(uri).fit().placeholder(R.drawable.placehold_l).into(liveHolder.photoView);
                    } else {

                        liveHolder.nameText.setText(user.getOpenID());
                        String  uri = "";
                        if(liveModel.getEcEvent() != null){
                            // Current time in seconds, the same unit as the event fields.
                            // startEventCountdown treats the difference of the two as seconds when
                            // it multiplies by 1000 for milliseconds.
                            int now = Singleton.getCurrentTime();
                            if(now >= liveModel.getEcEvent().getPrepareTime() && now < liveModel.getEcEvent().getCloseTime()){
                                uri = liveModel.getEcEvent().getNoticeImgURL();
                            } else {
                                uri = Singleton.getInstance().getMediaUrl("THUMBNAIL_" + liveModel.getUserInfo().getPicture());
                            }

                        } else {
                            uri = Singleton.getInstance().getMediaUrl("THUMBNAIL_" + liveModel.getUserInfo().getPicture());
                        }
                        ImageLoader.getInstance().load(uri).fit().placeholder(R.drawable.placehold_l).into(liveHolder.photoView);
                    }

                } else {
                    // With no user info, only the placeholder drawable is loaded. The name text is
                    // not changed.
                    ImageLoader.getInstance().load(R.drawable.placehold_l).fit().placeholder(R.drawable.placehold_l).into(liveHolder.photoView);
                }

                // Groups digits with the locale's separator, so an achievement value of 1234567
                // shows as 1,234,567 in an English locale.
                DecimalFormat formatter = new DecimalFormat("###,###,###");
                liveHolder.liveAnimationText.setText(formatter.format(liveModel.getAchievementValue()));
                liveHolder.dayText.setText(Singleton.getInstance().formatTime(liveModel.getBeginTime()));

                // getCaption must return a non-null string here. An empty caption leaves the view
                // INVISIBLE rather than GONE, so it keeps its space in the layout.
                if (liveModel.getCaption().length() != 0) {
                    liveHolder.captionText.setVisibility(View.VISIBLE);
                    liveHolder.captionText.setText(liveModel.getCaption());
                } else {
                    liveHolder.captionText.setText("");
                    liveHolder.captionText.setVisibility(View.INVISIBLE);
                }

                // Only states 2, 3 and 4 show the badge. States 2 and 4 share the upcoming icon
                // and the ready background but use different text, and any other value hides the
                // layout.
                if (liveModel.getBirthdayState() == 2) {
                    liveHolder.birthdayText.setText(R.string.birthday_ready_short);
                    liveHolder.birthdayImage.setImageResource(R.drawable.ic_bd_upcoming);
                    liveHolder.birthdayLayout.setBackgroundResource(R.drawable.birthday_ready_background);
                    liveHolder.birthdayLayout.setVisibility(View.VISIBLE);
                } else if (liveModel.getBirthdayState() == 3) {
                    liveHolder.birthdayText.setText(R.string.birthday_now);
                    liveHolder.birthdayImage.setImageResource(R.drawable.ic_bd_today);
                    liveHolder.birthdayLayout.setBackgroundResource(R.drawable.birthday_now_background);
                    liveHolder.birthdayLayout.setVisibility(View.VISIBLE);
                } else if (liveModel.getBirthdayState() == 4) {
                    liveHolder.birthdayText.setText(R.string.birthday_passed_short);
                    liveHolder.birthdayImage.setImageResource(R.drawable.ic_bd_upcoming);
                    liveHolder.birthdayLayout.setBackgroundResource(R.drawable.birthday_ready_background);
                    liveHolder.birthdayLayout.setVisibility(View.VISIBLE);
                } else {
                    liveHolder.birthdayLayout.setVisibility(View.GONE);
                }
                // From API level M the image's drawable is cast to AnimationDrawable and started.
                // Below M a fixed resource is set instead. A failed cast or start is caught and
                // logged, so the bind still goes on.
                try {
                    liveHolder.liveAnimationLayout.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) liveHolder.liveAnimationImage.getDrawable();
                        animationDrawable.start();
                    } else {
                        liveHolder.liveAnimationImage.setImageResource(R.drawable.a2_120_044);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The region value is used as the name of a string resource. If no such resource
                // exists, getIdentifier returns 0, getString throws, the exception is logged, and
                // the raw region value is shown unchanged.
                String region = liveModel.getRegion();
                if (region != null) {
                    try {
                        region = mContext.getString(mContext.getResources().getIdentifier(region, "string", mContext.getPackageName()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    liveHolder.regionText.setText(region);
                } else {
                    liveHolder.regionText.setText("");
                }

                String restreamOpenID = liveModel.getRestreamerOpenID();
                // Shown only for a non-empty restreamer ID. Null and "" both hide the view.
                if (restreamOpenID != null && restreamOpenID.length() > 0) {
                    liveHolder.restreamView.setVisibility(View.VISIBLE);
                    liveHolder.restreamUserText.setText(restreamOpenID);
                } else {
                    liveHolder.restreamView.setVisibility(View.GONE);
                }


                // The event is stored on the holder before the countdown starts, because
                // updateEventCountdown reads it from holder.ecEvent on every tick.
                if(liveModel.getEcEvent() != null) {
                    liveHolder.ecEvent = liveModel.getEcEvent();
                    if(liveModel.getEcEvent().getName() != null && liveModel.getEcEvent().getName().length() > 0) {
                        liveHolder.ecTitleText.setVisibility(View.VISIBLE);
                        liveHolder.ecTitleText.setText(liveModel.getEcEvent().getName());
                    } else {
                        liveHolder.ecTitleText.setVisibility(View.GONE);
                    }
                    startEventCountdown(liveHolder);
                } else {
                    // A recycled holder may still run a timer from an earlier event row. It is
                    // cancelled so that the old timer stops writing into this row's countdown
                    // text. The holder stays in timerHolders.
                    if(liveHolder.countdownTimer != null){
                        liveHolder.countdownTimer.cancel();
                        liveHolder.countdownTimer = null;
                    }
                    liveHolder.ecEvent = null;
                    liveHolder.ecTitleText.setVisibility(View.GONE);
                    liveHolder.ecCountdownText.setVisibility(View.GONE);
                }

            } else {
                final PostViewHolder postHolder = (PostViewHolder) holder;
                // Puts every toggled view back to its default on each bind, because a recycled
                // holder keeps whatever the previous post left there.
                postHolder.photoView.getLayoutParams().height = itemHeight;
                postHolder.videoView.getLayoutParams().height = itemHeight;
                postHolder.photoView.setVisibility(View.VISIBLE);
                postHolder.videoView.setVisibility(View.GONE);
                postHolder.voiceImage.setVisibility(View.GONE);
                postHolder.downLayout.setVisibility(View.VISIBLE);
                postHolder.profitLayout.setVisibility(View.GONE);
                postHolder.followLayout.setVisibility(View.GONE);

                // Clears touch listeners and the player reference from the previous post. The
                // branches below set only the ones this post needs.
                postHolder.photoView.setOnTouchListener(null);
                postHolder.videoView.setOnTouchListener(null);
                postHolder.likeButton.setOnTouchListener(null);
                postHolder.currentPlayer = null;


                final FeedModel post = model.getPosts();
                // With no post, only the defaults above are applied.
                if(post != null) {
                    postHolder.dayText.setText(Singleton.getInstance().formatTime(post.getTimestamp()));

                    // getCaption must be non-null. An empty caption hides the caption, hides "read
                    // more" and removes the click handler.
                    if(!post.getCaption().isEmpty()){
                        postHolder.captionView.setVisibility(View.VISIBLE);

                        // The runnable is queued and runs after setText below and after layout,
                        // when getLineCount is valid. An expanded caption shows all its lines.
                        // Otherwise it is capped at 2 lines, and "read more" appears only when
                        // there are more: a 5-line caption shows 2 lines with "read more", and a
                        // 2-line caption shows both lines without it.
                        postHolder.captionView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (post.getRecordReadMore()) {
                                        postHolder.captionView.setMaxLines(postHolder.captionView.getLineCount());
                                        postHolder.readMoreText.setVisibility(View.GONE);
                                    } else {
                                        postHolder.captionView.setMaxLines(2);
                                        postHolder.readMoreText.setVisibility(postHolder.captionView.getLineCount() > 2 ? View.VISIBLE : View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A tap expands the caption and records setRecordReadMore(true) on
                                // the model, so later binds of this post keep it expanded.
                                postHolder.captionLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (!post.getCaption().isEmpty()) {
                                            post.setRecordReadMore(true);
                                            postHolder.captionView.setMaxLines(postHolder.captionView.getLineCount());
                                            postHolder.readMoreText.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        });
                        postHolder.captionView.setText(post.getCaption());
                    } else {
                        postHolder.captionView.setVisibility(View.GONE);
                        postHolder.readMoreText.setVisibility(View.GONE);
                        postHolder.captionLayout.setOnClickListener(null);
                    }
                    postHolder.itemDivider.setVisibility(isDividerHidden(position)? View.GONE : View.VISIBLE);

                    // Both counts are placed into localized format strings as plain decimal
                    // strings, without digit grouping.
                    postHolder.likeText.setText(String.format(mContext.getString(R.string.home_like), String.valueOf(post.getLikeCount())));
                    postHolder.commentText.setText(String.format(mContext.getString(R.string.home_comment), String.valueOf(post.getCommentCount())));

                    // Any non-zero liked value shows the filled icon.
                    if (post.getLiked() == 0) {
                        postHolder.likeButton.setImageResource(R.drawable.btn_fc_like);
                    } else {
                        postHolder.likeButton.setImageResource(R.drawable.ic_fc_liked);
                    }

                    postHolder.commentText.setOnClickListener(new PressListener(position, HomeFeedListAdapterListener.PressType.COMMENT));
                    postHolder.commentButton.setOnClickListener(new PressListener(position, HomeFeedListAdapterListener.PressType.COMMENT));

                    // A new handler is made on each bind, so its pending count and first-like time
                    // start from zero for the bound post.
                    final LikeHandler likeHandler = new LikeHandler(post, postHolder);

                    postHolder.likeView.setVisibility(View.VISIBLE);
                    postHolder.likeView.setOnLikeListener(likeHandler);

                    // Hashtag, mention and link taps map to the matching TagType. EMAIL is never
                    // raised from here.
                    postHolder.captionView.applyTagLinks(new FeedTagActionHandler() {
                        @Override
                        public void onHashtagClick(String tag) {
                            if(listener != null){
                                listener.onTagClick(HomeFeedListAdapterListener.TagType.HASH_TAG, tag);
                            }
                        }

                        @Override
                        public void onMentionClick(String tag) {
                            if(listener != null){
                                listener.onTagClick(HomeFeedListAdapterListener.TagType.MENTION, tag);
                            }
                        }

                        @Override
                        public void onLinkClick(String tag) {
                            if(listener != null){
                                listener.onTagClick(HomeFeedListAdapterListener.TagType.URL, tag);
                            }
                        }
                    });

                    // Runs after applyTagLinks, so the link spans it adds are the ones that lose
                    // their underline.
                    stripUrlUnderlines(postHolder.captionView);
                    UserModel user = post.getUserInfo();
                    if(user != null) {
                        postHolder.nameText.setText(user.getOpenID());
                        String userPicture = Singleton.getInstance().getMediaUrl("THUMBNAIL_" + user.getPicture());
                        ImageLoader.getInstance().load(userPicture).fit().placeholder(R.drawable.placehold_profile_s).transform(roundTransform).into(postHolder.selfImageView);
                        postHolder.selfImageView.setOnClickListener(new PressListener(position, HomeFeedListAdapterListener.PressType.USER));
                        postHolder.nameText.setOnClickListener(new PressListener(position, HomeFeedListAdapterListener.PressType.USER));
                        postHolder.moreButton.setOnClickListener(new PressListener(position, HomeFeedListAdapterListener.PressType.MORE));

                        // Matches when the signed-in user owns the post: revenue and view count
                        // are shown, and tapping the like text or the like button opens the like
                        // detail instead of adding a like.
                        if(currentUserId.equals(post.getUserID())){
                            postHolder.profitLayout.setVisibility(View.VISIBLE);

                            String sign = Singleton.getInstance().getCurrencySign();
                            double currency = Singleton.getInstance().getCurrencyRate();
                            // Revenue is converted by the currency rate and printed with up to
                            // four decimal places and no trailing zeros. A revenue of 12.5 at rate
                            // 0.03 gives 0.375, shown as "0.375" followed by the currency sign.
                            double gold = post.getTotalRevenue() * currency;
                            DecimalFormat df = new DecimalFormat("#.####");
                            postHolder.moneyText.setText(df.format(gold) + " " + sign);

                            postHolder.viewerCountText.setText(String.format(mContext.getString(R.string.home_views), String.valueOf(post.getViewCount())));
                            postHolder.viewerCountText.setVisibility(View.VISIBLE);

                            postHolder.likeText.setOnClickListener(new PressListener(position, HomeFeedListAdapterListener.PressType.LIKE_DETAIL));
                            postHolder.likeButton.setOnClickListener(new PressListener(position, HomeFeedListAdapterListener.PressType.LIKE_DETAIL));

                        } else {
                            postHolder.profitLayout.setVisibility(View.GONE);
                            postHolder.likeText.setOnClickListener(null);

                            postHolder.moreButton.setVisibility(View.VISIBLE);

                            postHolder.likeButton.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View view, MotionEvent motionEvent) {
                                    postHolder.likeView.handleTouchEvent(motionEvent);
                                    return true;
                                }
                            });
                        }
                    }

                    // Only the type "image" is handled as a photo. Every other type is played as a
                    // video with the photo kept underneath as a cover.
                    if("image".equals(post.getType())){
                        postHolder.photoView.setVisibility(View.VISIBLE);
                        postHolder.videoView.setVisibility(View.GONE);
                        // Taps on a photo go straight to likeView. Returning true consumes the
                        // whole gesture.
                        postHolder.photoView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                postHolder.likeView.handleTouchEvent(motionEvent);
                                return true;
                            }
                        });

                        try {
                            String photoPicture = Singleton.getInstance().getMediaUrl(post.getPicture());
                            ImageLoader.getInstance().load(photoPicture).fit().placeholder(R.drawable.placehold_l).into(postHolder.photoView);
                        }catch (OutOfMemoryError e){
                            ImageLoader.getInstance().load(R.drawable.placehold_l).fit().into(postHolder.photoView);
                        }

                    } else {
                        // The photo stays visible as a cover until onPrepared hides it once the
                        // video is ready.
                        postHolder.photoView.setVisibility(View.VISIBLE);
                        postHolder.videoView.setVisibility(View.VISIBLE);

                        try {
                            String photoPicture = Singleton.getInstance().getMediaUrl(post.getPicture());
                            ImageLoader.getInstance().load(photoPicture).fit().placeholder(R.drawable.placehold_l).into(postHolder.photoView);
                        }catch (OutOfMemoryError e){
                            ImageLoader.getInstance().load(R.drawable.placehold_l).fit().into(postHolder.photoView);
                        }

                        postHolder.videoView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {

                                // While currentPlayer is set, the video is playing muted. The
                                // first tap's DOWN is consumed, and its UP restores full volume,
                                // clears currentPlayer and hides the voice icon, so that tap adds
                                // no like. Later taps fall through to likeView.
                                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                    if (postHolder.currentPlayer != null) {
                                        return true;
                                    }
                                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                    try {
                                        if (postHolder.currentPlayer != null) {
                                            postHolder.currentPlayer.setVolume(1.0f, 1.0f);
                                            postHolder.currentPlayer = null;
                                            postHolder.voiceImage.setVisibility(View.GONE);
                                            return true;
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                postHolder.likeView.handleTouchEvent(motionEvent);
                                return true;
                            }
                        });

                        // The video starts when the view becomes active. When it goes inactive,
                        // playback stops and the photo cover comes back.
                        postHolder.videoView.setMediaFastVideoViewListener(new MediaFastVideoView.VisibilityListener() {
                            @Override
                            public void onViewActive(MediaFastVideoView view) {
                                try {
                                    postHolder.videoView.start();
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onViewInactive(MediaFastVideoView view) {
                                try {
                                    // Cleared so that a stopped player is no longer treated as
                                    // muted and ready to unmute. The next onPrepared sets it
                                    // again.
                                    postHolder.currentPlayer = null;
                                    if (postHolder.videoView.isPlaying())
                                        postHolder.videoView.stopPlayback();
                                    postHolder.photoView.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        postHolder.videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

                            @Override
                            public void onPrepared(IMediaPlayer iMediaPlayer) {
                                // Each newly prepared player starts muted. Its reference is kept
                                // for the tap-to-unmute logic above, the voice icon is shown and
                                // the cover is hidden.
                                postHolder.currentPlayer = iMediaPlayer;
                                iMediaPlayer.setVolume(0, 0);
                                postHolder.voiceImage.setVisibility(View.VISIBLE);
                                postHolder.photoView.setVisibility(View.GONE);
                            }
                        });
                        // Restarts the video when it completes, so it plays in a loop.
                        postHolder.videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(IMediaPlayer iMediaPlayer) {
                                postHolder.videoView.start();
                            }
                        });

                        // Sets the source URL and starts playback right away. Exceptions from
                        // either call are ignored, which leaves the photo cover showing.
                        try {
                            postHolder.videoView.setVideoPath(Singleton.getInstance().getMediaUrl(post.getVideo()));
                            postHolder.videoView.start();
                        } catch (Exception e) {
                        }
                    }

                    // The label text is a localized string built from the tag token's key and
                    // params. The tag color must be in a format Color.parseColor accepts, such as
                    // #RRGGBB, because it is used for both the text and the background.
                    if(post.getTagInfo() != null){
                        int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.grid_padding_1dp);

                        postHolder.recommendPublicText.setText(AppLogic.getInstance().getI18nString(post.getTagInfo().getToken().getKey(), post.getTagInfo().getToken().getParams()));
                        postHolder.recommendPublicText.setTextColor(Color.parseColor(post.getTagInfo().getColor()));
                        // The background drawable comes from Singleton, built from the 1 dp
                        // padding, two fully transparent colors and the tag color.
                        postHolder.recommendPublicText.setBackground(Singleton.getInstance().createBackgroundDrawable(mContext, padding, "#00000000", "#00000000", padding, post.getTagInfo().getColor()));
                        postHolder.recommendPublicText.setVisibility(View.VISIBLE);
                    } else {
                        postHolder.recommendPublicText.setVisibility(View.GONE);
                    }

                }
            }
        }
    }

    /**
     * Starts a timer that counts down to the event's close time, after cancelling any timer the
     * holder already has. If close is 1000 and now is 940, the interval is 60 seconds, which gives
     * a 60000 ms timer that ticks about once a second. At or past close time, the countdown is
     * hidden and no timer starts.
     */
    private void startEventCountdown(final LiveViewHolder holder){
        if(holder.countdownTimer != null){
            holder.countdownTimer.cancel();
            holder.countdownTimer = null;
        }

        // The close time is cast to int before subtracting, and the result is in seconds, like
        // Singleton.getCurrentTime.
        int interval = (int)holder.ecEvent.getCloseTime() - Singleton.getCurrentTime();
        if(interval > 0){
            timerHolders.add(holder);
            holder.countdownTimer = new CountDownTimer(interval * 1000L, 1000) {

                // Each tick recomputes the phase from the clock instead of from
                // millisUntilFinished, so the text follows the event's own start and end times.
                public void onTick(long millisUntilFinished) {
                    if (millisUntilFinished > 0) {
                        updateEventCountdown(holder);
                    }
                }

                // The timer ends at close time, after which every phase hides the countdown.
                public void onFinish() {
                    holder.ecCountdownText.setVisibility(View.GONE);
                }
            }.start();
        } else {
            holder.ecCountdownText.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses what to show from where now falls among the event times. With noticeStart 100, start
     * 200, end 300 and close 400: a now of 150 counts down to the start, 250 counts down to the
     * end, 350 shows the finished text, and 50 or 400 hide the countdown. If the times are out of
     * order so that no branch matches, the text is left as it was.
     */
    private void updateEventCountdown(LiveViewHolder holder){
        if(holder.ecEvent == null){
            return;
        }
        int now = Singleton.getCurrentTime();

        if (now >= holder.ecEvent.getCloseTime() || now < holder.ecEvent.getNoticeStartTime()) {
            holder.ecCountdownText.setVisibility(View.GONE);
        } else if (now >= holder.ecEvent.getNoticeStartTime() && now < holder.ecEvent.getStartTime()) {
            holder.ecCountdownText.setVisibility(View.VISIBLE);
            holder.ecCountdownText.setText(CountdownFormatter.format(mContext, holder.ecEvent.getStartTime(), R.string.ec_stream_room_event_start_countdown));
            holder.ecCountdownText.setBackgroundResource(R.drawable.circle_bottomright_bottomleft_60000000_radius_1dp);
        } else if (now >= holder.ecEvent.getStartTime() && now < holder.ecEvent.getEndTime()) {
            holder.ecCountdownText.setVisibility(View.VISIBLE);
            holder.ecCountdownText.setText(CountdownFormatter.format(mContext, holder.ecEvent.getEndTime(), R.string.ec_stream_room_event_finish_countdown));
            holder.ecCountdownText.setBackgroundResource(R.drawable.circle_bottomright_bottomleft_ccf6696c_radius_1dp);
        } else if (now >= holder.ecEvent.getEndTime() && now < holder.ecEvent.getCloseTime()) {
            holder.ecCountdownText.setVisibility(View.VISIBLE);
            holder.ecCountdownText.setText(mContext.getString(R.string.ec_stream_room_event_finish_already));
            holder.ecCountdownText.setBackgroundResource(R.drawable.circle_bottomright_bottomleft_ccf6696c_radius_1dp);
        }
    }

    /**
     * Passes the index of the last item in items to the listener.
     */
    @Override
    public void onLoadMore()
    {
        if(listener != null)
            listener.onLoadMore(items.size() - 1);
    }

    /**
     * Duplicates are allowed. A later detach of that post's like view removes one occurrence.
     */
    public void addLikedPost(String postID){
        likedPostIds.add(postID);
    }

    /**
     * Looks up every view once when the holder is created. The caption starts capped at 2 lines
     * with "read more" visible, until a bind sets them from the post.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public MediaFastVideoView videoView;
        public ImageView photoView;
        public ImageView selfImageView;
        public TextView nameText;
        public TextView dayText;
        public TextView moneyText;
        public TextView viewerCountText;
        public View profitLayout;
        public ImageView voiceImage;
        public FeedTagTextView captionView;
        public TextView readMoreText;
        public LinearLayout captionLayout;
        public TextView likeText;
        public TextView commentText;
        public ImageView likeButton;
        public ImageView moreButton;
        public ImageView commentButton;
        public View transformLayout;
        /**
         * Non-null only while a prepared video is playing muted. It is cleared on unmute or when
         * the view goes inactive.
         */
        public IMediaPlayer currentPlayer;
        public LinearLayout downLayout;
        public LikeView likeView;
        public View followLayout;
        public View itemDivider;
        public TextView recommendPublicText;


        public PostViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            videoView = (MediaFastVideoView) itemView.findViewById(R.id.video);
            photoView = (ImageView) itemView.findViewById(R.id.photo);
            selfImageView = (ImageView) itemView.findViewById(R.id.self_imgV);
            nameText = (TextView) itemView.findViewById(R.id.name);
            dayText = (TextView) itemView.findViewById(R.id.day);
            moneyText = (TextView) itemView.findViewById(R.id.money_text);
            viewerCountText = (TextView) itemView.findViewById(R.id.viewer_count_text);
            profitLayout = itemView.findViewById(R.id.profit_layout);
            voiceImage = (ImageView) itemView.findViewById(R.id.voice_imgV);

            captionView = (FeedTagTextView) itemView.findViewById(R.id.dio);
            captionView.setMaxLines(2);
            readMoreText = (TextView) itemView.findViewById(R.id.read_more);
            readMoreText.setVisibility(View.VISIBLE);
            captionLayout = (LinearLayout) itemView.findViewById(R.id.dio_content);
            likeText = (TextView) itemView.findViewById(R.id.like_text);
            commentText = (TextView) itemView.findViewById(R.id.comment_text);
            likeButton = (ImageView) itemView.findViewById(R.id.btn_like);
            commentButton = (ImageView) itemView.findViewById(R.id.btn_comment);

            moreButton = (ImageView) itemView.findViewById(R.id.btn_more);

            downLayout = (LinearLayout) itemView.findViewById(R.id.down_layout);

            likeView = (LikeView) itemView.findViewById(R.id.like_view);

            transformLayout = itemView.findViewById(R.id.transform_layout);
            followLayout = itemView.findViewById(R.id.follow_layout);
            itemDivider =   itemView.findViewById(R.id.item_divider);
            recommendPublicText = (TextView) itemView.findViewById(R.id.recommend_public);
        }
    }

    /**
     * Holds the live card's views plus the event being counted down and the timer that drives that
     * countdown.
     */
    public class LiveViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView photoView;
        public TextView nameText;
        public TextView captionText;
        public TextView dayText;
        public ImageView moreButton;
        public ImageView liveAnimationImage;
        public View liveAnimationLayout;
        public TextView liveAnimationText;
        public TextView regionText;
        public LinearLayout birthdayLayout;
        public ImageView birthdayImage;
        public TextView birthdayText;
        public View restreamView;
        public TextView restreamUserText;

        public TextView ecTitleText;
        public TextView ecCountdownText;
        /**
         * Owned by this holder and replaced on every bind of an event row. It is cancelled on
         * rebind to a row without an event and when the adapter detaches.
         */
        public CountDownTimer countdownTimer;
        public EcEventModel ecEvent;

        public LiveViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            photoView = (ImageView) itemView.findViewById(R.id.photo);
            nameText = (TextView) itemView.findViewById(R.id.name);
            dayText = (TextView) itemView.findViewById(R.id.day);
            captionText = (TextView) itemView.findViewById(R.id.caption);
            moreButton = (ImageView) itemView.findViewById(R.id.btn_more);
            liveAnimationImage = (ImageView) itemView.findViewById(R.id.live_animation_imgV);
            liveAnimationLayout = itemView.findViewById(R.id.live_animation_layout);
            liveAnimationText = (TextView) itemView.findViewById(R.id.live_animation_txtV);
            regionText = (TextView) itemView.findViewById(R.id.region_txtV);
            birthdayLayout = (LinearLayout) itemView.findViewById(R.id.birthday_layout);
            birthdayImage = (ImageView) itemView.findViewById(R.id.birthday_img);
            birthdayText = (TextView) itemView.findViewById(R.id.birthday_text);
            restreamView = itemView.findViewById(R.id.restream_view);
            restreamUserText = (TextView) itemView.findViewById(R.id.restream_user);

            ecTitleText = (TextView) itemView.findViewById(R.id.ec_title);
            ecCountdownText = (TextView) itemView.findViewById(R.id.ec_countdown);

        }
    }

    /**
     * Receives every user action from the feed. Each callback is skipped while listener is null.
     */
    public interface HomeFeedListAdapterListener {
        void onPress(PressType pressType, LiveFeedModel post, int position);
        void onLoadMore(int position);

        enum TagType {
            /**
             * EMAIL is part of the type, but this adapter never raises it.
             */
            HASH_TAG, MENTION, EMAIL, URL
        }

        enum PressType {
            USER, COMMENT, MORE, LIKE_DETAIL, LIVE,
        }

        void onTagClick(TagType tag, String data);
    }

    /**
     * Stores the position and action at bind time. A click reads the item at that index from items
     * at click time and passes both to onPress.
     */
    private class PressListener implements View.OnClickListener {

        private int position;
        private HomeFeedListAdapterListener.PressType pressType;

        public PressListener(int position, HomeFeedListAdapterListener.PressType type) {
            this.position = position;
            this.pressType = type;

        }

        @Override
        public void onClick(View view) {
            if(listener != null){
                listener.onPress(pressType, (LiveFeedModel)items.get(position), position);
            }
        }
    }

    /**
     * A URLSpan that keeps the link behavior but turns off the underline. The lint suppression
     * covers URLSpan being Parcelable while this subclass declares no CREATOR.
     */
    @SuppressLint("ParcelCreator")
    private class URLSpanlineNone extends URLSpan
    {
        public URLSpanlineNone(String url)
        {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Replaces every URLSpan over the text's full length with an underline-free span covering the
     * same range, with flags 0. The view's text must be a Spannable, or the cast throws. setText
     * is called again so the view redraws with the new spans.
     */
    private void stripUrlUnderlines(FeedTagTextView textView) {
        Spannable s = (Spannable) textView.getText();
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span: spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanlineNone(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }

    /**
     * Turns LikeView events into like counts for one bound post, updating the model and the
     * holder's views right away.
     */
    private class LikeHandler implements LikeView.LikeViewListener{

        private FeedModel post;
        /**
         * A value of -1 means no like has been added yet. The first like stores the current time
         * in milliseconds.
         */
        private long firstLikeTime  = -1;
        /**
         * Likes on someone else's post that are shown locally but not yet sent.
         */
        private int likeCountPending;
        private PostViewHolder holder;

        public LikeHandler(FeedModel post, PostViewHolder holder) {
            this.post = post;
            this.holder = holder;
        }

        @Override
        public void onLikeAdded(LikeView view) {
            if(firstLikeTime<0) {
                firstLikeTime = System.currentTimeMillis();
            }
            // On someone else's post, every like adds one to the count and to the pending total,
            // so three taps raise both by 3. On the user's own post, only the first like counts,
            // and it is sent at once through ApiManager unless guest mode is on. The call's result
            // is ignored.
            if(!currentUserId.equals(post.getUserID())) {
                post.setLikeCount(post.getLikeCount() + 1);
                holder.likeText.setText(String.format(mContext.getString(R.string.home_like), ""+post.getLikeCount()));
                post.setLiked(1);
                holder.likeButton.setImageResource(R.drawable.ic_fc_liked);
                likeCountPending++;

            } else if(post.getLiked() != 1){
                post.setLikeCount(post.getLikeCount() + 1);
                holder.likeText.setText(String.format(mContext.getString(R.string.home_like), String.valueOf(post.getLikeCount())));
                post.setLiked(1);
                holder.likeButton.setImageResource(R.drawable.ic_fc_liked);

                if(!GuestModeUtilKt.isGuestMode()) {
                    ApiManager.likePost(mContext, post.getPostID(), new ApiManager.ApiCallback() {
                        @Override
                        public void onResult(boolean b, String s) {

                        }
                    });
                }
            }
        }

        @Override
        public void onLikeViewDetached(LikeView view) {
            // If the post was registered through addLikedPost, its ID is removed once, the pending
            // likes are subtracted from the count, and nothing is sent. Otherwise any pending
            // likes are sent through the application, together with the rate flag.
            if(likedPostIds.contains(post.getPostID())) {
                likedPostIds.remove(post.getPostID());
                post.setLikeCount(post.getLikeCount() - likeCountPending);
                likeCountPending = 0;
            } else if (likeCountPending > 0) {
                // The flag is true when more than 17 likes per elapsed whole second are pending.
                // For example, 40 likes over 2 seconds gives 40 > 34, so the flag is true. Within
                // the first second, elapsed time counts as 1, so more than 17 pending likes set it.
                int seconds = Math.max(1, (int)((System.currentTimeMillis() - firstLikeTime)/ 1000));
                boolean flag = likeCountPending > (seconds*17);
                application.sendLikes(mContext, post.getPostID(), likeCountPending, flag);
                likeCountPending=0;
            }
        }
    }

    /**
     * Keeps a reference to the attached RecyclerView.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Cancels every event timer started by this adapter and empties the set, so that no timer
     * keeps updating views after the adapter is detached.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        if(countdownTimer != null && timerEnabled){
            countdownTimer.cancel();
            countdownTimer = null;
        }

        for (LiveViewHolder holder : timerHolders) {
            if (holder.countdownTimer != null) {
                holder.countdownTimer.cancel();
                holder.countdownTimer = null;
            }
        }
        timerHolders.clear();
    }
}
