/*
 * Turns raw live-room messages into view callbacks and keeps a capped list of chat items for the
 * view. The constructor reads the user id, token and debug and feature flags, then builds the four
 * transport presenters; the global Pubnub one routes through onLivePubnubMessage to
 * dispatchGlobalMessage on an IO coroutine, which posts results to the UI, while the other three
 * call dispatchLiveMessage directly. selectTab, markRead and onPageChanged pick one live transport
 * (mode 0, 1 or 2), stopping the others before starting the chosen one, and skip a repeat request
 * for the mode already set. Both JSON dispatch paths first drop messages while the view is
 * inactive or when the payload's version bounds exclude this build. Comments pass through
 * processComment, which filters or rewrites flagged text before handleMessage appends them to the
 * list; onDestroy tears every transport down and releases the global channel.
 */
package com.ixberel.media17.modules.livemessageevent;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.utils.CoroutineExecutor;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Constants;
import com.ixberel.media17.R;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.FeatureModel;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.media17.model.ReactMsgPubnub;
import com.ixberel.media17.model.gameInfo;
import com.ixberel.media17.model.gameMsgModel;
import com.ixberel.media17.model.pubnub.AnimationInfo;
import com.ixberel.media17.model.pubnub.ArmySubscriptionPubnub;
import com.ixberel.media17.model.pubnub.DisplayUserPubnub;
import com.ixberel.media17.model.pubnub.EndStreamMsgPubnub;
import com.ixberel.media17.model.pubnub.EnergyRankUpPubnub;
import com.ixberel.media17.model.pubnub.FreshUserEnterMsgModel;
import com.ixberel.media17.model.pubnub.GachaPubnub;
import com.ixberel.media17.model.pubnub.GiftMsgPubnub;
import com.ixberel.media17.model.pubnub.GuardianInfoPubnub;
import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.model.pubnub.LiveEnterAnimationPubnub;
import com.ixberel.media17.model.pubnub.LiveEnterPubnub;
import com.ixberel.media17.model.pubnub.LiveInfoPubnub;
import com.ixberel.media17.model.pubnub.LivePromoteModel;
import com.ixberel.media17.model.pubnub.LiveStreamInfoChangeModel;
import com.ixberel.media17.model.pubnub.PnbnubTypeDefinition;
import com.ixberel.media17.model.pubnub.PokeInfo;
import com.ixberel.media17.model.pubnub.ToastMsgModel;
import com.ixberel.media17.model.pubnub.VoiceMessagePubnub;
import com.ixberel.media17.model.wagerInfoModel;
import com.ixberel.media17.modules.ably.AblyPresenterImpl;
import com.ixberel.media17.modules.ably.interfaces.AblyContract;
import com.ixberel.media17.modules.army.model.ArmyInvitation;
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkGiftArmyMessage;
import com.ixberel.media17.modules.common.model.DayChangeModel;
import com.ixberel.media17.modules.common.model.EventCommentModel;
import com.ixberel.media17.modules.common.model.PubnubVersionControlModel;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.globalchannel.GlobalPubSubServiceManager;
import com.ixberel.media17.modules.globalchannel.IGlobalPubSubObserver;
import com.ixberel.media17.modules.groupcall.model.GroupCallActionPubnub;
import com.ixberel.media17.modules.groupcall.model.GroupCallChangeRoomPubnub;
import com.ixberel.media17.modules.groupcall.model.GroupCallMemberStatusPubnub;
import com.ixberel.media17.modules.guestmode.util.GuestModeUtilKt;
import com.ixberel.media17.modules.iappromotion.model.PromotionIAPInfoModel;
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils;
import com.ixberel.media17.modules.laborreward.model.LaborReceiveRewardMsgModel;
import com.ixberel.media17.modules.laborreward.model.LaborRewardRankUpModel;
import com.ixberel.media17.modules.livemessageevent.interfaces.LiveMessageEventContract;
import com.ixberel.media17.modules.liveroom.model.dto.EventComment;
import com.ixberel.media17.modules.liveroom.model.dto.GlobalInfo;
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel;
import com.ixberel.media17.modules.liveroom.model.dto.LiveStreamPromotion;
import com.ixberel.media17.modules.liveroom.model.dto.MarketplaceStatus;
import com.ixberel.media17.modules.liveroom.model.dto.Marquee;
import com.ixberel.media17.modules.liveroom.model.dto.StreamWarnMsg;
import com.ixberel.media17.modules.liveroom.model.dto.SyncGift;
import com.ixberel.media17.modules.marquee.model.MarqueeMsg;
import com.ixberel.media17.modules.mission.baggage.model.BaggageReminderModel;
import com.ixberel.media17.modules.monster.model.MonsterInfoModel;
import com.ixberel.media17.modules.pk.model.PKModel;
import com.ixberel.media17.modules.pk.model.PKRevenge;
import com.ixberel.media17.modules.pk.model.PKScore;
import com.ixberel.media17.modules.privatemessage.model.PmStreamerInfo;
import com.ixberel.media17.modules.pubnub.LivePubnubPresenterImpl;
import com.ixberel.media17.modules.pubnub.interfaces.PubnubContract;
import com.ixberel.media17.modules.pubnub.model.GlobalInfoUpdateModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeEndModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.streamerassistant.model.AssistantInfoModel;
import com.ixberel.media17.modules.streamergrowth.model.DailyTaskPubnubModel;
import com.ixberel.media17.modules.streamergrowth.model.RisingStarPubnubModel;
import com.ixberel.media17.modules.videochat.model.VideoChatMsgModel;
import com.ixberel.media17.modules.alberio.AlbeRioPresenterImpl;
import com.ixberel.media17.modules.alberio.interfaces.AlbeRioContract;
import com.ixberel.media17.utils.I18nTokenUtils;
import com.ixberel.media17.utils.Logs;
import com.pubnub.api.models.consumer.PNStatus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;

import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * Receives live-room messages from four transports (global Pubnub, live Pubnub, AlbeRio and Ably),
 * parses each by type and forwards the result to the view. It also registers as an observer with
 * the shared global pub-sub manager.
 */
public class LiveMessageEventPresenterImpl implements LiveMessageEventContract.LiveMessageEventPresenter, IGlobalPubSubObserver {

    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    private static final String TAG = "LiveMessageEvent";

    /**
     * App-value key whose true setting, together with the minimum version under featureVersion,
     * turns on featureEnabled in init.
     */
    private static final String featureConfig = "enable";
    /**
     * App-value key for the minimum app version code of that feature; init defaults it to
     * Integer.MAX_VALUE, so a missing value keeps the feature off for any smaller version code.
     */
    private static final String featureVersion = "android_apply_version";
    /**
     * Key of the optional version-bounds object inside each incoming payload, read by
     * isVersionSupported.
     */
    private final String versionKey = "version";

    /**
     * Current user's id, captured once at construction; compared with ids in messages to spot the
     * user's own comments, own fresh-user entries and baggage reminders meant for this user.
     */
    private final String userId;
    private final String appId;
    /**
     * Access token handed to both Pubnub presenters when they are built; this class does not
     * refresh it later.
     */
    private final String token;
    /**
     * When true, poll, monster and poke-all messages are dropped before their payload is read; the
     * two-argument constructor sets it to false.
     */
    private final boolean disableInteractive;
    /**
     * Resolved lazily through Koin on the first getValue, which happens in reloadEvents,
     * unsubscribeGlobalPubSub or destroyPresenters.
     */
    private final Lazy<GlobalPubSubServiceManager> globalPubSubManager = KoinJavaComponent
            .inject(GlobalPubSubServiceManager.class);
    private final LiveMessageEventContract.LiveMessageEventView view;
    /**
     * Optional listener fed only by live-stream info change messages; while it is null, only the
     * view is told.
     */
    private LiveStreamInfoCallback liveStreamInfoCallback;
    /**
     * Owns the global Pubnub channel; its messages go to dispatchGlobalMessage rather than
     * dispatchLiveMessage.
     */
    private PubnubContract.LivePubnubPresenter globalPubnubPresenter;
    private PubnubContract.LivePubnubPresenter livePubnubPresenter;
    private AlbeRioContract.AlbeRioPresenter albeRioPresenter;
    private AblyContract.AblyPresenter ablyPresenter;

