/*
 * Shows one post as a square photo or a looping video, with its author, caption, like and comment
 * counts, and lets the viewer like it by tapping, open the likers or comments, follow the author
 * and run post actions from a menu. onCreate reads an optional post ID and JSON post from the
 * intent, binds the views, and then setupPage draws any passed post at once and requests a fresh
 * copy through loadPost, whose callback redraws through showFeed. Each showFeed installs a new
 * LikeHandler. The handler counts likes locally and sends them in one batch when the like view
 * detaches, and unlikePost marks the post so that batch is dropped instead. loadUser then
 * refreshes the author so updateFollowState can show the follow button.
 */
package com.ixberel.media17.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.base.ui.activity.BaseActivity;
import com.ixberel.media17.Constants;
import com.ixberel.media17.EditPostActivity;
import com.ixberel.media17.HomeCommentActivity;
import com.ixberel.media17.PostLikerActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.TagPostActivity;
import com.ixberel.media17.view.FeedTagTextView;
import com.ixberel.media17.view.LikeView;
import com.ixberel.media17.view.MediaFastVideoView;
import com.ixberel.media17.view.SharePlatformListener;
import com.ixberel.media17.view.SharePlatformView;
import com.ixberel.media17.view.ZoomInView;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.business.SharePlatformLogic;
import com.ixberel.media17.model.FeedModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;
import com.ixberel.media17.modules.guestmode.util.GuestModeUtilKt;
import com.ixberel.media17.utils.EventTracker;
import com.ixberel.media17.utils.FeedTagActionHandler;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Held so that anonymous listeners and callbacks can pass the activity as a Context without
     * writing PhotoActivity.this.
     */
    private Context context = this;
    
    /**
     * Like count from the last successful loadPost. unlikePost restores the post to this value,
     * which drops any likes counted locally since then. It stays 0 if no load has succeeded.
     */
    private int originalLikeCount = 0;
    
    /**
     * True when the stored IS_ADMIN_V2 value is 1 or more. It adds the hide and promote entries to
     * the more menu.
     */
    private boolean isAdmin = false;
    /**
     * Guests get no like or pinch listeners, and every click that reaches onClick is ignored for
     * them.
     */
    private boolean isGuest = false;
    /**
     * Set while a getPostInfo request is pending so that loadPost does not start a second one. The
     * callback clears it after either outcome.
     */
    private boolean isLoading = false;
    
    /**
     * Comes from BUNDLE_POST_ID, but is replaced by the passed post's own ID when a post model is
     * also given.
     */
    private String postId;
    private String currentUserId;
    /**
     * Author of the shown post, set in showFeed only when the post carries user info. It is
     * compared with currentUserId to choose between owner and visitor behaviour.
     */
    private String profileUserId;
    
    /**
     * Replaced as a whole on each successful loadPost. Listeners and menus read whatever post this
     * holds at the time they run.
     */
    private FeedModel feed;
    /**
     * Taken first from the post's embedded user info, then replaced by the fuller record that
     * loadUser fetches, which drives the follow button.
     */
    private UserModel user;
    
    private Story17Application application;
    /**
     * Post IDs whose pending likes must be discarded instead of sent on the next detach of the
     * like view. unlikePost fills it through addLikedPost.
     */
    private ArrayList<String> likedPostIds = new ArrayList<>();
    
    private CircleTransform circleTransform;
    
    /**
     * Non-null only after the video has been prepared and is playing muted. The first tap unmutes
     * it and clears this, and it is also cleared when the video view goes inactive.
     */
    private IMediaPlayer mediaPlayer;
    
    private PullToRefreshScrollView scrollLayout;
    
    private ZoomInView zoomInView;
    private MediaFastVideoView videoView;
    private ImageView photoView;
    private ImageView avatarView;
    private TextView nameText;
    private TextView dayText;
    private View profitLayout;
    private TextView viewerCountText;
    private TextView moneyText;
    private ImageView voiceIcon;
    private FeedTagTextView captionView;
    private TextView likeText;
    private TextView commentText;
    private ImageView likeButton;
    private ImageView commentButton;
    private ImageView moreButton;
    private LinearLayout bottomLayout;
    private LikeView likeView;
    
    private View followLayout;
    private View transformLayout;
    private TextView followButton;
    
    /**
     * Overlay shown while a mention is being looked up and while a share is running.
     */
    private View progressLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        
        // The intent is read first because setupPage needs feed and postId, and the views must be
        // bound before setupPage touches them.
        loadIntentData();
        bindViews();
        setupPage();
    }
    
    private void loadIntentData() {
        // Both extras are optional. With neither, postId stays null and setupPage still passes it
        // to loadPost and viewPost.
        Bundle bundle = getIntent().getExtras();
        
        if (bundle != null) {
            if (bundle.containsKey("BUNDLE_POST_ID")) {
                postId = bundle.getString("BUNDLE_POST_ID");
            }
            
            if (bundle.containsKey("BUNDLE_POST_MODEL")) {
                String feedData = bundle.getString("BUNDLE_POST_MODEL");
                // The post arrives as a JSON string and is parsed into a FeedModel with Gson so
                // that it can be drawn before the server copy arrives.
                feed = new Gson().fromJson(feedData, FeedModel.class);
            }
        }
    }
    
    /**
     * Looks up each view once and caches it in a field. The casts assume the activity_photo layout
     * declares these IDs with these view types.
     */
    private void bindViews() {
        scrollLayout = (PullToRefreshScrollView) findViewById(R.id.scroll_layout);
        
        videoView = (MediaFastVideoView) findViewById(R.id.video);
        photoView = (ImageView) findViewById(R.id.photo);
        
        avatarView = (ImageView) findViewById(R.id.self_imgV);
        nameText = (TextView) findViewById(R.id.name);
        dayText = (TextView) findViewById(R.id.day);
        
        moneyText = (TextView) findViewById(R.id.money_text);
        viewerCountText = (TextView) findViewById(R.id.viewer_count_text);
        profitLayout = findViewById(R.id.profit_layout);
        
        voiceIcon = (ImageView) findViewById(R.id.voice_imgV);
        
        captionView = (FeedTagTextView) findViewById(R.id.dio);
        
        likeText = (TextView) findViewById(R.id.like_text);
        commentText = (TextView) findViewById(R.id.comment_text);
        
        likeButton = (ImageView) findViewById(R.id.btn_like);
        commentButton = (ImageView) findViewById(R.id.btn_comment);
        moreButton = (ImageView) findViewById(R.id.btn_more);
        
        bottomLayout = (LinearLayout) findViewById(R.id.down_layout);
        likeView = (LikeView) findViewById(R.id.like_view);
        
        transformLayout = findViewById(R.id.transform_layout);
        followLayout = findViewById(R.id.follow_layout);
        followButton = (TextView) findViewById(R.id.ui_view_follow_btn_txtV);
        
        zoomInView = (ZoomInView) findViewById(R.id.viewer_image_zoomin_view);
        
        progressLayout = findViewById(R.id.progressLayout);
    }
    
    /**
     * Reads the viewer's admin flag, guest state and user ID, sizes the media, draws any passed
     * post, then reloads the post from the server and reports a view of it.
     */
    private void setupPage() {
        application = (Story17Application) getApplication();
        isAdmin = PrefsManager.getInstance(this).getInt("IS_ADMIN_V2", 0) >= 1;
        isGuest = GuestModeUtilKt.isGuestMode();
        currentUserId = PrefsManager.getInstance(this).getUserId();
        
        // The follow row stays hidden until updateFollowState learns that the author is someone
        // else and is not yet followed.
        followLayout.setVisibility(View.GONE);
        setupTitleBar();
        
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        
        // Dividing by 1 keeps the full screen width, so a 1080 px wide screen gives 1080.
        int width = metrics.widthPixels / 1;
        
        // The transform is built once and reused for every avatar load that showFeed does.
        circleTransform = new CircleTransform(Singleton.getInstance().dpToPixel(180), 0);
        
        // Setting both heights to the screen width makes the media area square, for example 1080
        // by 1080 px on a 1080 px wide screen.
        photoView.getLayoutParams().height = width;
        videoView.getLayoutParams().height = width;
        
        // A passed post is drawn right away from the intent copy, and its ID replaces
        // BUNDLE_POST_ID, so the load below fetches that same post.
        if (feed != null) {
            postId = feed.getPostID();
            showFeed();
        }
        
        // This load always runs, so a passed post is drawn a second time once the server copy
        // arrives. viewPost reports the view without a callback.
        loadPost(postId);
        ApiManager.viewPost(postId, null);
        
        // Pull-to-refresh is turned off. The listener is still registered and would reload the
        // same postId through loadPost's guard.
        scrollLayout.setPullToRefreshEnabled(false);
        scrollLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    loadPost(postId);
                }
            });
    }
    
    /**
     * Sets the shared title bar to the Photo title and shows a back arrow that finishes the
     * activity.
     */
    private void setupTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.title_name);
        titleText.setText(getString(R.string.Photo));
        
        ImageView backButton = (ImageView) findViewById(R.id.img_left);
        backButton.setImageResource(R.drawable.btn_rrow_selector);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
    }
    
    /**
     * Redraws the whole page from feed. It runs on first display, after each successful loadPost
     * and after unlikePost, so it sets every listener again and makes a fresh LikeHandler each
     * time.
     */
    private void showFeed() {
        // Starts from the image layout and hides the speaker icon, profit row and zoom view. The
        // type branch below turns the video on when needed.
        photoView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        
        voiceIcon.setVisibility(View.GONE);
        
        bottomLayout.setVisibility(View.VISIBLE);
        profitLayout.setVisibility(View.GONE);
        zoomInView.setVisibility(View.GONE);
        
        if (feed != null) {
            dayText.setText(Singleton.getInstance().formatTime(feed.getTimestamp()));
            
            // The caption must not be null here. An empty caption hides the view instead of
            // showing a blank line.
            if (!feed.getCaption().isEmpty()) {
                captionView.setVisibility(View.VISIBLE);
                captionView.setText(feed.getCaption());
            } else {
                captionView.setVisibility(View.GONE);
            }
            
            likeText.setText(String.format(getString(R.string.home_like), String.valueOf(feed.getLikeCount())));
            commentText.setText(String.format(getString(R.string.home_comment), String.valueOf(feed.getCommentCount())));
            
            // Liked is an int flag. A value of 0 shows the empty heart, and any other value shows
            // the filled one.
            if (feed.getLiked() == 0) {
                likeButton.setImageResource(R.drawable.btn_fc_like);
            } else {
                likeButton.setImageResource(R.drawable.ic_fc_liked);
            }
            
            commentText.setOnClickListener(this);
            commentButton.setOnClickListener(this);
            
            // The new handler starts with no pending likes and wraps the current post, so each
            // redraw also resets the local like queue.
            LikeHandler likeHandler = new LikeHandler(feed);
            ZoomScaleListener zoomListener = new ZoomScaleListener();
            likeView.setVisibility(View.VISIBLE);
            
            // Guests get no like or pinch listener. Everyone else gets both the tap-to-like
            // handler and pinch-to-zoom.
            if (!isGuest) {
                likeView.setOnLikeListener(likeHandler);
                likeView.setScaleGestureListener(zoomListener);
            } else {
                likeView.setOnLikeListener(null);
                likeView.setScaleGestureListener(null);
            }
            
            // Handles taps on the hashtags, mentions and links that applyTagLinks marks in the
            // caption.
            FeedTagActionHandler onTagTextViewClick = new FeedTagActionHandler() {
                    @Override
                    public void onHashtagClick(String tag) {
                        Intent intent = new Intent();
                        intent.setClass(context, TagPostActivity.class);
                        intent.putExtra("tag", tag);
                        startActivity(intent);
                    }
                    
                    @Override
                    public void onMentionClick(String name) {
                        // Mentioning yourself does nothing. Any other mention is compared with,
                        // and looked up as, a user ID, and the spinner stays up until the lookup
                        // answers.
                        if (!currentUserId.equals(name)) {
                            progressLayout.setVisibility(View.VISIBLE);
                            ApiManager.getUserInfo(context, name, new ApiManager.UserCallback() {
                                    @Override
                                    public void onResult(boolean isSuccess, String message, UserModel item) {
                                        if (isSuccess && item != null) {
                                            AppLogic.getInstance().goToUserProfile(PhotoActivity.this, new GoToUserProfileData(item));
                                        } else {
                                            // Any exception from showing the toast is caught and
                                            // ignored. The spinner is hidden below after either
                                            // outcome.
                                            try {
                                                Toast.makeText(context, getString(R.string.search_failed), Toast.LENGTH_SHORT).show();
                                            } catch (Exception e) {
                                            }
                                        }
                                        
                                        progressLayout.setVisibility(View.GONE);
                                    }
                                });
                        }
                    }
                    
                    @Override
                    public void onLinkClick(String webLink) {
                        // Uri.parse does not check the link. A failure from startActivity, for
                        // example when no app handles the scheme, falls through to the error
                        // toast.
                        try {
                            Uri uri = Uri.parse(webLink);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            try {
                                Toast.makeText(context, getString(R.string.open_uri_error), Toast.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                            }
                        }
                    }
                };
                
            // Tag handling is applied before the URL spans are replaced below, so the replacement
            // sees the text as applyTagLinks left it.
            captionView.applyTagLinks(onTagTextViewClick);
            
            // Any URL spans in the caption at this point are swapped for non-underlined ones.
            replaceUrlSpans(captionView);
            
            user = feed.getUserInfo();
            if (user != null) {
                profileUserId = user.getUserID();
                
                nameText.setText(user.getOpenID());
                // The avatar URL puts THUMBNAIL_ before the picture name, so a picture abc.jpg is
                // requested as THUMBNAIL_abc.jpg through getFileUrl.
                String avatarUrl = Singleton.getInstance().getFileUrl("THUMBNAIL_" + user.getPicture());
                ImageLoader.getInstance().load(avatarUrl).fit().placeholder(R.drawable.placehold_profile_s).transform(circleTransform).into(avatarView);
                
                // Your own avatar and name are not clickable. For other authors a click opens
                // their profile through onClick.
                if (currentUserId.equals(profileUserId)) {
                    avatarView.setOnClickListener(null);
                    nameText.setOnClickListener(null);
                } else {
                    avatarView.setOnClickListener(this);
                    nameText.setOnClickListener(this);
                }
                
                moreButton.setOnClickListener(this);
                
                // The owner sees earnings and the view count, and tapping the like count or button
                // opens the liker list. Other viewers' like button passes its touches to likeView
                // instead.
                if (currentUserId.equals(feed.getUserID())) {
                    profitLayout.setVisibility(View.VISIBLE);
                    
                    String currency = Singleton.getInstance().getCurrencySign();
                    // Earnings are total revenue times the rate, shown with at most four decimals
                    // and no trailing zeros. For example, 1234 times 0.001 shows 1.234 followed by
                    // the currency sign.
                    double money = (double) feed.getTotalRevenue() * Singleton.getInstance().getRevenueRate();
                    DecimalFormat df = new DecimalFormat("#.####");
                    
                    moneyText.setText(df.format(money) + " " + currency);
                    viewerCountText.setText(String.format(getString(R.string.home_views), String.valueOf(feed.getViewCount())));
                    viewerCountText.setVisibility(View.VISIBLE);
                    
                    likeText.setOnClickListener(this);
                    likeButton.setOnClickListener(this);
                } else {
                    profitLayout.setVisibility(View.GONE);
                    likeText.setOnClickListener(null);
                    moreButton.setVisibility(View.VISIBLE);
                    
                    // Returning true consumes every touch, so for non-owners likeButton's click
                    // listener never fires and likes come only from likeView.
                    likeButton.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event)
                            {
                                likeView.handleTouchEvent(event);
                                return true;
                            }
                        });
                }
            }
            
            // Any type other than image is treated as a video post.
            if ("image".equals(feed.getType())) {
                photoView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                
                photoView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            boolean retV = true;
                            
                            // Two-finger touches go to likeView's multi-touch handling and return
                            // false. Single-finger touches go to its normal handling and are
                            // consumed.
                            if (event.getPointerCount() == 2) {//多指
                                likeView.handleMultiTouchEvent(event);
                                retV = false;
                            } else {
                                likeView.handleTouchEvent(event);
                                retV = true;
                            }
                            
                            return retV;
                        }
                    });
                
                // If loading runs out of memory, the error is caught and the placeholder drawable
                // is shown instead.
                try {
                    String picture = Singleton.getInstance().getFileUrl(feed.getPicture());
                    ImageLoader.getInstance().load(picture).fit().centerCrop().placeholder(R.drawable.placehold_l).into(photoView);
                } catch (OutOfMemoryError outOfMemoryError) {
                    ImageLoader.getInstance().load(R.drawable.placehold_l).fit().into(photoView);
                }
            } else {
                // Both views stay visible for a video. The photo acts as a cover until onPrepared
                // hides it.
                photoView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                
                try {
                    String picture = Singleton.getInstance().getFileUrl(feed.getPicture());
                    ImageLoader.getInstance().load(picture).fit().placeholder(R.drawable.placehold_l).into(photoView);
                } catch (OutOfMemoryError outOfMemoryError) {
                    ImageLoader.getInstance().load(R.drawable.placehold_l).fit().into(photoView);
                }
                
                videoView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Actions 0 and 1 are MotionEvent ACTION_DOWN and ACTION_UP. While
                            // mediaPlayer is set, the down is consumed and the up unmutes, so the
                            // first tap on a muted video is not passed to likeView as a like.
                            if (event.getAction() == 0) {
                                if (mediaPlayer != null) {
                                    return true;
                                }
                            } else if (event.getAction() == 1) {
                                try {
                                    // first tap on a muted video turns the sound on
                                    if (mediaPlayer != null) {
                                        mediaPlayer.setVolume(1.0F, 1.0F);
                                        mediaPlayer = null;
                                        voiceIcon.setVisibility(View.GONE);
                                        return true;
                                    }
                                } catch (Exception e) {}
                            }
                            
                            likeView.handleTouchEvent(event);
                            
                            return true;
                        }
                    });
                
                // Playback starts when the view becomes active. When it becomes inactive, playback
                // stops, the muted player is forgotten and the cover image is shown again.
                videoView.setMediaFastVideoViewListener(new MediaFastVideoView.VisibilityListener() {
                        @Override
                        public void onViewActive(MediaFastVideoView view) {
                            try {
                                videoView.start();
                            } catch (Exception e) {
                            }
                        }
                        
                        @Override
                        public void onViewInactive(MediaFastVideoView view) {
                            try {
                                mediaPlayer = null;
                                
                                if (videoView.isPlaying()) {
                                    videoView.stopPlayback();
                                }
                                
                                photoView.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                
                videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(IMediaPlayer iMediaPlayer) {
                            // The player is kept so that the first tap can unmute it. The video
                            // starts silent, with the speaker icon visible and the cover hidden.
                            mediaPlayer = iMediaPlayer;
                            mediaPlayer.setVolume(0.0F, 0.0F);
                            
                            voiceIcon.setVisibility(View.VISIBLE);
                            photoView.setVisibility(View.GONE);
                        }
                    });
                
                videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(IMediaPlayer iMediaPlayer) {
                            // Starting again on completion makes the video loop for as long as the
                            // view is active.
                            videoView.start();
                        }
                    });
                
                // The path is set and playback starts at once. Any exception is ignored, which
                // leaves the cover image showing.
                try {
                    String video = Singleton.getInstance().getFileUrl(feed.getVideo());
                    videoView.setVideoPath(video);
                    videoView.start();
                } catch (Exception e) {}
            }
            
            // Fetches the author's full record so the follow state can be shown. If the post had
            // no user info, profileUserId keeps its earlier value or stays null.
            loadUser(profileUserId);
        }
    }
    
    /**
     * Acts only for another user's post once user is known. A zero isFollowing shows the follow
     * row, and a non-zero follow request time labels the button as request sent.
     */
    private void updateFollowState() {
        if (user != null && !currentUserId.equals(profileUserId)) {
            followButton.setOnClickListener(this);
            
            int isFollowing = user.getIsFollowing();
            boolean isRequesting = user.getFollowRequestTime() != 0;
            
            if (isFollowing == 0) {
                followLayout.setVisibility(View.VISIBLE);
                followButton.setSelected(false);
                
                if (isRequesting) {
                    followButton.setText(getString(R.string.private_mode_request_send));
                } else {
                    followButton.setText(getString(R.string.user_profile_follow));
                }
            } else {
                followLayout.setVisibility(View.GONE);
                
                followButton.setSelected(true);
                followButton.setText(getString(R.string.user_profile_following));
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The start and end page events are paired with onPause, so each measures the time the
        // page spends in the foreground.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        EventTracker.logPhotoPageStart();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        EventTracker.logPhotoPageEnd();
    }
    
    @Override
    public void onBackPressed() {
        // Back first closes an open zoom view, and only finishes the activity when no zoom view is
        // shown.
        if (zoomInView != null && zoomInView.isShown()) {
            zoomInView.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
    
    @Override
    public void onClick(View v) {
        // Every registered view shares this listener and is told apart by identity. Guests' clicks
        // are ignored entirely.
        if (!isGuest) {
            if (v == avatarView || v == nameText) {
                EventTracker.logOpenUserProfile(this);
                
                // Users with program info open the TV show profile inside LoadFragmentActivity,
                // with the user passed as JSON. Everyone else goes through the usual profile
                // route.
                if (user.getProgramInfo() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.TV_SHOW_PROFILE_FRAGMENT.name());
                    
                    Gson gson = new Gson();
                    String data = gson.toJson(user);
                    intent.putExtra("BUNDLE_USER_MODEL", data);
                    
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    
                    intent.setClass(this, LoadFragmentActivity.class);
                    startActivity(intent);
                } else {
                    AppLogic.getInstance().goToUserProfile(this, new GoToUserProfileData(user));
                }
            } else if (v == likeText || v == likeButton) {
                // Only the owner's like text and button reach this branch, because showFeed
                // registers them as click targets only for the owner.
                Intent intent = new Intent();
                intent.setClass(this, PostLikerActivity.class);
                intent.putExtra("post_id", feed.getPostID());
                intent.putExtra("user_id", feed.getUserID());
                startActivity(intent);
            } else if (v == moreButton) {
                showMoreMenu();
            } else if (v == commentText || v == commentButton) {
                Intent intent = new Intent();
                intent.setClass(this, HomeCommentActivity.class);
                intent.putExtra("post_id", feed.getPostID());
                intent.putExtra("user_id", feed.getUserID());
                startActivity(intent);
            } else if (v == followButton) {
                // The button stays disabled until the follow call answers, so repeated taps cannot
                // send overlapping requests.
                followButton.setEnabled(false);
                
                AppLogic.FollowPressType type = null;
                
                // Following means unfollow and a pending request means cancel it. Otherwise the
                // code sends a request to a private account or follows a public one.
                if (user.getIsFollowing() == 1) {
                    type = AppLogic.FollowPressType.UNFOLLOW;
                } else if (user.getFollowRequestTime() != 0) {
                    type = AppLogic.FollowPressType.CANCEL_FOLLOW;
                } else {
                    String privacyMode = user.getPrivacyMode();
                    
                    if ("private".equals(privacyMode)) {
                        type = AppLogic.FollowPressType.SEND_FOLLOW;
                    } else {
                        type = AppLogic.FollowPressType.FOLLOW;
                    }
                }
                
                AppLogic.getInstance().followUser(context, currentUserId, user, type, new AppLogic.FollowCallback() {
                        @Override
                        public void onResult(boolean result) {
                            // After success the UI is rebuilt from user's fields, so it shows
                            // whatever state followUser left in that model. After a failure the
                            // button text stays as it was.
                            if (result) {
                                if (user.getIsFollowing() == 1) {
                                    followLayout.setVisibility(View.GONE);
                                    followButton.setText(getString(R.string.user_profile_following));
                                    followButton.setSelected(true);
                                } else {
                                    followLayout.setVisibility(View.VISIBLE);
                                    followButton.setSelected(false);
                                    
                                    if (user.getFollowRequestTime() != 0) {
                                        followButton.setText(getString(R.string.private_mode_request_send));
                                    } else {
                                        followButton.setText(getString(R.string.user_profile_follow));
                                    }
                                }
                            }
                            
                            // The button is enabled again after either outcome.
                            followButton.setEnabled(true);
                        }
                    });
            }
        }
    }
    
    /**
     * Together with synchronized, the isLoading flag makes any call while a request is pending do
     * nothing. On success the server post replaces feed, its like count becomes the baseline for
     * unlikePost, and the page redraws.
     */
    private synchronized void loadPost(String postId) {
        if (!isLoading) {
            isLoading = true;
            
            ApiManager.getPostInfo(postId, new ApiManager.GetPostInfoCallback() {
                    @Override
                    public void onGetPostInfoResult(boolean isSuccess, FeedModel newFeed) {
                        if (isSuccess) {
                            feed = newFeed;
                            // Recorded before showFeed so that a later unlike resets to the
                            // server's count. Local likes queued in the old handler do not carry
                            // over.
                            originalLikeCount = feed.getLikeCount();
                            showFeed();
                        } else {
                            try {
                                Toast.makeText(context, getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {}
                        }
                        
                        // Cleared after either outcome, and the refresh indicator is stopped.
                        isLoading = false;
                        scrollLayout.onRefreshComplete();
                    }
                });
        }
    }
    
    /**
     * Null or empty IDs skip the request. If the request fails, the embedded user stays in place
     * and the follow state is not updated.
     */
    private synchronized void loadUser(String profileUserId) {
        if (profileUserId != null && !profileUserId.isEmpty()) {
            ApiManager.getUserInfo(this, profileUserId, new ApiManager.UserCallback() {
                    @Override
                    public void onResult(boolean isSuccess, String message, UserModel userModel) {
                        if (isSuccess) {
                            user = userModel;
                            updateFollowState();
                        }
                    }
                });
        }
    }
    
    /**
     * Duplicate IDs are kept. onLikeViewDetached removes one entry per call.
     */
    public void addLikedPost(String postId) {
        likedPostIds.add(postId);
    }
    
    /**
     * Tracks likes made through likeView for one post object. On someone else's post each like is
     * counted locally and queued in pendingLikes. On your own post only the first like counts, and
     * it is sent at once. The queue is sent as one batch, or dropped after an unlike, when the
     * like view detaches.
     */
    private class LikeHandler implements LikeView.LikeViewListener {
        /**
         * Number of likes shown locally but not yet sent. It is cleared after each detach that
         * sends or drops them.
         */
        private int pendingLikes;
        /**
         * Time of the first like in this handler, -1 until then. It is never reset, so later
         * batches measure their speed from that very first like.
         */
        private long firstLikeTime = -1L;
        
        /**
         * The post given at construction. After loadPost replaces the activity's post, the handler
         * made by the next showFeed takes the new one.
         */
        private FeedModel feed;
        
        public LikeHandler(FeedModel feed) {
            this.feed = feed;
        }
        
        @Override
        public void onLikeAdded(LikeView likeView) {
            if (firstLikeTime < 0L) {
                firstLikeTime = System.currentTimeMillis();
            }
            
            // Every like from another user's account bumps the count and is queued, so repeated
            // likes add up. The server hears of them only in onLikeViewDetached.
            if (!currentUserId.equals(feed.getUserID())) {//一般使用者
                feed.setLikeCount(feed.getLikeCount() + 1);
                
                likeText.setText(String.format(getString(R.string.home_like), feed.getLikeCount() + ""));
                feed.setLiked(1);//like = true
                
                likeButton.setImageResource(R.drawable.ic_fc_liked);
                ++pendingLikes;
                
            } else if (feed.getLiked() != 1) {
                feed.setLikeCount(feed.getLikeCount() + 1);
                
                likeText.setText(String.format(getString(R.string.home_like), String.valueOf(feed.getLikeCount())));
                feed.setLiked(1);//like = true
                
                likeButton.setImageResource(R.drawable.ic_fc_liked);
                
                if (!application.shouldSkipLikeRequest()) {
                    ApiManager.likePost(context, feed.getPostID(), new ApiManager.LikePostCallback() {
                        @Override
                        public void onResult(boolean isSuccess, String message) {
                        }
                    });
                }
            }
        }
        
        @Override
        public void onLikeViewDetached(LikeView likeView) {
            // If unlikePost marked this post, the queued likes are taken back off the count and
            // dropped instead of sent.
            if (likedPostIds.contains(feed.getPostID())) {
                likedPostIds.remove(feed.getPostID());
                
                feed.setLikeCount(feed.getLikeCount() - pendingLikes);
                pendingLikes = 0;
            } else if (pendingLikes > 0) {
                // Milliseconds since the first like. firstLikeTime is already set here, because a
                // positive pendingLikes means onLikeAdded has run.
                long diffTime = System.currentTimeMillis() - firstLikeTime;
                // more than 17 likes per second since the first like counts as fast liking
                int likePerSecond = Math.max(1, (int) (diffTime / 1000)) * 17;
                
                // The division is integer division done before the multiply, so the allowance
                // grows in steps of 17 per whole second. For example, 2500 ms after the first like
                // gives 2 * 17 = 34, so 40 pending likes count as fast and 30 do not. Under one
                // second the time counts as one second, so more than 17 pending likes count as fast.
                boolean isFastLike = pendingLikes > likePerSecond;
                // Sends the whole batch with the fast flag, then clears the queue so the next
                // detach sends only new likes.
                application.sendLikes(context, feed.getPostID(), pendingLikes, isFastLike);
                pendingLikes = 0;
            }
        }
    }
    
    /**
     * A URL span that keeps URLSpan's link colour and click behaviour but draws with no underline.
     */
    @SuppressLint("ParcelCreator")
    private class URLSpanlineNone extends URLSpan {
        public URLSpanlineNone(String url) {
            super(url);
        }
        
        @Override
        public void updateDrawState(TextPaint paramTextPaint) {
            super.updateDrawState(paramTextPaint);
            paramTextPaint.setUnderlineText(false);
        }
    }
    
    /**
     * Replaces each URLSpan in the text with a non-underlined one over the same range and URL,
     * then sets the text again so it redraws. The cast assumes getText returns a Spannable.
     */
    private void replaceUrlSpans(FeedTagTextView tagTextView) {
        Spannable spannable = (Spannable) tagTextView.getText();
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        
        for (URLSpan span : spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            
            spannable.removeSpan(span);
            spannable.setSpan(new URLSpanlineNone(span.getURL()), start, end, 0);
        }
        
        tagTextView.setText(spannable);
    }
    
    /**
     * The menu depends on ownership, admin rights and like state. Owners get delete, edit and
     * share, and admins also get promote. Others get hide as admins or report otherwise, plus
     * share, and unlike when already liked.
     */
    private void showMoreMenu() {
        String[] items;
        
        if (currentUserId.equals(feed.getUserID())) {
            if (isAdmin) {
                items = new String[]{getString(R.string.post_delete), getString(R.string.promote_post),
                    getString(R.string.post_share), getString(R.string.edit_post_title)};
            } else {
                items = new String[]{getString(R.string.post_delete), getString(R.string.edit_post_title),
                    getString(R.string.post_share)};
            }
        } else {
            if (isAdmin) {
                if (feed.getLiked() == 0) {
                    items = new String[]{getString(R.string.post_hide), getString(R.string.promote_post), getString(R.string.post_share)};
                } else {
                    items = new String[]{getString(R.string.post_hide), getString(R.string.promote_post),
                        getString(R.string.post_share), getString(R.string.back_like)};
                }
            } else {
                if (feed.getLiked() == 0) {
                    items = new String[]{getString(R.string.post_block), getString(R.string.post_share)};
                } else {
                    items = new String[]{getString(R.string.post_block), getString(R.string.post_share), getString(R.string.back_like)};
                }
            }
        }
        
        // The handler matches the tapped item by its text rather than its position, because the
        // order of items differs between the cases above.
        new AlertDialog.Builder(context).setTitle(getString(R.string.more)).setItems(items,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (getString(R.string.post_delete).equals(items[which])) {
                        deletePost();
                    } else if (getString(R.string.promote_post).equals(items[which])) {
                        promotePost();
                    } else if (getString(R.string.post_share).equals(items[which])) {
                        sharePost();
                    } else if (getString(R.string.edit_post_title).equals(items[which])) {
                        editPost();
                    } else if (getString(R.string.post_hide).equals(items[which])) {
                        hidePost();
                    } else if (getString(R.string.post_block).equals(items[which])) {
                        reportPost();
                    } else if (getString(R.string.back_like).equals(items[which])) {
                        unlikePost();
                    }
                }
            }).show();
    }
    
    /**
     * The page closes only after the server confirms the deletion. Otherwise a network error toast
     * is shown.
     */
    private void deletePost() {
        ApiManager.deletePost(feed.getPostID(), new ApiManager.DeletePostCallback() {
            @Override
            public void onPostDeleted(boolean isSuccess, String message) {
                if (isSuccess) {
                    finish();
                } else {
                    try {
                        Toast.makeText(context, getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                    }
                }
            }
        });
    }
    
    /**
     * Passes the post's fields to EditPostActivity as separate extras. isVideo is 0 for images and
     * 1 otherwise, and only videos get post_video.
     */
    private void editPost() {
        Intent intent = new Intent();
        intent.setClass(context, EditPostActivity.class);
        intent.putExtra("my_pic", feed.getUserInfo().getPicture());
        intent.putExtra("name", feed.getUserInfo().getOpenID());
        intent.putExtra("day", Singleton.getInstance().formatTime(feed.getTimestamp()));
        intent.putExtra("post_pic", feed.getPicture());
        intent.putExtra("text", feed.getCaption());
        // The verified flag comes from local preferences and defaults to 0 when missing.
        intent.putExtra("isVerifie", PrefsManager.getInstance(context).getInt("IS_VERIFIED", 0));
        
        if ("image".equals(feed.getType())) {
            intent.putExtra("isVideo", 0);
        } else {
            intent.putExtra("isVideo", 1);
            intent.putExtra("post_video", feed.getVideo());
        }
        
        intent.putExtra("post_ID", feed.getPostID());
        startActivity(intent);
    }
    
    /**
     * Logs the share event, then shares the post with the author's ID and name, using the caption
     * as the description and the picture as the URL.
     */
    private void sharePost() {
        EventTracker.logSharePost();
        
        shareToPlatforms(
            feed.getUserID(),
            feed.getPostID(),
            feed.getUserInfo().getOpenID(),
            feed.getCaption(),
            feed.getPicture());
    }
    
    private void reportPost() {
        // Shows the localized reasons but sends the one at the tapped index in REPORT_REASONS, so
        // both lists must keep the same order.
        final ArrayList<String> reasons = Singleton.getInstance().getLocalizedList(Constants.REPORT_REASONS);
        
        final String[] items = reasons.toArray(new String[reasons.size()]);
        
        new AlertDialog.Builder(context).setTitle(getString(R.string.report_reason)).setItems(items,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String postReasonKey = Constants.REPORT_REASONS.get(which);
                    // The reason key is passed through getStringByName before it is sent with the
                    // author's ID and the post ID.
                    String translatedReason = Singleton.getInstance().getStringByName(postReasonKey);
                    ApiManager.reportPostAction(feed.getUserInfo().getUserID(), translatedReason, feed.getPostID(), new ApiManager.ReportPostActionCallback() {
                        @Override
                        public void onPostReported(boolean isSuccess, String message) {
                            try {
                                if (isSuccess) {
                                    Toast.makeText(context, getString(R.string.complete), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }).show();
    }
    
    /**
     * Clears the liked flag and sends the unlike without waiting for the result, then resets the
     * count and redraws. For example, if the server said 10 and three local likes showed 13, the
     * page shows 10 again.
     */
    private void unlikePost() {
        feed.setLiked(0);
        
        ApiManager.unlikePost(feed.getPostID(), new ApiManager.UnlikePostCallback() {
            @Override
            public void onPostUnliked(boolean isSuccess, String message) {
                
            }
        });
        
        // Adding the ID here is what makes the next onLikeViewDetached discard pending likes instead of
        // sending them.
        addLikedPost(feed.getPostID());
        feed.setLikeCount(originalLikeCount);
        // The redraw shows the empty heart and installs a fresh LikeHandler.
        showFeed();
    }
    
    /**
     * showMoreMenu offers this only to admins who do not own the post. The result is reported with
     * a toast.
     */
    private void hidePost() {
        ApiManager.hideExplorePicture(context, feed.getPostID(), new ApiManager.RequestCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    try {
                        if (isSuccess) {
                            Toast.makeText(context, getString(R.string.done), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {}
                }
            });
    }
    
    /**
     * showMoreMenu offers this only to admins. The result is reported with a toast.
     */
    private void promotePost() {
        ApiManager.adminPromotePost(feed.getPostID(), new ApiManager.RequestCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    try {
                        if (isSuccess) {
                            Toast.makeText(context, getString(R.string.done), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {}
                }
            });
    }
    
    /**
     * Hands the share to SharePlatformLogic. The progress overlay shows from share start until
     * completion, whatever the result.
     */
    private void shareToPlatforms(String userId, String postId, String userName, String userDesc,
                                  String url) {
        SharePlatformLogic.getInstance().sharePost(this, new SharePlatformView.ShareBundle.ShareProcessListener() {
                @Override
                public void onShareStart(FragmentActivity host,
                              SharePlatformListener.SharePlatformType type) {
                    progressLayout.setVisibility(View.VISIBLE);
                }
                
                @Override
                public void onShareComplete(FragmentActivity host,
                              SharePlatformListener.SharePlatformType type, String text, boolean isSuccess) {
                    progressLayout.setVisibility(View.GONE);
                }
            }, userId, postId, userName, userDesc, url, true, null);
    }
    
    /**
     * Opens the zoom view when a pinch grows fast enough. The ratio compares the current scale
     * factor with the one at gesture start. Above 1.7, for example 1.8 over 1.0, the full picture
     * loads into zoomInView unless it is already shown.
     */
    private class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private float lastScaleFactor = 0.0F;
        
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Stored as the baseline for the ratio in onScale. Before any gesture begins it is 0.
            lastScaleFactor = detector.getScaleFactor();
            return super.onScaleBegin(detector);
        }
        
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            try {
                float dScaleFactor = detector.getScaleFactor() / lastScaleFactor;
                
                if (dScaleFactor > 1.7f) {
                    if (zoomInView != null && !zoomInView.isShown()) {
                        zoomInView.setVisibility(View.VISIBLE);
                        String picture = Singleton.getInstance().getFileUrl(feed.getPicture());
                        zoomInView.setBitmapByUrl(picture);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return super.onScale(detector);
        }
        
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }
    }
}
