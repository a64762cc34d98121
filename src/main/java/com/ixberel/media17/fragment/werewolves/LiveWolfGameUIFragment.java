/*
 * Draws the screen of a live werewolf game room with ten seats and turns its taps and touches into
 * calls on a UiCallback. In onActivityCreated it builds the layout for the game type set earlier:
 * streamers and players get a stream layer and a control layer, and viewers get only the control
 * layer. It then gathers the per-seat views into lists indexed 0 to 9, where seat 0 is the first
 * seat. The host drives the screen through public setters for seats, roles, countdowns, buttons,
 * sky and comments, and most seat setters return early while the lists are still empty. The
 * button-type fields hold what each button means at the moment and are handed back in the click
 * callbacks, and onUiReady is sent from a posted task once the buttons match the game type.
 */
package com.ixberel.media17.fragment.werewolves;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ch.halcyon.squareprogressbar.ReverseSquareProgressView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.View.CommentEditTextView;
import com.ixberel.media17.view.gift.GiftAnimationView2;
import com.ixberel.media17.activity.LiveWolfGameActivity;
import com.ixberel.media17.activity.base.BackPressHandler;
import com.ixberel.media17.adapter.live.LiveCommentAdapter;
import com.ixberel.media17.adapter.recycleview.PeopleAdapter;
import com.ixberel.media17.adapter.recycleview.RecyclerItemClickListener;
import com.ixberel.media17.adapter.recycleview.WolfGameCommentAdapter;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.fragment.BaseFragment;
import com.ixberel.media17.model.EnterLiveModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.LevelResourceInfo;
import com.ixberel.media17.model.pubnub.FreshUserEnterMsgModel;
import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.model.pubnub.LivePromoteModel;
import com.ixberel.media17.model.werewolves.PlayersModel;
import com.ixberel.media17.model.werewolves.WolfGameCommentPubnubModel;
import com.ixberel.media17.model.werewolves.WolfGameModel;
import com.ixberel.media17.modules.comment.model.CommentStyle;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Owns every view of the game screen. The host must call setGameType before onActivityCreated. It
 * should call setUiCallback before the posted ready task runs, because that task does nothing when
 * no callback is set.
 */