    private Context context;
    private boolean isStreamer;

    /**
     * Last index passed to selectTab, markRead or onPageChanged, stored even when the mode does
     * not change.
     */
    private int streamType;
    // 0: Pubnub, 1: AlbeRio, 2: Ably
    private int currentMode = -1;

    /**
     * Set by clearEvents and never cleared in this class; while true, every comment passed through
     * processComment is marked as a group stream.
     */
    private boolean groupStream;
    /**
     * Read once from user settings in init; in debug mode flagged comments are still shown, with
     * region and dirty tags appended.
     */
    private boolean debugEnabled;
    /**
     * True only when the feature flag is on and the app version code reaches the stored minimum;
     * enables the own-comment dirty handling in processComment.
     */
    private boolean featureEnabled;
    /**
     * Makes the dirty-user status text appear at most once for the life of this presenter.
     */
    private boolean dirtyUserNotified;

    /**
     * Per-transport counters, each incremented once per message its callback receives.
     */
    private int ablyMessageCount;
    private int albeRioMessageCount;
    private int livePubnubMessageCount;

    /**
     * Shared Gson from Koin, used by most parse steps; releaseResources sets it to null.
     */
    private Gson gson = KoinJavaComponent.get(Gson.class);

    /**
     * Rolling chat list built by handleMessage; trimming replaces the list object rather than
     * shrinking it, and the view receives a copy each time.
     */
    private ArrayList<Object> messages;

    /**
     * Same as the three-argument form with disableInteractive false.
     */
    public LiveMessageEventPresenterImpl(Context context, LiveMessageEventContract.LiveMessageEventView view) {
        this(context, view, false);
    }

    /**
     * User id and token are read before init because init builds the Pubnub presenters, which take
     * both values.
     */
    public LiveMessageEventPresenterImpl(Context context, LiveMessageEventContract.LiveMessageEventView view, boolean disableInteractive) {
        this.context = context;
        this.view = view;
        userId = Setting.getUserSetting().getUserId();
        appId = Setting.getUserSetting().getAppId();
        token = TokenUtils.getAccessToken();
        this.disableInteractive = disableInteractive;
        init();
    }

    private static void logStateChange(String key, String value) {
    }

    /**
     * Decides whether and how a comment is shown. In debug mode the content is kept and tags are
     * added: "hi" with region "TW" from a dirty user becomes "hi (TW) (IsDirtyUser)". Otherwise
     * the current user's own comment is kept, and with featureEnabled a dirty one is replaced by a
     * fixed string; another user's comment that is dirty or comes from a dirty user is dropped by
     * setting text to null. A kept comment goes to onTaggedComment and then into the list through
     * handleMessage.
     */
    private void processComment(LiveMessageEventContract.LiveMessageEventView view, LiveCommentPubnub model) {
        if (model == null) return;

        boolean isDirtyUser = model.getIsDirtyUser();
        boolean isDirty = model.getIsDirty();
        LiveCommentPubnub.CommentText commentText = model.getComment();
        // Structured comment text wins over the plain content field; the edits below write back to
        // whichever field supplied the text.
        String text = commentText != null ? commentText.getText() : model.getContent();

        if (debugEnabled) {
            String region = model.getRegion();
            if (!TextUtils.isEmpty(region)) {
                text += " (" + region + ")";
            }

            // Dirty-user is checked first, so a comment carrying both flags gets only the first
            // tag.
            if (isDirtyUser) {
                text += " (IsDirtyUser)";
            } else if (isDirty) {
                text += " (IsDirty)";
            }

            if (commentText != null) {
                commentText.setText(text);
            } else {
                model.setContent(text);
            }
        } else if (userId.equals(model.getDisplayUser().getUserID())) {
            // Reached only for the current user's own comments outside debug mode; without
            // featureEnabled such a comment shows unchanged even when flagged.
            if (featureEnabled) {
                // The notice is about the sender and shows once, while isDirty is judged again for
                // each comment below.
                if (isDirtyUser && !dirtyUserNotified) {
                    dirtyUserNotified = true;
                    view.onStatusText(context.getString(R.string.pre_dirty_text));
                }
                if (isDirty) {
                    // Both the model and the local text get the replacement, so onTaggedComment
                    // receives the same string the model carries.
                    String replacement = context.getString(R.string.pre_dirty_message);
                    if (commentText != null) {
                        commentText.setText(replacement);
                    } else {
                        model.setContent(replacement);
                    }
                    text = replacement;
                }
            }
        } else if (isDirtyUser || isDirty) {
            // A null text makes the final check skip both the view call and the list, hiding
            // flagged comments from other users.
            text = null;
        }

        // Marked before the view call so the flag is present both in onTaggedComment and in the
        // item stored by handleMessage.
        if (groupStream) {
            model.setGroupStream();
        }

        // The list stores the model itself, with any edits made above, not the text string.
        if (model.getDisplayUser() != null && text != null) {
            view.onTaggedComment(model, text);
            handleMessage(model);
        }
    }

    /**
     * Calls leaveRoom on the AlbeRio presenter; the mode methods and refreshEventList use it to
     * take AlbeRio out before or instead of another transport.
     */
    private void forwardToAlbeRio(int toTabIndex) {
        if (albeRioPresenter != null) {
            albeRioPresenter.leaveRoom(toTabIndex);
        }
    }

    /**
     * Entry for the global Pubnub channel. View state and version bounds are checked on the
     * caller's thread, then parsing moves to an IO coroutine, and dispatchGlobalMessage posts each
     * view call to the UI.
     */
    private void onLivePubnubMessage(LiveMessageEventContract.LiveMessageEventView view, int type, JSONObject obj) {
        if (view == null || !view.isActive()) return;
        if (!isVersionSupported(obj)) return;

        CoroutineExecutor.runIO(() -> dispatchGlobalMessage(type, obj, view));
    }

