/*
 * Shows a user's profile card as a dialog over a live stream, and sends taps on it either to the
 * host through a listener or to server calls of its own. The host creates it with newInstance,
 * then supplies the user through setUser, setUserIdAndLoad or setOpenIdAndLoad, plus an optional
 * description, listener and streamer-control flag. onCreate reads the arguments and the
 * orientation, onCreateView binds the views, and onStart and each later refresh run populateViews
 * to fill them. The user, userId, roomId and adminComment fields are shared by the display code
 * and by the admin and streamer actions. Most actions confirm or pick a region in an AlertDialog,
 * call ApiManager, toast the result and dismiss the card.
 */
package com.ixberel.media17.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.view.SystemBadgeView;
import com.ixberel.media17.activity.SubscriptionActivity;
import com.ixberel.media17.adapter.StreamerInvitationAdapter;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.LiveRegionModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.model.data.LevelResourceInfo;
import com.ixberel.media17.modules.army.model.ArmyInfoModel;
import com.ixberel.media17.modules.army.util.ArmyResources;
import com.ixberel.media17.modules.common.ui.ProfileBorderView;
import com.ixberel.media17.modules.privatemessage.util.PrivateMessagePolicy;
import com.ixberel.media17.modules.streamerschedule.SchedulePolicy;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;
import com.ixberel.media17.picasso.transformation.RoundedCornersTransformation;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener: populateViews registers this on each interactive view,
 * and onClick tells the views apart by object identity, so a view that never got this listener
 * never reaches onClick.
 */