public class LiveWolfGameUIFragment
        extends BaseFragment
        implements View.OnClickListener, BackPressHandler {

    /**
     * Header views for the first-rank badge, the guardian badge and the share icon, looked up in
     * initCommonViews.
     */
    private ImageView firstRankBgIcon, firstRankPhotoIcon, guardianBgIcon, guardianPhotoIcon, shareIcon;

    /**
     * Seat frames of the stream layer, found only when that layer is inflated (streamer and
     * player). Each one is clickable and reports its zero-based seat index through onPlayerClick.
     */
    private FrameLayout playerLayout1, playerLayout2, playerLayout3, playerLayout4, playerLayout5;
    private FrameLayout playerLayout6, playerLayout7, playerLayout8, playerLayout9, playerLayout10;

    /**
     * Control-layer frames for seats 2 to 10, which onClick reports through onSeatClick as indexes
     * 1 to 9. Seat 1 has no frame here; its avatar, avatarIcon1, reports onPlayerClick(0) instead.
     */
    private FrameLayout seatLayout2, seatLayout3, seatLayout4, seatLayout5;
    private FrameLayout seatLayout6, seatLayout7, seatLayout8, seatLayout9, seatLayout10;

    private LinearLayout tokboxLayout;
    private FrameLayout firstRankLayout;

    private TextView nameText, followText, regionText, deviceText, bottomBtnText;
    private HorizontalScrollView adminLayout;

    private ImageView leftIcon, rightIcon, bottomBtnIcon, levelHostIcon;
    private Button centerBtn, leftBtn, rightBtn;
    private RecyclerView peopleView, announcementView;
    private TickerView viewerCountTicker;

    /**
     * Per-seat voice frames from the stream layer, collected into voiceLayouts by fillPlayerLists.
     */
    private FrameLayout voiceLayout1, voiceLayout2, voiceLayout3, voiceLayout4, voiceLayout5;
    private FrameLayout voiceLayout6, voiceLayout7, voiceLayout8, voiceLayout9, voiceLayout10;

    private FrameLayout viewerGiftLayout, giftAnimLayout, skyChangeLayout;
    private ConstraintLayout rootStreamLayout, controlLayout, streamLayout;

    private LinearLayout bottomButtonLayout, editLayout;

    /**
     * Placeholders for the two optional layers, found by initViewStubs and replaced by the inflate
     * methods.
     */
    private ViewStub controlLayerStub;
    private ViewStub streamLayerStub;

    // Controls
    private ListView commentListView;
    private CommentEditTextView commentEditView;

    // Stream layout
    private ImageView player2InitIcon, player3InitIcon, player4InitIcon, player5InitIcon;
    private ImageView player6InitIcon, player7InitIcon, player8InitIcon, player9InitIcon, player10InitIcon;
    private TextView  countdownText1, countdownText2, countdownText3, countdownText4, countdownText5;
    private TextView  countdownText6, countdownText7, countdownText8, countdownText9, countdownText10;
    private TextView  numberText1, numberText2, numberText3, numberText4, numberText5;
    private TextView  numberText6, numberText7, numberText8, numberText9, numberText10;
    private TextView  readyText2, readyText3, readyText4, readyText5;
    private TextView  readyText6, readyText7, readyText8, readyText9, readyText10;
    private TextView  seatNameText1, seatNameText2, seatNameText3, seatNameText4, seatNameText5;
    private TextView  seatNameText6, seatNameText7, seatNameText8, seatNameText9, seatNameText10;
    private ImageView volumeIcon1, volumeIcon2, volumeIcon3, volumeIcon4, volumeIcon5;
    private ImageView volumeIcon6, volumeIcon7, volumeIcon8, volumeIcon9, volumeIcon10;
    private ImageView wolfSignIcon1, wolfSignIcon2, wolfSignIcon3, wolfSignIcon4, wolfSignIcon5;
    private ImageView wolfSignIcon6, wolfSignIcon7, wolfSignIcon8, wolfSignIcon9, wolfSignIcon10;
    private ImageView avatarIcon1, avatarIcon2, avatarIcon3, avatarIcon4, avatarIcon5;
    private ImageView avatarIcon6, avatarIcon7, avatarIcon8, avatarIcon9, avatarIcon10;
    /**
     * Square countdown borders, one per seat, all styled alike in initStreamViews;
     * setPlayerProgress shows only one of them at a time.
     */
    private ReverseSquareProgressView countdownProgress1, countdownProgress2, countdownProgress3, countdownProgress4, countdownProgress5;
    private ReverseSquareProgressView countdownProgress6, countdownProgress7, countdownProgress8, countdownProgress9, countdownProgress10;

    /**
     * Two background images that changeSky swaps between day art and night art.
     */
    private ImageView dayBgIcon1;
    private ImageView dayBgIcon2;

    private ImageView tokboxIcon;

    private WolfGameCommentAdapter wolfCommentAdapter;

    private LiveCommentAdapter.CommentListener commentAdapterListener;

    /**
     * Chooses which layers initByGameType builds and how setupButtonsForType sets the buttons.
     * Left null, the screen is never built.
     */
    private LiveWolfGameActivity.WolfGameType gameType;

    /**
     * Receives every user action and the ready, sky and speech notices. If it is still null when
     * the posted ready task runs, that task skips the button setup and onUiReady.
     */
    private UiCallback uiCallback;

    private PeopleAdapter peopleAdapter;
    private RecyclerItemClickListener peopleItemDecoration;

    private ImageView deadIcon1, deadIcon2, deadIcon3, deadIcon4, deadIcon5, deadIcon6, deadIcon7,
            deadIcon8, deadIcon9, deadIcon10;

    /**
     * What each button means right now. Taps pass these values to the callback, so code that
     * changes a button's text also sets its type, as the callers of updateCenterBtn do.
     */
    private CenterBtnType centerBtnType = CenterBtnType.NONE;
    private BottomBtnType bottomBtnType = BottomBtnType.NONE;
    private BottomRightBtnType bottomRightBtnType = BottomRightBtnType.NONE;

    private LeftBtnType leftBtnType = LeftBtnType.NONE;
    private RightBtnType rightBtnType = RightBtnType.NONE;

    /**
     * Sky last drawn. Because it starts at DAY, a first changeSky(DAY) plays no animation and only
     * reports the sky step as ended.
     */
    private WolfGameModel.SKY currentSky = WolfGameModel.SKY.DAY;

    /**
     * Full screen size in pixels, read in onActivityCreated after the views are built; changeSky
     * sizes its full-screen animation from it.
     */
    private DisplayMetrics displayMetrics;

    /**
     * Pixel height taken from the comment height dimension by loadCommentHeight.
     */
    private int commentHeight;

    /**
     * Needs the fragment attached, since getResources reads from its context; setupLayoutAndReady
     * calls it.
     */
    private void loadCommentHeight() {
        commentHeight = getResources().getDimensionPixelSize(R.dimen.live_stream_comment_height_size);
    }

    private LinearLayoutManager commentLayoutManager;
    /**
     * Chat messages shown in commentListView by addComment. Trimming replaces this list object, so
     * the adapter is given the list again after every add.
     */
    private ArrayList<Object> chatMessages = new ArrayList<Object>();
    /**
     * Announcement messages for announcementView; addWolfComment only appends to it and never
     * trims it.
     */
    private List<WolfGameCommentPubnubModel> wolfCommentList = new ArrayList<WolfGameCommentPubnubModel>();

    private LiveCommentAdapter liveChatAdapter;
    private LiveCommentAdapter commentListAdapter;
    private LiveCommentAdapter.CommentListener chatAdapterListener;

    /**
     * The seat lists below are all indexed by seat, 0 to 9, and fillPlayerLists fills them from
     * the view fields. Until then they are empty, and the seat setters that check the size return
     * early.
     */
    private ArrayList<TextView> numberTexts = new ArrayList<>();

    private ArrayList<ImageView> deadIcons = new ArrayList<>();


    private ArrayList<FrameLayout> playerLayouts = new ArrayList<>();

    private ArrayList<TextView> countdownTexts = new ArrayList<>();

    private ArrayList<ReverseSquareProgressView> countdownProgresses = new ArrayList<>();

    /**
     * For viewers the stream layer is never inflated. numberTexts, playerLayouts, deadIcons, both
     * countdown lists, voiceLayouts, volumeIcons, waitingIcons and readyTexts then hold only
     * nulls. avatarIcons and seatNameTexts keep their first entry and wolfSignIcons is full,
     * because those views come from initCommonViews.
     */
    private void fillPlayerLists() {

        waitingIcons.clear();
        numberTexts.clear();
        playerLayouts.clear();
        deadIcons.clear();
        countdownTexts.clear();
        countdownProgresses.clear();
        avatarIcons.clear();
        seatNameTexts.clear();
        wolfSignIcons.clear();
        readyTexts.clear();
        voiceLayouts.clear();
        volumeIcons.clear();

        // Index 0 has no waiting icon of its own, so it holds null
        waitingIcons.add(null);
        waitingIcons.add(player2InitIcon);
        waitingIcons.add(player3InitIcon);
        waitingIcons.add(player4InitIcon);
        waitingIcons.add(player5InitIcon);
        waitingIcons.add(player6InitIcon);
        waitingIcons.add(player7InitIcon);
        waitingIcons.add(player8InitIcon);
        waitingIcons.add(player9InitIcon);
        waitingIcons.add(player10InitIcon);

        numberTexts.add(numberText1);
        numberTexts.add(numberText2);
        numberTexts.add(numberText3);
        numberTexts.add(numberText4);
        numberTexts.add(numberText5);
        numberTexts.add(numberText6);
        numberTexts.add(numberText7);
        numberTexts.add(numberText8);
        numberTexts.add(numberText9);
        numberTexts.add(numberText10);

        playerLayouts.add(playerLayout1);
        playerLayouts.add(playerLayout2);
        playerLayouts.add(playerLayout3);
        playerLayouts.add(playerLayout4);
        playerLayouts.add(playerLayout5);
        playerLayouts.add(playerLayout6);
        playerLayouts.add(playerLayout7);
        playerLayouts.add(playerLayout8);
        playerLayouts.add(playerLayout9);
        playerLayouts.add(playerLayout10);

        deadIcons.add(deadIcon1);
        deadIcons.add(deadIcon2);
        deadIcons.add(deadIcon3);
        deadIcons.add(deadIcon4);
        deadIcons.add(deadIcon5);
        deadIcons.add(deadIcon6);
        deadIcons.add(deadIcon7);
        deadIcons.add(deadIcon8);
        deadIcons.add(deadIcon9);
        deadIcons.add(deadIcon10);

        countdownTexts.add(countdownText1);
        countdownTexts.add(countdownText2);
        countdownTexts.add(countdownText3);
        countdownTexts.add(countdownText4);
        countdownTexts.add(countdownText5);
        countdownTexts.add(countdownText6);
        countdownTexts.add(countdownText7);
        countdownTexts.add(countdownText8);
        countdownTexts.add(countdownText9);
        countdownTexts.add(countdownText10);

        countdownProgresses.add(countdownProgress1);
        countdownProgresses.add(countdownProgress2);
        countdownProgresses.add(countdownProgress3);
        countdownProgresses.add(countdownProgress4);
        countdownProgresses.add(countdownProgress5);
        countdownProgresses.add(countdownProgress6);
        countdownProgresses.add(countdownProgress7);
        countdownProgresses.add(countdownProgress8);
        countdownProgresses.add(countdownProgress9);
        countdownProgresses.add(countdownProgress10);

        avatarIcons.add(avatarIcon1);
        avatarIcons.add(avatarIcon2);
        avatarIcons.add(avatarIcon3);
        avatarIcons.add(avatarIcon4);
        avatarIcons.add(avatarIcon5);
        avatarIcons.add(avatarIcon6);
        avatarIcons.add(avatarIcon7);
        avatarIcons.add(avatarIcon8);
        avatarIcons.add(avatarIcon9);
        avatarIcons.add(avatarIcon10);

        seatNameTexts.add(seatNameText1);
        seatNameTexts.add(seatNameText2);
        seatNameTexts.add(seatNameText3);
        seatNameTexts.add(seatNameText4);
        seatNameTexts.add(seatNameText5);
        seatNameTexts.add(seatNameText6);
        seatNameTexts.add(seatNameText7);
        seatNameTexts.add(seatNameText8);
        seatNameTexts.add(seatNameText9);
        seatNameTexts.add(seatNameText10);

        wolfSignIcons.add(wolfSignIcon1);
        wolfSignIcons.add(wolfSignIcon2);
        wolfSignIcons.add(wolfSignIcon3);
        wolfSignIcons.add(wolfSignIcon4);
        wolfSignIcons.add(wolfSignIcon5);
        wolfSignIcons.add(wolfSignIcon6);
        wolfSignIcons.add(wolfSignIcon7);
        wolfSignIcons.add(wolfSignIcon8);
        wolfSignIcons.add(wolfSignIcon9);
        wolfSignIcons.add(wolfSignIcon10);

        // Index 0 has no ready text of its own, so it holds null
        readyTexts.add(null);
        readyTexts.add(readyText2);
        readyTexts.add(readyText3);
        readyTexts.add(readyText4);
        readyTexts.add(readyText5);
        readyTexts.add(readyText6);
        readyTexts.add(readyText7);
        readyTexts.add(readyText8);
        readyTexts.add(readyText9);
        readyTexts.add(readyText10);

        voiceLayouts.add(voiceLayout1);
        voiceLayouts.add(voiceLayout2);
        voiceLayouts.add(voiceLayout3);
        voiceLayouts.add(voiceLayout4);
        voiceLayouts.add(voiceLayout5);
        voiceLayouts.add(voiceLayout6);
        voiceLayouts.add(voiceLayout7);
        voiceLayouts.add(voiceLayout8);
        voiceLayouts.add(voiceLayout9);
        voiceLayouts.add(voiceLayout10);

        volumeIcons.add(volumeIcon1);
        volumeIcons.add(volumeIcon2);
        volumeIcons.add(volumeIcon3);
        volumeIcons.add(volumeIcon4);
        volumeIcons.add(volumeIcon5);
        volumeIcons.add(volumeIcon6);
        volumeIcons.add(volumeIcon7);
        volumeIcons.add(volumeIcon8);
        volumeIcons.add(volumeIcon9);
        volumeIcons.add(volumeIcon10);

    }


    private ArrayList<ImageView> avatarIcons = new ArrayList<>();

    private ArrayList<ImageView> waitingIcons = new ArrayList<>();

    private ArrayList<TextView> seatNameTexts = new ArrayList<>();

    private ArrayList<TextView> readyTexts = new ArrayList<>();

    private ArrayList<FrameLayout> voiceLayouts = new ArrayList<>();

    private ArrayList<ImageView> volumeIcons = new ArrayList<>();

    private ArrayList<ImageView> wolfSignIcons = new ArrayList<>();

    /**
     * Only inflates the layout, without attaching it to container. The views are looked up in
     * onActivityCreated, once getView() returns this view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_live_wolf_ui, container, false);

        return view;
    }

    /**
     * Only stores the callback. It is read at tap time and by the posted ready task, so it may be
     * set after the fragment is added, as long as that happens before the task runs.
     */
    public void setUiCallback(UiCallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    /**
     * Builds the screen for gameType, so setGameType has to come first. The display size is read
     * afterwards, for changeSky.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        Singleton.log("17werewolves cycle", "[UIBaseFragment] onActivityCreated");

        initByGameType();

        // getMetrics fills the DisplayMetrics object with the default display's width and height
        // in pixels.
        WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

    }

    /**
     * Consumes the back press while the comment editor is shown and leaves the editor open.
     * isShown is true only when the editor and all its ancestors are visible. It returns false
     * before the views are looked up and while the editor is hidden or invisible.
     */
    @Override
    public boolean handleBackPress() {
        if (editLayout == null)
            return false;
        if (editLayout.isShown()) {
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {

        super.onPause();

        Singleton.log("17werewolves cycle", "[UIBaseFragment] onPause");

    }

    /**
     * Stops the frame animations on the gift icon and the first-rank badge as the view goes away.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();

        Singleton.log("17werewolves cycle", "[UIBaseFragment] onDestroyView");

        stopGiftAnimation();
        stopFirstRankAnimation();
    }

    /**
     * Stops the first-rank animation again; stopFirstRankAnimation does nothing when the badge
     * view was never found.
     */
    @Override
    public void onDetach() {

        stopFirstRankAnimation();
        super.onDetach();

    }

    /**
     * Looks up the control-layer views that every game type has, including the first seat's avatar
     * and name and all ten wolf signs. It then wires the taps, the viewer ticker, the people row
     * and the hold-to-talk button. The control layer must already be inflated, because the lookups
     * return null otherwise and the listener calls throw.
     */
    private void initCommonViews() {

        // left
        avatarIcon1 = (ImageView)getView().findViewById(R.id.img_player_1);
        nameText = (TextView)getView().findViewById(R.id.name);
        followText = (TextView)getView().findViewById(R.id.txt_follow);
        leftIcon = (ImageView)getView().findViewById(R.id.img_left);
        rightIcon = (ImageView)getView().findViewById(R.id.img_right);
        leftBtn = (Button)getView().findViewById(R.id.btn_left);
        rightBtn = (Button)getView().findViewById(R.id.btn_right);
        bottomButtonLayout = (LinearLayout)getView().findViewById(R.id.bottom_button_layout);
        bottomBtnIcon = (ImageView)getView().findViewById(R.id.img_bottom_btn_icon);
        bottomBtnText = (TextView)getView().findViewById(R.id.txt_bottom_btn);
        levelHostIcon = (ImageView)getView().findViewById(R.id.img_level_host);
        centerBtn = (Button)getView().findViewById(R.id.btn_center);
        guardianBgIcon = (ImageView)getView().findViewById(R.id.guardian_bg_imgV);
        guardianPhotoIcon = (ImageView)getView().findViewById(R.id.guardian_photo_imgV);
        commentListView = (ListView)getView().findViewById(R.id.list);
        viewerCountTicker = (TickerView)getView().findViewById(R.id.now);
        firstRankPhotoIcon = (ImageView)getView().findViewById(R.id.first_rank_photo_imgV);
        firstRankBgIcon = (ImageView)getView().findViewById(R.id.first_rank_bg_imgV);
        firstRankLayout = (FrameLayout)getView().findViewById(R.id.first_rank_header_layout);
        peopleView = (RecyclerView)getView().findViewById(R.id.people_recycleV);
        viewerGiftLayout = (FrameLayout)getView().findViewById(R.id.layout_viewer_gift);

        seatLayout2 = (FrameLayout)getView().findViewById(R.id.view_player_2);
        seatLayout3 = (FrameLayout)getView().findViewById(R.id.view_player_3);
        seatLayout4 = (FrameLayout)getView().findViewById(R.id.view_player_4);
        seatLayout5 = (FrameLayout)getView().findViewById(R.id.view_player_5);
        seatLayout6 = (FrameLayout)getView().findViewById(R.id.view_player_6);
        seatLayout7 = (FrameLayout)getView().findViewById(R.id.view_player_7);
        seatLayout8 = (FrameLayout)getView().findViewById(R.id.view_player_8);
        seatLayout9 = (FrameLayout)getView().findViewById(R.id.view_player_9);
        seatLayout10 = (FrameLayout)getView().findViewById(R.id.view_player_10);

        seatNameText1 = (TextView)getView().findViewById(R.id.txt_player_1);

        wolfSignIcon1 = (ImageView)getView().findViewById(R.id.img_player_1_wolf_sign);
        wolfSignIcon2 = (ImageView)getView().findViewById(R.id.img_player_2_wolf_sign);
        wolfSignIcon3 = (ImageView)getView().findViewById(R.id.img_player_3_wolf_sign);
        wolfSignIcon4 = (ImageView)getView().findViewById(R.id.img_player_4_wolf_sign);
        wolfSignIcon5 = (ImageView)getView().findViewById(R.id.img_player_5_wolf_sign);
        wolfSignIcon6 = (ImageView)getView().findViewById(R.id.img_player_6_wolf_sign);
        wolfSignIcon7 = (ImageView)getView().findViewById(R.id.img_player_7_wolf_sign);
        wolfSignIcon8 = (ImageView)getView().findViewById(R.id.img_player_8_wolf_sign);
        wolfSignIcon9 = (ImageView)getView().findViewById(R.id.img_player_9_wolf_sign);
        wolfSignIcon10 = (ImageView)getView().findViewById(R.id.img_player_10_wolf_sign);

        controlLayout = (ConstraintLayout)getView().findViewById(R.id.layout_control);

        shareIcon = (ImageView)getView().findViewById(R.id.img_share);

        regionText = (TextView)getView().findViewById(R.id.user_region);
        deviceText = (TextView)getView().findViewById(R.id.user_device);
        adminLayout = (HorizontalScrollView)getView().findViewById(R.id.admin_layout);

        editLayout = getView().findViewById(R.id.edit_layout);
        commentEditView = (CommentEditTextView)getView().findViewById(R.id.commentEditTextView);

        // The follow label is the localized follow text with a plus prefix.
        followText.setText("+ " + getString(R.string.follow_streamer));

        // Left
        viewerCountTicker.setAnimationDuration(1000);
        // On each setText the ticker animates from the old text to the new one over 1000 ms with
        // an overshoot, stepping through the alphabetical character list.
        viewerCountTicker.setAnimationInterpolator(new OvershootInterpolator());
        viewerCountTicker.setCharacterList(TickerUtils.provideAlphabeticalList());
        viewerCountTicker.setTextColor(Color.parseColor("#ffffff"));

        // comment
        initCommentList();

        // buttons
        centerBtn.setOnClickListener(this);
        // Every tap target registers this fragment, and onClick tells the targets apart by
        // comparing the view with the fields.
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        followText.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        avatarIcon1.setOnClickListener(this);

        seatLayout2.setOnClickListener(this);
        seatLayout3.setOnClickListener(this);
        seatLayout4.setOnClickListener(this);
        seatLayout5.setOnClickListener(this);
        seatLayout6.setOnClickListener(this);
        seatLayout7.setOnClickListener(this);
        seatLayout8.setOnClickListener(this);
        seatLayout9.setOnClickListener(this);
        seatLayout10.setOnClickListener(this);

        shareIcon.setOnClickListener(this);

        // The people row scrolls horizontally. A fixed size tells the RecyclerView that item
        // changes never change its own size, so it skips measuring itself again.
        peopleView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        peopleView.setLayoutManager(layoutManager);

        // Adds and changes in the people row animate over 500 ms.
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(500);
        itemAnimator.setChangeDuration(500);
        peopleView.setItemAnimator(itemAnimator);

        // Comment
        chatAdapterListener = new LiveCommentAdapter.CommentListener() {
            // Forwards a tapped name in the chat list as an open ID. The owner getters return
            // null, so the adapter gets no owner details from this fragment.
            @Override
            public void onUserClick(LiveCommentPubnub commentPubnub, String targetOpenID) {

                uiCallback.onCommentUserClick(targetOpenID);
            }

            @Override
            public String getOwnerId() {
                return null;
            }

            @Override
            public String getOwnerName() {
                return null;
            }

            @Override
            public Bitmap getOwnerAvatar() {
                return null;
            }

            @Override
            public void onPromoteClick(LivePromoteModel promoteMsgModel) {

            }

            @Override
            public void onFreshUserEnterClick(FreshUserEnterMsgModel freshUserEnterMsgModel) {

            }
        };

        // Hold-to-talk button. Returning true claims the whole gesture, so the UP and CANCEL
        // events also arrive here. DOWN always reports the current bottomBtnType, UP reports the
        // release only for SPEECH, and CANCEL reports it for any type. Android calls this listener
        // only while the layout is enabled, which is how disableSpeech stops it.
        bottomButtonLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        bottomButtonLayout.setBackgroundResource(R.drawable.circle_solid_997af0_r50_bg);
                        uiCallback.onBottomBtnDown(bottomBtnType);

                        break;

                    case MotionEvent.ACTION_UP:
                        bottomButtonLayout.setBackgroundResource(R.drawable.circle_solid_613ec4_r50_bg);
                        if (bottomBtnType == BottomBtnType.SPEECH) {
                            uiCallback.onBottomBtnUp();
                        }

                        break;

                    case MotionEvent.ACTION_CANCEL:
                        bottomButtonLayout.setBackgroundResource(R.drawable.circle_solid_613ec4_r50_bg);
                        uiCallback.onBottomBtnUp();
                        break;
                }
                return true;
            }
        });


    }

    /**
     * Looks up the stream-layer views, which exist only after inflateStreamLayer. Seat 1's views
     * have their own ids and are found from the root, while seats 2 to 10 share ids and are found
     * inside each seat's frame.
     */
    private void initStreamViews() {

        tokboxLayout = (LinearLayout) getView().findViewById(R.id.layout_tokbox);

        announcementView = (RecyclerView) getView().findViewById(R.id.view_announcement);

        giftAnimLayout = (FrameLayout) getView().findViewById(R.id.gift_ani);

        tokboxIcon = (ImageView) getView().findViewById(R.id.img_tokbox);

        rootStreamLayout = (ConstraintLayout) getView().findViewById(R.id.root_stream_layout);
        streamLayout = (ConstraintLayout) getView().findViewById(R.id.layout_stream);

        playerLayout1 = (FrameLayout) getView().findViewById(R.id.layout_player_1);
        playerLayout2 = (FrameLayout) getView().findViewById(R.id.layout_player_2);
        playerLayout3 = (FrameLayout) getView().findViewById(R.id.layout_player_3);
        playerLayout4 = (FrameLayout) getView().findViewById(R.id.layout_player_4);
        playerLayout5 = (FrameLayout) getView().findViewById(R.id.layout_player_5);
        playerLayout6 = (FrameLayout) getView().findViewById(R.id.layout_player_6);
        playerLayout7 = (FrameLayout) getView().findViewById(R.id.layout_player_7);
        playerLayout8 = (FrameLayout) getView().findViewById(R.id.layout_player_8);
        playerLayout9 = (FrameLayout) getView().findViewById(R.id.layout_player_9);
        playerLayout10 = (FrameLayout) getView().findViewById(R.id.layout_player_10);

        // Every seat frame holds the same child ids, so the search starts from that frame; a
        // search from the root would return only the first match.
        player2InitIcon = (ImageView)playerLayout2.findViewById(R.id.img_player_init);
        player3InitIcon = (ImageView)playerLayout3.findViewById(R.id.img_player_init);
        player4InitIcon = (ImageView)playerLayout4.findViewById(R.id.img_player_init);
        player5InitIcon = (ImageView)playerLayout5.findViewById(R.id.img_player_init);
        player6InitIcon = (ImageView)playerLayout6.findViewById(R.id.img_player_init);
        player7InitIcon = (ImageView)playerLayout7.findViewById(R.id.img_player_init);
        player8InitIcon = (ImageView)playerLayout8.findViewById(R.id.img_player_init);
        player9InitIcon = (ImageView)playerLayout9.findViewById(R.id.img_player_init);
        player10InitIcon = (ImageView)playerLayout10.findViewById(R.id.img_player_init);

        numberText1 = (TextView)getView().findViewById(R.id.txt_number_1);
        numberText2 = (TextView)playerLayout2.findViewById(R.id.txt_number);
        numberText3 = (TextView)playerLayout3.findViewById(R.id.txt_number);
        numberText4 = (TextView)playerLayout4.findViewById(R.id.txt_number);
        numberText5 = (TextView)playerLayout5.findViewById(R.id.txt_number);
        numberText6 = (TextView)playerLayout6.findViewById(R.id.txt_number);
        numberText7 = (TextView)playerLayout7.findViewById(R.id.txt_number);
        numberText8 = (TextView)playerLayout8.findViewById(R.id.txt_number);
        numberText9 = (TextView)playerLayout9.findViewById(R.id.txt_number);
        numberText10 = (TextView)playerLayout10.findViewById(R.id.txt_number);

        deadIcon1 = (ImageView)getView().findViewById(R.id.img_player_1_dead);
        deadIcon2 = (ImageView)playerLayout2.findViewById(R.id.img_player_dead);
        deadIcon3 = (ImageView)playerLayout3.findViewById(R.id.img_player_dead);
        deadIcon4 = (ImageView)playerLayout4.findViewById(R.id.img_player_dead);
        deadIcon5 = (ImageView)playerLayout5.findViewById(R.id.img_player_dead);
        deadIcon6 = (ImageView)playerLayout6.findViewById(R.id.img_player_dead);
        deadIcon7 = (ImageView)playerLayout7.findViewById(R.id.img_player_dead);
        deadIcon8 = (ImageView)playerLayout8.findViewById(R.id.img_player_dead);
        deadIcon9 = (ImageView)playerLayout9.findViewById(R.id.img_player_dead);
        deadIcon10 = (ImageView)playerLayout10.findViewById(R.id.img_player_dead);

        countdownText1 = (TextView)getView().findViewById(R.id.txt_countdown_player1);
        countdownText2 = (TextView)playerLayout2.findViewById(R.id.txt_countdown_player);
        countdownText3 = (TextView)playerLayout3.findViewById(R.id.txt_countdown_player);
        countdownText4 = (TextView)playerLayout4.findViewById(R.id.txt_countdown_player);
        countdownText5 = (TextView)playerLayout5.findViewById(R.id.txt_countdown_player);
        countdownText6 = (TextView)playerLayout6.findViewById(R.id.txt_countdown_player);
        countdownText7 = (TextView)playerLayout7.findViewById(R.id.txt_countdown_player);
        countdownText8 = (TextView)playerLayout8.findViewById(R.id.txt_countdown_player);
        countdownText9 = (TextView)playerLayout9.findViewById(R.id.txt_countdown_player);
        countdownText10 = (TextView)playerLayout10.findViewById(R.id.txt_countdown_player);

        // All ten countdown borders get the same colour, a 6 dp stroke and rounded corners.
        countdownProgress1 = getView().findViewById(R.id.square_count_down_number_1);
        countdownProgress1.setColor(Color.parseColor("#5af8ff"));
        countdownProgress1.setWidthInDp(6);
        countdownProgress1.setRoundedCorners(true, 4);
        countdownProgress2 = playerLayout2.findViewById(R.id.square_count_down_number);
        countdownProgress2.setColor(Color.parseColor("#5af8ff"));
        countdownProgress2.setWidthInDp(6);
        countdownProgress2.setRoundedCorners(true, 4);
        countdownProgress3 = playerLayout3.findViewById(R.id.square_count_down_number);
        countdownProgress3.setColor(Color.parseColor("#5af8ff"));
        countdownProgress3.setWidthInDp(6);
        countdownProgress3.setRoundedCorners(true, 4);
        countdownProgress4 = playerLayout4.findViewById(R.id.square_count_down_number);
        countdownProgress4.setColor(Color.parseColor("#5af8ff"));
        countdownProgress4.setWidthInDp(6);
        countdownProgress4.setRoundedCorners(true, 4);
        countdownProgress5 = playerLayout5.findViewById(R.id.square_count_down_number);
        countdownProgress5.setColor(Color.parseColor("#5af8ff"));
        countdownProgress5.setWidthInDp(6);
        countdownProgress5.setRoundedCorners(true, 4);
        countdownProgress6 = playerLayout6.findViewById(R.id.square_count_down_number);
        countdownProgress6.setColor(Color.parseColor("#5af8ff"));
        countdownProgress6.setWidthInDp(6);
        countdownProgress6.setRoundedCorners(true, 4);
        countdownProgress7 = playerLayout7.findViewById(R.id.square_count_down_number);
        countdownProgress7.setColor(Color.parseColor("#5af8ff"));
        countdownProgress7.setWidthInDp(6);
        countdownProgress7.setRoundedCorners(true, 4);
        countdownProgress8 = playerLayout8.findViewById(R.id.square_count_down_number);
        countdownProgress8.setColor(Color.parseColor("#5af8ff"));
        countdownProgress8.setWidthInDp(6);
        countdownProgress8.setRoundedCorners(true, 4);
        countdownProgress9 = playerLayout9.findViewById(R.id.square_count_down_number);
        countdownProgress9.setColor(Color.parseColor("#5af8ff"));
        countdownProgress9.setWidthInDp(6);
        countdownProgress9.setRoundedCorners(true, 4);
        countdownProgress10 = playerLayout10.findViewById(R.id.square_count_down_number);
        countdownProgress10.setColor(Color.parseColor("#5af8ff"));
        countdownProgress10.setWidthInDp(6);
        countdownProgress10.setRoundedCorners(true, 4);

        dayBgIcon1 = (ImageView) getView().findViewById(R.id.img_day_bg_1);
        dayBgIcon2 = (ImageView) getView().findViewById(R.id.img_day_bg_2);

        voiceLayout1 = (FrameLayout)getView().findViewById(R.id.layout_player1_voice);
        voiceLayout2 = (FrameLayout)playerLayout2.findViewById(R.id.layout_player_voice);
        voiceLayout3 = (FrameLayout)playerLayout3.findViewById(R.id.layout_player_voice);
        voiceLayout4 = (FrameLayout)playerLayout4.findViewById(R.id.layout_player_voice);
        voiceLayout5 = (FrameLayout)playerLayout5.findViewById(R.id.layout_player_voice);
        voiceLayout6 = (FrameLayout)playerLayout6.findViewById(R.id.layout_player_voice);
        voiceLayout7 = (FrameLayout)playerLayout7.findViewById(R.id.layout_player_voice);
        voiceLayout8 = (FrameLayout)playerLayout8.findViewById(R.id.layout_player_voice);
        voiceLayout9 = (FrameLayout)playerLayout9.findViewById(R.id.layout_player_voice);
        voiceLayout10 = (FrameLayout)playerLayout10.findViewById(R.id.layout_player_voice);

        volumeIcon1 = (ImageView)getView().findViewById(R.id.img_player1_volumn);
        volumeIcon2 = (ImageView)playerLayout2.findViewById(R.id.img_player_volumn);
        volumeIcon3 = (ImageView)playerLayout3.findViewById(R.id.img_player_volumn);
        volumeIcon4 = (ImageView)playerLayout4.findViewById(R.id.img_player_volumn);
        volumeIcon5 = (ImageView)playerLayout5.findViewById(R.id.img_player_volumn);
        volumeIcon6 = (ImageView)playerLayout6.findViewById(R.id.img_player_volumn);
        volumeIcon7 = (ImageView)playerLayout7.findViewById(R.id.img_player_volumn);
        volumeIcon8 = (ImageView)playerLayout8.findViewById(R.id.img_player_volumn);
        volumeIcon9 = (ImageView)playerLayout9.findViewById(R.id.img_player_volumn);
        volumeIcon10 = (ImageView)playerLayout10.findViewById(R.id.img_player_volumn);

        avatarIcon2 = (ImageView)playerLayout2.findViewById(R.id.img_player);
        avatarIcon3 = (ImageView)playerLayout3.findViewById(R.id.img_player);
        avatarIcon4 = (ImageView)playerLayout4.findViewById(R.id.img_player);
        avatarIcon5 = (ImageView)playerLayout5.findViewById(R.id.img_player);
        avatarIcon6 = (ImageView)playerLayout6.findViewById(R.id.img_player);
        avatarIcon7 = (ImageView)playerLayout7.findViewById(R.id.img_player);
        avatarIcon8 = (ImageView)playerLayout8.findViewById(R.id.img_player);
        avatarIcon9 = (ImageView)playerLayout9.findViewById(R.id.img_player);
        avatarIcon10 = (ImageView)playerLayout10.findViewById(R.id.img_player);

        // Seat names sit outside the seat frames and have their own ids, so they are found from
        // the root.
        seatNameText2 = (TextView)getView().findViewById(R.id.txt_player_2);
        seatNameText3 = (TextView)getView().findViewById(R.id.txt_player_3);
        seatNameText4 = (TextView)getView().findViewById(R.id.txt_player_4);
        seatNameText5 = (TextView)getView().findViewById(R.id.txt_player_5);
        seatNameText6 = (TextView)getView().findViewById(R.id.txt_player_6);
        seatNameText7 = (TextView)getView().findViewById(R.id.txt_player_7);
        seatNameText8 = (TextView)getView().findViewById(R.id.txt_player_8);
        seatNameText9 = (TextView)getView().findViewById(R.id.txt_player_9);
        seatNameText10 = (TextView)getView().findViewById(R.id.txt_player_10);

        readyText2 = (TextView)playerLayout2.findViewById(R.id.txt_player_ready);
        readyText3 = (TextView)playerLayout3.findViewById(R.id.txt_player_ready);
        readyText4 = (TextView)playerLayout4.findViewById(R.id.txt_player_ready);
        readyText5 = (TextView)playerLayout5.findViewById(R.id.txt_player_ready);
        readyText6 = (TextView)playerLayout6.findViewById(R.id.txt_player_ready);
        readyText7 = (TextView)playerLayout7.findViewById(R.id.txt_player_ready);
        readyText8 = (TextView)playerLayout8.findViewById(R.id.txt_player_ready);
        readyText9 = (TextView)playerLayout9.findViewById(R.id.txt_player_ready);
        readyText10 = (TextView)playerLayout10.findViewById(R.id.txt_player_ready);

        // Vertical layout manager for the announcement list. addWolfComment scrolls through it
        // and, when it is null, only stores new messages.
        commentLayoutManager = new LinearLayoutManager(getActivity());
        commentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        announcementView.setLayoutManager(commentLayoutManager);

        // Seat-frame taps, which onClick maps to seat indexes 0 to 9.
        playerLayout1.setOnClickListener(this);
        playerLayout2.setOnClickListener(this);
        playerLayout3.setOnClickListener(this);
        playerLayout4.setOnClickListener(this);
        playerLayout5.setOnClickListener(this);
        playerLayout6.setOnClickListener(this);
        playerLayout7.setOnClickListener(this);
        playerLayout8.setOnClickListener(this);
        playerLayout9.setOnClickListener(this);
        playerLayout10.setOnClickListener(this);

        // Holds the day/night animation view that changeSky adds.
        skyChangeLayout = (FrameLayout)getView().findViewById(R.id.sky_change_animation);

    }

    /**
     * Must run before either inflate method, because both use these fields.
     */
    private void initViewStubs() {
        controlLayerStub = (ViewStub)getView().findViewById(R.id.view_control_layer);
        streamLayerStub = (ViewStub)getView().findViewById(R.id.view_stream_layer);
    }

    /**
     * Stores the type only; the button text changes on the next updateCenterBtn.
     */
    public void setCenterBtnType(CenterBtnType type) {
        centerBtnType = type;
    }

    /**
     * Routes a tap by view identity, with zero-based seat indexes: playerLayout3 reports
     * onPlayerClick(2) and seatLayout3 reports onSeatClick(2). The right icon acts only while
     * bottomRightBtnType is GIFT, and the left icon only opens the comment editor.
     */
    @Override
    public void onClick(View v) {

        if (v == centerBtn) {

            uiCallback.onCenterBtnClick(centerBtnType);

        } else if (v == leftBtn) {
            uiCallback.onLeftBtnClick(leftBtnType);

        } else if (v == rightBtn) {
            uiCallback.onRightBtnClick(rightBtnType);

        } else if (v == followText) {
            // The follow label hides itself before the callback runs; updateFollowButton can show
            // it again.
            followText.setVisibility(View.GONE);
            uiCallback.onFollowClick(followText);

        } else if (v == leftIcon) {
            toggleCommentEdit();

        } else if (v == rightIcon) {

            if (bottomRightBtnType == BottomRightBtnType.GIFT) {
                uiCallback.onGiftClick();
            }

        } else if (v == playerLayout1 || v == avatarIcon1) {

            // Seat 1's stream-layer frame and its control-layer avatar both report seat 0.
            uiCallback.onPlayerClick(0);

        } else if (v == playerLayout2) {
            uiCallback.onPlayerClick(1);
        } else if (v == playerLayout3) {
            uiCallback.onPlayerClick(2);
        } else if (v == playerLayout4) {
            uiCallback.onPlayerClick(3);
        } else if (v == playerLayout5) {
            uiCallback.onPlayerClick(4);
        } else if (v == playerLayout6) {
            uiCallback.onPlayerClick(5);
        } else if (v == playerLayout7) {
            uiCallback.onPlayerClick(6);
        } else if (v == playerLayout8) {
            uiCallback.onPlayerClick(7);
        } else if (v == playerLayout9) {
            uiCallback.onPlayerClick(8);
        } else if (v == playerLayout10) {
            uiCallback.onPlayerClick(9);

        }
        else if (v == seatLayout2) {
            uiCallback.onSeatClick(1);
        }
        else if (v == seatLayout3) {

            uiCallback.onSeatClick(2);
        }
        else if (v == seatLayout4) {

            uiCallback.onSeatClick(3);
        }
        else if (v == seatLayout5) {

            uiCallback.onSeatClick(4);
        }
        else if (v == seatLayout6) {

            uiCallback.onSeatClick(5);
        }
        else if (v == seatLayout7) {

            uiCallback.onSeatClick(6);
        }
        else if (v == seatLayout8) {

            uiCallback.onSeatClick(7);
        }
        else if (v == seatLayout9) {

            uiCallback.onSeatClick(8);
        }
        else if (v == seatLayout10) {

            uiCallback.onSeatClick(9);

        }
        else if (v == shareIcon) {
            uiCallback.onShareClick();
        }
    }

    /**
     * Must be set before onActivityCreated, which builds the views once. Later changes still
     * affect onSend and the follow-label checks, which read this field each time.
     */
    public void setGameType(LiveWolfGameActivity.WolfGameType type) {
        this.gameType = type;
    }

    /**
     * Picks the build sequence. With gameType unset no sequence runs, no views are found and
     * onUiReady is never sent.
     */
    private void initByGameType() {

        if (gameType == LiveWolfGameActivity.WolfGameType.STREAMER) {
            initStreamerUi();
        } else if (gameType == LiveWolfGameActivity.WolfGameType.PLAYER) {
            initPlayerUi();
        } else if (gameType == LiveWolfGameActivity.WolfGameType.VIEWER) {
            initViewerUi();
        }


    }

    /**
     * Inflating a ViewStub removes it from the tree, so a second inflate throws because the stub
     * has no parent. The catch falls back to setVisibility, which also inflates a stub that is
     * still in the tree.
     */
    private void inflateStreamLayer() {
        try {
            streamLayerStub.inflate();
        } catch (Exception e) {
            streamLayerStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same fallback as inflateStreamLayer, applied to the control layer.
     */
    private void inflateControlLayer() {
        try {
            controlLayerStub.inflate();
        } catch (Exception e) {
            controlLayerStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finishes the setup shared by every game type. The ready step is posted to the view's message
     * queue, so it runs after the current pass and gives the host time to set the callback. If the
     * callback is still null then, the buttons are not set up and onUiReady is never sent. Any
     * exception in that task is dropped.
     */
    private void setupLayoutAndReady() {

        loadCommentHeight();

        // The lists are filled from the view fields, so this must follow both lookups. For viewers
        // the stream views are never looked up, so those positions hold nulls. Methods that check
        // get(number) for null skip them; the others assume the stream views exist. Each call
        // refills every list with ten entries.
        fillPlayerLists();

        // Players and viewers see the gift icon animate; the streamer's gift icon is hidden later
        // by setupButtonsForType.
        if (gameType == LiveWolfGameActivity.WolfGameType.PLAYER || gameType == LiveWolfGameActivity.WolfGameType.VIEWER) {
            playGiftAnimation();
        }

        initCommentEdit();

        // Need to update layout behavior for Streamer in particular
        if (gameType == LiveWolfGameActivity.WolfGameType.STREAMER) {

            // For the streamer, the control layer and the stream layer are both held to a 9:16
            // width-to-height ratio.
            ConstraintLayout.LayoutParams buttonLayoutParams = (ConstraintLayout.LayoutParams) controlLayout.getLayoutParams();
            buttonLayoutParams.dimensionRatio = "9:16";
            controlLayout.setLayoutParams(buttonLayoutParams);

            ConstraintLayout.LayoutParams streamLayoutParams = (ConstraintLayout.LayoutParams) streamLayout.getLayoutParams();
            streamLayoutParams.dimensionRatio = "9:16";
            streamLayout.setLayoutParams(streamLayoutParams);

        }

        getView().post(new Runnable() {
            @Override
            public void run() {

                try {
                    if (uiCallback != null) {
                        Singleton.log("17werewolves cycle", "[UIBaseFragment] UIReady");
                        setupButtonsForType(gameType);
                        uiCallback.onUiReady();
                    }
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * The stream layer is inflated and looked up before the control layer, and each lookup has to
     * follow its own inflate.
     */
    private void initStreamerUi() {

        initViewStubs();
        inflateStreamLayer();
        initStreamViews();
        inflateControlLayer();
        initCommonViews();
        setupLayoutAndReady();

    }

    /**
     * Same sequence as initStreamerUi; players differ only later, in setupButtonsForType and the
     * gift animation.
     */
    private void initPlayerUi() {

        initViewStubs();
        inflateStreamLayer();
        initStreamViews();
        inflateControlLayer();
        initCommonViews();
        setupLayoutAndReady();

    }

    /**
     * Skips the stream layer, so every stream-layer field stays null and the seat lists hold nulls
     * in those places.
     */
    private void initViewerUi() {

        initViewStubs();
        inflateControlLayer();
        initCommonViews();
        setupLayoutAndReady();

    }

    /**
     * These getters return null until the stream-layer views are found, and always for viewers.
     */
    public View getStreamLayout() {
        return streamLayout;
    }

    public LinearLayout getTokboxLayout() {
        return tokboxLayout;
    }

    public ImageView getTokboxIcon() {
        return tokboxIcon;
    }

    /**
     * Shows the region and, when present, the device text; a null or empty device string hides
     * that line. Does nothing before the views are found.
     */
    public void showLiveInfo(LiveModel liveModel) {

        if (adminLayout != null) {
            adminLayout.setVisibility(View.VISIBLE);
            regionText.setText(liveModel.getRegion());

            String deviceInfo = liveModel.getDeviceInfo();
            if (deviceInfo != null && !deviceInfo.isEmpty()) {
                deviceText.setText(deviceInfo);
                deviceText.setVisibility(View.VISIBLE);
            } else {
                deviceText.setVisibility(View.GONE);
            }
        }
    }

    public FrameLayout getGiftAnimLayout() {
        return giftAnimLayout;
    }

    public FrameLayout getViewerGiftLayout() {
        return viewerGiftLayout;
    }

    /**
     * The bottom button is visible only while the game is in PREPARE.
     */
    public void updateBottomLayout(WolfGameModel game){
        if(game.getGameState() == WolfGameModel.GameState.PREPARE){
            bottomButtonLayout.setVisibility(View.VISIBLE);
        } else {
            bottomButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Show hostInfo which will be set as first index of player list.
     */
    public void showHostInfo(LiveModel hostInfo) {

        // Does nothing for a null model or before fillPlayerLists has run.
        if (hostInfo == null) {
            return;
        }

        if ( avatarIcons.size() < 1)
            return;

            // An empty display name keeps the current header name.
            if (!hostInfo.getUserInfo().getDisplayName().equals("")) {

                nameText.setText(hostInfo.getUserInfo().getDisplayName());
            }

            Singleton.getInstance().getImageUrl("THUMBNAIL_" + hostInfo.getUserInfo().getPicture());

            // Seat 0 is the host, so showPlayerAvatar draws the host's avatar and level icon
            // there.
            showPlayerAvatar(0, hostInfo.getUserInfo().getPicture(), hostInfo.getUserInfo().getLevel());

            viewerCountTicker.setText(String.valueOf(hostInfo.getLiveViewerCount()));

            // The streamer's own follow label is never changed here.
            if (gameType != LiveWolfGameActivity.WolfGameType.STREAMER) {

                updateFollowButton(hostInfo.getUserInfo());
            }

    }

    /**
     * Show first index of player list.
     */
    public void showUserInfo(UserModel userModel, int viewerCount) {

        // Works like showHostInfo, but the header shows the open ID and the viewer count comes
        // from the argument.
        if (avatarIcons.size() < 1)
            return;

        nameText.setText(userModel.getOpenID());

        Singleton.getInstance().getImageUrl("THUMBNAIL_" + userModel.getPicture());

        showPlayerAvatar(0, userModel.getPicture(), userModel.getLevel());

        viewerCountTicker.setText(String.valueOf(viewerCount));

        if (gameType != LiveWolfGameActivity.WolfGameType.STREAMER) {

            updateFollowButton(userModel);
        }
    }

    /**
     * The label is visible only when getIsFollowing returns 0. Any other value hides it as
     * INVISIBLE, which keeps its space in the layout. A null model leaves the label unchanged.
     */
    public void updateFollowButton(UserModel hostInfo) {

        if (hostInfo != null) {

            // Judge follow button visibility
            if (hostInfo == null || hostInfo.getIsFollowing() != 0) {
                followText.setVisibility(View.INVISIBLE);
            } else {
                followText.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Sets commentListView's adapter from commentListAdapter and, when that adapter exists, posts
     * a scroll to its last row. addComment later sets its own adapter on the same list.
     */
    private void initCommentList() {

        if (commentListAdapter == null) {

            commentAdapterListener = new LiveCommentAdapter.CommentListener() {
                @Override
                public void onUserClick(LiveCommentPubnub commentPubnub, String targetOpenID) {
                    if (!targetOpenID.equals(commentPubnub.getOpenID())) {
                        commentPubnub.getContent();
                    }

                }

                @Override
                public String getOwnerId() {


                    return "";
                }

                @Override
                public String getOwnerName() {
                    return null;
                }

                @Override
                public Bitmap getOwnerAvatar() {
                    return null;
                }

                @Override
                public void onPromoteClick(LivePromoteModel promoteMsgModel) {

                }

                @Override
                public void onFreshUserEnterClick(FreshUserEnterMsgModel freshUserEnterMsgModel) {

                }


            };


        }

        if (commentListView != null) {
            commentListView.setAdapter(commentListAdapter);
        }

        if (commentListAdapter != null) {
            if (commentListView.getAdapter() != commentListAdapter) {
                commentListView.setAdapter(commentListAdapter);
            }

            // Posted so the selection applies after the list has laid out. isAdded skips the step
            // when the fragment has left its activity by then.
            commentListView.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        commentListView.setSelection(commentListAdapter.getCount() - 1);
                    }
                }
            });
        }
    }

    /**
     * Called from the posted ready task. STREAMER: the center button opens the room to all users,
     * seat 0's number shows as alive, the bottom button is hold-to-talk and the gift icon is
     * hidden. PLAYER: the center button is ready/start, the bottom button is hold-to-talk and the
     * gift icon shows. VIEWER: the bottom button becomes join without an icon, the gift icon shows
     * and the center button is left as it is.
     */
    private void setupButtonsForType(LiveWolfGameActivity.WolfGameType type) {
        switch (type) {
            case STREAMER:

                centerBtnType = CenterBtnType.OPEN_IN;
                updateCenterBtn(centerBtnType);
                centerBtn.setVisibility(View.VISIBLE);
                // The streamer sits in seat 0, so its number badge shows 1 in the alive style.
                setPlayerNumber(0, true);
                enableCenterBtn();

                // Bottom talk icon
                bottomBtnIcon.setVisibility(View.VISIBLE);
                bottomBtnText.setText(getResources().getString(R.string.wolfkiller_holdtalk));
                bottomBtnType = BottomBtnType.SPEECH;

                rightIcon.setVisibility(View.GONE);

                break;

            case PLAYER:

                centerBtn.setVisibility(View.VISIBLE);
                centerBtnType = CenterBtnType.READY_START;
                updateCenterBtn(centerBtnType);

                // Bottom talk icon
                bottomBtnIcon.setVisibility(View.VISIBLE);
                bottomBtnText.setText(getResources().getString(R.string.wolfkiller_holdtalk));
                bottomBtnType = BottomBtnType.SPEECH;

                // Right bottom icon
                rightIcon.setVisibility(View.VISIBLE);

                // GIFT makes the right icon's tap work in onClick.
                bottomRightBtnType = BottomRightBtnType.GIFT;
                break;

            case VIEWER:

                // Bottom
                bottomBtnIcon.setVisibility(View.GONE);
                bottomBtnText.setText(getResources().getString(R.string.wolfkiller_joingame));
                bottomBtnType = BottomBtnType.JOIN;

                // Right bottom icon
                rightIcon.setVisibility(View.VISIBLE);
                bottomRightBtnType = BottomRightBtnType.GIFT;
                break;

            default:
                break;
        }

    }

    /**
     * Only opens the editor; closing goes through the editor's close action to hideCommentEdit.
     */
    private void toggleCommentEdit() {

        if (!editLayout.isShown()) {
            showCommentEdit();
        }
    }


    /**
     * Loads the animation-list drawable into the right icon. Stop and then start restarts it from
     * the first frame, since start does nothing on an animation that is running. An out-of-memory
     * error while decoding frames is caught, so the screen goes on without the animation.
     */
    private void playGiftAnimation() {
        try {
            if (rightIcon != null) {
                rightIcon.setImageResource(R.drawable.live_gift_button_animation);
                AnimationDrawable animation = (AnimationDrawable) rightIcon.getDrawable();
                if (animation != null) {
                    animation.stop();
                    animation.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {

        }
    }

    /**
     * Stops the right icon's drawable only when it is an AnimationDrawable; any other drawable is
     * left alone.
     */
    private void stopGiftAnimation() {
        try {
            if (rightIcon != null) {
                Drawable drawable = rightIcon.getDrawable();
                if (drawable != null && drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {

        }
    }

    /**
     * Hides the editor at start and swallows every touch on it, so touches don't reach the views
     * underneath.
     */
    private void initCommentEdit() {
        editLayout.setVisibility(View.GONE);

        editLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        commentEditView.setCommentEditListener(new CommentEditTextView.CommentEditListener() {
            @Override
            public void onTextChanged(CommentEditTextView view, CommentEditTextView.CommentType type, CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onSend(CommentEditTextView view, CommentEditTextView.CommentType type, String text, CommentStyle commentStyle) {

                // Only MESSAGE sends are reported: viewers through onViewerSendComment, and
                // streamers and players through onSendComment.
                if (type.equals(CommentEditTextView.CommentType.MESSAGE)) {

                    if (gameType == LiveWolfGameActivity.WolfGameType.VIEWER) {
                        uiCallback.onViewerSendComment(text);
                    } else {
                        uiCallback.onSendComment(text);
                    }
                }

            }

            @Override
            public void onClose(CommentEditTextView view) {
                hideCommentEdit();
            }
        });
    }

    /**
     * INVISIBLE keeps the editor's layout space. isShown becomes false, so handleBackPress stops
     * consuming back presses and the left icon can open the editor again. Errors are printed and
     * ignored.
     */
    public void hideCommentEdit() {

        try {
            hideKeyboard();
            editLayout.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showCommentEdit() {

        try {

            showKeyboard();
            editLayout.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void insertMention(String name) {

        try {

            commentEditView.setCommentText(CommentEditTextView.CommentType.MESSAGE, "@" + name + " ");

            if (!editLayout.isShown()) {
                showKeyboard();
                editLayout.setVisibility(View.VISIBLE);
            }
            commentEditView.setCommentText(CommentEditTextView.CommentType.MESSAGE, "@" + name + " ");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the highlight frame on the seat's player frame. For viewers the frame is null and
     * nothing changes. number must lie between 0 and 9, because get throws outside the list.
     */
    public void highlightPlayerFrame(int number) {

        if (playerLayouts.size() >= 1 && number > (playerLayouts.size() - 1)) {

        }

        if (playerLayouts.get(number) != null) {
            playerLayouts.get(number).setBackgroundResource(R.drawable.circle_solid_transparent_stoke1_5af8ff_r4_bg);
        }
    }

    /**
     * Marks the speaking seat and turns the left button into end-speech and the right button into
     * mute-all.
     */
    public void setSpeakingPlayer(int number) {

        highlightPlayerFrame(number);

        leftBtnType = LeftBtnType.END_SPEECH;
        leftBtn.setVisibility(View.VISIBLE);
        updateLeftBtn(leftBtnType);

        rightBtnType = rightBtnType.ALL_SILENCE;
        rightBtn.setVisibility(View.VISIBLE);
        updateRightBtn(rightBtnType);

        // updateRightBtn always enables the button, so the disabled flag set by
        // setRightBtnDisabled is applied after it. The flag is then cleared, so it affects only
        // one call.
        if (rightBtnDisabled) {
            disableRightBtn();
        } else {
            enableRightBtn();
        }

        this.rightBtnDisabled = false;
    }

    /**
     * Seat 0's frame gets no background; every other seat goes back to the plain stroke frame that
     * highlightPlayerFrame replaced.
     */
    public void clearPlayerFrame(int number) {

        if (playerLayouts.size() >= 1 && number > (playerLayouts.size() - 1)) {

        }

        if (number == 0){
            playerLayouts.get(number).setBackground(null);
        } else {
            playerLayouts.get(number).setBackgroundResource(R.drawable.circle_solid_transparent_stoke1_r4_bg);
        }
    }

    public void hideBottomButtons() {
        leftBtn.setVisibility(View.GONE);
        rightBtn.setVisibility(View.GONE);
    }

    /**
     * The label shows the one-based seat number, so number 3 shows "4". Alive seats get the
     * gradient background and the others the dark one. Out-of-range numbers and null views, as for
     * viewers, are skipped.
     */
    public void setPlayerNumber(int number, boolean alive) {

        if (numberTexts.size() < 1 || number > (numberTexts.size() - 1))
            return;

        if (numberTexts.get(number) != null) {

            numberTexts.get(number).setText(String.valueOf(number + 1));

            if (alive) {
                numberTexts.get(number).setBackgroundResource(R.drawable.circle_solid_gradient_fd296a_843cf6_r4_bg);

            } else {
                numberTexts.get(number).setBackgroundResource(R.drawable.circle_solid_cc28232d_r4_bg);
            }
        }
    }

    /**
     * Returns a seat to the waiting state: the avatar is cleared and hidden, the name shows the
     * waiting text and the number badge takes the not-alive style. The waiting icon comes last,
     * and seat 0 has none, so for seat 0 the method stops before that step.
     */
    public void resetPlayerSeat(int number) {

        if (avatarIcons.size() < 1 || number > (avatarIcons.size() - 1))
            return;

        if (seatNameTexts.size() < 1 || number > (seatNameTexts.size() - 1))
            return;

        // canSwitch is false, so hiding the ready mark leaves the center button's type alone.
        setReadyState(number, 0, false);
        avatarIcons.get(number).setImageBitmap(null);
        avatarIcons.get(number).setVisibility(View.GONE);
        seatNameTexts.get(number).setText(getResources().getString(R.string.wolfkiller_waiting));
        setPlayerNumber(number, false);

        if (waitingIcons.size() < 1 || number > (waitingIcons.size() - 1) || waitingIcons.get(number) == null)
            return;

        waitingIcons.get(number).setVisibility(View.VISIBLE);
        waitingIcons.get(number).setImageResource(R.drawable.ig_game_waiting_player);
    }

    /**
     * Shows the locked image on the seat's waiting icon, when the seat has one, and the lock text
     * as its name. The text step needs the fragment attached to an activity.
     */
    public void lockPlayerSeat(int number) {

        if (waitingIcons.size() < 1 || number > (waitingIcons.size() - 1))
            return;

        if (waitingIcons.get(number) != null)
            waitingIcons.get(number).setImageResource(R.drawable.ig_game_locked);

        if (seatNameTexts.size() < 1 || number > (seatNameTexts.size() - 1))
            return;

        // Center text view
        if (getActivity() != null) {

            seatNameTexts.get(number).setText(getActivity().getResources().getString(R.string.wolfkiller_lock));

        }

    }

    /**
     * Shows the seat's dead mark after checking the range.
     */
    public void showDeadIcon(int number) {

        if (deadIcons.size() < 1 || number > (deadIcons.size() - 1))
            return;

        deadIcons.get(number).setVisibility(View.VISIBLE);
    }

    /**
     * Only one seat shows a countdown. showCountdown(3, 15) sets the text of the seat with index 3
     * (badge 4) to "15" and hides the other nine.
     */
    public void showCountdown(int number, int second) {

        if (countdownTexts.size() < 1 || number > (countdownTexts.size() - 1))
            return;

        for (int i = 0; i < countdownTexts.size(); i++) {
            if (number == i) {
                countdownTexts.get(i).setVisibility(View.VISIBLE);
                countdownTexts.get(i).setText(String.valueOf(second));
            }
            else {
                countdownTexts.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same one-at-a-time rule for the square progress border; percent is passed on unchanged.
     */
    public void setPlayerProgress(int number, double percent) {

        if (countdownProgresses.size() < 1 || number > (countdownProgresses.size() - 1))
            return;

        for (int i = 0; i < countdownProgresses.size(); i++) {
            if (number == i) {
                countdownProgresses.get(i).setVisibility(View.VISIBLE);
                countdownProgresses.get(i).setProgress(percent);
            }
            else {
                countdownProgresses.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides only this seat's countdown text and leaves the others as they are.
     */
    public void hideCountdown(int number) {

        if (countdownTexts.size() < 1 || number > (countdownTexts.size() - 1))
            return;

        if (countdownTexts.get(number)!= null) {

            countdownTexts.get(number).setVisibility(View.GONE);
        }
    }

    public void hidePlayerProgress(int number) {

        if (countdownProgresses.size() < 1 || number > (countdownProgresses.size() - 1))
            return;

        if (countdownProgresses.get(number)!= null) {

            countdownProgresses.get(number).setVisibility(View.GONE);
        }
    }

    /**
     * Turns speaking and the left icon back on first, then makes the center button a Leave button.
     */
    public void showLeaveButton() {

        enableSpeechUi();

        centerBtnType = CenterBtnType.LEAVE;

        updateCenterBtn(centerBtnType);

        centerBtn.setVisibility(View.VISIBLE);

    }

    /**
     * Seat 0's name goes into the header name and other seats' names into the label under their
     * frame. A seat with no avatar view, as for viewers, is skipped.
     */
    public void setPlayerName( int number, String name) {

        if (seatNameTexts.size() < 1 || number > (seatNameTexts.size() - 1))
            return;

        if (number == 0) {

            if (nameText != null) {
                nameText.setText(name);

            }
        }
        else {

            if (avatarIcons.get(number) != null) {

                seatNameTexts.get(number).setText(name);

            }
        }
    }

    /**
     * Loads a seat's avatar from the URL that Singleton.getImageUrl builds from the picture with a
     * THUMBNAIL_ prefix. Seat 0 gets a placeholder, a circle transform and the level icon. Other
     * seats hide their waiting icon and either load the picture with a circle border or, for an
     * empty URL, show the no-picture image.
     */
    public void showPlayerAvatar(int number, String pictureUrl, int level) {

        if (avatarIcons.size() < 1 || number > (avatarIcons.size() - 1))
            return;

        // Border width of 4 dp and gap of 1 dp, in pixels, used for seats other than 0.
        int storkeWidth = Singleton.getInstance().dpToPx(4);
        int storkeGap = Singleton.getInstance().dpToPx(1);

        String profilePictureS_url_r = Singleton.getInstance().getImageUrl("THUMBNAIL_" + pictureUrl);

        if (avatarIcons.get(number) != null) {

            avatarIcons.get(number).setVisibility(View.VISIBLE);

            if (number == 0) {

                ImageLoader.getInstance().load(profilePictureS_url_r)
                        .fit()
                        .placeholder(R.drawable.placehold_profile_s)
                        .transform(new CircleTransform(Singleton.getInstance().dpToPx(90), 0))
                        .into(avatarIcons.get(number));

                // The level icon changes only when AppLogic has resource info for the level;
                // otherwise the previous icon stays.
                LevelResourceInfo info = AppLogic.getInstance().getLevelResourceInfo(level);
                if(info != null) {
                    levelHostIcon.setImageResource(info.iconResId);
                }
            }

            else {

                if (!pictureUrl.equals("")) {
                    waitingIcons.get(number).setVisibility(View.GONE);

                    ImageLoader.getInstance().load(profilePictureS_url_r)
                            .fit()
                            .transform(new CircleTransform(storkeWidth, storkeGap))
                            .into(avatarIcons.get(number));
                } else {
                    avatarIcons.get(number).setVisibility(View.VISIBLE);
                    waitingIcons.get(number).setVisibility(View.GONE);
                    avatarIcons.get(number).setImageResource(R.drawable.ig_game_no_pic);

                }

            }


        }

    }

    /**
     * Define different role with diff color.
     */
    public void setPlayerRole(int number, PlayersModel.Role role) {

        // Writes the role name in its colour on the seat label, and a werewolf also gets the wolf
        // sign. Roles not listed leave the label as it was, and nothing happens while the fragment
        // has no activity.
        if (seatNameTexts.size() < 1 || number > (seatNameTexts.size() - 1))
            return;

        if (seatNameTexts.get(number) != null) {

            if (getActivity() != null) {

                if (role == PlayersModel.Role.VILLAGER) {
                    seatNameTexts.get(number).setVisibility(View.VISIBLE);
                    seatNameTexts.get(number).setText(getActivity().getResources().getString(R.string.wolfkiller_villagers));
                    seatNameTexts.get(number).setBackgroundResource(R.drawable.circle_solid_39d447_r2_bg);

                } else if (role == PlayersModel.Role.SEER) {
                    seatNameTexts.get(number).setVisibility(View.VISIBLE);
                    seatNameTexts.get(number).setText(getActivity().getResources().getString(R.string.wolfkiller_prophet));
                    seatNameTexts.get(number).setBackgroundResource(R.drawable.circle_solid_7a00ff_r2_bg);

                }
                else if (role == PlayersModel.Role.WITCH) {
                    seatNameTexts.get(number).setVisibility(View.VISIBLE);
                    seatNameTexts.get(number).setText(getActivity().getResources().getString(R.string.wolfkiller_witch));
                    seatNameTexts.get(number).setBackgroundResource(R.drawable.circle_solid_ff6200_r2_bg);

                }
                else if (role == PlayersModel.Role.WEREWOLF) {
                    seatNameTexts.get(number).setVisibility(View.VISIBLE);
                    seatNameTexts.get(number).setText(getActivity().getResources().getString(R.string.wolfkiller_wolf));
                    seatNameTexts.get(number).setBackgroundResource(R.drawable.circle_solid_fe296a_r2_bg);

                    showWolfSign(number);
                }
                else if (role == PlayersModel.Role.HUNTER) {
                    seatNameTexts.get(number).setVisibility(View.VISIBLE);
                    seatNameTexts.get(number).setText(getActivity().getResources().getString(R.string.wolfkiller_hunter));
                    seatNameTexts.get(number).setBackgroundResource(R.drawable.circle_solid_6f431c_r2_bg);

                }
            }

        }

    }

    /**
     * The wolf signs come from the control layer, so they exist for viewers too.
     */
    public void showWolfSign(int number) {

        if (wolfSignIcons.size() < 1 || number > (wolfSignIcons.size() - 1))
            return;

        if (wolfSignIcons.get(number) != null) {

            wolfSignIcons.get(number).setVisibility(View.VISIBLE);
        }
    }


    /**
     * The ready mark shows only for ready == 1; any other value hides it. Seat 0 has no ready mark
     * and is skipped.
     */
    public void setReadyVisible(int number, int ready) {

        if (readyTexts.size() < 1 || number > (readyTexts.size() - 1))
            return;

        if (readyTexts.get(number) != null) {

            if (ready == 1) {
                readyTexts.get(number).setVisibility(View.VISIBLE);
            }
            else {
                readyTexts.get(number).setVisibility(View.GONE);
            }

        }
    }

    /**
     * Works like setReadyVisible, and with canSwitch the center button follows: ready 1 turns it
     * to CANCEL_READY and anything else to READY_START. setReadyState(2, 1, true) shows the ready
     * mark of the seat with index 2 and makes the center button cancel the ready state.
     */
    public void setReadyState(int number, int ready, boolean canSwitch) {

        if (readyTexts.size() < 1 || number > (readyTexts.size() - 1))
            return;

        if (readyTexts.get(number) != null) {

            if (ready == 1) {
                readyTexts.get(number).setVisibility(View.VISIBLE);

                if (canSwitch) {
                    centerBtnType = CenterBtnType.CANCEL_READY;
                    updateCenterBtn(centerBtnType);
                }
            }
            else {
                readyTexts.get(number).setVisibility(View.GONE);

                if (canSwitch) {
                    centerBtnType = CenterBtnType.READY_START;
                    updateCenterBtn(centerBtnType);
                }
            }

        }
    }

    /**
     * Runs on the UI thread and animates only on a real change. Going from not-night to NIGHT, or
     * from not-day to DAY, it swaps both backgrounds, updates currentSky, reports onSkyChanged and
     * plays a full-screen animation whose end is reported through skyAnimationListener. When the
     * sky has not changed, the layer is hidden and onSkyAnimationEnd is sent at once. Errors
     * raised while posting, such as a missing activity, are caught silently.
     */
    public void changeSky(final WolfGameModel.SKY sky) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (currentSky != WolfGameModel.SKY.NIGHT && sky == WolfGameModel.SKY.NIGHT) {

                        skyChangeLayout.setVisibility(View.VISIBLE);
                        // Removes any earlier animation so the layer holds at most one animation
                        // view.
                        skyChangeLayout.removeAllViews();

                        currentSky = WolfGameModel.SKY.NIGHT;

                        dayBgIcon1.setImageBitmap(null);
                        dayBgIcon2.setImageBitmap(null);

                        dayBgIcon1.setImageResource(R.drawable.live_game_bg_night);

                        dayBgIcon2.setImageResource(R.drawable.wolf_game_night_bg);

                        uiCallback.onSkyChanged(currentSky);

                        // The animation is sized to the screen size read in onActivityCreated; 85
                        // and the name are passed to GiftAnimationView2 as they stand.
                        GiftAnimationView2 animationView = new GiftAnimationView2(getActivity(), displayMetrics.widthPixels, displayMetrics.heightPixels,
                                85, "wolf_night");

                        animationView.giftListener = skyAnimationListener;

                        skyChangeLayout.addView(animationView);

                    } else if (currentSky != WolfGameModel.SKY.DAY && sky == WolfGameModel.SKY.DAY) {

                        skyChangeLayout.setVisibility(View.VISIBLE);
                        skyChangeLayout.removeAllViews();

                        currentSky = WolfGameModel.SKY.DAY;

                        dayBgIcon1.setImageBitmap(null);
                        dayBgIcon2.setImageBitmap(null);

                        dayBgIcon1.setImageResource(R.drawable.live_game_bg_day);

                        dayBgIcon2.setImageResource(R.drawable.wolf_game_day_bg);

                        uiCallback.onSkyChanged(currentSky);

                        GiftAnimationView2 animationView = new GiftAnimationView2(getActivity(), displayMetrics.widthPixels, displayMetrics.heightPixels,
                                85, "wolf_day");

                        animationView.giftListener = skyAnimationListener;

                        skyChangeLayout.addView(animationView);

                    } else {
                        // The sky has not changed, so no animation will report an end and the
                        // notice goes out here.
                        skyChangeLayout.setVisibility(View.GONE);
                        uiCallback.onSkyAnimationEnd();
                    }

                }
            });
        } catch (Exception e) {

        } catch (OutOfMemoryError error) {

        }
    }

    /**
     * Greys the right button and disables it but keeps it visible.
     */
    public void disableRightBtn() {

        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setTextColor(Color.parseColor("#fecddc"));
        rightBtn.setEnabled(false);
    }

    public void enableRightBtn() {
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setTextColor(Color.parseColor(this.highlightColor));
        rightBtn.setEnabled(true);
    }

    /**
     * One-shot flag that the next setSpeakingPlayer reads and then clears.
     */
    public void setRightBtnDisabled(boolean disabled) {
        this.rightBtnDisabled = disabled;
    }

    /**
     * Changes only the text colour; the button stays enabled and a tap still reports its type.
     */
    public void dimCenterBtn() {

        centerBtn.setTextColor(Color.parseColor("#d2d2d7"));
    }

    public void enableCenterBtn() {
        centerBtn.setTextColor(Color.parseColor(this.highlightColor));
        centerBtn.setEnabled(true);
    }

    /**
     * Sets the type and text directly, as updateCenterBtn(END_PLAYER_SPEECH) would.
     */
    public void showEndSpeechBtn() {

        centerBtnType = CenterBtnType.END_PLAYER_SPEECH;

        centerBtn.setText(getResources().getString(R.string.wolfkiller_host_stoptalk));
        centerBtn.setTextColor(Color.parseColor(this.highlightColor));
        centerBtn.setVisibility(View.VISIBLE);
        centerBtn.setEnabled(true);

    }

    /**
     * Game over: speaking is turned back on and the center button hidden. The left button becomes
     * Leave and the right button New game, both enabled in the highlight colour.
     */
    public void showGameOverButtons() {

        enableSpeechUi();

        setCenterBtnVisible(false);
        leftBtnType = LeftBtnType.LEAVE;

        leftBtn.setText(getResources().getString(R.string.wolfkiller_leavegame));
        leftBtn.setTextColor(Color.parseColor(this.highlightColor));
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setEnabled(true);

        rightBtnType = RightBtnType.NEW_GAME;

        rightBtn.setText(getResources().getString(R.string.wolfkiller_create));
        rightBtn.setTextColor(Color.parseColor(this.highlightColor));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setEnabled(true);

    }

    /**
     * Greys the talk button and disables it. Android then stops calling its touch listener, so no
     * press or release reaches the callback. The callback is told about the new state.
     */
    public void disableSpeech() {

        bottomButtonLayout.setBackgroundResource(R.drawable.circle_solid_ccffffff_r50_bg);
        bottomButtonLayout.setClickable(false);
        bottomButtonLayout.setEnabled(false);

        uiCallback.onSpeechableChanged(false);
    }

    /**
     * Also makes the talk button visible, since updateBottomLayout may have hidden it.
     */
    public void enableSpeech() {
        bottomButtonLayout.setVisibility(View.VISIBLE);
        bottomButtonLayout.setBackgroundResource(R.drawable.btn_wolf_game_speak);
        bottomButtonLayout.setClickable(true);
        bottomButtonLayout.setEnabled(true);
        uiCallback.onSpeechableChanged(true);
    }

    /**
     * A disabled view fires no click listener, so the left icon stays visible but can't open the
     * editor.
     */
    public void disableLeftIcon() {
        leftIcon.setEnabled(false);

    }

    public void enableLeftIcon() {
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setEnabled(true);
    }

    public void enableSpeechUi() {
        Singleton.log("17werewolves speech", "set IsSpeechable ui");
        enableSpeech();
        enableLeftIcon();
    }

    public void disableSpeechUi() {

        Singleton.log("17werewolves speech", " set IsNotSpeechable ui");

        disableSpeech();
        disableLeftIcon();
    }

    /**
     * Hides every ready mark. Index 0 and viewers' entries are null and are skipped.
     */
    public void hideAllReady() {

        for (int i = 0; i < readyTexts.size(); i++) {

            if (readyTexts.get(i) != null)
                readyTexts.get(i).setVisibility(View.GONE);
        }

    }

    /**
     * Every call first restores the highlight colour and the enabled state, undoing dimCenterBtn.
     * NONE keeps the previous text.
     */
    public void updateCenterBtn(CenterBtnType type) {

        centerBtn.setTextColor(Color.parseColor(this.highlightColor));
        centerBtn.setEnabled(true);

        switch (type) {

            case START_GAME:
                centerBtn.setText(getResources().getString(R.string.wolfkiller_startgame));
                break;
            case END_PLAYER_SPEECH:
                centerBtn.setText(getResources().getString(R.string.wolfkiller_host_stoptalk));
                break;
            case LEAVE:
                centerBtn.setText(getResources().getString(R.string.wolfkiller_leavegame));
                break;
            case CANCEL_READY:
                centerBtn.setText(getResources().getString(R.string.wolfkiller_cancel));
                break;
            case READY_START:
                centerBtn.setText(getResources().getString(R.string.wolfkiller_readystart));
                break;
            case OPEN_IN:
                centerBtn.setText(getResources().getString(R.string.wolfkiller_open_for_all_users_button));
                break;

            default:
                break;
        }
    }

    /**
     * Same reset as updateCenterBtn; NONE leaves the text as it was.
     */
    public void updateLeftBtn(LeftBtnType type) {

        leftBtn.setTextColor(Color.parseColor(this.highlightColor));
        leftBtn.setEnabled(true);

        switch (type) {

            case END_SPEECH:
                leftBtn.setText(getResources().getString(R.string.wolfkiller_stoptalk));
                break;
            case LEAVE:
                leftBtn.setText(getResources().getString(R.string.wolfkiller_leavegame));
                break;

            default:
                break;
        }
    }

    public void updateRightBtn(RightBtnType type) {

        rightBtn.setTextColor(Color.parseColor(this.highlightColor));
        rightBtn.setEnabled(true);

        switch (type) {

            case ALL_SILENCE:
                rightBtn.setText(getResources().getString(R.string.wolfkiller_muteall));
                break;
            case NEW_GAME:
                rightBtn.setText("開新遊戲");
                break;

            default:
                break;
        }
    }

    public void setCenterBtnVisible(boolean visible) {

        if (centerBtn == null) {

        } else {

            if (visible) {
                centerBtn.setVisibility(View.VISIBLE);
            } else {
                centerBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * centerBtn and bottomButtonLayout are both looked up in initCommonViews, so the null check on
     * centerBtn covers the case where neither has been found yet.
     */
    public void setBottomButtonsVisible(boolean visible) {

        if (centerBtn == null) {

        } else {

            if (visible) {
                bottomButtonLayout.setVisibility(View.VISIBLE);
            } else {
                bottomButtonLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends to the announcement list and shows it. Without commentLayoutManager (no stream
     * layer, as for viewers) the message is only stored. Otherwise the adapter is created on first
     * use once an activity exists, set on the view each time, given the whole list and scrolled to
     * the last entry; after the third message that is position 2.
     */
    public void addWolfComment(WolfGameCommentPubnubModel commentPubnubModel) {

        wolfCommentList.add(commentPubnubModel);

        if (commentLayoutManager == null) {

        } else {

            if (wolfCommentAdapter == null) {

                if (getActivity() != null)
                    wolfCommentAdapter = new WolfGameCommentAdapter(getActivity());

            }

            if (announcementView != null) {
                announcementView.setAdapter(wolfCommentAdapter);
            }

            wolfCommentAdapter.setData(wolfCommentList);
            wolfCommentAdapter.notifyDataSetChanged();
            commentLayoutManager.scrollToPosition(wolfCommentList.size() - 1);
        }
    }

    /**
     * Stores and shows the people adapter; nothing happens before peopleView is found. The
     * item-tap handler is built once and reads the adapter field at tap time, so a later adapter
     * still gets its taps. A tap reports the display user ID of the tapped entry.
     */
    public void setPeopleAdapter(PeopleAdapter peopleAdapter) {

        if (peopleView != null) {

            this.peopleAdapter = peopleAdapter;
            peopleView.setAdapter(peopleAdapter);

            if (peopleItemDecoration == null) {

                peopleItemDecoration = new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {

                        try {
                            if (LiveWolfGameUIFragment.this.peopleAdapter != null) {
                                LiveCommentPubnub commentPubnub = LiveWolfGameUIFragment.this.peopleAdapter.getItem(position);
                                if (commentPubnub != null) {
                                    uiCallback.onPeopleClick(commentPubnub.getDisplayUser().getUserID());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            peopleView.addOnItemTouchListener(peopleItemDecoration);
            peopleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a chat message and keeps the list bounded; messages without a display user are
     * dropped. The list counts as at its end when the last visible row is at least size - 2, so
     * with 100 messages a last visible row of 98 counts. Over the limit the newest 249 messages
     * are kept and then the new one is added. With 251 messages at the end, the loop copies
     * indexes 250 down to 2, reverses them, and the new message brings the count to 250.
     */
    public synchronized void addComment(final LiveCommentPubnub commentPubnub) {

        try {

            boolean isReachedEnd = true;

            if (commentPubnub.getDisplayUser() == null) {
                return;
            }
            try {
                isReachedEnd = commentListView.getLastVisiblePosition() >= chatMessages.size() - 2;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // keep fewer messages while the list is at its end, more while the user scrolls back
            int maxSize = isReachedEnd ? 250 : 1000;
            int currentSize = chatMessages.size();
            ArrayList<Object> cleanedArray;
            if (currentSize > maxSize) {
                int readyToRemove = 250;
                cleanedArray = new ArrayList<>();
                for (int i = currentSize - 1; i > currentSize - readyToRemove; i--) {
                    cleanedArray.add(chatMessages.get(i));
                }
                Collections.reverse(cleanedArray);
                chatMessages = cleanedArray;
                // after trimming always scroll to the end
                isReachedEnd = true;
            } else {
                cleanedArray = chatMessages;
            }

            // In both branches cleanedArray is the same list as chatMessages, so its size includes
            // the new message when the scroll target is read.
            chatMessages.add(commentPubnub);

            // The first message creates the adapter and sets it on the list, replacing the adapter
            // that initCommentList set. Later messages pass in the current list, which trimming
            // may have replaced.
            if (liveChatAdapter == null) {
                liveChatAdapter = new LiveCommentAdapter(getContext(), chatMessages, chatAdapterListener);

                commentListView.setAdapter(liveChatAdapter);
            } else {
                liveChatAdapter.setData(chatMessages);
            }

            liveChatAdapter.notifyDataSetChanged();

            // Scrolls only when the reader was at the end or the list was trimmed, so someone
            // reading older messages is not pulled down.
            if (isReachedEnd) {
                commentListView.smoothScrollToPosition(cleanedArray.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the top-gift badge with a looping frame animation and a circular photo. A null
     * argument changes nothing.
     */
    public void showFirstRank(EnterLiveModel.GiftRankOne firstRank) {


        if (firstRank != null) {

            firstRankLayout.setVisibility(View.VISIBLE);
            playFirstRankAnimation();

            String profilePictureS_url_r = Singleton.getInstance().getImageUrl("THUMBNAIL_" + firstRank.getPicture());
            ImageLoader.getInstance().load(profilePictureS_url_r)
                    .placeholder(R.drawable.placehold_profile_s)
                    .fit()
                    .transform(new CircleTransform(Singleton.getInstance().dpToPx(90), 0))
                    .into(firstRankPhotoIcon);

        }

    }

    /**
     * Same restart pattern as playGiftAnimation. There is no null check here, so an exception
     * thrown before the views exist is caught and printed.
     */
    private void playFirstRankAnimation() {
        try {
            firstRankBgIcon.setImageResource(R.drawable.live_first_rank_animation);
            AnimationDrawable animation = (AnimationDrawable) firstRankBgIcon.getDrawable();
            if (animation != null) {
                animation.stop();
                animation.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {

        }
    }

    private void stopFirstRankAnimation() {
        try {
            if (firstRankBgIcon != null) {
                Drawable drawable = firstRankBgIcon.getDrawable();
                if (drawable != null && drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {

        }
    }

    /**
     * Loads the guardian photo as a cropped circle and puts the badge image behind it.
     */
    public void showGuardian(String guardianPhoto) {

        String profilePictureS_url_r = Singleton.getInstance().getImageUrl("THUMBNAIL_" + guardianPhoto);

        ImageLoader.getInstance().load(profilePictureS_url_r)
                .placeholder(R.drawable.ig_guardian_portrait_s)
                .fit()
                .centerCrop()
                .transform(new CircleTransform(Singleton.getInstance().dpToPx(180), 0))
                .into(guardianPhotoIcon);

        guardianBgIcon.setImageResource(R.drawable.ig_guardian_badge);

    }

    /**
     * The text goes straight to the ticker, which animates from its current text.
     */
    public void setViewerCount(String count) {
        viewerCountTicker.setText(count);
    }

    /**
     * Meaning of the center button. updateCenterBtn sets a text for every value except NONE, and
     * onCenterBtnClick receives the current value.
     */
    public enum CenterBtnType {

        NONE, START_GAME, END_PLAYER_SPEECH, LEAVE, CANCEL_READY, READY_START, OPEN_IN;
    }

    /**
     * JOIN is used for viewers and SPEECH for the streamer and players; only SPEECH sends
     * onBottomBtnUp when the button is released.
     */
    public enum BottomBtnType {

        NONE, JOIN, SPEECH;
    }

    /**
     * Only GIFT makes the right icon do anything in onClick.
     */
    public enum BottomRightBtnType {

        NONE, GIFT, STREAMER_TOOL;
    }

    public enum LeftBtnType {

        NONE, END_SPEECH, LEAVE;
    }

    public enum RightBtnType {

        NONE, ALL_SILENCE, NEW_GAME;
    }

    /**
     * Text colour of every enabled button, applied by the update and enable methods.
     */
    private String highlightColor = "#fd296a";

    /**
     * Set by setRightBtnDisabled and cleared by setSpeakingPlayer after one use.
     */
    private boolean rightBtnDisabled = false;

    private boolean isInitialized = false;

    /**
     * Everything the fragment reports to its host. Taps and the ready notice come on the main
     * thread. The onSkyAnimationEnd call from skyAnimationListener comes on the thread that ends
     * the animation.
     */
    public interface UiCallback {

        public void onCenterBtnClick(CenterBtnType centerButtonType);

        public void onLeftBtnClick(LeftBtnType leftBtnType);

        public void onRightBtnClick(RightBtnType rightBtnType);

        public void onFollowClick(TextView textView);

        public void onSpeechableChanged(Boolean isSpeechable);

        public void onSkyChanged(WolfGameModel.SKY sky);

        /**
         * Sent when a SPEECH press is released and when any press is cancelled.
         */
        public void onBottomBtnUp();

        public void onGiftClick();

        public void onViewerSendComment(String string);

        /**
         * Zero-based seat index from 0 to 9, sent for a seat frame or for the first seat's avatar.
         */
        public void onPlayerClick(int number);

        /**
         * Indexes 1 to 9, sent for the control-layer frames of seats 2 to 10.
         */
        public void onSeatClick(int number);

        public void onSendComment(String string);

        /**
         * Sent on every press, with the bottom button's current type.
         */
        public void onBottomBtnDown(BottomBtnType bottomBtnType);

        public void onPeopleClick(String userID);

        public void onCommentUserClick(String targetOpenID);

        /**
         * Sent at the end of a sky animation, or at once from changeSky when the sky did not
         * change.
         */
        public void onSkyAnimationEnd();

        public void onShareClick();

        /**
         * Sent once from the posted ready task, after the buttons match the game type.
         */
        public void onUiReady();

    }

    // Gift animation listener
    private GiftAnimationView2.GiftListener skyAnimationListener = new GiftAnimationView2.GiftListener() {
        // Hides the animation layer on the UI thread when the fragment still has an activity. The
        // end notice goes out either way, on the calling thread.
        @Override
        public void onAnimationEnd() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        skyChangeLayout.setVisibility(View.GONE);
                    }
                });
            }
            uiCallback.onSkyAnimationEnd();
        }

    };
}