    /**
     * Shared handler for the live Pubnub, AlbeRio and Ably transports. Each case reads its payload
     * with getJSONObject, so a missing key throws JSONException. The catch at the end logs it and
     * drops only that message.
     */
    private void dispatchLiveMessage(LiveMessageEventContract.LiveMessageEventView view, final int pubnubType, JSONObject obj) {
        // Unlike the global path, this runs on whatever thread the transport callback uses and
        // calls the view directly, with no thread hop.
        if (view == null || !view.isActive()) return;
        if (!isVersionSupported(obj)) return;

        try {
            // getType maps the transport's integer code to the enum; types with no case below fall
            // to default and are ignored.
            PnbnubTypeDefinition.PubnubType type = PnbnubTypeDefinition.PubnubType.getType(pubnubType);
            LogDog.instance.info("handleLiveMessageEvent type=" + type);
            switch (type) {

                // Plain and sticker comments share one parse; processComment decides whether they
                // reach the view.
                case COMMENT:
                case COMMENT_STICKER: {
                    String jsonObjectMsg = obj.getJSONObject("commentMsg").toString();
                    LiveCommentPubnub commentPubnub = gson.fromJson(jsonObjectMsg, LiveCommentPubnub.class);
                    processComment(view, commentPubnub);
                    break;
                }

                case ARMY_GIFT: {
                    // The army gift reaches the view before the enter payload is read, so a
                    // missing subscriberEnterMsg still delivers the gift and only the enter call
                    // is lost to the catch.
                    String jsonObjectMsg1 = obj.getJSONObject("armyGiftMsg").toString();
                    NetworkGiftArmyMessage networkGiftArmyMessage = gson.fromJson(jsonObjectMsg1, NetworkGiftArmyMessage.class);
                    view.onArmyGiftMessage(networkGiftArmyMessage);
                    String jsonObjectEnterMsg = obj.getJSONObject("subscriberEnterMsg").toString();
                    LiveEnterPubnub liveEnterPubnub = gson.fromJson(jsonObjectEnterMsg, LiveEnterPubnub.class);
                    view.onLiveEnter(liveEnterPubnub);
                    break;
                }
                case ENTER_ANIMATION: {
                    String jsonObjectMsg1 = obj.getJSONObject("enterAnimationMsg").toString();
                    LiveEnterAnimationPubnub networkGiftArmyMessage = gson.fromJson(jsonObjectMsg1, LiveEnterAnimationPubnub.class);
                    view.onEnterAnimation(networkGiftArmyMessage);
                    break;
                }
                case SUBSCRIBER_ENTER_LIVE: {
                    String jsonObjectMsg = obj.getJSONObject("subscriberEnterMsg").toString();
                    LiveEnterPubnub liveEnterPubnub = gson.fromJson(jsonObjectMsg, LiveEnterPubnub.class);
                    view.onLiveEnter(liveEnterPubnub);
                    break;
                }

                // Only three live-info subtypes lead to a view call; any other subtype is parsed
                // and dropped.
                case LIVE: {
                    JSONObject jsonObject = obj.getJSONObject("liveinfo");
                    LiveInfoPubnub liveInfo = gson.fromJson(jsonObject.toString(), LiveInfoPubnub.class);
                    LiveInfoPubnub.LiveInfoType liveInfoType = liveInfo.getLiveInfoType();
                    if (liveInfoType == LiveInfoPubnub.LiveInfoType.LIVEVIEWERCOUNT) {
                        view.onLiveInfo(liveInfo);
                    } else if (liveInfoType == LiveInfoPubnub.LiveInfoType.AUCTION) {
                        view.onCommodityInfo(liveInfo.getCommodity());
                    } else if (liveInfoType == LiveInfoPubnub.LiveInfoType.MUTE) {
                        view.onActiveChanged(liveInfo.isMute());
                    }
                    break;
                }

                // A like message only hides the banner; its payload is never read.
                case LIKE: {
                    view.onBannerHidden();
                    break;
                }

                case STREAMER_REACT_MSG: {

                    String jsonObjectMsg = obj.getJSONObject("reactMsg").toString();
                    ReactMsgPubnub reactMsgPubnub = gson.fromJson(jsonObjectMsg, ReactMsgPubnub.class);

                    // Build a comment message from the reaction
                    LiveCommentPubnub legacyMsg = new LiveCommentPubnub();

                    // The reaction's own display user object is reused and overwritten with level,
                    // glory-road fields and a display name taken from the reaction's openID.
                    DisplayUserPubnub displayUser = reactMsgPubnub.getDisplayUser();
                    displayUser.setLevel(reactMsgPubnub.getLevel());
                    displayUser.setDisplayName(reactMsgPubnub.getOpenID());
                    displayUser.setGloryRoadMode(reactMsgPubnub.getGloryRoadMode());
                    displayUser.setGloryroadInfo(reactMsgPubnub.getGloryroadInfo());
                    displayUser.setUserID(reactMsgPubnub.getDisplayUser() != null ? reactMsgPubnub.getDisplayUser().getUserID() : "");
                    legacyMsg.setDisplayUser(displayUser);

                    // The react code is the reaction type plus one, so type 0 gives 1 and type 2
                    // gives 3.
                    legacyMsg.setReact(reactMsgPubnub.getType() + 1);

                    // Map top-right icon into the top-right badge
                    if (legacyMsg.getTopRightBadge() == null && displayUser.getTopRightIconURL() != null) {
                        LiveCommentPubnub.CommentImage topRightBadge = new LiveCommentPubnub.CommentImage();
                        topRightBadge.setUrl(displayUser.getTopRightIconURL());
                        legacyMsg.setTopRightBadge(topRightBadge);
                    }

                    // Map single prefix icon into the prefix badges
                    if ((legacyMsg.getPrefixBadges() == null || legacyMsg.getPrefixBadges().isEmpty()) &&
                            displayUser.getPfxBadgeURL() != null) {
                        LiveCommentPubnub.CommentImage prefixBadge = new LiveCommentPubnub.CommentImage();
                        prefixBadge.setUrl(displayUser.getPfxBadgeURL());
                        List<LiveCommentPubnub.CommentImage> prefixes = new ArrayList<>();
                        prefixes.add(prefixBadge);
                        legacyMsg.setPrefixBadges(prefixes);
                    }

                    // Forward to view and also handle as comment
                    view.onReactMessage(reactMsgPubnub, legacyMsg);
                    // Only the built comment, not the raw reaction, is added to the chat list.
                    handleMessage(legacyMsg);
                    break;
                }

                // Both payload keys are required and feed a single view call.
                case GUARDIAN_NEW_OWNER: {
                    String jsonObjectMsg2 = obj.getJSONObject("displayUserMsg").toString();
                    DisplayUserPubnub displayUser = gson.fromJson(jsonObjectMsg2, DisplayUserPubnub.class);

                    String jsonObjectMsg3 = obj.getJSONObject("guardianInfo").toString();
                    GuardianInfoPubnub guardianInfo = gson.fromJson(jsonObjectMsg3, GuardianInfoPubnub.class);

                    view.onGuardianJoin(displayUser, guardianInfo);
                    break;
                }

                // Gift ids are logged under the GroupCall tag before delivery; lucky bags below
                // use the same giftMsg key and the same onGiftMessage call.
                case NEW_GIFT: {
                    String jsonObjectMsg = obj.getJSONObject("giftMsg").toString();
                    GiftMsgPubnub giftMsgPubnub = gson.fromJson(jsonObjectMsg, GiftMsgPubnub.class);

                    LogDog.instance.withTag("GroupCall").info("Event [13] gift id : " + giftMsgPubnub.giftID);
                    LogDog.instance.withTag("GroupCall").info("Event [13] gift ids : " + giftMsgPubnub.giftIDs);

                    view.onGiftMessage(giftMsgPubnub);
                    break;
                }

                case NEW_LUCKYBAG: {
                    String jsonObjectMsg = obj.getJSONObject("giftMsg").toString();
                    GiftMsgPubnub giftMsgPubnub = gson.fromJson(jsonObjectMsg, GiftMsgPubnub.class);
                    view.onGiftMessage(giftMsgPubnub);
                    break;
                }

                // Two view calls in fixed order: the rock-area sync first, then clearing state.
                case SYNC_ROCK_AREA_SIGNAL: {
                    view.onSyncRockArea();
                    view.onStateCleared();
                    break;
                }

                case ARMY_INVITATION: {
                    Gson gson = new Gson();
                    String jsonObjectMsg = obj.getJSONObject("armyInvitationMsg").toString();
                    ArmyInvitation invitation = gson.fromJson(jsonObjectMsg, ArmyInvitation.class);
                    view.onArmyInvitation(invitation);
                }
                break;

                case RED_ENVELOPE: {
                    // Guest mode skips all three red-envelope types before any parsing, so their
                    // payloads are never read.
                    if (GuestModeUtilKt.isGuestMode()) {
                        break;
                    }
                    String jsonObjectMsg = obj.getJSONObject("redEnvelopeEventInfo").toString();
                    RedEnvelopeInfoModel redEnvelopeInfoModel = gson.fromJson(jsonObjectMsg, RedEnvelopeInfoModel.class);
                    view.onRedEnvelopeReceived(redEnvelopeInfoModel);
                    break;
                }

                // Same payload key as RED_ENVELOPE, but delivered through onRedEnvelopeInfo
                // instead of onRedEnvelopeReceived.
                case BONUS_BOX: {
                    if (GuestModeUtilKt.isGuestMode()) {
                        break;
                    }
                    String jsonObjectMsg = obj.getJSONObject("redEnvelopeEventInfo").toString();
                    RedEnvelopeInfoModel redEnvelopeInfoModel = gson.fromJson(jsonObjectMsg, RedEnvelopeInfoModel.class);
                    view.onRedEnvelopeInfo(redEnvelopeInfoModel);
                    break;
                }

                case RED_ENVELOPE_END: {
                    if (GuestModeUtilKt.isGuestMode()) {
                        break;
                    }
                    String jsonObjectMsg = obj.getJSONObject("redEnvelopeEventEndMsg").toString();
                    RedEnvelopeEndModel redEnvelopeEndModel = gson.fromJson(jsonObjectMsg, RedEnvelopeEndModel.class);
                    view.onRedEnvelopeEnd(redEnvelopeEndModel);
                    break;
                }

                // Only the nested token object is parsed; a recommendation without it throws into
                // the catch and is dropped.
                case MsgType_RED_ENVELOPE_RECOMMEND: {
                    String jsonObjectMsg = obj.getJSONObject("redEnvelopeRecommendMsg").getJSONObject("token").toString();
                    I18TokenModel i18TokenModel = gson.fromJson(jsonObjectMsg, I18TokenModel.class);
                    view.onI18TokenExpired(i18TokenModel);
                    break;
                }

                case GAME_CASINO: {
                    JSONObject displayJson = obj.getJSONObject("displayUserMsg");
                    DisplayUserPubnub displayUserPubnub = gson.fromJson(displayJson.toString(), DisplayUserPubnub.class);

                    JSONObject gameJson = obj.getJSONObject("gameMsg");
                    if (gameJson.getInt("messageType") == 1) {
                        gameMsgModel gameMsgModel = new gameMsgModel();
                        gameMsgModel.setMessageType(obj.getJSONObject("gameMsg").getInt("messageType"));
                        gameMsgModel.setGameInfo(gson.fromJson(obj.getJSONObject("gameMsg").getJSONObject("gameInfo").toString(), gameInfo.class));

                        wagerInfoModel wagerInfoModel = new wagerInfoModel();
                        wagerInfoModel.setUserID(obj.getJSONObject("gameMsg").getJSONObject("wagerInfo").getString("userID"));
                        HashMap betChips = gson.fromJson(obj.getJSONObject("gameMsg").getJSONObject("wagerInfo").getString("betChips"), new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        wagerInfoModel.setBetChips(betChips);

                        gameMsgModel.setWagerInfo(wagerInfoModel);
                    } else {
                        com.ixberel.media17.model.gameMsgModel gameMsgModel = gson.fromJson(obj.getJSONObject("gameMsg").toString(), com.ixberel.media17.model.gameMsgModel.class);
                    }
                    break;
                }

                // optJSONObject makes the end payload optional, so the view hears that the stream
                // ended even with a null model.
                case LIVE_STREAM_END: {
                    EndStreamMsgPubnub endStreamModel = null;
                    JSONObject endStream = obj.optJSONObject("endStreamMsg");
                    if (endStream != null) {
                        endStreamModel = gson.fromJson(endStream.toString(), EndStreamMsgPubnub.class);
                        // Only a reason with closeBy "Killed" goes through
                        // I18nTokenUtils.translate; other reasons keep their raw text.
                        if (endStreamModel.getCloseBy() != null && endStreamModel.getCloseBy().equals("Killed")) {
                            endStreamModel.setReason(I18nTokenUtils.translate(endStreamModel.getReason()));
                        }
                    }
                    view.onEndStream(endStreamModel);
                    break;
                }

                // If parsing fails, the inner catch leaves changeModel null, the callback is
                // skipped and the view still gets null; if the callback itself throws, the view
                // still gets the parsed model.
                case LIVE_STREAM_INFO_CHANGE: {
                    LiveStreamInfoChangeModel changeModel = null;
                    try {
                        JSONObject liveInfoChangeJson = obj.optJSONObject("liveinfoChange");
                        if (liveInfoChangeJson != null) {
                            changeModel = gson.fromJson(liveInfoChangeJson.toString(), LiveStreamInfoChangeModel.class);
                            // Forward to the callback if one is registered
                            if (liveStreamInfoCallback != null) {
                                liveStreamInfoCallback.onLiveStreamInfoChanged(changeModel);
                            }
                        }
                    } catch (Exception e) {
                        LogDog.instance.logThrowable(e);
                    }
                    // Always notify view
                    view.onStreamInfoChanged(changeModel);
                    break;
                }

                case POLL:
                case NEW_POLL: {
                    // return and break end the same way here, since nothing follows the switch
                    // inside the try.
                    if (disableInteractive) return;
                    String jsonObjectMsg = obj.getJSONObject("pollInfo").toString();
                    PollInfoModel pollInfoModel = gson.fromJson(jsonObjectMsg, PollInfoModel.class);
                    view.onPollInfo(pollInfoModel);
                    break;
                }

                case MONSTER_INFO: {
                    if (disableInteractive) {
                        return;
                    }
                    view.onMonsterInfo(new Gson().fromJson(obj.getJSONObject("monsterInfo").toString(), MonsterInfoModel.class));
                    break;
                }

                case VOICE_MESSAGE_GIFT: {
                    DisplayUserPubnub displayUserPubnub = gson.fromJson(obj.getJSONObject("displayUserMsg").toString(), DisplayUserPubnub.class);
                    VoiceMessagePubnub voiceMessagePubnub = gson.fromJson(obj.getJSONObject("mediaMessage").toString(), VoiceMessagePubnub.class);
                    view.onVoiceMessage(displayUserPubnub, voiceMessagePubnub);
                    break;
                }

                // Dropped for the current user's own arrival and, unless setStreamer(true) was
                // called, for streamer-only entries.
                case FRESH_USER: {
                    FreshUserEnterMsgModel model = new Gson().fromJson(obj.getJSONObject("freshUserEnterMsg").toString(), FreshUserEnterMsgModel.class);
                    if (model.getDisplayInfo() != null && userId.equals(model.getDisplayInfo().getUserID())) {
                        break;
                    }

                    if (model.isStreamerOnly() && !isStreamer) {
                        break;
                    }

                    view.onFreshUserEnter(model);
                    break;
                }

                case TOAST: {
                    view.onToast(new Gson().fromJson(obj.getJSONObject("toastMsg").toString(), ToastMsgModel.class));
                    break;
                }

                case EVENT_COMMENT: {
                    EventCommentModel eventCommentModel = new Gson().fromJson(obj.getJSONObject("eventCommentMsg").toString(), EventCommentModel.class);
                    if (eventCommentModel != null) {
                        view.onEventComment(eventCommentModel);
                    }
                    break;
                }

                // This comment goes straight to onLiveComment without processComment, so it is
                // neither filtered nor added to the chat list.
                case PROGRAM_ANNOUNCE_COMMENT: {
                    LiveCommentPubnub model = new Gson().fromJson(obj.getJSONObject("commentMsg").toString(), LiveCommentPubnub.class);
                    if (view.isActive()) {
                        view.onLiveComment(model);
                    }
                }
                break;

                case STREAMER_ASSISTANT: {
                    AssistantInfoModel assistantInfoModel = new Gson().fromJson(obj.getJSONObject("streamerAssistantMsg").toString(), AssistantInfoModel.class);
                    if (view.isActive() && assistantInfoModel != null) {
                        view.onAssistantInfo(assistantInfoModel);
                    }
                    break;
                }

                // Delivered only when the private message feature is enabled in AppLogic;
                // otherwise the payload is never read.
                case EXCEED_PM_THRESHOLD: {
                    if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.PRIVATE_MESSAGE)) {
                        view.onPrivateMessageStreamer(new Gson().fromJson(obj.getJSONObject("pmStreamerInfo").toString(), PmStreamerInfo.class));
                    }
                    break;
                }

                case VIDEO_CHAT: {
                    VideoChatMsgModel videoChatMsgModel = new Gson().fromJson(obj.getJSONObject("videoChatMsg").toString(), VideoChatMsgModel.class);
                    if (videoChatMsgModel != null) {
                        view.onVideoChatMessage(videoChatMsgModel);
                    }
                    break;
                }

                case ENERGY_RANK_UPDATE: {
                    view.onPkFinished();
                    break;
                }

                // Each of the three PK cases logs the raw payload before parsing and skips the
                // view when parsing yields null.
                case PK_ACTION_UPDATE: {
                    LogDog.instance.info("PK_ACTION_UPDATE obj=" + obj);
                    PKModel model = new Gson().fromJson(obj.getJSONObject("pkActionMsg").toString(), PKModel.class);
                    if (view.isActive() && model != null) {
                        view.onPkStart(model);
                    }
                    break;
                }

                case PK_REVENGE: {
                    LogDog.instance.info("PK_REVENGE obj=" + obj);
                    PKRevenge pkRevenge = new Gson().fromJson(obj.getJSONObject("pkRevenge").toString(), PKRevenge.class);
                    if (view.isActive() && pkRevenge != null) {
                        view.onPkRevenge(pkRevenge);
                    }
                    break;
                }

                case PK_SCORE: {
                    LogDog.instance.info("PK_SCORE obj=" + obj);
                    PKScore pk = new Gson().fromJson(obj.getJSONObject("pkScore").toString(), PKScore.class);
                    if (view.isActive() && pk != null) {
                        view.onPkScore(pk);
                    }
                    break;
                }

                case LABOR_REWARD_RANK_UP: {
                    LaborRewardRankUpModel laborRewardRankUpModel = new Gson().fromJson(obj.getJSONObject("laborRewardRankup").toString(), LaborRewardRankUpModel.class);
                    if (view.isActive() && laborRewardRankUpModel != null) {
                        view.onLaborRewardRankUp(laborRewardRankUpModel);
                    }
                    break;
                }

                case LABOR_REWARD_RECEIVED: {
                    LaborReceiveRewardMsgModel laborReceiveRewardMsgModel = new Gson().fromJson(obj.getJSONObject("laborReceiveRewardMsg").toString(), LaborReceiveRewardMsgModel.class);
                    if (view.isActive() && laborReceiveRewardMsgModel != null) {
                        view.onLaborRewardReceived(laborReceiveRewardMsgModel);
                    }
                    break;
                }

                case DAY_CHANGE: {
                    DayChangeModel dayChangeModel = new Gson().fromJson(obj.getJSONObject("dayChange").toString(), DayChangeModel.class);
                    if (view.isActive() && dayChangeModel != null) {
                        view.onDayChanged(dayChangeModel);
                    }
                    break;
                }
                // Only a reminder whose target user is the current user reaches the view.
                case BAGGAGE_MISSION_COMPLETION_REMINDER: {
                    BaggageReminderModel baggageReminderModel = new Gson().fromJson(obj.getJSONObject("missionRemind").toString(), BaggageReminderModel.class);
                    if (view.isActive() && baggageReminderModel != null && userId.equals(baggageReminderModel.getTargetUserID())) {
                        view.onBaggageReminder(baggageReminderModel);
                    }

                    break;
                }
                // Poke-all respects disableInteractive, while POKE_NEWBIES below is delivered
                // either way.
                case POKE_ALL: {
                    if (disableInteractive) {
                        return;
                    }
                    String jsonObjectMsg = obj.getJSONObject("pokeInfo").toString();
                    PokeInfo pokeInfo = gson.fromJson(jsonObjectMsg, PokeInfo.class);
                    view.onPoke(pokeInfo);
                    break;
                }

                case POKE_NEWBIES: {
                    String jsonObjectMsg = obj.getJSONObject("pokeInfo").toString();
                    PokeInfo pokeInfo = gson.fromJson(jsonObjectMsg, PokeInfo.class);
                    view.onPoke(pokeInfo);
                    break;
                }

                // One payload is parsed twice: its commentMsg as a chat comment through
                // processComment, and the whole object as the daily-task model.
                case STREAMER_MISSION_COMPLETE: {
                    String jsonObjectMsg = obj.getJSONObject("commentMsg").toString();
                    LiveCommentPubnub commentPubnub = gson.fromJson(jsonObjectMsg, LiveCommentPubnub.class);
                    processComment(view, commentPubnub);
                    view.onDailyTask(gson.fromJson(obj.toString(), DailyTaskPubnubModel.class));
                    break;
                }

                case IAP_PROMOTION: {
                    LogDog.instance.info("iap promotion obj = " + obj);
                    String jsonObjectMsg = obj.getJSONObject("promotionIAPInfo").toString();
                    PromotionIAPInfoModel promotionIAPInfoModel = gson.fromJson(jsonObjectMsg, PromotionIAPInfoModel.class);
                    view.onPromotionIapInfo(promotionIAPInfoModel);
                    break;
                }

                case STREAM_REVIVED:
                    view.onInfoCleared();
                    break;

                // The comment part is optional here, unlike STREAMER_MISSION_COMPLETE; the whole
                // object is always parsed as the rising-star model.
                case RISING_STAR_STATUS_CHANGE: {
                    if (obj != null) {
                        if (obj.optJSONObject("commentMsg") != null) {
                            String jsonObjectMsg = obj.optJSONObject("commentMsg").toString();
                            LiveCommentPubnub commentPubnub = gson.fromJson(jsonObjectMsg, LiveCommentPubnub.class);
                            processComment(view, commentPubnub);
                        }
                        view.onRisingStar(gson.fromJson(obj.toString(), RisingStarPubnubModel.class));
                    }
                    break;
                }

                // The action payload is read as a string and parsed from that text, so an empty
                // string is skipped without a Gson call.
                case GROUP_CALL_ACTION:
                    if (obj != null && obj.has("groupCallActionMsg")) {
                        String groupCallActionMsg = obj.getString("groupCallActionMsg");
                        LogDog.instance.withTag("GroupCall").info("Event [88] data : " + groupCallActionMsg);

                        if ((!TextUtils.isEmpty(groupCallActionMsg))) {
                            GroupCallActionPubnub groupCallActionPubnub = gson.fromJson(groupCallActionMsg, GroupCallActionPubnub.class);
                            if (groupCallActionPubnub != null) {
                                view.onGroupCallAction(groupCallActionPubnub);
                            }
                        }
                    }
                    break;
                // This and the next two group-call cases use optJSONObject, so a missing key skips
                // the view without reaching the catch.
                case GROUP_CALL_MEMBER_STATUS:
                    if (obj != null && obj.optJSONObject("groupCallMemberStatusMsg") != null) {
                        LogDog.instance.withTag("GroupCall").info("Event [89] data : " + obj.optJSONObject("groupCallMemberStatusMsg").toString());
                        GroupCallMemberStatusPubnub status = gson.fromJson(obj.optJSONObject("groupCallMemberStatusMsg").toString(), GroupCallMemberStatusPubnub.class);
                        view.onGroupCallMemberStatus(status);
                    }
                    break;
                case GROUP_CALL_CHANGE_ROOM:
                    if (obj != null && obj.optJSONObject("changeRoomMsg") != null) {
                        String jsonObjectMsg = obj.optJSONObject("changeRoomMsg").toString();
                        LogDog.instance.withTag("GroupCall").info("Event [90] data : " + jsonObjectMsg);

                        GroupCallChangeRoomPubnub groupCallChangeRoomPubnub = gson.fromJson(jsonObjectMsg, GroupCallChangeRoomPubnub.class);
                        view.onGroupCallRoomChanged(groupCallChangeRoomPubnub);
                    }
                    break;
                case GROUP_CALL_POKE:
                    if (obj != null && obj.optJSONObject("pokeInfo") != null) {
                        LogDog.instance.withTag("GroupCall").info("Event [91] data" + obj.optJSONObject("pokeInfo").toString());
                        String jsonObjectMsg = obj.getJSONObject("pokeInfo").toString();
                        PokeInfo pokeInfo = gson.fromJson(jsonObjectMsg, PokeInfo.class);
                        // Flagged as a group-call poke before it shares onPoke with the other poke
                        // types.
                        pokeInfo.setIsGroupCall(true);
                        view.onPoke(pokeInfo);
                    }
                    break;


                // The gacha model is parsed from the whole message object, not from a named key.
                case BOX_GACHA: {
                    String jsonObjectMsg = obj.toString();
                    GachaPubnub pubnub = gson.fromJson(jsonObjectMsg, GachaPubnub.class);

                    if (pubnub != null) {
                        view.onGachaResult(pubnub);
                    }
                    break;

                }
                case ENERGY_RANK_UP: {
                    view.onEnergyRankUp(gson.fromJson(obj.getJSONObject("energyRankUpMsg").toString(), EnergyRankUpPubnub.class));
                    break;
                }
                case SPOTLIGHT_UPDATE: {
                    view.onEnterAnimationEnd();
                    break;
                }
                // Only the token from the shopping-cart status is forwarded to the view.
                case MARKETPLACE_STATUS: {
                    MarketplaceStatus marketplaceStatus = new Gson().fromJson(obj.getJSONObject("shoppingCartMsg").toString(), MarketplaceStatus.class);
                    if (view.isActive() && marketplaceStatus != null) {
                        view.onI18TokenReceived(marketplaceStatus.getToken());
                    }
                    break;
                }
                // The warning is dropped when Gson yields null for the payload.
                case STREAM_WARN_MSG: {
                    JSONObject msg = obj.getJSONObject("warnStreamMsg");
                    StreamWarnMsg warnStreamMsg = gson.fromJson(msg.toString(), StreamWarnMsg.class);
                    if (warnStreamMsg != null) {
                        view.onStreamWarning(warnStreamMsg);
                    }
                    break;
                }
                // Gated by a feature flag; all three keys are required, and the subscription model
                // is completed with the display user and animation info before delivery.
                case ARMY_SUBSCRIPTION_ANIMATION: {
                    if (!AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.NEW_ARMY_SUB_CONFIG_1)) {
                        return;
                    }
                    JSONObject subscriptionJsonObj = obj.getJSONObject("subscriptionMsg");
                    ArmySubscriptionPubnub model = gson.fromJson(subscriptionJsonObj.toString(), ArmySubscriptionPubnub.class);

                    JSONObject displayUserJsonObj = obj.getJSONObject("displayUserMsg");
                    DisplayUserPubnub displayUserPubnub = gson.fromJson(displayUserJsonObj.toString(), DisplayUserPubnub.class);

                    JSONObject asyncJsonObj = obj.getJSONObject("asyncAnimationInfo");
                    AnimationInfo animationInfo = gson.fromJson(asyncJsonObj.toString(), AnimationInfo.class);

                    if (model != null) {
                        model.setDisplayUser(displayUserPubnub);
                        model.setAsyncAnimationInfo(animationInfo);

                        if (view.isActive()) {
                            view.onArmySubscription(model);
                        }
                    }

                    break;
                }
                case SPOTLIGHT_CLAIM: {
                    view.onReset();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception from one message, including missing JSON keys and failures inside
            // processComment or view calls, is logged and recorded, and later messages are handled
            // normally.
            LogDog.instance.logThrowable(e);
            Logs.recordException(e);
        }
    }