public class UserProfileDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Receives the REPLY, FOLLOW, BLOCKADE, POKE, PRIVATE_MESSAGE, STREAMER_RECAP and SCHEDULE
     * presses. While it is null those taps do nothing, except poke, which still dismisses the
     * card, and reply, which then also leaves the card open.
     */
    private UserProfileDialogListener listener = null;
    /**
     * Set to true in populateViews when the stored IS_ADMIN_V2 level is 1 or more. No code in this
     * class sets it back to false, so once true it stays true for the life of the instance.
     */
    private boolean isAdmin = false;
    /**
     * Filled by setUserIdAndLoad or copied from the user in populateViews. isSelfProfile and the
     * moderation calls read it, so it matches the shown user only after populateViews has run with
     * a non-null user.
     */
    private String userId = null;
    private String openId = null;
    /**
     * Optional text from setDescription. When non-empty, populateViews puts it above the bio with
     * a blank line between them and makes the caption visible; when empty or null, the caption is
     * hidden.
     */
    private String description = null;
    /**
     * The profile being shown. It is null until setUser gets a non-null model or a load callback
     * delivers one, and while it is null populateViews only shows the progress bar.
     */
    private UserModel user = null;
    /**
     * Text passed in along with the user. When non-empty, it is shown in the admin panel and is
     * what the dirty word button reports; when empty, that button has no listener.
     */
    private String adminComment = null;
    /**
     * Defaults to the viewer layout. onCreate replaces it only with a non-empty bundle value, and
     * only the exact string view_type_streamer switches populateViews to the blockade and
     * invitation layout.
     */
    private String viewType = "view_type_viewer";
    /**
     * Chooses, for admins only, between the stream promotion buttons (true) and the user
     * moderation panel (false, the default). populateViews reads it again on each refresh.
     */
    private boolean showStreamerControls;

    /**
     * Inflated in onCreateView. The load callbacks check it for null: a user that arrives before
     * the view exists is stored but drawn only when onStart runs populateViews.
     */
    private ViewGroup rootView;

    private ProfileBorderView borderView;
    private ImageView backgroundImage;
    private LinearLayout contentLayout;
    private ConstraintLayout userActionLayout;
    private ImageView pictureImage;
    private ImageView specialMaskImage;
    private TextView nameText;
    private TextView captionText;
    private SystemBadgeView badgeView;
    private ImageView reportImage;
    private TextView userTypeText;
    private TextView followersCountText;
    private TextView followersLabelText;
    private TextView followingCountText;
    private TextView followingLabelText;
    private TextView loveCountText;
    private TextView loveCountWordingText;
    private ImageView subscribingImage;
    private LinearLayout levelIconLayout;
    private ImageView levelIconImage;
    private TextView levelIconText;
    /**
     * Bound only in landscape. In portrait it stays null and populateViews skips the scrolling
     * description.
     */
    private TextView descriptionText;
    private TextView readMoreText;


    private ConstraintLayout containerLayout;
    private LinearLayout adminLayout;
    private TextView adminCommentText;
    private Button adminBlockButton;
    private Button adminBanButton;
    private Button adminFreezeButton;
    private Button adminDirtyUserButton;
    private Button adminDirtyWordButton;
    private HorizontalScrollView adminScrollView;
    private Button toTopButton;
    private Button cancelTopButton;
    private Button toCountryButton;
    private Button cancelCountryButton;
    private Button pinToTopButton;
    private Button cancelPinToTopButton;
    /**
     * Container for the invitation grid. It is shown only in the streamer view type and hidden in
     * every other case on each refresh.
     */
    private FrameLayout streamerInvitationLayout;
    private RecyclerView streamerInvitationList;
    /**
     * Rebuilt by setupInvitationList on each streamer-mode refresh. The click handler passes it to
     * handleClanInvite so that a changed clan status can redraw the grid.
     */
    private StreamerInvitationAdapter invitationAdapter;

    private Button responseButton;
    private Button blockadeButton;
    private Button followButton;
    /**
     * Read from the arguments in onCreate. When non-empty, the invitation grid gets a clan tile,
     * and clan invites and cancellations are sent for this id.
     */
    private String clanId;
    /**
     * Held as a plain field set by newInstance rather than in the arguments bundle. When present,
     * its rank chooses the drawable behind the special mask image; when absent, the streamer grid
     * offers an army invite.
     */
    private ArmyInfoModel armyInfo;
    private Button privateMessageButton;
    private Button streamerRecapButton;
    private ImageButton scheduleButton;
    /**
     * The stream being watched. populateViews shows the private message, schedule and recap
     * buttons only when this stream's user id equals the shown profile's id.
     */
    private LiveModel liveModel;


    /**
     * Shown while the user is missing and while army and clan requests run. populateViews hides it
     * as soon as a user is present.
     */
    private ProgressBar progressBar;

    /**
     * Kept as a string. The top and country actions parse it with Integer.valueOf. The pin and
     * moderation calls pass it through as text.
     */
    private String roomId;

    /**
     * Set in onCreate and kept up to date by onConfigurationChanged. It drives the admin scroll
     * visibility and the 0.9 window height, but descriptionText is bound from it only once, in
     * bindViews.
     */
    private boolean isLandscape;
    /**
     * Built once in onCreate and reused for each avatar load, so repeated refreshes do not create
     * new transformations.
     */
    private CircleTransform avatarTransformation;

    private DisplayMetrics displayMetrics;

    /**
     * View type and clan id go into the arguments bundle, which onCreate reads back. Army info and
     * the live model are set directly on the instance. A null or empty string leaves the matching
     * default in place.
     */
    public static UserProfileDialogFragment newInstance(String viewType, String clanId, ArmyInfoModel armyInfo, LiveModel liveModel) {
        Bundle args = new Bundle();
        args.putString("bundle_key_view_type", viewType);
        args.putString("bundle_key_clan_id", clanId);

        UserProfileDialogFragment fragment = new UserProfileDialogFragment();
        fragment.setArmyInfo(armyInfo);
        fragment.setLiveModel(liveModel);
        fragment.setArguments(args);
        return fragment;
    }

    public void setLiveModel(LiveModel liveModel){
        this.liveModel = liveModel;
    }

    public void setArmyInfo(ArmyInfoModel armyInfo) {
        this.armyInfo = armyInfo;
    }

    /**
     * Inflates without attaching to the container, so the dialog window becomes the parent.
     * bindViews must follow the inflate because it looks everything up under rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_user_profile_dialog, container, false);
        this.bindViews();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created, for the frameless
        // style and theme to take effect.
        this.setStyle(BaseDialogFragment.STYLE_NO_FRAME, R.style.LivePlayerDialog);

        // Stored here, although populateViews reads the screen height from getResources again on
        // each call.
        displayMetrics = getResources().getDisplayMetrics();
        // Landscape comes from the current configuration orientation. This has to be worked out here
        // because onCreate runs before onCreateView, and bindViews reads isLandscape there.
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Built after dpToPx converts 180 dp for the current screen density, so the same
        // transformation serves each later avatar load.
        avatarTransformation = new CircleTransform(Singleton.getInstance().dpToPx(180), 0);

        // getArguments is dereferenced without a null check, which holds when the fragment comes
        // from newInstance. A key that is missing or holds an empty string keeps viewType at
        // view_type_viewer and clanId at null.
        if (getArguments().containsKey("bundle_key_view_type") && !TextUtils.isEmpty(getArguments().getString("bundle_key_view_type")))
            viewType = getArguments().getString("bundle_key_view_type");
        if (getArguments().containsKey("bundle_key_clan_id") && !TextUtils.isEmpty(getArguments().getString("bundle_key_clan_id")))
            clanId = getArguments().getString("bundle_key_clan_id");
    }

    /**
     * Android calls this only when the host activity handles configuration changes itself. A
     * refresh happens only on a real switch between portrait and landscape, so repeated callbacks
     * with the same orientation do no work, and any other orientation value is ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isLandscape) {
                isLandscape = false;
                // Repopulating applies the new height factor and the admin scroll visibility. The
                // view bindings, descriptionText included, stay as they were bound in
                // onCreateView.
                refreshView();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isLandscape) {
                isLandscape = true;
                refreshView();
            }
        }
    }

    /**
     * Window settings are applied here, when the dialog exists, and then the card is filled. A
     * user set before show() is therefore drawn on the first start.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Fullscreen hides the status bar behind the card, and keep screen on stops the
            // display from sleeping while the card is open.
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // This WRAP_CONTENT size is temporary: populateViews, called just below, resets the
            // height to a fraction of the screen height.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }

        // Populating in onStart means a user loaded while the dialog was hidden is drawn each time
        // the dialog becomes visible again.
        this.refreshView();
    }

    /**
     * The single redraw path, used by onStart, orientation changes, the load callbacks and the
     * public refresh method.
     */
    private void refreshView() {
        this.populateViews();
    }

    /**
     * Must run after rootView is inflated and after onCreate has set isLandscape. Among these
     * views, populateViews null-checks only descriptionText, and setupInvitationList only
     * streamerInvitationList.
     */
    private void bindViews() {
        borderView = rootView.findViewById(R.id.border_view);
        backgroundImage = rootView.findViewById(R.id.user_bg_image);
        contentLayout = rootView.findViewById(R.id.layout_content);
        userActionLayout = rootView.findViewById(R.id.layout_user_action);
        pictureImage = rootView.findViewById(R.id.pic);
        specialMaskImage = rootView.findViewById(R.id.img_special_maskV);
        nameText = rootView.findViewById(R.id.name);
        captionText = rootView.findViewById(R.id.caption);
        badgeView = rootView.findViewById(R.id.system_main_bage);
        reportImage = rootView.findViewById(R.id.report);
        userTypeText = rootView.findViewById(R.id.user_type);
        followersCountText = rootView.findViewById(R.id.followers);
        followersLabelText = rootView.findViewById(R.id.followers_text);
        followingCountText = rootView.findViewById(R.id.following);
        followingLabelText = rootView.findViewById(R.id.following_text);
        loveCountText = rootView.findViewById(R.id.love_count);
        loveCountWordingText = rootView.findViewById(R.id.love_count_wording);
        subscribingImage = rootView.findViewById(R.id.subscribing);
        levelIconLayout = rootView.findViewById(R.id.level_icon_layout);
        levelIconImage = rootView.findViewById(R.id.level_icon_imgV);
        levelIconText = rootView.findViewById(R.id.level_icon_txtV);
        readMoreText = rootView.findViewById(R.id.tv_read_more);

        containerLayout = rootView.findViewById(R.id.layout_container);
        // Choosing null in portrait is how populateViews knows to skip the scrolling description
        // and rely on the caption and read more link.
        descriptionText = (isLandscape) ? rootView.findViewById(R.id.txt_desc) : null;

        adminLayout = rootView.findViewById(R.id.admin_layout);
        adminCommentText = rootView.findViewById(R.id.admin_comment);
        adminBlockButton = rootView.findViewById(R.id.admin_block);
        adminBanButton = rootView.findViewById(R.id.admin_ban);
        adminFreezeButton = rootView.findViewById(R.id.admin_freeze);
        adminDirtyUserButton = rootView.findViewById(R.id.admin_dirty_user);
        adminDirtyWordButton = rootView.findViewById(R.id.admin_dirty_word);
        adminScrollView = rootView.findViewById(R.id.scroll_view_admin);
        toTopButton = rootView.findViewById(R.id.totop);
        cancelTopButton = rootView.findViewById(R.id.canceltop);
        toCountryButton = rootView.findViewById(R.id.tocountry);
        cancelCountryButton = rootView.findViewById(R.id.cancelcountry);
        pinToTopButton = rootView.findViewById(R.id.pin_to_top);
        cancelPinToTopButton = rootView.findViewById(R.id.cancel_pin_to_top);

        streamerInvitationLayout = rootView.findViewById(R.id.layout_streamer_invitation);
        streamerInvitationList = rootView.findViewById(R.id.recycler_view_streamer_invitation);

        blockadeButton = rootView.findViewById(R.id.btn_blockade);
        responseButton = rootView.findViewById(R.id.btn_response);
        followButton = rootView.findViewById(R.id.btn_follow);
        privateMessageButton = rootView.findViewById(R.id.btn_private_message);
        scheduleButton = rootView.findViewById(R.id.btn_schedule);
        streamerRecapButton = rootView.findViewById(R.id.btn_streamer_recap);

        progressBar = rootView.findViewById(R.id.progress_bar);
    }

    /**
     * Redraws the whole card from the current fields. It can run many times, so most branches set
     * visibility both ways instead of relying on layout defaults. The window height is a fraction
     * of the screen height: 0.8 at the start and with a description, 0.7 without one, 0.8 again
     * for the admin moderation panel, and 0.9 in landscape, which overrides the rest. With no
     * user, only the spinner, the army mask and the height are handled.
     */
    private void populateViews() {

        int dialogHeight = getResources().getDisplayMetrics().heightPixels;
        Dialog dialog = getDialog();
        int contentHeight = (int) (dialogHeight * 0.8);
        // Any stored level of 1 or more counts as admin. The default of 0 when the key is missing
        // means a normal viewer.
        int level = PrefsManager.getInstance(getContext()).getInteger("IS_ADMIN_V2", 0);
        if (level >= 1)
            isAdmin = true;

        if (this.user != null) {
            userId = user.getUserID();
            openId = user.getOpenID();
            // Hidden here so that a profile delivered by a load callback replaces the spinner that
            // was shown while user was null.
            progressBar.setVisibility(View.GONE);

            // The thumbnail key is formed by prefixing THUMBNAIL_ to the picture name before the
            // shared helper turns it into a URL. The placeholder shows until the load finishes or
            // if it fails.
            String url = Singleton.getInstance().getImageUrl("THUMBNAIL_" + this.user.getPicture());
            ImageLoader.getInstance().load(url).placeholder(R.drawable.placehold_profile_s).fit().centerCrop().transform(avatarTransformation).into(pictureImage);

            // background color
            if (!TextUtils.isEmpty(user.getBackgroundColor())) {
                int radius = Singleton.getInstance().dpToPx(8);
                // Applied only when the user has a colour. Otherwise the container keeps its
                // current background, including one set by an earlier refresh for another user.
                GradientDrawable drawable = Singleton.getInstance().createBackgroundDrawable(getContext(), radius, user.getBackgroundColor(), user.getBackgroundColor(), 0, user.getBackgroundColor());
                containerLayout.setBackground(drawable);
            }

            // openId
            nameText.setText(user.getOpenID());
            // One colour, parsed with a fallback for a missing or malformed value, is used for the
            // name, the three counts and their labels, the caption, the description and the action
            // buttons. It also decides which schedule icon is used.
            int openIdColor = AppLogic.parseColorOrDefault(user.getProfileTextColor());
            nameText.setTextColor(openIdColor);

            // badges
            badgeView.showBadges(user.getBadgeInfo(), false, 1, isAdmin);
            // special mask
            AppLogic.getInstance().loadGoldenBadge(user.getBadgeInfo(), specialMaskImage);

            // following count
            followingCountText.setText(String.valueOf(user.getFollowingCount()));
            // The following count and its label share the name colour, so light text stays
            // readable on a dark custom background and dark text on a light one.
            followingCountText.setTextColor(openIdColor);
            followingLabelText.setTextColor(openIdColor);

            // follower count
            followersCountText.setText(String.valueOf(user.getFollowerCount()));
            followersCountText.setTextColor(openIdColor);
            followersLabelText.setTextColor(openIdColor);

            // love count
            loveCountText.setText(String.valueOf(user.getReceivedLikeCount()));
            loveCountText.setTextColor(openIdColor);
            loveCountWordingText.setTextColor(openIdColor);

            // text color
            responseButton.setTextColor(openIdColor);
            // Blockade, follow, recap and private message buttons get the name colour whether or
            // not they end up visible in the branches below.
            blockadeButton.setTextColor(openIdColor);
            followButton.setTextColor(openIdColor);
            streamerRecapButton.setTextColor(openIdColor);
            privateMessageButton.setTextColor(openIdColor);

            // borderView
            if (!TextUtils.isEmpty(user.getCardFramePic())) {
                // Loaded only when the user has a frame picture. Otherwise the border view is left
                // as it was.
                borderView.loadBorderImage(borderView.getContext(), user.getCardFramePic());
            }

            //backgroundImage
            if (!TextUtils.isEmpty(user.getBackgroundPic())) {
                int radius = Singleton.getInstance().dpToPx(8);
                // Only the top corners are rounded, by 8 dp. centerInside keeps the whole picture
                // within the view instead of cropping it.
                ImageLoader.getInstance().load(user.getBackgroundPic()).fit()
                        .centerInside()
                        .transform(new RoundedCornersTransformation(radius, RoundedCornersTransformation.Corners.TOP))
                        .into(backgroundImage);
            }

            // caption/bio
            String fullText = user.getBio();
            // In both branches below, size and contentHeight end up equal; size only carries the
            // computed value across.
            int size;
            if (!TextUtils.isEmpty(description)) {
                captionText.setVisibility(View.VISIBLE);

                // Example: description Hello and bio Hi give Hello, an empty line, then Hi, which
                // countLines counts as three lines.
                fullText = description + "\n\n" + fullText;
                captionText.setText(fullText);
                captionText.setTextColor(openIdColor);

                size = (int) (dialogHeight * 0.8);
                // countLines counts only hard line breaks, so one long paragraph that wraps past
                // maxLines on screen does not show the read more link. The link opens the full
                // profile page through onClick.
                if (countLines(fullText) > captionText.getMaxLines()) {
                    readMoreText.setVisibility(View.VISIBLE);
                    readMoreText.setOnClickListener(this);
                } else {
                    readMoreText.setVisibility(View.GONE);
                }
                contentHeight = size;
            } else {
                // Without a description the caption stays hidden even when the user has a bio. The
                // bio then appears only in the landscape description view.
                captionText.setVisibility(View.GONE);
                size = (int) (dialogHeight * 0.7);
                contentHeight = size;
            }

            // Non-null only in landscape. It receives the same combined text and scrolls inside
            // itself instead of offering read more.
            if (descriptionText != null) {
                descriptionText.setText(fullText);
                descriptionText.setTextColor(openIdColor);
                descriptionText.setMovementMethod(new ScrollingMovementMethod());
            }

            // user level
            int userLevel = user.getLevel();
            // A null result means there are no icon resources for this level, and the whole level
            // badge is hidden.
            LevelResourceInfo levelResourceInfo = AppLogic.getInstance().getLevelResourceInfo(userLevel);
            if (levelResourceInfo != null) {
                levelIconLayout.setVisibility(View.VISIBLE);
                levelIconLayout.setBackgroundResource(levelResourceInfo.txtCommentBgResId);
                levelIconImage.setImageResource(levelResourceInfo.iconByWhiteResId);
                // Appending an empty string turns the int into its decimal text, so level 25 shows
                // as 25.
                levelIconText.setText(userLevel + "");
            } else {
                levelIconLayout.setVisibility(View.GONE);
            }

            if (isAdmin) {
                // Example: open id abc, device type ios and version 3 display as abc : ios - 3,
                // visible only to admins.
                userTypeText.setText(user.getOpenID() + " : " + user.getDeviceType() + " - " + user.getVersion());
                userTypeText.setVisibility(View.VISIBLE);

                // With streamer controls on, the six promotion buttons appear in a horizontal
                // scroll row, which is hidden in landscape. The moderation panel's visibility is
                // not set in this branch.
                if (showStreamerControls) {
                    adminScrollView.setVisibility((isLandscape) ? View.GONE : View.VISIBLE);
                    toTopButton.setVisibility(View.VISIBLE);
                    cancelTopButton.setVisibility(View.VISIBLE);
                    toCountryButton.setVisibility(View.VISIBLE);
                    cancelCountryButton.setVisibility(View.VISIBLE);
                    pinToTopButton.setVisibility(View.VISIBLE);
                    cancelPinToTopButton.setVisibility(View.VISIBLE);
                    adminScrollView.setVisibility((isLandscape) ? View.GONE : View.VISIBLE);

                    toTopButton.setOnClickListener(this);
                    cancelTopButton.setOnClickListener(this);
                    toCountryButton.setOnClickListener(this);
                    cancelCountryButton.setOnClickListener(this);
                    pinToTopButton.setOnClickListener(this);
                    cancelPinToTopButton.setOnClickListener(this);
                } else {

                    // The moderation panel replaces the promotion buttons here. The scroll row is
                    // hidden whatever the orientation.
                    adminLayout.setVisibility(View.VISIBLE);
                    toTopButton.setVisibility(View.GONE);
                    cancelTopButton.setVisibility(View.GONE);
                    toCountryButton.setVisibility(View.GONE);
                    cancelCountryButton.setVisibility(View.GONE);
                    pinToTopButton.setVisibility(View.GONE);
                    cancelPinToTopButton.setVisibility(View.GONE);
                    adminScrollView.setVisibility(View.GONE);

                    // The ads flag also serves as the dirty state. 0 offers marking, and any other
                    // value offers unmarking. toggleDirtyUser reads the same flag to choose the
                    // call, so the label and the action always agree.
                    if (user.getAdsOn() == 0) {
                        adminDirtyUserButton.setText("Dirty User");
                    } else {
                        adminDirtyUserButton.setText("unDirty User");
                    }

                    // The dirty word button gets a listener only when there is a comment to
                    // report. Otherwise the listener is cleared, so one set by an earlier refresh
                    // cannot fire.
                    if (adminComment != null && !adminComment.isEmpty()) {
                        adminCommentText.setText(adminComment);

                        adminDirtyWordButton.setOnClickListener(this);
                    } else {
                        adminCommentText.setText("");

                        adminDirtyWordButton.setOnClickListener(null);
                    }

                    adminDirtyUserButton.setOnClickListener(this);
                    adminBlockButton.setOnClickListener(this);
                    adminBanButton.setOnClickListener(this);
                    adminFreezeButton.setOnClickListener(this);

                    // The moderation panel needs the taller 0.8 window even when the caption is
                    // absent and the height was about to be 0.7.
                    contentHeight = (int) (dialogHeight * 0.8);
                }
            } else {
                // Non-admins get every admin view hidden, in case the layout or an earlier refresh
                // showed them.
                userTypeText.setVisibility(View.GONE);

                adminLayout.setVisibility(View.GONE);
                adminScrollView.setVisibility(View.GONE);
                toTopButton.setVisibility(View.GONE);
                cancelTopButton.setVisibility(View.GONE);
                toCountryButton.setVisibility(View.GONE);
                cancelCountryButton.setVisibility(View.GONE);
                pinToTopButton.setVisibility(View.GONE);
                cancelPinToTopButton.setVisibility(View.GONE);
            }

            // check subscribe time
            if (user.getSubscribeExpireTime() > Singleton.getCurrentTime()) {
                // The subscription icon shows only while the expiry time is later than the shared
                // current time. Equal values count as expired, and tapping the icon opens the
                // subscription screen.
                subscribingImage.setVisibility(View.VISIBLE);
            } else {
                subscribingImage.setVisibility(View.GONE);
            }

            // icon onClickListener
            subscribingImage.setOnClickListener(this);
            // Listeners are set again on each refresh. Setting the same listener twice just
            // replaces it, so repeated refreshes do not stack handlers.
            pictureImage.setOnClickListener(this);
            reportImage.setOnClickListener(this);
            responseButton.setOnClickListener(this);
            followButton.setOnClickListener(this);
            privateMessageButton.setOnClickListener(this);
            streamerRecapButton.setOnClickListener(this);
            scheduleButton.setOnClickListener(this);
            // The streamer view type swaps the profile-owner buttons for the blockade button and
            // the invitation grid. Any other value, including the default, takes the else branch.
            if ("view_type_streamer".equals(viewType)) {
                // show blockade button
                blockadeButton.setVisibility(View.VISIBLE);
                // The blockade listener is set only in this branch. In other view types the button
                // is hidden and never reaches onClick through this path.
                blockadeButton.setOnClickListener(this);
                // show streamer invitation list
                streamerInvitationLayout.setVisibility(View.VISIBLE);
                // hide special streamer buttons
                streamerRecapButton.setVisibility(View.GONE);
                scheduleButton.setVisibility(View.GONE);
                privateMessageButton.setVisibility(View.GONE);

                // The grid is rebuilt here on every streamer-mode refresh, so it reflects the
                // current armyInfo, clanId and user.
                setupInvitationList();
            } else {
                // hide blockade button
                blockadeButton.setVisibility(View.GONE);
                // hide streamer invitation list
                streamerInvitationLayout.setVisibility(View.GONE);

                // show special streamer buttons
                if(liveModel != null && liveModel.getUserID().equals(userId)) {
                    // This branch is reached only when the stream's owner is the user shown.
                    // liveModel.getUserID must be non-null for the equals call. The private
                    // message button follows the stream's private message policy.
                    boolean pmEnabled = PrivateMessagePolicy.isEnabled(liveModel.getPmInfo());
                    privateMessageButton.setVisibility((pmEnabled) ? View.VISIBLE : View.GONE);
                    // schedule
                    boolean available = SchedulePolicy.isAvailable(liveModel);
                    scheduleButton.setVisibility((available) ? View.VISIBLE : View.GONE);
                    // An openIdColor of 0 leaves the icon from the layout or an earlier refresh.
                    // Otherwise, a colour with luminance under 0.5 gets the white icon, so it
                    // contrasts with the dark text colour.
                    if(openIdColor != 0){
                        if(isDarkColor(openIdColor)){
                            scheduleButton.setImageResource(R.drawable.ig_streamer_schedule_white);
                        }else{
                            scheduleButton.setImageResource(R.drawable.ig_streamer_schedule);
                        }
                    }
                    // streamer recap
                    streamerRecapButton.setVisibility(View.VISIBLE);
                }else{
                    privateMessageButton.setVisibility(View.GONE);
                    scheduleButton.setVisibility(View.GONE);
                    streamerRecapButton.setVisibility(View.GONE);
                }
            }

            // The follow label is updated last, so it reflects the user's current follow and
            // request state on each refresh.
            updateFollowButton();
        } else {
            // Without a user only the spinner is shown. The rest of the card keeps whatever
            // content and listeners it already had.
            progressBar.setVisibility(View.VISIBLE);
        }

        // check army info
        if (armyInfo != null)
            specialMaskImage.setBackground(ContextCompat.getDrawable(getContext(), ArmyResources.getRankMaskResId(armyInfo.getRank())));

        // Landscape overrides every earlier height choice, including the admin 0.8 and the
        // no-description 0.7.
        if (isLandscape) {
            contentHeight = (int) (dialogHeight * 0.9);
        }

        // Example: a 2000 px tall portrait screen with no description and no admin panel gives 0.7
        // × 2000 = 1400 px. A 1080 px landscape height gives 972 px. The int cast truncates, so
        // 0.7 × 1999 gives 1399.
        if(dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout((int) WindowManager.LayoutParams.WRAP_CONTENT, contentHeight);
        }
    }

    /**
     * Relative luminance runs from 0 for black to 1 for white, and anything below 0.5 counts as
     * dark. Pure red, at about 0.21, is dark; pure yellow, at about 0.93, is light.
     */
    private boolean isDarkColor(int color){
        return androidx.core.graphics.ColorUtils.calculateLuminance(color) < 0.5;
    }

    /**
     * Splits on CRLF, CR or LF, with CRLF tried first so it counts as one break. Java's split
     * drops trailing empty strings, so a, LF, b, LF gives 2, while a, LF, LF, b gives 3. Null or
     * empty text gives 0.
     */
    private int countLines(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        String[] lines = str.split("\r\n|\r|\n");
        return lines.length;
    }

    /**
     * Builds up to three tiles: army when armyInfo is null, clan when a clan id is known, and poke
     * always. The grid gets one column per tile, up to three; because poke is always added, the
     * count is never 0, so the fallback of 3 applies only with three tiles.
     */
    private void setupInvitationList() {
        if (streamerInvitationList != null) {
            List<StreamerInvitationAdapter.StreamerInvitation> invitationList = new ArrayList<>();
            // The army tile is offered only when this card has no army info for the current
            // context.
            if (armyInfo == null)
                invitationList.add(new StreamerInvitationAdapter.StreamerInvitation(StreamerInvitationAdapter.StreamerInvitationType.ARMY));
            // Only the clan tile carries the user model. handleClanInvite later changes that
            // user's clan status before notifying the adapter.
            if (!TextUtils.isEmpty(clanId))
                invitationList.add(new StreamerInvitationAdapter.StreamerInvitation(StreamerInvitationAdapter.StreamerInvitationType.CLAN, user));

            // Poke is added last and unconditionally, so it is always the final tile in the grid.
            invitationList.add(new StreamerInvitationAdapter.StreamerInvitation(StreamerInvitationAdapter.StreamerInvitationType.POKE));
            invitationAdapter = new StreamerInvitationAdapter(invitationList, new StreamerInvitationAdapter.StreamerInvitationListener() {
                @Override
                public void onInvitationClick(StreamerInvitationAdapter.StreamerInvitation invitation) {
                    // Each tile type maps to one action. Army dismisses once the server replies
                    // and poke dismisses at once, while clan keeps the card open and redraws the
                    // grid.
                    switch (invitation.getType()) {
                        case ARMY:
                            // invite to my army
                            inviteToArmy();
                            break;
                        case CLAN:
                            // clan invitation
                            handleClanInvite(invitationAdapter, invitation);
                            break;
                        case POKE:
                            // poke on streaming
                            pokeUser();
                            break;
                    }
                }
            });
            int count = ArrayUtils.size(invitationList);
            // Example: army, clan and poke give 3 columns; clan and poke give 2; poke alone gives
            // 1.
            int spanCount = (count < 3 && count > 0) ? count : 3;
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
            streamerInvitationList.setLayoutManager(layoutManager);
            streamerInvitationList.setAdapter(invitationAdapter);
        }
    }

    /**
     * Does nothing without a loaded user id. The spinner covers the request. The card is dismissed
     * after success and failure alike, with a toast only while an activity is attached.
     */
    private void inviteToArmy() {
        if (this.user != null && !TextUtils.isEmpty(this.user.getUserID())) {
            progressBar.setVisibility(View.VISIBLE);
            ApiClient.getInstance().postArmyInvitation(this.user.getUserID(), new ResponseCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getString(R.string.army_invitation_toast), Toast.LENGTH_SHORT).show();
                    dismiss();
                }

                @Override
                public void onFailure(ResponseError error) {
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            });
        }
    }

    /**
     * Switches the clan invitation according to the user's current clan status. None or kicked
     * sends an invite and moves to invited; invited cancels and moves back to none; any other
     * status only hides the spinner. The local status changes only after the server reports
     * success, and then the adapter redraws. It reads this.user directly, and its local userId
     * hides the field of the same name.
     */
    private void handleClanInvite(StreamerInvitationAdapter adapter, StreamerInvitationAdapter.StreamerInvitation invitation) {
        if (adapter != null && invitation != null) {
            String userId = this.user.getUserID();
            UserModel.ClanStatusType currentStatus = user.getClanStatusType();
            progressBar.setVisibility(View.VISIBLE);
            if (currentStatus == UserModel.ClanStatusType.NONE || currentStatus == UserModel.ClanStatusType.KICKED) {
                // send clan request
                ApiManager.handleClanInviteMember(getContext(), clanId, userId, new ApiManager.HandleClanInviteClanMemberCallback() {
                    @Override
                    public void onHandleClanInvite(boolean success, String id) {
                        progressBar.setVisibility(View.GONE);
                        if (success) {
                            // Updating the shared model before notifying lets the redrawn tile
                            // show the new invited state without another request.
                            user.setClanStatus(UserModel.ClanStatusType.INVITED);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else if (currentStatus == UserModel.ClanStatusType.INVITED) {
                // cancel clan invitation
                ApiManager.handleHostInviteClanMember(getContext(), clanId, userId, new ApiManager.HandleHostInviteClanMemberCallback() {
                    @Override
                    public void onHandleHostInvite(boolean success, String id) {
                        progressBar.setVisibility(View.GONE);
                        if (success) {
                            user.setClanStatus(UserModel.ClanStatusType.NONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Compares the shown user id with the signed-in id from preferences. Reply and follow return
     * early on a match, so a tap on one's own profile does nothing.
     */
    private boolean isSelfProfile() {
        String myId = PrefsManager.getInstance(getContext()).getUserId();
        return userId.equals(myId);
    }

    /**
     * The listener may be null, but the card is dismissed either way once poke is tapped.
     */
    private void pokeUser() {
        if (listener != null)
            listener.onPress(UserProfileDialogListener.PressType.POKE, user);
        this.dismiss();
    }

    /**
     * The taps are checked in four separate if chains: profile actions, moderation, promotion and
     * blockade. Since each view is a different object, a tap matches at most one branch overall.
     */
    @Override
    public void onClick(View v) {
        // Opens the full profile page and closes the card. Read more below opens the same page but
        // leaves the card open.
        if (v == pictureImage) {
            AppLogic.getInstance().goToUserProfile(getActivity(), new GoToUserProfileData(this.user));
            this.dismiss();
        } else if (v == subscribingImage) {
            // Opens the subscription screen with an explicit class intent and leaves the card
            // open.
            Intent intent = new Intent();
            intent.setClass(getActivity(), SubscriptionActivity.class);
            startActivity(intent);
        } else if (v == responseButton) {
            // Reply closes the card only when a listener took the press. Without a listener the
            // card stays open.
            if (isSelfProfile()) return;
            if (this.listener != null) {
                listener.onPress(UserProfileDialogListener.PressType.REPLY, user);
                this.dismiss();
            }
        } else if (v == reportImage) {
            reportUser();
        } else if (v == followButton) {
            if (isSelfProfile()) return;
            if (this.listener != null) {
                // The card stays open. This class changes the follow label only in populateViews,
                // so a new follow state shows after the next refresh.
                listener.onPress(UserProfileDialogListener.PressType.FOLLOW, user);
            }
        } else if (v == privateMessageButton) {
            if (this.listener != null)
                listener.onPress(UserProfileDialogListener.PressType.PRIVATE_MESSAGE, user);
        }else if(v == streamerRecapButton){
            if(this.listener != null)
                listener.onPress(UserProfileDialogListener.PressType.STREAMER_RECAP, user);
        }else if(v == scheduleButton){
            if(this.listener != null)
                listener.onPress(UserProfileDialogListener.PressType.SCHEDULE, user);
        } else if (v == readMoreText && user != null) {
            GoToUserProfileData data = new GoToUserProfileData(user);
            AppLogic.getInstance().goToUserProfile(getActivity(), data);
        }
        // Only admins without streamer controls have listeners on these buttons, so only they
        // reach this chain.
        if (v == adminDirtyUserButton) {
            this.toggleDirtyUser();
        } else if (v == adminDirtyWordButton) {
            this.dirtyWord();
        } else if (v == adminBlockButton) {
            this.blockUser();
        } else if (v == adminBanButton) {
            this.banUser();
        } else if (v == adminFreezeButton) {
            this.freezeUser();
        }
        // Only admins with streamer controls have listeners on these buttons.
        if (v == toTopButton) {
            topStream();
        } else if (v == cancelTopButton) {
            cancelTopStream();
        } else if (v == toCountryButton) {
            toCountryStream();
        } else if (v == cancelCountryButton) {
            cancelCountryStream();
        } else if (v == pinToTopButton) {
            pinStreamToTop();
        } else if (v == cancelPinToTopButton) {
            cancelPinStreamToTop();
        }
        // Blockade is handed to the listener and leaves the card open for further actions.
        if (v == blockadeButton) {
            if (listener != null)
                listener.onPress(UserProfileDialogListener.PressType.BLOCKADE, user);
            return;
        }


    }

    /**
     * Following takes priority over a pending request: isFollowing 1 shows following, otherwise a
     * non-zero request time shows request sent, otherwise follow. Any isFollowing value other than
     * 1 counts as not following.
     */
    private void updateFollowButton() {
        if (this.user != null) {

            boolean isFollowing = (this.user.getIsFollowing() == 1);
            boolean isRequested = this.user.getFollowRequestTime() != 0;
            if (isFollowing) {
                this.followButton.setText(getString(R.string.user_profile_following));
            } else if (isRequested) {
                this.followButton.setText(getString(R.string.private_mode_request_send));
            } else {
                this.followButton.setText(getString(R.string.user_profile_follow));
            }
        }
    }

    /**
     * Parses roomId before anything else. A null or non-numeric id throws NumberFormatException,
     * which the outer catch prints, and no confirmation appears.
     */
    private synchronized void topStream() {
        try {
            final int roomNumber = Integer.valueOf(roomId);
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
            alertBuilder.setMessage(getString(R.string.stream_to_top));
            alertBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The top button stays disabled from the confirm tap until a reply arrives
                    // while the fragment is still added.
                    toTopButton.setEnabled(false);
                    ApiManager.setStreamToTop(getContext(), roomNumber, new ApiManager.BooleanApiCallback() {
                        @Override
                        public void onResult(boolean success) {
                            // isAdded keeps a late reply from toasting or dismissing after the
                            // fragment has left its activity. In that case the button is not
                            // re-enabled, but the card is gone.
                            if (isAdded()) {
                                try {
                                    if (success) {
                                        Toast.makeText(getContext(), getString(R.string.done), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getContext(), getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                                    }

                                    toTopButton.setEnabled(true);
                                    dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
            // Cancelling uses a neutral button, not a negative one. Passing null only closes the
            // alert.
            alertBuilder.setNeutralButton(R.string.cancel, null);
            AlertDialog alertDialog = alertBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as topStream, but asks to remove the top placement and disables the cancel button
     * while it waits.
     */
    private synchronized void cancelTopStream() {
        try {
            final int roomNumber = Integer.valueOf(roomId);
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
            alertBuilder.setMessage(getString(R.string.stream_un_to_top));
            alertBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelTopButton.setEnabled(false);
                    ApiManager.cancelStreamToTop(getContext(), roomNumber, new ApiManager.BooleanApiCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (isAdded()) {
                                try {
                                    if (success) {
                                        Toast.makeText(getContext(), getString(R.string.done), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getContext(), getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                                    }

                                    cancelTopButton.setEnabled(true);
                                    dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
            alertBuilder.setNeutralButton(R.string.cancel, null);
            AlertDialog alertDialog = alertBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the live regions first and offers them as a pick list. Choosing one promotes the
     * room in that region. An empty list shows nothing, while a failed or null result toasts the
     * busy error.
     */
    private synchronized void toCountryStream() {
        try {

            final int roomNumber = Integer.valueOf(roomId);
            ApiManager.getLiveRegions(getContext(), new ApiManager.LiveRegionCallback() {
                @Override
                public void onResult(boolean success, final ArrayList<LiveRegionModel> regions) {
                    if (isAdded()) {
                        try {
                            if (success && regions != null) {
                                if (regions.size() > 0) {
                                    // Choices are filled in list order, so which indexes both
                                    // arrays. Example: regions A and B give choices A, B, and
                                    // tapping the second sends B.
                                    final String[] choices = new String[regions.size()];
                                    for (int i = 0; i < regions.size(); i++) {
                                        choices[i] = regions.get(i).getRegion();
                                    }
                                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
                                    alertBuilder.setTitle(R.string.stream_to_country);

                                    alertBuilder.setItems(choices, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ApiManager.promoteLiveStream(getContext(), roomNumber, regions.get(which).getRegion(), new ApiManager.promoteTopLiveStreamCallback() {
                                                @Override
                                                public void onResult(boolean success) {
                                                    if (isAdded()) {
                                                        try {
                                                            if (success) {
                                                                Toast.makeText(getContext(), getString(R.string.done), Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                Toast.makeText(getContext(), getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                                                            }
                                                            dismiss();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    });

                                    alertBuilder.show();
                                }
                            } else {
                                Toast.makeText(getContext(), getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors toCountryStream, removing the chosen region's promotion instead. No button is
     * disabled while the request runs.
     */
    private void cancelCountryStream() {
        try {

            final int roomNumber = Integer.valueOf(roomId);
            ApiManager.getLiveRegions(getContext(), new ApiManager.LiveRegionCallback() {
                @Override
                public void onResult(boolean success, final ArrayList<LiveRegionModel> regions) {
                    if (isAdded()) {
                        try {
                            if (success && regions != null) {
                                if (regions.size() > 0) {
                                    final String[] choices = new String[regions.size()];
                                    for (int i = 0; i < regions.size(); i++) {
                                        choices[i] = regions.get(i).getRegion();
                                    }
                                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
                                    alertBuilder.setTitle(R.string.stream_un_to_country);

                                    alertBuilder.setItems(choices, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The region is taken from the model list at the
                                            // tapped index, the same order used to build the
                                            // choices.
                                            ApiManager.removePromotedLiveStream(getContext(), roomNumber, regions.get(which).getRegion(), new ApiManager.promoteTopLiveStreamCallback() {
                                                @Override
                                                public void onResult(boolean success) {
                                                    if (isAdded()) {
                                                        try {
                                                            if (success) {
                                                                Toast.makeText(getContext(), getString(R.string.done), Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                Toast.makeText(getContext(), getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                                                            }
                                                            dismiss();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    });

                                    alertBuilder.show();
                                }
                            } else {
                                Toast.makeText(getContext(), getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the country actions, but passes roomId as a string, so no number parsing happens and no
     * NumberFormatException can occur here.
     */
    private void pinStreamToTop() {
        try {
            final String roomNumber = roomId;
            ApiManager.getLiveRegions(getContext(), new ApiManager.LiveRegionCallback() {
                @Override
                public void onResult(boolean success, final ArrayList<LiveRegionModel> regions) {
                    if (isAdded()) {
                        try {
                            if (success && regions != null) {
                                if (regions.size() > 0) {

                                    final String[] choices = new String[regions.size()];
                                    for (int i = 0; i < regions.size(); i++) {
                                        choices[i] = regions.get(i).getRegion();
                                    }
                                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());

                                    alertBuilder.setTitle(R.string.admin_stream_pin_to_top);

                                    alertBuilder.setItems(choices, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // The callback type shared with the moderation calls
                                            // delivers only a success flag, which decides between
                                            // the done toast and the busy error.
                                            ApiManager.pinStreamToTop(getContext(), roomNumber, regions.get(which).getRegion(), new ApiManager.FollowRequestCallback() {
                                                @Override
                                                public void onResult(boolean success) {
                                                    if (isAdded()) {
                                                        try {
                                                            if (success) {
                                                                Toast.makeText(getContext(), getString(R.string.done), Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                Toast.makeText(getContext(), getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                                                            }
                                                            dismiss();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    alertBuilder.show();
                                }
                            } else {
                                Toast.makeText(getContext(), getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors pinStreamToTop with the unpin call and the cancel title. As before, the card is
     * dismissed after any reply while the fragment is added.
     */
    private void cancelPinStreamToTop() {
        try {
            final String roomNumber = roomId;
            ApiManager.getLiveRegions(getContext(), new ApiManager.LiveRegionCallback() {
                @Override
                public void onResult(boolean success, final ArrayList<LiveRegionModel> regions) {
                    if (isAdded()) {
                        try {
                            if (success && regions != null) {
                                if (regions.size() > 0) {

                                    final String[] choices = new String[regions.size()];
                                    for (int i = 0; i < regions.size(); i++) {
                                        choices[i] = regions.get(i).getRegion();
                                    }
                                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());

                                    alertBuilder.setTitle(R.string.admin_stream_cancel_pin_to_top);

                                    alertBuilder.setItems(choices, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            ApiManager.cancelPinStreamToTop(getContext(), roomNumber, regions.get(which).getRegion(), new ApiManager.FollowRequestCallback() {
                                                @Override
                                                public void onResult(boolean success) {
                                                    if (isAdded()) {
                                                        try {
                                                            if (success) {
                                                                Toast.makeText(getContext(), getString(R.string.done), Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                Toast.makeText(getContext(), getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                                                            }
                                                            dismiss();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    alertBuilder.show();
                                }
                            } else {
                                Toast.makeText(getContext(), getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses mark or unmark from the same ads flag that set the button label, and disables the
     * button until the reply. With no user it does nothing. Both paths toast, re-enable and
     * dismiss, so the new state is not redrawn on this card.
     */
    private synchronized void toggleDirtyUser() {
        if (user != null) {

            adminDirtyUserButton.setEnabled(false);

            if (user.getAdsOn() == 0) {

                ApiManager.markDirtyUser(getContext(), userId, new ApiManager.FollowRequestCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (isAdded()) {
                            try {
                                if (success) {
                                    Toast.makeText(getContext(), getString(R.string.done), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                                }

                                adminDirtyUserButton.setEnabled(true);

                                dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                ApiManager.unmarkDirtyUser(getContext(), userId, new ApiManager.FollowRequestCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (isAdded()) {
                            try {
                                if (success) {
                                    Toast.makeText(getContext(), getString(R.string.done), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                                }
                                adminDirtyUserButton.setEnabled(true);
                                dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    private synchronized void dirtyWord() {
        if (adminComment != null && !adminComment.isEmpty()) {

            adminDirtyWordButton.setEnabled(false);

            // Reports the admin comment text itself, not the user. An empty comment never gets
            // here, because populateViews clears this button's listener in that case and the check
            // above repeats the test.
            ApiManager.reportDirtyWord(getContext(), adminComment, new ApiManager.FollowRequestCallback() {
                @Override
                public void onResult(boolean success) {
                    if (isAdded()) {
                        try {
                            if (success) {
                                Toast.makeText(getContext(), getString(R.string.done), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                            }
                            adminDirtyWordButton.setEnabled(true);
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks for confirmation first, then sends the user id together with the room id. The block
     * button stays disabled until a reply arrives while the fragment is added.
     */
    private synchronized void blockUser() {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
        alertBuilder.setMessage(getString(R.string.block_user));
        alertBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                adminBlockButton.setEnabled(false);
                ApiManager.blockUser(getContext(), userId, roomId, new ApiManager.FollowRequestCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (isAdded()) {
                            try {
                                if (success) {
                                    Toast.makeText(getContext(), getString(R.string.done), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                                }
                                adminBlockButton.setEnabled(true);
                                dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
        alertBuilder.setNeutralButton(R.string.cancel, null);
        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    /**
     * Same confirm-then-call flow as blockUser, with the ban message and the ban request for this
     * user in this room.
     */
    private synchronized void banUser() {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
        alertBuilder.setMessage(getString(R.string.user_ban));
        alertBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                adminBanButton.setEnabled(false);
                ApiManager.banUser(getContext(), userId, roomId, new ApiManager.FollowRequestCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (isAdded()) {
                            try {
                                if (success) {
                                    Toast.makeText(getContext(), getString(R.string.done), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                                }
                                adminBanButton.setEnabled(true);
                                dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
        alertBuilder.setNeutralButton(R.string.cancel, null);
        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    /**
     * Same confirm-then-call flow as blockUser, with the freeze message and the freeze request.
     */
    private synchronized void freezeUser() {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
        alertBuilder.setMessage(getString(R.string.user_freeze));
        alertBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                adminFreezeButton.setEnabled(false);
                ApiManager.freezeUser(getContext(), userId, roomId, new ApiManager.FollowRequestCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (isAdded()) {
                            try {
                                if (success) {
                                    Toast.makeText(getContext(), getString(R.string.done), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                                }
                                adminFreezeButton.setEnabled(true);
                                dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
        alertBuilder.setNeutralButton(R.string.cancel, null);
        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    /**
     * The report icon gets a listener for every viewer, not only admins. The prompt is the live
     * block text followed by a question mark. The request sends a fixed reason string with empty
     * details, and success shows the complete message.
     */
    private synchronized void reportUser() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
        alertBuilder.setMessage(getString(R.string.live_block) + "?");

        alertBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                reportImage.setEnabled(false);

                ApiManager.reportUser(getContext(), userId, "Livestream User Report", "", new ApiManager.ReportCallback() {
                    @Override
                    public void onResult(boolean success, String description) {
                        if (isAdded()) {
                            try {
                                if (success) {
                                    Toast.makeText(getContext(), getString(R.string.complete), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                                }
                                reportImage.setEnabled(true);
                                dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });

        alertBuilder.setNeutralButton(R.string.cancel, null);

        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    private void setUserById(String userId) {
        ApiManager.getUserInfo(getContext(), userId, new ApiManager.UserCallback() {
            @Override
            public void onResult(boolean success, String id, UserModel user) {
                // A reply after the fragment has left its activity is dropped, so neither the user
                // field nor the view changes.
                if (isAdded()) {
                    if (success && user != null) {
                        UserProfileDialogFragment.this.user = user;
                        // The user is stored even when the view does not exist yet; onStart draws
                        // it later through populateViews.
                        if (UserProfileDialogFragment.this.rootView != null) {
                            refreshView();
                        }
                    } else {
                        // A duration of 0 equals Toast.LENGTH_SHORT.
                        Toast.makeText(getContext(), getString(R.string.v2_network_busy_error), 0).show();
                    }
                }
            }
        });
    }

    /**
     * Same as setUserById, but the request starts from the open id. The id argument in the reply
     * is ignored.
     */
    private void setUserByOpenId(String openId) {
        ApiManager.getUserInfo(getContext(), openId, new ApiManager.UserCallback() {
            @Override
            public void onResult(boolean success, String id, UserModel user) {
                if (isAdded()) {
                    if (success && user != null) {
                        UserProfileDialogFragment.this.user = user;
                        if (UserProfileDialogFragment.this.rootView != null) {
                            refreshView();
                        }
                    } else {
                        Toast.makeText(getContext(), getString(R.string.v2_network_busy_error), 0).show();
                    }
                }
            }
        });
    }

    // Public Methods
    public void setUser(UserModel user, String roomId, String adminComment) {
        // A null user is ignored entirely, so roomId and adminComment also keep their earlier
        // values. Call this before the dialog is shown, or call refresh afterwards, for the change
        // to be drawn.
        if (user != null) {
            this.user = user;
            this.roomId = roomId;
            this.adminComment = adminComment;
        }
    }

    public void setUserIdAndLoad(String userId, String roomId, String adminComment) {
        // The ids are stored at once, so the moderation actions can use roomId even before the
        // load returns.
        this.userId = userId;
        this.roomId = roomId;
        this.adminComment = adminComment;
        // The request uses getContext, which is null before the fragment attaches. The result is
        // drawn only if the fragment is added when it returns.
        setUserById(userId);
    }

    public void setOpenIdAndLoad(String openId, String roomId, String adminComment) {
        this.openId = openId;
        this.roomId = roomId;
        this.adminComment = adminComment;
        setUserByOpenId(openId);
    }

    public void setDescription(String description) {
        // Takes effect on the next populateViews, which decides between the caption and the 0.7
        // height.
        this.description = description;
    }

    public void refresh() {
        // Public hook for the host to redraw after it changes the user model or the flags from
        // outside.
        this.refreshView();
    }

    public void setListener(UserProfileDialogListener listener) {
        this.listener = listener;
    }

    public void setShowStreamerControls(boolean showStreamerControls) {
        // Read on each populateViews and relevant only when the admin level is 1 or more.
        this.showStreamerControls = showStreamerControls;
    }

    public enum ParamType {
        MODEL, USERID, OPENID
    }

    /**
     * Each call in this class passes the current user field as target, typed as Object.
     */
    public interface UserProfileDialogListener {
        public enum PressType {
            REPLY, FOLLOW, BLOCKADE, POKE, PRIVATE_MESSAGE, STREAMER_RECAP, SCHEDULE
        }
        void onPress(PressType type, Object target);
    }
}
