package com.ixberel.media17.activity;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.text.Html;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.View.gift.GiftAnimationView2;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.SettingsHelper;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.fragment.game.BaccaratDialogFragment;
import com.ixberel.media17.fragment.game.CasinoDialogFragment;
import com.ixberel.media17.model.FeatureModel;
import com.ixberel.media17.model.GameListUserModel;
import com.ixberel.media17.model.GiftMetaModel;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.LiveStickersModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.media17.model.ReactMsgPubnub;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.gameInfo;
import com.ixberel.media17.model.gameMsgModel;
import com.ixberel.media17.model.pubnub.ComboGiftModel;
import com.ixberel.media17.model.pubnub.DisplayUserPubnub;
import com.ixberel.media17.model.pubnub.FreshUserEnterMsgModel;
import com.ixberel.media17.model.pubnub.GiftMsgPubnub;
import com.ixberel.media17.model.pubnub.GuardianInfoPubnub;
import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.model.pubnub.LiveEnterAnimationPubnub;
import com.ixberel.media17.model.pubnub.LiveEnterPubnub;
import com.ixberel.media17.model.pubnub.LiveInfoPubnub;
import com.ixberel.media17.model.pubnub.PnbnubTypeDefinition;
import com.ixberel.media17.model.pubnub.PokeChallengeModel;
import com.ixberel.media17.model.pubnub.PokeInfo;
import com.ixberel.media17.model.pubnub.ToastMsgModel;
import com.ixberel.media17.model.pubnub.VoiceMessagePubnub;
import com.ixberel.media17.model.wagerInfoModel;
import com.ixberel.media17.modules.accompany.contract.AccompanyContract;
import com.ixberel.media17.modules.accompany.model.AccompanyInfo;
import com.ixberel.media17.modules.accompany.model.AccompanyOrder;
import com.ixberel.media17.modules.army.model.Army;
import com.ixberel.media17.modules.monster.interfaces.MonsterContract;
import com.ixberel.media17.modules.monster.model.MonsterInfoModel;
import com.ixberel.media17.modules.privatemessage.model.PmStreamerInfo;
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeEndModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel;
import com.ixberel.media17.modules.rockarea.model.RockAreaUser;
import com.ixberel.media17.modules.sportscar.interfaces.SportsCarContract;
import com.ixberel.media17.modules.streamerevent.contract.StreamerEventContract;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base activity for broadcasting. It implements camera preview, surface, gift, profile dialog and
 * key-back callbacks, and dispatches live PubNub messages to the UI.
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback,
        SurfaceHolder.Callback,
        GiftAnimationView2.GiftListener,
        UserProfileDialogFragment.UserProfileDialogListener,
        MyEditText.EditKeyBackListener {

    public interface ResultCallback {
        void onResult(boolean success);
    }

    // ===== PubNub dispatch and broadcast dialogs =====
    protected Timer timer;
    protected CasinoDialogFragment gameDialog;
    protected BaccaratDialogFragment baccaratDialog;

    private ListView listView;
    protected TextView achievementText;
    protected int pendingCount;
    protected String streamId;
    protected String liveStreamId;
    protected int liveId;
    protected boolean hasAchievementThreshold;
    protected boolean comboPaused;
    protected LiveBroadcastBaseActivity activity;
    protected int achievementScore;
    private int lastSyncCount;
    private int liveViewerCount;
    private int refreshIntervalMs;
    private int particleCount;
    protected Handler mainHandler2;
    protected boolean isInitialized;
    /**
     * This is unboxed in conditions, so it must be set before messages arrive.
     */
    private Boolean isHost;
    private Boolean countMessages;

    // ===== Monster game =====
    protected MonsterContract.MonsterPresenter monsterPresenter;

    // ===== Red envelope =====
    protected RedEnvelopeContract.RedEnvelopePresenter redEnvelopePresenter;

    // ===== Accompany =====
    protected AccompanyContract.AccompanyPanel accompanyPresenter;

    // ===== Particles / gift animation =====
    private ParticleSystem particleSystem;
    private ScaleModifier giftParticleConfig;
    private Boolean enableParticles;
    private ImageView giftAnchorView;
    protected View overlayView;

    // ===== Live model & user info =====
    protected LiveModel liveModel;
    private UserModel currentUser;

    // ===== Streamer event (banner/badge) =====
    private FrameLayout levelBanner;
    private FrameLayout levelBannerFooter;
    private ImageView levelBadgeImage;
    private TextView levelText;
    private TextView expHintText;
    private StreamerEventContract.StreamerEventManager streamerEventManager;

    // ===== Viewer count refresh timer =====
    protected Timer endTimer;

    // ===== Sports car =====
    private SportsCarContract.SportsCarPresenter sportsCarPresenter;

    // ===== Gson instance & enter queue =====
    private Gson gson;
    /**
     * Pending entrance messages. The head of the queue is the one being animated.
     */
    private ArrayList<LiveEnterPubnub> enterQueue;
    private final byte animationType;
    private final byte animationStyle;

    // ===== Gift count map, default particle resource IDs, and pendingCounter =====
    private HashMap<Integer, Integer> giftCountMap;
    private int[] defaultParticleIds;
    private int pendingCounter;

    /** Dispatch a PubNub message by type constant */
    private void dispatchPubnubMessage(int type, final JSONObject jsonObject) {
        // The match uses enum ordinals, so the sender's numbers depend on PubnubType's declaration
        // order. Inserting or reordering a constant sends messages to the wrong branch.
        if (type == PnbnubTypeDefinition.PubnubType.STREAMER_CONNECT_FAIL.ordinal()) {
            // Not handled here
        } else if (type == PnbnubTypeDefinition.PubnubType.KICK_BY_SKY_EYE.ordinal()) {
            // Not handled here
        } else if (type == PnbnubTypeDefinition.PubnubType.LIVE.ordinal()) {
            try {
                if (jsonObject.has("liveinfo")) {
                    final JSONObject liveInfoJson = jsonObject.getJSONObject("liveinfo");
                    final LiveInfoPubnub liveInfo = gson.fromJson(liveInfoJson.toString(), LiveInfoPubnub.class);

                    if (liveInfo.getLiveInfoType() == LiveInfoPubnub.LiveInfoType.LIVEVIEWERCOUNT) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This updates the label only; achievementScore keeps its last
                                // value from LIVE_STREAM_INFO_CHANGE.
                                achievementText.setText(
                                        getString(R.string.achievement_score) + " " + String.valueOf(liveInfo.getAchievementValue()));
                                try {
                                    // countMessages turns on only when achievement tracking is
                                    // enabled and the value is strictly above the threshold.
                                    // Nothing in this method sets it back to false. Settings
                                    // lookup failures are swallowed.
                                    if (SettingsHelper.getInstance(LiveBroadcastBaseActivity.this).isAchievementEnabled()
                                            && liveInfo.getAchievementValue() > SettingsHelper.getInstance(LiveBroadcastBaseActivity.this).getAchievementThreshold()) {
                                        countMessages = true;
                                    }
                                } catch (Exception ignored) {}
                            }
                        });
                    } else if (liveInfo.getLiveInfoType() == LiveInfoPubnub.LiveInfoType.LEVELUP) {
                        if (liveInfoJson.has("levelToGo")) {
                            final JSONObject levelToGo = liveInfoJson.getJSONObject("levelToGo");
                            // Both values are checked here before posting. currentUser is checked
                            // again inside because it can change before the runnable runs.
                            if (levelToGo != null && currentUser != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (levelToGo.has("currentLevel")) {
                                                if (currentUser != null) {
                                                    // getInt and getLong throw when a key is missing. A
                                                    // payload without currentExp therefore keeps the new
                                                    // level but leaves experience and the banner
                                                    // untouched.
                                                    currentUser.setLevel(levelToGo.getInt("currentLevel"));
                                                    currentUser.setExperience(levelToGo.getLong("currentExp"));
                                                    currentUser.setExperienceToNext(levelToGo.getLong("currentExpToGo"));
                                                }

                                                // The banner shows only while the level is at or
                                                // below the newbie threshold and no streamer event
                                                // is on screen. A higher level hides it. With an
                                                // event showing and a level within the threshold,
                                                // the banner keeps its current state.
                                                if (levelToGo.getInt("currentLevel") <= currentUser.getNewbieThreshold()
                                                        && streamerEventManager != null && !streamerEventManager.isEventShowing()) {
                                                    levelBanner.setVisibility(View.VISIBLE);
                                                    expHintText.setVisibility(View.VISIBLE);
                                                    AppLogic bllHelper = AppLogic.getInstance();
                                                    // The banner and hint are already visible at this
                                                    // point. A missing thisWeekPoint throws here, so
                                                    // they stay visible with their old badge and texts.
                                                    int thisWeekLevel = bllHelper.getWeekPointLevel(LiveBroadcastBaseActivity.this,
                                                            levelToGo.getLong("thisWeekPoint"));
                                                    // A bitmap failure is swallowed, and the badge keeps
                                                    // whatever it showed before.
                                                    try {
                                                        levelBadgeImage.setImageBitmap(
                                                                Singleton.getInstance().createProgressBitmap(
                                                                        BitmapFactory.decodeResource(getResources(), R.drawable.ig_bar),
                                                                        thisWeekLevel));
                                                        levelBadgeImage.setVisibility(View.VISIBLE);
                                                    } catch (Exception ignored) {}
                                                    levelText.setText("LV " + String.valueOf(levelToGo.getInt("currentLevel")));
                                                    // remain_exp takes one argument. The formatted
                                                    // remaining experience is wrapped in <big> and
                                                    // rendered through Html.fromHtml.
                                                    String expHint = String.format(getResources().getString(R.string.remain_exp),
                                                            "<big>" + Singleton.formatNumber(levelToGo.getLong("currentExpToGo")) + "</big>");
                                                    expHintText.setText(Html.fromHtml(expHint));
                                                    // At exactly the threshold level, the hint and
                                                    // footer are hidden and the banner stays. Nothing in
                                                    // this method makes the footer visible again.
                                                    if (levelToGo.getInt("currentLevel") == currentUser.getNewbieThreshold()) {
                                                        expHintText.setVisibility(View.GONE);
                                                        levelBannerFooter.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    levelBanner.setVisibility(View.GONE);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.COMMENT.ordinal()) {
            // Comments are rendered only when isHost is true.
            if (isHost) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LiveCommentPubnub pubnubModel = new Gson()
                                        .fromJson(jsonObject.getJSONObject("commentMsg").toString(), LiveCommentPubnub.class);
                                showComment(pubnubModel);
                                // showComment receives the parsed model, then onCommentMessage
                                // receives the raw payload.
                                onCommentMessage(jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.SUBSCRIBER_ENTER_LIVE.ordinal()) {
            if (isHost) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LiveEnterPubnub enterMsg = gson.fromJson(
                                        jsonObject.getJSONObject("subscriberEnterMsg").toString(), LiveEnterPubnub.class);
                                // Only a message that finds the queue empty starts an animation,
                                // and that message stays at the head. Later messages are only
                                // appended here and wait for whatever removes the head.
                                if (enterQueue.size() == 0) {
                                    enterQueue.add(enterMsg);
                                    dispatchEnterAnimation(enterQueue.get(0));
                                } else {
                                    enterQueue.add(enterMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.STREAMER_REACT_MSG.ordinal()) {
            if (isHost) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ReactMsgPubnub reactMsgModel = gson.fromJson(
                                        jsonObject.getJSONObject("reactMsg").toString(), ReactMsgPubnub.class);
                                LiveCommentPubnub commentMsg = new LiveCommentPubnub();
                                commentMsg.setDisplayUser(reactMsgModel.getDisplayUser());
                                // The react code is the message's type plus one, so type 0 is
                                // stored as react 1.
                                commentMsg.setReact(reactMsgModel.getType() + 1);
                                addComment(commentMsg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.GUARDIAN_NEW_OWNER.ordinal()) {
            try {
                // This local Gson shadows the gson field for this branch only.
                Gson gson = new Gson();
                DisplayUserPubnub displayUserMsg = gson.fromJson(
                        jsonObject.getJSONObject("displayUserMsg").toString(), DisplayUserPubnub.class);
                GuardianInfoPubnub guardianMsg = gson.fromJson(
                        jsonObject.getJSONObject("guardianInfo").toString(), GuardianInfoPubnub.class);
                showGuardianNotice(displayUserMsg, guardianMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.NEW_GIFT.ordinal()) {
            try {
                final GiftMsgPubnub giftMsg = gson.fromJson(
                        jsonObject.getJSONObject("giftMsg").toString(), GiftMsgPubnub.class);
                final LiveGiftsModel giftModel = new LiveGiftsModel();
                // giftToken is the dedup key. A token already in giftCountMap means this gift was
                // processed, and the whole message is skipped. This method never removes entries,
                // so a repeated token is ignored for as long as the map lives.
                final int giftId = giftMsg.giftToken;
                if (giftCountMap.containsKey(giftId)) {
                    // Already handled gift
                } else {
                    giftCountMap.put(giftId, giftId);
                    ArrayList<String> giftIDs = giftMsg.giftIDs;
                    // A null giftIDs list becomes empty. The token is still recorded and any poll
                    // is still shown, but no gift is displayed.
                    if (giftIDs == null) {
                        giftIDs = new ArrayList<>();
                    }
                    ArrayList<GiftMetaModel> targetGiftMetas = giftMsg.giftMetas;
                    final HashMap<String, GiftMetaModel> giftMetaMap = new HashMap<>();
                    PollInfoModel.OptionsBean pollOptions = null;
                    if (targetGiftMetas != null) {
                        for (int i = 0; i < targetGiftMetas.size(); i++) {
                            GiftMetaModel meta = targetGiftMetas.get(i);
                            // If two metas share a targetGiftID, the later one wins in the map. If
                            // several metas carry a poll, the last one is shown.
                            giftMetaMap.put(meta.getTargetGiftID(), meta);
                            if (meta.getPoll() != null) {
                                pollOptions = meta.getPoll();
                            }
                        }
                    }
                    final PollInfoModel.OptionsBean finalPollOptions = pollOptions;
                    if (finalPollOptions != null) {
                        // The poll and the gift display are both posted to mainHandler2. Handler
                        // posts run in order, so the poll options appear before the gift message.
                        mainHandler2.post(new Runnable() {
                            @Override
                            public void run() {
                                showPollOptions(finalPollOptions);
                            }
                        });
                    }
                    ArrayList<GiftModel> giftModelList = new ArrayList<>();
                    for (int i = 0; i < giftIDs.size(); i++) {
                        String giftID = giftIDs.get(i);
                        // IDs that getGiftModel cannot resolve are skipped. If none resolve,
                        // nothing is posted for this message.
                        GiftModel giftModel1 = getGiftModel(giftID);
                        if (giftModel1 != null) {
                            if (giftMetaMap != null && giftMetaMap.containsKey(giftID)) {
                                final GiftMetaModel meta = giftMetaMap.get(giftID);
                                // This mutates the same GiftMetaModel that targetGiftMetas still
                                // holds. Every targeted gift gets the message's point total, not a
                                // share of it.
                                meta.setTargetGiftPoint(giftMsg.point);
                                giftModel1.setMeta(meta);
                                // A combo starts only at count 2 or more, so a count of 1 is shown
                                // as an ordinary gift. addComboGift runs here on the dispatch
                                // thread, not through mainHandler2.
                                if (meta.getCombo() != null && meta.getCombo().getCount() >= 2) {
                                    ComboGiftModel comboGiftModel = new ComboGiftModel();
                                    comboGiftModel.setComboCount(meta.getCombo().getCount());
                                    comboGiftModel.setSenderAvatar(giftMsg.displayUser.getPicture());
                                    comboGiftModel.setSenderDisplayName(giftMsg.displayUser.getDisplayName());
                                    comboGiftModel.setGiftName(giftModel1.getName());
                                    comboGiftModel.setGiftIcon(giftModel1.getLeaderboardIcon());
                                    comboGiftModel.setGiftID(giftModel1.getGiftID());
                                    Singleton.log("17_g", "[comboQueue] pubnub comboCount :"
                                            + meta.getCombo().getCount()
                                            + " gift info :" + giftModel1.getName());
                                    addComboGift(comboGiftModel);
                                    giftModel1.setCombo(true);
                                }
                            }
                            giftModelList.add(giftModel1);
                        }
                    }
                    if (giftModelList.size() >= 1) {
                        // Only the first two resolved gifts are used: the first becomes the main
                        // info and the second the ext info. Any further IDs are resolved and then
                        // dropped.
                        if (giftModelList.size() > 1) {
                            giftModel.setGiftInfo(giftModelList.get(0));
                            giftModel.setExtGiftInfo(giftModelList.get(1));
                        } else {
                            giftModel.setGiftInfo(giftModelList.get(0));
                        }
                        if (targetGiftMetas != null && !targetGiftMetas.isEmpty()
                                && targetGiftMetas.get(0).getPoke() != null) {
                            giftModel.setPoke(targetGiftMetas.get(0).getPoke());
                        }
                        UserModel userModel = new UserModel();
                        final DisplayUserPubnub displayUserPubnub = giftMsg.displayUser;
                        userModel.setUserID(displayUserPubnub.getUserID());
                        // openID is filled with the display name, because the payload carries no
                        // separate openID.
                        userModel.setOpenID(displayUserPubnub.getDisplayName());
                        userModel.setDisplayName(displayUserPubnub.getDisplayName());
                        userModel.setLevel(displayUserPubnub.getLevel());
                        userModel.setPicture(displayUserPubnub.getPicture());
                        giftModel.setUserInfo(userModel);
                        mainHandler2.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showGiftMessage(giftModel, displayUserPubnub);
                                    // A gift with a texture URL goes down the sticker path, but
                                    // only once isInitialized is true, checked when this runnable
                                    // runs. Before that the gift is dropped, not queued. A gift
                                    // with no texture always goes to queueGift.
                                    if (giftModel.getGiftInfo().getTextureURL() != null
                                            && !giftModel.getGiftInfo().getTextureURL().isEmpty()) {
                                        if (isInitialized) {
                                            LiveStickersModel stickersModel = new LiveStickersModel();
                                            stickersModel.setLiveGiftsModel(giftModel);
                                            stickersModel.setGiftMsgPubnub(giftMsg);
                                            addSticker(giftId, stickersModel);
                                        }
                                    } else {
                                        queueGift(giftId, giftModel);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.NEW_LUCKYBAG.ordinal()) {
            try {
                final GiftMsgPubnub giftMsg = gson.fromJson(
                        jsonObject.getJSONObject("giftMsg").toString(), GiftMsgPubnub.class);
                LiveGiftsModel giftModel = new LiveGiftsModel();
                int giftID = giftMsg.giftToken;
                // The base gift is looked up before the dedup check. The token is recorded even
                // when that gift is unknown, and in that case nothing is shown.
                final GiftModel giftModel1 = getGiftModel(giftMsg.giftID);
                if (giftCountMap.containsKey(giftID)) {
                    // Already handled
                } else {
                    giftCountMap.put(giftID, giftID);
                    // When extID is present, the ext gift becomes the main info and giftID the ext
                    // info. This is the reverse of the order NEW_GIFT uses for its list.
                    if (giftMsg.extID != null && !giftMsg.extID.isEmpty()) {
                        giftModel.setGiftInfo(getGiftModel(giftMsg.extID));
                        giftModel.setExtGiftInfo(getGiftModel(giftMsg.giftID));
                    } else {
                        giftModel.setGiftInfo(giftModel1);
                    }
                    UserModel userModel = new UserModel();
                    final DisplayUserPubnub displayUserPubnub = giftMsg.displayUser;
                    userModel.setUserID(displayUserPubnub.getUserID());
                    userModel.setOpenID(displayUserPubnub.getDisplayName());
                    userModel.setDisplayName(displayUserPubnub.getDisplayName());
                    userModel.setLevel(displayUserPubnub.getLevel());
                    userModel.setPicture(displayUserPubnub.getPicture());
                    giftModel.setUserInfo(userModel);
                    if (giftModel1 != null) {
                        final LiveGiftsModel finalGiftModel = giftModel;
                        final int finalGiftToken = giftID;
                        mainHandler2.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showGiftMessage(finalGiftModel, displayUserPubnub);
                                    queueGift(finalGiftToken, finalGiftModel);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.GAME_CASINO.ordinal()) {
            try {
                final DisplayUserPubnub displayUserPubnub = gson.fromJson(
                        jsonObject.getJSONObject("displayUserMsg").toString(), DisplayUserPubnub.class);
                gameMsgModel gameMsg;
                // Bet messages (messageType 1) are built by hand because wagerInfo.betChips is a
                // JSON string nested inside the object and needs a second parse. Parsing into
                // HashMap<String, Object> makes Gson return every number as a Double, which is why
                // the readers below cast to Double.
                if (jsonObject.getJSONObject("gameMsg").getInt("messageType") == 1) {
                    gameMsg = new gameMsgModel();
                    gameMsg.setMessageType(jsonObject.getJSONObject("gameMsg").getInt("messageType"));
                    gameInfo gameInfo = gson.fromJson(
                            jsonObject.getJSONObject("gameMsg").getJSONObject("gameInfo").toString(), com.ixberel.media17.model.gameInfo.class);
                    gameMsg.setGameInfo(gameInfo);
                    wagerInfoModel wagerInfo = new wagerInfoModel();
                    wagerInfo.setUserID(jsonObject.getJSONObject("gameMsg").getJSONObject("wagerInfo").getString("userID"));
                    HashMap<String, Object> betChips = new Gson()
                            .fromJson(jsonObject.getJSONObject("gameMsg").getJSONObject("wagerInfo").getString("betChips"),
                                    new TypeToken<HashMap<String, Object>>() {}.getType());
                    wagerInfo.setBetChips(betChips);
                    gameMsg.setWagerInfo(wagerInfo);
                } else {
                    gameMsg = gson.fromJson(
                            jsonObject.getJSONObject("gameMsg").toString(), com.ixberel.media17.model.gameMsgModel.class);
                }
                // Game type 1 feeds gameDialog and game type 2 feeds baccaratDialog. Any other
                // game type is parsed and then ignored.
                if (gameMsg.getGameInfo().getGameType() == 1) {
                    final gameMsgModel finalGameMsg = gameMsg;
                    mainHandler2.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Message type 2 adds no comment at all.
                                if (finalGameMsg.getMessageType() != 2) {
                                    String pubnubComment = "";
                                    if (finalGameMsg.getMessageType() == 0) {
                                        pubnubComment = getString(R.string.casino_pubnub_comment_type_0);
                                    } else if (finalGameMsg.getMessageType() == 1) {
                                        // Casino bets use slot keys "1" to "7", and a missing key
                                        // counts as 0. Each value is cut to int before summing.
                                        // For example, {"1": 100.0, "3": 50.5} gives 100 + 50 =
                                        // 150 in the comment.
                                        int stayChar = finalGameMsg.getWagerInfo().getBetChips().containsKey("1")
                                                ? (int) ((Double) finalGameMsg.getWagerInfo().getBetChips().get("1")).doubleValue() : 0;
                                        int stayGod = finalGameMsg.getWagerInfo().getBetChips().containsKey("2")
                                                ? (int) ((Double) finalGameMsg.getWagerInfo().getBetChips().get("2")).doubleValue() : 0;
                                        int littleChar = finalGameMsg.getWagerInfo().getBetChips().containsKey("3")
                                                ? (int) ((Double) finalGameMsg.getWagerInfo().getBetChips().get("3")).doubleValue() : 0;
                                        int littleGod = finalGameMsg.getWagerInfo().getBetChips().containsKey("4")
                                                ? (int) ((Double) finalGameMsg.getWagerInfo().getBetChips().get("4")).doubleValue() : 0;
                                        int flowerChar = finalGameMsg.getWagerInfo().getBetChips().containsKey("5")
                                                ? (int) ((Double) finalGameMsg.getWagerInfo().getBetChips().get("5")).doubleValue() : 0;
                                        int flowerGod = finalGameMsg.getWagerInfo().getBetChips().containsKey("6")
                                                ? (int) ((Double) finalGameMsg.getWagerInfo().getBetChips().get("6")).doubleValue() : 0;
                                        int maxChar = finalGameMsg.getWagerInfo().getBetChips().containsKey("7")
                                                ? (int) ((Double) finalGameMsg.getWagerInfo().getBetChips().get("7")).doubleValue() : 0;
                                        pubnubComment = String.format(
                                                getString(R.string.casino_pubnub_comment_type_1),
                                                String.valueOf(stayChar + stayGod + littleChar + littleGod + flowerChar + flowerGod + maxChar));
                                        // The player list is updated only while the dialog is
                                        // showing, which getDialog() being non-null indicates.
                                        if (gameDialog != null && gameDialog.getDialog() != null) {
                                            GameListUserModel userModel = new GameListUserModel();
                                            userModel.setDisplayName(displayUserPubnub.getDisplayName());
                                            userModel.setPicture(displayUserPubnub.getPicture());
                                            userModel.setUserID(displayUserPubnub.getUserID());
                                            userModel.setLevel(displayUserPubnub.getLevel());
                                            if (finalGameMsg.getWagerInfo().getBetChips().containsKey("1"))
                                                userModel.setType1(((Double) finalGameMsg.getWagerInfo().getBetChips().get("1")).doubleValue());
                                            if (finalGameMsg.getWagerInfo().getBetChips().containsKey("2"))
                                                userModel.setType2(((Double) finalGameMsg.getWagerInfo().getBetChips().get("2")).doubleValue());
                                            if (finalGameMsg.getWagerInfo().getBetChips().containsKey("3"))
                                                userModel.setType3(((Double) finalGameMsg.getWagerInfo().getBetChips().get("3")).doubleValue());
                                            if (finalGameMsg.getWagerInfo().getBetChips().containsKey("4"))
                                                userModel.setType4(((Double) finalGameMsg.getWagerInfo().getBetChips().get("4")).doubleValue());
                                            if (finalGameMsg.getWagerInfo().getBetChips().containsKey("5"))
                                                userModel.setType5(((Double) finalGameMsg.getWagerInfo().getBetChips().get("5")).doubleValue());
                                            if (finalGameMsg.getWagerInfo().getBetChips().containsKey("6"))
                                                userModel.setType6(((Double) finalGameMsg.getWagerInfo().getBetChips().get("6")).doubleValue());
                                            if (finalGameMsg.getWagerInfo().getBetChips().containsKey("7"))
                                                userModel.setType7(((Double) finalGameMsg.getWagerInfo().getBetChips().get("7")).doubleValue());
                                            gameDialog.updateUserList(userModel);
                                        }
                                    } else if (finalGameMsg.getMessageType() == 2) {
                                        pubnubComment = getString(R.string.casino_pubnub_comment_type_2);
                                    } else if (finalGameMsg.getMessageType() == 3) {
                                        pubnubComment = getString(R.string.casino_pubnub_comment_type_3);
                                    } else if (finalGameMsg.getMessageType() == 4) {
                                        pubnubComment = getString(R.string.casino_pubnub_comment_type_4);
                                    }
                                    LiveCommentPubnub commentMsg = new LiveCommentPubnub();
                                    DisplayUserPubnub displayUser = new DisplayUserPubnub();
                                    commentMsg.setContent(pubnubComment);
                                    displayUser.setUserID(displayUserPubnub.getUserID());
                                    displayUser.setDisplayName(displayUserPubnub.getDisplayName());
                                    displayUser.setLevel(displayUserPubnub.getLevel());
                                    commentMsg.setDisplayUser(displayUser);
                                    // Only bet comments are flagged with onlyChangeText 1. All
                                    // other types keep the default.
                                    if (finalGameMsg.getMessageType() == 1) {
                                        commentMsg.setOnlyChangeText(1);
                                    }
                                    addComment(commentMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (gameMsg.getGameInfo().getGameType() == 2) {
                    final gameMsgModel finalGameMsg1 = gameMsg;
                    mainHandler2.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (finalGameMsg1.getMessageType() != 2) {
                                    String pubnubComment = "";
                                    if (finalGameMsg1.getMessageType() == 0) {
                                        pubnubComment = getString(R.string.casino_pubnub_comment_baccarat);
                                    } else if (finalGameMsg1.getMessageType() == 1) {
                                        // Baccarat uses only slot keys "1" to "5", with the same
                                        // rules: a missing key counts as 0 and each value is
                                        // truncated to int before summing.
                                        int p0 = finalGameMsg1.getWagerInfo().getBetChips().containsKey("1")
                                                ? (int) ((Double) finalGameMsg1.getWagerInfo().getBetChips().get("1")).doubleValue() : 0;
                                        int p1 = finalGameMsg1.getWagerInfo().getBetChips().containsKey("2")
                                                ? (int) ((Double) finalGameMsg1.getWagerInfo().getBetChips().get("2")).doubleValue() : 0;
                                        int p2 = finalGameMsg1.getWagerInfo().getBetChips().containsKey("3")
                                                ? (int) ((Double) finalGameMsg1.getWagerInfo().getBetChips().get("3")).doubleValue() : 0;
                                        int p3 = finalGameMsg1.getWagerInfo().getBetChips().containsKey("4")
                                                ? (int) ((Double) finalGameMsg1.getWagerInfo().getBetChips().get("4")).doubleValue() : 0;
                                        int p4 = finalGameMsg1.getWagerInfo().getBetChips().containsKey("5")
                                                ? (int) ((Double) finalGameMsg1.getWagerInfo().getBetChips().get("5")).doubleValue() : 0;
                                        pubnubComment = String.format(
                                                getString(R.string.casino_pubnub_comment_type_1),
                                                String.valueOf(p0 + p1 + p2 + p3 + p4));
                                        if (baccaratDialog != null && baccaratDialog.getDialog() != null) {
                                            GameListUserModel userModel = new GameListUserModel();
                                            userModel.setDisplayName(displayUserPubnub.getDisplayName());
                                            userModel.setPicture(displayUserPubnub.getPicture());
                                            userModel.setUserID(displayUserPubnub.getUserID());
                                            userModel.setLevel(displayUserPubnub.getLevel());
                                            if (finalGameMsg1.getWagerInfo().getBetChips().containsKey("1"))
                                                userModel.setType1(((Double) finalGameMsg1.getWagerInfo().getBetChips().get("1")).doubleValue());
                                            if (finalGameMsg1.getWagerInfo().getBetChips().containsKey("2"))
                                                userModel.setType2(((Double) finalGameMsg1.getWagerInfo().getBetChips().get("2")).doubleValue());
                                            if (finalGameMsg1.getWagerInfo().getBetChips().containsKey("3"))
                                                userModel.setType3(((Double) finalGameMsg1.getWagerInfo().getBetChips().get("3")).doubleValue());
                                            if (finalGameMsg1.getWagerInfo().getBetChips().containsKey("4"))
                                                userModel.setType4(((Double) finalGameMsg1.getWagerInfo().getBetChips().get("4")).doubleValue());
                                            if (finalGameMsg1.getWagerInfo().getBetChips().containsKey("5"))
                                                userModel.setType5(((Double) finalGameMsg1.getWagerInfo().getBetChips().get("5")).doubleValue());
                                            baccaratDialog.updateUserList(userModel);
                                        }
                                    } else if (finalGameMsg1.getMessageType() == 2) {
                                        pubnubComment = getString(R.string.casino_pubnub_comment_baccarat);
                                    } else if (finalGameMsg1.getMessageType() == 3) {
                                        pubnubComment = getString(R.string.casino_pubnub_comment_type_3);
                                    } else if (finalGameMsg1.getMessageType() == 4) {
                                        pubnubComment = getString(R.string.casino_pubnub_comment_type_4);
                                    }
                                    LiveCommentPubnub commentMsg = new LiveCommentPubnub();
                                    DisplayUserPubnub displayUser = new DisplayUserPubnub();
                                    commentMsg.setContent(pubnubComment);
                                    displayUser.setUserID(displayUserPubnub.getUserID());
                                    displayUser.setDisplayName(displayUserPubnub.getDisplayName());
                                    displayUser.setLevel(displayUserPubnub.getLevel());
                                    commentMsg.setDisplayUser(displayUser);
                                    if (finalGameMsg1.getMessageType() == 1) {
                                        commentMsg.setOnlyChangeText(1);
                                    }
                                    addComment(commentMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.POKE_BOMB.ordinal()) {
            try {
                // Only JSONException is caught here. A Gson parse failure is unchecked and reaches
                // the caller.
                final String bombJson = jsonObject.getJSONObject("pokeChallengeMsg").toString();
                final PokeChallengeModel pokeModel = gson.fromJson(bombJson, PokeChallengeModel.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handlePokeChallengeUpdate(pokeModel);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.POLL.ordinal()) {
            try {
                final String pollJson = jsonObject.getJSONObject("pollInfo").toString();
                final PollInfoModel pollInfoModel = gson.fromJson(pollJson, PollInfoModel.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPoll(pollInfoModel);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.VOICE_MESSAGE_GIFT.ordinal()) {
            try {
                final DisplayUserPubnub displayUserPubnub = gson.fromJson(
                        jsonObject.getJSONObject("displayUserMsg").toString(), DisplayUserPubnub.class);
                final VoiceMessagePubnub voiceMessagePubnub = gson.fromJson(
                        jsonObject.getJSONObject("mediaMessage").toString(), VoiceMessagePubnub.class);
                // Both calls run on the calling thread, and any failure is dropped silently.
                showVoiceMessage(displayUserPubnub, voiceMessagePubnub);
                addVoiceMessageComment(displayUserPubnub, voiceMessagePubnub);
            } catch (Exception e) {
                // Ignored
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.LIKE.ordinal()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                // While comboPaused is true, likes produce no particles.
                if (!comboPaused) {
                    if (enableParticles) {
                        if (particleSystem != null) {
                            // Every like builds a new system and scale modifier, and the previous
                            // references are discarded.
                            particleSystem = null;
                        }
                        if (giftParticleConfig != null) {
                            giftParticleConfig = null;
                        }
                        // The start scale falls in [0.8, 1.0) and the end scale in [1.0, 1.2),
                        // applied over the first 1500 ms of a 3000 ms particle life.
                        float startFactor = 0.8f + (float) (Math.random() * 0.2);
                        float endFactor = 1.0f + (float) (Math.random() * 0.2);
                        giftParticleConfig = new ScaleModifier(startFactor, endFactor, 0L, 1500L);
                        particleSystem = new ParticleSystem(activity, 1,
                                defaultParticleIds[(int) (Math.random() * defaultParticleIds.length)], 3000L);
                        // Horizontal drift is within ±0.02 and vertical speed is -0.2 to -0.1,
                        // which is upward on screen. The small acceleration at 90 degrees points
                        // down, against that motion.
                        particleSystem.setSpeedByComponentsRange(-0.02f, 0.02f, -0.2f, -0.1f);
                        particleSystem.setAcceleration(0.000003f, 90);
                        particleSystem.setInitialRotationRange(-20, 20);
                        // (int)(Math.random() * 40) - 20 yields an integer from -20 to 19.
                        particleSystem.b((int) (Math.random() * 40) + (-20));
                        particleSystem.a(2000L);
                        particleSystem.addModifier(giftParticleConfig);
                        particleSystem.a(giftAnchorView, 10);
                        // particleCount counts likes that actually produced particles.
                        particleCount++;
                    }
                }
                }
            });
        } else if (type == PnbnubTypeDefinition.PubnubType.LIVE_STREAM_INFO_CHANGE.ordinal()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                if (!comboPaused) {
                    ApiManager.loadLiveInfo(activity, liveStreamId, liveId, new ApiManager.LiveInfoCallback() {
                        @Override
                        public void onLiveModel(boolean success, LiveModel model) {
                            // The fresh model is applied only when a model is already held. If
                            // liveModel is still null, the response is discarded and none of the
                            // UI below refreshes.
                            if (success && liveModel != null) {
                                liveModel = model;
                                if (model.getUserInfo() != null) {
                                    // pendingCount is set to the streamer's level from the fresh
                                    // model.
                                    pendingCount = model.getUserInfo().getLevel();
                                }
                                if (accompanyPresenter != null && model != null) {
                                    accompanyPresenter.setAccompanyInfo(model.getAccompanyInfo());
                                }
                                try {
                                    if (sportsCarPresenter != null) {
                                        sportsCarPresenter.updateSportsCar(
                                                model.getUserInfo().getSportsCarAccumulatedPoint(),
                                                model.getUserInfo().getSportsCarThresholdTip());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                updateEventBanner(model);
                                updateBirthdayBanner(model);
                                updateMusicIcon(model);
                                achievementText.setText(getString(R.string.achievement_score) + " " + model.getAchievementValue());
                                achievementScore = model.getAchievementValue();
                                try {
                                    if (SettingsHelper.getInstance(LiveBroadcastBaseActivity.this).isAchievementEnabled()
                                            && model.getAchievementValue() > SettingsHelper.getInstance(LiveBroadcastBaseActivity.this).getAchievementThreshold()) {
                                        countMessages = true;
                                    }
                                } catch (Exception ignored) {}
                                liveViewerCount = model.getLiveViewerCount();
                                // The refresh period comes from the viewer count. The old timer is
                                // cancelled before the new one is made, so only one ever fires.
                                // Timer.schedule rejects a period of zero or less, so randomBySize
                                // must return a positive value. maybeShowParticles runs on the
                                // timer thread, first with no delay.
                                int interval = randomBySize(liveViewerCount);
                                if (endTimer != null) {
                                    endTimer.cancel();
                                    endTimer.purge();
                                    endTimer = null;
                                }
                                endTimer = new Timer();
                                endTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        maybeShowParticles();
                                    }
                                }, 0L, interval);
                                refreshIntervalMs = interval;
                                if (streamerEventManager != null) {
                                    streamerEventManager.update(model.getStreamerEventModel());
                                }
                                updateRankText(streamId, model.getSuperStarInfo());
                            }
                        }
                    });
                    // This runs right after the request is issued, not in the callback, so it
                    // never waits for the live info response.
                    if (lastSyncCount != pendingCounter) {
                        lastSyncCount = pendingCounter;
                    }
                }
                }
            });
        } else if (type == PnbnubTypeDefinition.PubnubType.POKE_ALL.ordinal()) {
            try {
                PokeInfo pokeInfoPubnub = new Gson()
                        .fromJson(jsonObject.getJSONObject("pokeInfo").toString(), PokeInfo.class);
                // For a poke back, the sender's name is shown. With no receiver the name is empty.
                // Otherwise the receiver's name and the poke point are shown. Level and userID
                // always come from the sender.
                boolean isBack = pokeInfoPubnub.isPokeBack();
                final LiveCommentPubnub commentMsg = new LiveCommentPubnub();
                commentMsg.setIsPoke(true);
                commentMsg.setIsPokeBack(isBack);
                DisplayUserPubnub displayUser = new DisplayUserPubnub();
                if (isBack) {
                    displayUser.setDisplayName(pokeInfoPubnub.getSender().getDisplayName());
                } else if (pokeInfoPubnub.getReceiver() == null) {
                    displayUser.setDisplayName("");
                } else {
                    displayUser.setDisplayName(pokeInfoPubnub.getReceiver().getDisplayName());
                    commentMsg.setPokePoint(pokeInfoPubnub.getPokeExtInfo().getPoint());
                }
                displayUser.setLevel(pokeInfoPubnub.getSender().getLevel());
                displayUser.setUserID(pokeInfoPubnub.getSender().getUserID());
                commentMsg.setDisplayUser(displayUser);
                mainHandler2.post(new Runnable() {
                    @Override
                    public void run() {
                        addComment(commentMsg);
                    }
                });
            } catch (Exception e) {
                // Ignored
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.RED_ENVELOPE.ordinal()) {
            try {
                // With no presenter, red envelope messages are dropped without parsing.
                if (redEnvelopePresenter != null) {
                    RedEnvelopeInfoModel redEnvelopeInfoModel = new Gson()
                            .fromJson(jsonObject.getJSONObject("redEnvelopeEventInfo").toString(), RedEnvelopeInfoModel.class);
                    redEnvelopePresenter.showRedEnvelope(redEnvelopeInfoModel);
                }
            } catch (Exception e) { }
        } else if (type == PnbnubTypeDefinition.PubnubType.RED_ENVELOPE_END.ordinal()) {
            try {
                if (redEnvelopePresenter != null) {
                    RedEnvelopeEndModel redEnvelopeEndModel = new Gson()
                            .fromJson(jsonObject.getJSONObject("redEnvelopeEventEndMsg").toString(), RedEnvelopeEndModel.class);
                    redEnvelopePresenter.showRedEnvelopeEnd(redEnvelopeEndModel);
                }
            } catch (Exception e) { }
        } else if (type == PnbnubTypeDefinition.PubnubType.MsgType_RED_ENVELOPE_RECOMMEND.ordinal()) {
            try {
                if (redEnvelopePresenter != null) {
                    I18TokenModel i18TokenModel = new Gson()
                            .fromJson(jsonObject.getJSONObject("redEnvelopeRecommendMsg").getJSONObject("token").toString(), I18TokenModel.class);
                    if (i18TokenModel != null) {
                        redEnvelopePresenter.showRedEnvelopeRecommend(i18TokenModel);
                    }
                }
            } catch (Exception e) { }
        } else if (type == PnbnubTypeDefinition.PubnubType.ENTER_ANIMATION.ordinal()) {
            try {
                LiveEnterAnimationPubnub liveEnterAnimation = new Gson()
                        .fromJson(jsonObject.getJSONObject("enterAnimationMsg").toString(), LiveEnterAnimationPubnub.class);
                showEnterAnimation(liveEnterAnimation);
            } catch (Exception e) { }
        } else if (type == PnbnubTypeDefinition.PubnubType.POP_ROCKVIEWER.ordinal()) {
            try {
                List<RockAreaUser> rockAreaUserList = new Gson()
                        .fromJson(jsonObject.getJSONObject("rockViewersMsg").getJSONArray("myRockViewers").toString(),
                                new TypeToken<List<RockAreaUser>>() {}.getType());
                updateRockArea(rockAreaUserList);
            } catch (Exception e) { }
        } else if (type == PnbnubTypeDefinition.PubnubType.MY_ARMY_OVERVIEW.ordinal()) {
            try {
                Army army = new Gson()
                        .fromJson(jsonObject.getJSONObject("myArmyOverviewMsg").toString(), Army.class);
                updateArmy(army);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.ACCOMPANY_ORDER.ordinal()) {
            try {
                AccompanyOrder accompanyOrder = new Gson()
                        .fromJson(jsonObject.getJSONObject("accompanyOrderMsg").toString(), AccompanyOrder.class);
                updateAccompanyOrder(accompanyOrder);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.ACCOMPANY_STREAM_INFO.ordinal()) {
            try {
                AccompanyInfo accompanyInfo = new Gson()
                        .fromJson(jsonObject.getJSONObject("accompanyStreamInfoMsg").toString(), AccompanyInfo.class);
                updateAccompanyInfo(accompanyInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.ARMY_INVITATION.ordinal()) {
            // Army invitation handling (no-op)
        } else if (type == PnbnubTypeDefinition.PubnubType.FRESH_USER.ordinal()) {
            try {
                final FreshUserEnterMsgModel freshUserEnterMsgModel = new Gson()
                        .fromJson(jsonObject.getJSONObject("freshUserEnterMsg").toString(), FreshUserEnterMsgModel.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFreshUser(freshUserEnterMsgModel);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.EXCEED_PM_THRESHOLD.ordinal()) {
            try {
                // PM threshold info is applied only while the private message feature is enabled.
                if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.PRIVATE_MESSAGE)) {
                    PmStreamerInfo pmStreamerInfo = new Gson()
                            .fromJson(jsonObject.getJSONObject("pmStreamerInfo").toString(), PmStreamerInfo.class);
                    updatePmInfo(pmStreamerInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.MONSTER_INFO.ordinal()) {
            try {
                final MonsterInfoModel monsterInfoModel = new Gson()
                        .fromJson(jsonObject.getJSONObject("monsterInfo").toString(), MonsterInfoModel.class);
                // The monster score comes from achievementScore. Only LIVE_STREAM_INFO_CHANGE
                // updates that field; the viewer-count branch changes the text only.
                if (monsterInfoModel != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (monsterPresenter != null) {
                                if (achievementText != null) {
                                    try {
                                        monsterPresenter.setScore(achievementScore);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                monsterPresenter.showMonster(monsterInfoModel, true);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.TOAST.ordinal()) {
            try {
                ToastMsgModel toastMsgModel = new Gson()
                        .fromJson(jsonObject.getJSONObject("toastMsg").toString(), ToastMsgModel.class);
                // The toast is shown on the calling thread.
                showToast(toastMsgModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