    /**
     * Flags are set before the transports are built. Example: flag on, stored minimum 300 and app
     * version code 310 turn the feature on; flag on with no stored minimum falls back to
     * Integer.MAX_VALUE and keeps it off.
     */
    private void init() {
        debugEnabled = Setting.getUserSetting().isDebugEnabled();
        if (DatabaseLogic.getSharedInstance().getAppValue(featureConfig, false)) {
            int version = DatabaseLogic.getSharedInstance().getAppValue(featureVersion, Integer.MAX_VALUE);
            int appVersion = AppLogic.getInstance().getAppVersionCode();
            if (appVersion >= version) {
                this.featureEnabled = true;
            }
        }
        // The list must exist before any transport can hand a comment to handleMessage.
        this.messages = new ArrayList<>();
        initPresenters();
    }

    /**
     * Ably messages share dispatchLiveMessage with live Pubnub and AlbeRio.
     */
    private void initAbly() {
        ablyPresenter = new AblyPresenterImpl(new AblyContract.AblyView() {
            @Override
            public void onMessage(final int type, JSONObject obj) {
                ablyMessageCount++;
                dispatchLiveMessage(view, type, obj);
            }
        });
    }

    /**
     * Both Pubnub presenters get the same user id and token; only the callback target sets the
     * global one apart. Status, error and clear callbacks are ignored.
     */
    private void initGlobalPubnub() {
        globalPubnubPresenter = new LivePubnubPresenterImpl(context, userId, token, new PubnubContract.LivePubnubView() {
            @Override
            public void onStatusChanged(PNStatus status, String statusCategory) {
            }

            @Override
            public void onMessageReceived(final int type, JSONObject obj) {
                onLivePubnubMessage(view, type, obj);
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onDataCleared() {
            }
        });
    }

    private void initLivePubnub() {
        livePubnubPresenter = new LivePubnubPresenterImpl(context, userId, token, new PubnubContract.LivePubnubView() {
            @Override
            public void onStatusChanged(PNStatus status, String statusCategory) {
            }

            @Override
            public void onMessageReceived(final int type, JSONObject obj) {
                livePubnubMessageCount++;
                dispatchLiveMessage(view, type, obj);
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onDataCleared() {
            }
        });
    }

    /**
     * The live transports are started by selectTab, markRead and onPageChanged, and the global
     * channel by reloadEvents.
     */
    private void initPresenters() {
        initGlobalPubnub();
        initLivePubnub();
        initAlbeRio();
        initAbly();
    }

    private void initAlbeRio() {
        albeRioPresenter = new AlbeRioPresenterImpl(context, new AlbeRioContract.AlbeRioView() {
            @Override
            public void onConnected(boolean isSuccess) {
            }

            @Override
            public void onDisconnected(int type) {
            }

            @Override
            public void onEnterRoom(int tabIndex, int userCount) {
            }

            @Override
            public void onMessage(final int type, JSONObject obj) {
                albeRioMessageCount++;
                dispatchLiveMessage(view, type, obj);
            }
        });
    }

    /**
     * Runs the task only while the view is active; runOnCoroutine calls this on the UI side.
     */
    private void runIfActive(Runnable runnable) {
        if (view.isActive()) {
            runnable.run();
        }
    }

    /**
     * These static helpers run on the UI after dispatchGlobalMessage's IO work and check isActive
     * again, because the view may have gone inactive since onLivePubnubMessage checked it.
     */
    private static void notifyGlobalInfoUpdate(LiveMessageEventContract.LiveMessageEventView view,
                                               GlobalInfoUpdateModel model,
                                               int globalType) {
        if (view.isActive()) {
            view.onGlobalInfoUpdate(model, globalType);
        }
    }

    private static void notifyLivePromote(LiveMessageEventContract.LiveMessageEventView view,
                                          LivePromoteModel model) {
        if (view.isActive()) {
            view.onLivePromote(model);
        }
    }

    /**
     * A sync-gift message only asks the view to reset its stream state.
     */
    private static void notifySyncGift(LiveMessageEventContract.LiveMessageEventView view) {
        if (view.isActive()) {
            view.onStreamReset();
        }
    }

    private static void notifyMarquee(LiveMessageEventContract.LiveMessageEventView view, MarqueeMsg marqueeMsg) {
        if (view.isActive()) {
            view.onMarquee(marqueeMsg);
        }
    }

    private static void notifyEventComment(LiveMessageEventContract.LiveMessageEventView view, EventCommentModel eventCommentModel) {
        if (view.isActive()) {
            view.onEventComment(eventCommentModel);
        }
    }

    /**
     * Maps the code by position in the enum values: a code at or past the array length becomes
     * UNKNOWN0 and matches no case, while a negative code throws and is logged by the catch.
     */
    private void dispatchGlobalMessage(final int type, JSONObject obj, LiveMessageEventContract.LiveMessageEventView view) {
        try {
            PnbnubTypeDefinition.PubnubType pubnubType = PnbnubTypeDefinition.PubnubType.UNKNOWN0;
            PnbnubTypeDefinition.PubnubType[] types = PnbnubTypeDefinition.PubnubType.values();
            if (type < types.length) {
                pubnubType = types[type];
            }

            LogDog.instance.info("handleLiveGlobalMessageEvent type=" + pubnubType);
            // Global channel message types, matched by ordinal
            switch (pubnubType.ordinal()) {
                // Absent or JSON-null payloads are skipped by isNull; the global type comes from
                // the raw payload's type field, read next to the Gson model.
                case 35: {
                    if (!obj.isNull("globalInfoUpdateMsg")) {
                        JSONObject model = obj.getJSONObject("globalInfoUpdateMsg");
                        GlobalInfoUpdateModel globalInfoUpdateModel = gson.fromJson(model.toString(), GlobalInfoUpdateModel.class);
                        final int globalType = model.getInt("type");
                        CoroutineExecutor.runUI(() -> notifyGlobalInfoUpdate(view, globalInfoUpdateModel, globalType));
                    }
                    break;
                }
                case 55: {
                    // This payload key is required; without it the call throws into the catch.
                    final JSONObject model = obj.getJSONObject("liveStreamPromotionMsg");
                    LivePromoteModel livePromoteModel = gson.fromJson(model.toString(), LivePromoteModel.class);
                    CoroutineExecutor.runUI(() -> notifyLivePromote(view, livePromoteModel));
                    break;
                }
                case 50: {
                    CoroutineExecutor.runUI(() -> notifySyncGift(view));
                    break;
                }
                case 69: {
                    if (!obj.isNull("marqueeMsg")) {
                        JSONObject model = obj.getJSONObject("marqueeMsg");
                        MarqueeMsg marqueeMsg = gson.fromJson(model.toString(), MarqueeMsg.class);
                        CoroutineExecutor.runUI(() -> notifyMarquee(view, marqueeMsg));
                    }
                    break;
                }
                case 72: {
                    // Parsed with a fresh Gson and posted to the view only when parsing yields a
                    // model.
                    EventCommentModel eventCommentModel = new Gson().fromJson(obj.getJSONObject("eventCommentMsg").toString(), EventCommentModel.class);
                    if (eventCommentModel != null) {
                        CoroutineExecutor.runUI(() -> notifyEventComment(view, eventCommentModel));
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            Logs.recordException(e);
        }
    }

    /**
     * Typed path: models arrive already parsed, so their class alone picks the view call, and any
     * other class is ignored. Each call is posted to the UI through runOnCoroutine, which checks
     * isActive again.
     */
    private void dispatchModel(LiveMessageModel model) {
        if (model instanceof GlobalInfo) {
            runOnCoroutine(() -> notifyGlobalInfo(model));
        } else if (model instanceof LiveStreamPromotion) {
            runOnCoroutine(() -> notifyLiveStreamPromotion(model));
        } else if (model instanceof SyncGift) {
            runOnCoroutine(view::onStreamReset);
        } else if (model instanceof Marquee) {
            runOnCoroutine(() -> notifyMarqueeModel(model));
        } else if (model instanceof EventComment) {
            runOnCoroutine(() -> notifyEventCommentModel(model));
        }
    }

    private void notifyGlobalInfo(LiveMessageModel model) {
        // The cast relies on the instanceof check in dispatchModel.
        GlobalInfo globalInfo = (GlobalInfo) model;
        view.onGlobalInfoUpdate(globalInfo.getGlobalInfoUpdateModel(), globalInfo.getGlobalType());
    }

    private void notifyLiveStreamPromotion(LiveMessageModel model) {
        LiveStreamPromotion livePromte = (LiveStreamPromotion) model;
        view.onLivePromote(livePromte.getLivePromoteModel());
    }

    private void notifyMarqueeModel(LiveMessageModel model) {
        Marquee marquee = (Marquee) model;
        view.onMarquee(marquee.getMarqueeMsg());
    }

    private void notifyEventCommentModel(LiveMessageModel model) {
        EventComment eventComment = (EventComment) model;
        view.onEventComment(eventComment.getEventCommentModel());
    }

    private void releaseResources() {
        // Ably is detached before destroyPresenters destroys it; context and gson are cleared
        // last, after every transport is gone.
        stopAblyPresenter();
        messages.clear();
        destroyPresenters();
        context = null;
        gson = null;
    }

    private void destroyPresenters() {
        // For the global channel, the manager subscription is dropped while globalPubnubPresenter
        // is still set, since unsubscribeGlobalPubSub checks it, and the LIVE_STREAM channel is
        // released only after the presenter is destroyed.
        if (albeRioPresenter != null) {
            albeRioPresenter.onDestroy();
            albeRioPresenter = null;
        }
        if (livePubnubPresenter != null) {
            livePubnubPresenter.onDestroy();
            livePubnubPresenter = null;
        }
        if (globalPubnubPresenter != null) {
            unsubscribeGlobalPubSub();
            globalPubnubPresenter.onDestroy();
            globalPubnubPresenter = null;
            globalPubSubManager.getValue().releaseChannel(GlobalPubSubServiceManager.GlobalChannelType.LIVE_STREAM);
        }
        if (ablyPresenter != null) {
            ablyPresenter.onDestroy();
            ablyPresenter = null;
        }
    }

    private void stopAblyPresenter() {
        if (ablyPresenter != null) {
            ablyPresenter.detach();
        }
    }

    @Override
    public void selectTab(int index) {
        // Mode 0 joins the live Pubnub room built from the index: index 3 gives "media17.3",
        // passed through Constants.getChannelName. A repeat call while already in mode 0 changes
        // only streamType.
        streamType = index;

        // currentMode starts at -1, so the first call to any mode method always proceeds.
        if (currentMode == 0) return;
        currentMode = 0;
        logStateChange(TAG, "handleLiveMessageEvent start Pubnub");

        // AlbeRio and Ably are left before the Pubnub room is joined, so only one transport is
        // active.
        forwardToAlbeRio(index);
        stopAblyPresenter();

        if (livePubnubPresenter != null) {
            String msgRoom = "media17." + index;
            livePubnubPresenter.sendMessage(Constants.getChannelName(msgRoom));
        }
    }

    @Override
    public void markRead(int index) {
        // streamType is updated before the mode check, so it changes even on a repeated call.
        streamType = index;

        // Mode 1 is AlbeRio. The room is entered only after Pubnub and Ably are stopped.
        if (currentMode == 1) return;
        currentMode = 1;
        logStateChange(TAG, "handleLiveMessageEvent start AlbeRio");

        stopLivePubnub();
        stopAblyPresenter();

        if (albeRioPresenter != null) {
            albeRioPresenter.enterRoom(index);
        }
    }

    /**
     * Leaves AlbeRio and stops the live Pubnub transport without changing currentMode. A later call
     * for the mode that was active therefore returns early and does not restart it.
     */
    @Override
    public void refreshEventList(int index) {
        forwardToAlbeRio(index);
        stopLivePubnub();
    }

    private void runOnCoroutine(Runnable runnable) {
        // Hops to the UI and checks the view there, so a task queued from an IO coroutine does
        // nothing once the view is inactive.
        CoroutineExecutor.runUI(() -> runIfActive(runnable));
    }

    private void unsubscribeGlobalPubSub() {
        // make sure unsubscribe
        if (globalPubnubPresenter != null) {
            // Skipped when the global presenter is already gone; the manager step below runs
            // either way.
            globalPubnubPresenter.subscribe();
        }
        LogDog.instance.info("[LiveStream GlobalPubSub UNSUBSCRIBE]");
        globalPubSubManager.getValue().unsubscribeLiveStream(LiveMessageEventPresenterImpl.this);
    }

    private void stopLivePubnub() {
        // The mode methods and refreshEventList call this before or instead of starting another
        // transport; it does nothing when no live Pubnub presenter exists.
        if (livePubnubPresenter != null) {
            livePubnubPresenter.subscribe();
        }
    }

    @Override
    public void onPageChanged(int index) {
        streamType = index;

        // Mode 2 is Ably. Ably is attached after Pubnub and AlbeRio are stopped.
        if (currentMode == 2) return;
        currentMode = 2;
        logStateChange(TAG, "handleLiveMessageEvent start Ably");

        stopLivePubnub();
        forwardToAlbeRio(index);

        if (ablyPresenter != null) {
            // attach takes the same index that was just stored in streamType.
            ablyPresenter.attach(index);
        }
    }

    @Override
    public void onMessage(@NonNull LiveMessageModel model) {
        // Only the view state is checked here, with no version filter, before dispatchModel runs
        // on an IO coroutine.
        if (view == null || !view.isActive()) return;
        CoroutineExecutor.runIO(() -> dispatchModel(model));
    }

    @Override
    public void clearEvents() {
        // Only flags later comments as group stream; the list and the transports are left alone.
        groupStream = true;
    }

    @Override
    public void reloadEvents() {
        // The device setting picks the global route: registering this observer with the shared
        // manager, or joining "media17.global" through this class's own global Pubnub presenter.
        if (Setting.getDeviceSetting().isGlobalPubSubEnabled()) {
            LogDog.instance.info("[LiveStream GlobalPubSub SUBSCRIBE]");
            globalPubSubManager.getValue().subscribeLiveStream(this);
        } else {
            if (globalPubnubPresenter != null) {
                String msgRoom = "media17.global";
                globalPubnubPresenter.sendMessage(Constants.getChannelName(msgRoom));
            }
        }
    }

    @Override
    public void handleMessage(Object item) {
        try {
            // Keeps the chat list bounded. Trimming happens only once the list holds more than 500
            // items: with 501, the loop copies indexes 500 down to 352, which is 149 items,
            // reverses them back into original order, and the new item makes 150. So the view sees
            // at most 501 items.
            if (this.view == null || !this.view.isActive()) return;

            int maxItem = 500;
            int remainItem = 150;

            int count = messages.size();
            if (count > maxItem) {
                ArrayList<Object> newList = new ArrayList<>();
                for (int i = count - 1; i > count - remainItem; i--) {
                    newList.add(this.messages.get(i));
                }

                Collections.reverse(newList);
                this.messages = newList;
            }
            this.messages.add(item);

            // A copy goes to the view, so later trims and adds do not change the list it was
            // given.
            this.view.onMessageList(new ArrayList<>(this.messages));
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            Logs.recordException(e);
        }
    }

    // Like LiveMessageEventPresenterV2Impl, the screen's resume/start/stop need no work here; the
    // transports live until onDestroy.
    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // All teardown lives in releaseResources; resume, start and stop leave the transports as
        // they are.
        releaseResources();
    }

    // Version Validation
    private boolean isVersionSupported(JSONObject obj) {
        // Returns true when the payload is null, has no version object, or any parse step throws;
        // only readable bounds can reject. Bounds are dotted strings with the dots removed, so
        // "2.1.0" becomes 210 and is compared with the app version code: code 205 is rejected by
        // that lower bound, and code 215 is rejected by an upper bound of "2.1.2", which becomes
        // 212.
        if (obj != null) {
            try {
                if (!obj.isNull(versionKey)) {
                    Gson gson = new Gson();
                    JSONObject versionObject = obj.getJSONObject(versionKey);
                    PubnubVersionControlModel version = gson.fromJson(versionObject.toString(), PubnubVersionControlModel.class);
                    if (version != null) {
                        String androidVersion = version.getAndroid();
                        String androidVersionUpperBound = version.getAndroidUpperBound();

                        // The received bounds are compared with the installed build's version
                        // code.
                        int appVersion = AppLogic.getInstance().getAppVersionCode();
                        // A missing lower bound makes replace throw, and the catch below then lets
                        // the message through.
                        int androidVersionNumber = Integer.valueOf(androidVersion.replace(".", ""));
                        int androidVersionUpperBoundNumber = TextUtils.isEmpty(androidVersionUpperBound) ? 0 : Integer.valueOf(androidVersionUpperBound.replace(".", ""));

                        // An empty or absent upper bound yields 0, which means no upper limit.
                        // Otherwise the message passes only when the version code lies within both
                        // bounds, inclusive.
                        if (androidVersionUpperBoundNumber != 0) {
                            return !(appVersion < androidVersionNumber || appVersion > androidVersionUpperBoundNumber);
                        }

                        if (appVersion < androidVersionNumber) {
                            return false;
                        }
                    }
                }
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
                Logs.recordException(e);
            }
        }
        return true;
    }

    public void setStreamer(boolean isStreamer) {
        // Read only by the fresh-user case; until this is set to true, streamer-only entries are
        // dropped.
        this.isStreamer = isStreamer;
    }

    /**
     * Callback interface for LiveStreamInfoChange events
     */
    public interface LiveStreamInfoCallback {
        /**
         * Called from dispatchLiveMessage just before the view's onStreamInfoChanged, and only
         * when a change payload parsed.
         */
        void onLiveStreamInfoChanged(@Nullable LiveStreamInfoChangeModel changeModel);
    }

    /**
     * Set callback to receive LiveStreamInfoChange events
     */
    public void setLiveStreamInfoCallback(LiveStreamInfoCallback callback) {
        // Replaces any earlier callback; passing null stops the forwarding.
        this.liveStreamInfoCallback = callback;
    }
}
