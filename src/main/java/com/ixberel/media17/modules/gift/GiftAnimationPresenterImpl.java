/*
 * Runs the gift display of a live room. Incoming gift messages are resolved against the view's
 * gift catalogue, turned into chat comments, and routed to a full-screen gift queue ordered by
 * point, to a sticker queue, or to other effects. Each queue plays one item at a time: the
 * animating and stickerPlaying flags gate playback, the head is the item on screen, and
 * releaseResources or the dismiss runnable removes it and starts the next. Gifts, and a streamer's
 * stickers, whose files are missing are sent to download and parked in waitingDownload until
 * prepareAnimation finds the files on an IO thread and queues them again. A streamer also polls
 * for unread gifts every ten seconds and reports gifts to the server, retrying failed reports one
 * second apart up to a fixed budget.
 */
package com.ixberel.media17.modules.gift;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.utils.CoroutineExecutor;
import com.fenvolor.core.utils.StringCompact;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.api.retrofit2.service.ArchiveApiService;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.GiftLogic;
import com.ixberel.media17.model.FeatureModel;
import com.ixberel.media17.model.GiftMetaModel;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.LiveStickersModel;
import com.ixberel.media17.model.PokeKeyInfoModel;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.pubnub.ComboGiftModel;
import com.ixberel.media17.model.pubnub.DisplayUserPubnub;
import com.ixberel.media17.model.pubnub.GiftMsgPubnub;
import com.ixberel.media17.model.pubnub.GiftReceiver;
import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.modules.armysubs.ArmySubscriptionEventLog;
import com.ixberel.media17.modules.common.utils.AnimationResourceUtils;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.gift.interfaces.GiftAnimationContract;
import com.ixberel.media17.modules.gift.model.AnimationFileType;
import com.ixberel.media17.modules.gift.util.GiftUtils;
import com.ixberel.media17.modules.handdrawngift.view.HandDrawnGiftView;
import com.ixberel.media17.modules.livebroadcast.model.StreamerFaceStickerModel;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.recommend.utils.Continuation;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.util.AppAnimationUtils;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.HandlerTimer;
import com.ixberel.media17.utils.I18nTokenUtils;
import com.ixberel.media17.view.gift.SlotDrawV2;
import com.ixberel.media17.view.gift.StreamerPokeDrawV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kotlin.Lazy;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

import retrofit2.Response;

public class GiftAnimationPresenterImpl implements GiftAnimationContract.GiftAnimationPresenter {

    /**
     * Retry budget that both counters below start from and are reset to after a success; cancelAll
     * drops both to 0 so pending retries stop rescheduling.
     */
    int maxRetryCount = 5;
    /**
     * Retries left for reportGiftDisplayed only. Each failed call spends one and each success
     * refills it, so five failures in a row end the retries.
     */
    int lockRetriesLeft = maxRetryCount;
    /**
     * Main-looper handler that carries sticker playback, dismiss timers, delayed gift resumes and
     * all retry delays; cancelAll removes every callback on it.
     */
    final Handler mainHandler;
    /**
     * These dependencies are resolved through Koin only when getValue() is first called.
     */
    private final Lazy<GiftLogic> giftLogic = KoinJavaComponent.inject(GiftLogic.class);
    private final Lazy<ApiManager> apiManager = KoinJavaComponent.inject(ApiManager.class);
    private final Lazy<ArchiveApiService> archiveApiService = KoinJavaComponent.inject(ArchiveApiService.class);
    private final int roomId;
    private HandlerTimer unreadPollTimer;
    /**
     * True while an unread-gift request is in flight, so the ten-second poll never overlaps
     * requests.
     */
    private boolean unreadFetching;
    /**
     * Translated label for poke overlays; null when the app has no poke key info.
     */
    private String streamerPokeName;
    private final boolean isStreamer;
    private final boolean isPreviewing;
    private String myOpenId;
    /**
     * Set once playNextGift commits to the head gift and cleared only in releaseResources; while
     * set, playNextGift returns at once.
     */
    private boolean animating;
    /**
     * Sticker counterpart of animating: set when a sticker is shown, cleared by dismissSticker.
     */
    private boolean stickerPlaying;
    /**
     * Incremented by both catch blocks in playNextGift and exposed through getQueueSize.
     */
    private int failureCount = 0;
    /**
     * Shared by recordArchiveAnimation and reportGiftAcknowledged, so failures of either one use
     * up retries for both.
     */
    private int retriesLeft = maxRetryCount;
    /**
     * Index 0 is the gift playing or about to play; enqueueGift keeps the entries behind it
     * ordered by point, highest first.
     */
    private ArrayList<LiveGiftsModel> giftQueue;
    private ArrayList<LiveStickersModel> stickerQueue;
    /**
     * Gift tokens as decimal strings, used to drop repeated messages and repeated unread gifts;
     * lookups scan the whole list.
     */
    private ArrayList<String> seenGiftTokens;
    /**
     * Player for the current gift's sound; it is stopped and released before being replaced.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Sticker now on screen; currentDismissRunnable reads it only when it fires.
     */
    private LiveStickersModel currentSticker;
    private GiftAnimationContract.GiftAnimationView view;
    private Context context;
    /**
     * Hand-drawn gifts leave playNextGift with animating still true; this listener ends them by
     * releasing the head gift and moving the queue on.
     */
    private final HandDrawnGiftView.HandDrawnDisplayListener handDrawnListener = () -> releaseResources();

    /**
     * Sticker queue processing runnable
     */
    private Runnable playNextStickerRunnable = () -> playNextSticker();

    /**
     * Dismiss the sticker after expired duration
     */
    private Runnable currentDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads currentSticker when the timer fires, not when it was posted, so after
            // showStreamerFaceNow swaps it in, this timer ends the face sticker.
            finishSticker(currentSticker);
        }
    };

    /**
     * Gifts and stickers waiting for their resources to be downloaded
     */
    private final List<Object> waitingDownload = new ArrayList<>();

    /**
     * The own user id and the poke label are read once here, so later changes are not seen. Only a
     * streamer starts the unread-gift poll.
     */
    public GiftAnimationPresenterImpl(Context context, GiftAnimationContract.GiftAnimationView view, boolean isStreamer, boolean isPreviewing, int roomId) {
        this.context = context;
        this.view = view;
        this.isStreamer = isStreamer;
        this.isPreviewing = isPreviewing;

        giftQueue = new ArrayList<>();
        stickerQueue = new ArrayList<>();
        seenGiftTokens = new ArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());

        this.roomId = roomId;
        myOpenId = Setting.getInstance().getMyUserId();

        PokeKeyInfoModel pokeKeyInfoModel = AppLogic.getInstance().getPokeKeyInfo();
        // Null when no poke info is set; the poke overlays then get a null label.
        streamerPokeName = pokeKeyInfoModel == null ? null : I18nTokenUtils.translate(pokeKeyInfoModel.getStreamerPokeUser());

        if (isStreamer) startUnreadPoll();
    }

    /**
     * Builds {"sticker":{"info":<gift message as JSON>,"show":isShow}} as bytes; the view gets it
     * with show true when a sticker appears and false when it is dismissed.
     */
    private byte[] buildStickerPayload(GiftMsgPubnub giftMsgPubnub, boolean isShow) {
        JSONObject giftMsg = new JSONObject();
        JSONObject stickerDetail = new JSONObject();

        try {
            Gson gson = new Gson();
            // The gift message is serialized with Gson and parsed back into an org.json object, so
            // it nests as an object rather than as a quoted string.
            stickerDetail.put("info", new JSONObject(gson.toJson(giftMsgPubnub)));
            stickerDetail.put("show", isShow);
            giftMsg.put("sticker", stickerDetail);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);

        }

        // On a JSON error the object is returned as far as it was filled. getBytes() uses the
        // platform default charset.
        return giftMsg.toString().getBytes();
    }

    /**
     * Plays the next sticker in the queue
     */
    @MainThread
    private void playNextSticker() {
        // Only one sticker is shown at a time; dismissSticker clears the flag and calls back in
        // here.
        if (stickerPlaying) return;

        if (ArrayUtils.isCollectionEmpty(stickerQueue))
            return;

        LiveStickersModel currentLiveStickersModel = null;
        try {
            // The head stays in the queue while shown; dismissSticker removes it by identity when
            // it is done.
            currentLiveStickersModel = stickerQueue.get(0);
            if (isStreamer)
                reportGiftAcknowledged(currentLiveStickersModel.getGiftToken());

            GiftModel giftInfo = currentLiveStickersModel.getLiveGiftsModel().getGiftInfo();

            // A sticker without gift info is passed to finishSticker, which removes it and moves
            // on to the next.
            if (giftInfo==null){
                finishSticker(currentLiveStickersModel);
                return;
            }

            String textureFilename = giftInfo.getTextureFilename();

            // Missing texture: the download is started and the sticker leaves the queue. Only a
            // streamer parks it for checkWaitingDownloads to restore; for anyone else it is
            // dropped.
            if (!Singleton.getInstance().hasGiftFile(textureFilename)) {
                AppLogic.getInstance().downloadGift(giftInfo);
                stickerQueue.remove(currentLiveStickersModel);
                if (isStreamer)
                    waitingDownload.add(currentLiveStickersModel);
                if (stickerQueue.size() > 1)
                    playNextSticker();
            } else {
                stickerPlaying = true;
                currentSticker = currentLiveStickersModel;

                // A duration of zero or less falls back to ten seconds, e.g. getDurationMs() of 0
                // gives 10000 ms until the dismiss runnable fires.
                long duration = giftInfo.getDurationMs() > 0 ? giftInfo.getDurationMs() : 10 * 1000L;
                if (view != null && view.isActive()) {
                    byte[] giftMsg = buildStickerPayload(currentLiveStickersModel.getGiftMsgPubnub(), true);
                    view.showStickerWithText(currentLiveStickersModel, giftMsg, Singleton.getInstance().getGiftsDir() + textureFilename);
                }
                // The dismiss timer is posted even when the view is inactive, so the queue still
                // moves on.
                mainHandler.postDelayed(currentDismissRunnable, duration);
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            // Any failure ends the sticker with chaining, so a bad entry cannot stall the queue; a
            // null model is only skipped by dismissSticker.
            finishSticker(currentLiveStickersModel);

        }
    }

    /**
     * Ends a sticker and chains to the next one; used by the dismiss timer and by
     * playNextSticker's error paths.
     */
    private void finishSticker(LiveStickersModel stickersModel) {
        dismissSticker(stickersModel, true);
    }

    /**
     * Removes the sticker from the queue and tells the view it is gone. transfer decides whether
     * the next sticker starts; showStreamerFaceNow passes false because it takes over the sticker
     * slot itself.
     */
    private void dismissSticker(LiveStickersModel stickersModel, boolean transfer) {
        try {
            // Only a sticker still in the queue is removed and reported, so a second dismiss of
            // the same model just resets the flag.
            if (!ArrayUtils.isCollectionEmpty(stickerQueue) && stickersModel != null && stickerQueue.contains(stickersModel)) {
                stickerQueue.remove(stickersModel);

                // Face stickers are created locally and have no gift token, so they are only
                // cleared from the view and not reported.
                if (stickersModel instanceof StreamerFaceStickerModel) {
                    if (view != null && view.isActive())
                        view.clearAnimatingGift();
                } else {
                    if (isStreamer)
                        reportGiftDisplayed(stickersModel.getGiftToken());

                    if (view != null && view.isActive()) {
                        byte[] giftMsg = buildStickerPayload(stickersModel.getGiftMsgPubnub(), false);
                        view.showSticker(stickersModel, giftMsg);
                    }
                }
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }

        // Reset even after an exception, so the queue cannot stay locked behind a failed sticker.
        stickerPlaying = false;

        if (transfer)
            playNextSticker();
    }


    /**
     * Builds the chat comment for a gift and hands it to the view with the small-gift display. The
     * text is chosen in steps, and later steps overwrite earlier ones: first the slot or lucky bag
     * text or the plain send text, then a receiver text, then the send-all text.
     */
    private void showGiftComment(LiveGiftsModel liveGiftsModel, DisplayUserPubnub displayUserPubnub, GiftReceiver receiver) {
        GiftModel giftInfo = liveGiftsModel.getGiftInfo();
        UserModel userInfo = liveGiftsModel.getUserInfo();
        GiftMetaModel.Poke poke = liveGiftsModel.getPoke();
        boolean isPoke = poke != null;

        // With no gift info or sender, no comment is shown at all.
        if (giftInfo == null || userInfo == null) {
            return;
        }

        String commentContent = "";

        GiftMetaModel metaModel = giftInfo.getMeta();
        boolean isSlot = false;
        boolean isLuckyBag = false;

        // random is uniform over 1..9, so each of comment types 2, 3 and 4 is picked with one
        // chance in three, e.g. 5 gives type 3.
        int random = (int) (Math.random() * 9) + 1;
        int commentType = 4;

        if (random <= 3) commentType = 2;
        else if (random <= 6) commentType = 3;
        else commentType = 4;

        // Gifts with a second gift attached take their text from that second gift's meta.
        if (liveGiftsModel.isMoreAnimation()) {
            GiftModel extGiftInfo = liveGiftsModel.getExtGiftInfo();
            GiftMetaModel extGiftMetaModel = extGiftInfo.getMeta();
            if (extGiftMetaModel != null) {
                GiftMetaModel.Slot slot = extGiftMetaModel.getSlot();
                if (slot != null) {
                    isSlot = true;
                    if (slot.getSlotType() == GiftMetaModel.SlotType.SLOT) {
                        commentContent = context.getString(slot.isHit() ? R.string.gift_action_is_slot_jackpot : R.string.gift_action_is_slot);
                    } else if (slot.getSlotType() == GiftMetaModel.SlotType.AXE) {
                        commentContent = context.getString(slot.isHit() ? R.string.gift_action_is_axe_jackpot : R.string.gift_action_is_axe, giftInfo.getName());
                    } else {
                        commentContent = context.getString(slot.isHit() ? R.string.gift_action_is_wheel_jackpot : R.string.gift_action_is_wheel, giftInfo.getName());
                    }
                }
                // A lucky bag text replaces the slot text
                if (extGiftMetaModel.getLuckyBag() != null) {
                    isLuckyBag = true;
                    // The level-up variant is used only when the attached gift has a non-empty
                    // level-up group id; it also shows the attached gift's level.
                    boolean isUpgrade = liveGiftsModel.getExtGiftInfo().getLevelUpGroupID() != null && !liveGiftsModel.getExtGiftInfo().getLevelUpGroupID().isEmpty();
                    if (receiver != null) {
                        commentContent = isUpgrade
                                ? StringCompact.format2(
                                context.getString(R.string.gift_action_is_send_luckyBag_repeatlevelup),
                                giftInfo.getName(),
                                receiver.getDisplayName(),
                                liveGiftsModel.getExtGiftInfo().getName() + " (" + liveGiftsModel.getExtGiftInfo().getPoint() + ")",
                                liveGiftsModel.getExtGiftInfo().getLevel()
                        )
                                : StringCompact.format2(
                                context.getString(R.string.gift_action_is_send_luckyBag_repeat),
                                giftInfo.getName(),
                                receiver.getDisplayName(),
                                liveGiftsModel.getExtGiftInfo().getName() + " (" + liveGiftsModel.getExtGiftInfo().getPoint() + ")"
                        );
                    } else {
                        commentContent = isUpgrade
                                ? StringCompact.format2(
                                context.getString(R.string.gift_action_send_luckyBag_repeatlevelup),
                                giftInfo.getName(),
                                liveGiftsModel.getExtGiftInfo().getName() + " (" + liveGiftsModel.getExtGiftInfo().getPoint() + ")",
                                liveGiftsModel.getExtGiftInfo().getLevel()
                        )
                                : StringCompact.format2(
                                context.getString(R.string.gift_action_send_luckyBag_repeat),
                                giftInfo.getName(),
                                liveGiftsModel.getExtGiftInfo().getName() + " (" + liveGiftsModel.getExtGiftInfo().getPoint() + ")"
                        );
                    }
                }
            } else {
                isLuckyBag = true;
                commentContent = receiver != null
                        ? StringCompact.format2(
                        context.getString(R.string.gift_action_is_send_luckyBag_repeat),
                        giftInfo.getName(),
                        receiver.getDisplayName(),
                        liveGiftsModel.getExtGiftInfo().getName() + " (" + liveGiftsModel.getExtGiftInfo().getPoint() + ")"
                )
                        : StringCompact.format2(
                        context.getString(R.string.gift_action_send_luckyBag_repeat),
                        giftInfo.getName(),
                        liveGiftsModel.getExtGiftInfo().getName() + " (" + liveGiftsModel.getExtGiftInfo().getPoint() + ")"
                );
            }
        } else {
            if (metaModel != null) {
                if (metaModel.getHandDrawSticker() != null && metaModel.getHandDrawSticker().getStickerNodes() != null) {
                    // The stroke count is the number of sticker nodes, e.g. 12 nodes fill the text
                    // with "12" and the gift name.
                    commentContent = StringCompact.format2(context.getString(R.string.livevideo_sticker_stroke), metaModel.getHandDrawSticker().getStickerNodes().size() + "", giftInfo.getName());
                } else if (metaModel.getLuckyDraw() != null) {
                    // A lucky-draw comment shows only the jackpot amount, not the gift name.
                    commentContent = StringCompact.format2(context.getString(R.string.gift_action_is_multi_lucky_draw), metaModel.getLuckyDraw().getJackpot().getAmount() + "");
                } else if (metaModel.getGame() != null) {
                    commentContent = StringCompact.format2(context.getString(R.string.gift_action_is_send_gift), giftInfo.getName());
                } else {
                    // The name and point are joined as, e.g., "Rose(10)".
                    commentContent = StringCompact.format2(context.getString(R.string.gift_action_is_send_gift),
                            giftInfo.getName() + "(" + giftInfo.getPoint() + ")");
                }
            } else {
                commentContent = StringCompact.format2(context.getString(R.string.gift_action_is_send_gift),
                        giftInfo.getName() + "(" + giftInfo.getPoint() + ")");
            }
        }

        // A receiver replaces any text built above except lucky bag text, so slot texts are lost
        // when a receiver is set.
        if (receiver != null && !isLuckyBag)
            commentContent = context.getString(R.string.comment_gift,
                    giftInfo.getName(),
                    "" + giftInfo.getPoint(),
                    receiver.getDisplayName()
            );
        // Send-all is applied last and overrides every other text, lucky bag included.
        if (liveGiftsModel.getIsSendAll())
            commentContent = context.getString(R.string.send_all_comment,
                    giftInfo.getName(),
                    String.valueOf(giftInfo.getPoint())
            );
        LiveCommentPubnub comment = new LiveCommentPubnub();
        comment.openID = userInfo.getOpenID();
        comment.setContent(commentContent);
        comment.setSlot(isSlot);
        comment.setSurpriseBag(isLuckyBag);
        comment.setIsDirty(false);
        comment.setIsDirtyUser(false);
        comment.setRegion("");
        comment.setType(commentType);
        comment.setIsPoke(isPoke);
        comment.setIsPokeBackWithPoint(true);
        // For group calls the receiver's name is written into the message's shared
        // DisplayUserPubnub object, which is then attached to the comment.
        if(liveGiftsModel.getIsGroupCall()){
            comment.setGroupStream();
            if(receiver!=null)
            displayUserPubnub.setPokeSenderOrPokeBackReceiverName(receiver.getDisplayName());
        }

        comment.setDisplayUser(displayUserPubnub);

        // Badges come from the sender's display data only when the comment has none of its own; a
        // new comment never has them yet.
        if (comment.getTopRightBadge() == null && displayUserPubnub.getTopRightIconURL() != null) {
            LiveCommentPubnub.CommentImage image = new LiveCommentPubnub.CommentImage();
            image.setUrl(displayUserPubnub.getTopRightIconURL());
            comment.setTopRightBadge(image);
        }

        if ((comment.getPrefixBadges() == null || comment.getPrefixBadges().isEmpty()) && displayUserPubnub.getPfxBadgeURL() != null) {
            LiveCommentPubnub.CommentImage image = new LiveCommentPubnub.CommentImage();
            image.setUrl(displayUserPubnub.getPfxBadgeURL());
            List<LiveCommentPubnub.CommentImage> prefixBadges = new ArrayList<>();
            prefixBadges.add(image);
            comment.setPrefixBadges(prefixBadges);
        }

        if (isPoke) {
            comment.setIsPokeBack(false);
            // The poke's point is read through getPoke() again; it is the same object tested for
            // isPoke above.
            comment.setPokePoint(liveGiftsModel.getPoke().getPoint());
        }

        // Barrage-style gifts are shown twice: with the small gift and again as a separate gift
        // message.
        boolean isBarrageStyle = metaModel != null && metaModel.getBarrage() != null && metaModel.getBarrage().isShowBarrage();
        comment.setBarrageStyle(isBarrageStyle);

        if (view != null && view.isActive()) {
            view.showSmallGiftWithMessage(liveGiftsModel, comment);
            if (isBarrageStyle)
                view.showGiftMessage(comment);
        }

    }

    /**
     * Null models are ignored. Playback starts through a post, so the call returns before any
     * sticker is shown.
     */
    private void enqueueSticker(LiveStickersModel stickersModel) {
        if (stickersModel == null) return;
        stickerQueue.add(stickersModel);
        mainHandler.post(playNextStickerRunnable);
    }

    /**
     * Handles each unread gift from the streamer poll that is not in seenGiftTokens, as if it had
     * arrived live.
     */
    private void processUnreadGifts(ArrayList<GiftMsgPubnub> gifts) {
        if (gifts == null) return;

        for (int index = 0; index < gifts.size(); index++) {
            GiftMsgPubnub pubnubGift = gifts.get(index);
            if (pubnubGift == null) continue;
            // The token is a number made into a string, so the same key matches entries that
            // handleGiftMessage adds.
            if (TextUtils.isEmpty(pubnubGift.giftToken + "")) continue;
            String token = pubnubGift.giftToken + "";
            // When the feature flag is on, every unread gift is logged, including ones already
            // seen.
            if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.GIFT_SEND_MATOMO)) {
                GenericLogEventTag tag = new GenericLogEventTag.TagBuilder("streamer_unread_gift")
                        .prefix("none")
                        .keyword("4ee17e06-a2a1-4116-b1c3-fd1cb8b18323")
                        .component(ComponentType.GIFT_ID_TOKEN.getValue(), pubnubGift.giftID + "," + token)
                        .build();

                GenericLogEventUtils.INSTANCE.setTag(tag);
            }

            // handleGiftMessage also records the token; adding it here as well leaves a duplicate
            // entry, which does not change any contains check.
            if (!seenGiftTokens.contains(token)) {
                handleGiftMessage(pubnubGift);
                seenGiftTokens.add(token);
            }
        }
    }

    /**
     * Returns a parked sticker to the queue and starts playback.
     */
    private void restoreSticker(Object giftObj, LiveStickersModel exStickerModel) {
        // The snapshot checked on the IO thread can be stale, so only entries still parked are
        // restored; this stops a second prepareAnimation from queuing one twice.
        if (!waitingDownload.contains(giftObj)) {
            return;
        }

        if (stickerQueue != null) {
            stickerQueue.add(exStickerModel);
        }
        waitingDownload.remove(giftObj);
        mainHandler.post(playNextStickerRunnable);
    }

    /**
     * Gift counterpart of restoreSticker: appends the gift at the end of the queue without point
     * ordering and posts playNextGift.
     */
    private void restoreGift(Object giftChainObj, LiveGiftsModel liveGift) {
        if (!waitingDownload.contains(giftChainObj)) {
            return;
        }
        if (giftQueue != null) {
            giftQueue.add(liveGift);
        }
        waitingDownload.remove(giftChainObj);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                playNextGift();
            }
        });
    }

    /**
     * Runs on an IO thread over a snapshot, so the file checks stay off the main thread; restoring
     * hops back to the UI thread, where the live list is changed.
     */
    private void checkWaitingDownloads(List waitingDownloadCopy) {
        for (Object giftChainObj : waitingDownloadCopy) {
            // Only a streamer parks stickers, so viewers skip sticker entries; a sticker without
            // gift info counts as not downloaded and stays parked.
            if (isStreamer && giftChainObj instanceof LiveStickersModel) {
                LiveStickersModel exStickerModel = (LiveStickersModel) giftChainObj;

                GiftModel giftInfo = exStickerModel.getLiveGiftsModel().getGiftInfo();
                boolean isStickerExist = false;

                if (giftInfo != null) {
                    String textureFilename = giftInfo.getTextureFilename();
                    isStickerExist = Singleton.getInstance().hasGiftFile(textureFilename);
                }

                if (isStickerExist) {
                    CoroutineExecutor.runUIImmediate(() -> restoreSticker(giftChainObj, exStickerModel));
                }
            } else if (giftChainObj instanceof LiveGiftsModel) {
                LiveGiftsModel liveGift = (LiveGiftsModel) giftChainObj;

                boolean isAnimationReady = GiftUtils.isAnimationReady(liveGift);
                if (isAnimationReady) {
                    CoroutineExecutor.runUIImmediate(() -> restoreGift(giftChainObj, liveGift));
                }
            }
        }
    }

    /**
     * Used as the delayed resume after a rising-star animation; playNextGift returns at once if
     * another gift started meanwhile.
     */
    private void resumeGiftQueue() {
        playNextGift();
    }

    /**
     * Shows a face sticker ahead of everything else for the given duration; showGiftById has
     * already cancelled pending sticker posts and the old dismiss timer.
     */
    private void showStreamerFaceNow(String giftId, long duration) {
        try {
            if (stickerPlaying) {
                // The current sticker is dismissed without chaining, so the queue does not start
                // another sticker while the face takes the slot.
                dismissSticker(currentSticker, false);
            }
            StreamerFaceStickerModel streamerFaceStickerModel = new StreamerFaceStickerModel();
            streamerFaceStickerModel.setPath(giftId);
            streamerFaceStickerModel.setDurationMs(duration);
            // Put at the head so dismissSticker's contains check finds and removes it when the
            // timer fires, after which the queue moves on.
            stickerQueue.add(0, streamerFaceStickerModel);

            currentSticker = streamerFaceStickerModel;
            stickerPlaying = true;

            // Unlike normal stickers, this is shown even when the view is inactive, as long as it
            // is not null.
            if (view != null) view.showMessage(giftId);
            mainHandler.postDelayed(currentDismissRunnable, duration);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Called from an IO thread by playNextGift for each gift that starts playing while the view is
     * active.
     */
    private void recordGiftUsage(LiveGiftsModel liveGift) {
        giftLogic.getValue().showGift(liveGift.getGiftInfo());
    }

    /**
     * Idempotent: a running timer is kept. cancelAll destroys it and sets it to null.
     */
    private void startUnreadPoll() {
        if (unreadPollTimer != null) return;
        unreadPollTimer = new HandlerTimer();

        // The first fetch comes ten seconds after start, then one every ten seconds.
        unreadPollTimer.postRepeating(new Runnable() {
            @Override
            public void run() {
                fetchUnreadGifts();
            }
        }, 10 * 1000L, 10 * 1000L);

    }

    /**
     * Plays the next gift in the main animation queue
     */
    @MainThread
    private void playNextGift() {
        // One gift at a time; releaseResources clears the flag and calls back in here.
        if (animating) return;
        if (ArrayUtils.isCollectionEmpty(giftQueue))
            return;

        LiveGiftsModel currentGift = giftQueue.get(0);
        // A null head or one without gift info stops playback here and stays at the head of the
        // queue.
        if (currentGift == null || currentGift.getGiftInfo() == null)
            return;

        GiftModel giftInfo = currentGift.getGiftInfo();
        UserModel userInfo = currentGift.getUserInfo();
        GiftModel extGiftInfo = currentGift.getExtGiftInfo();

        try {

            if (isStreamer) {
                // Red envelope or bonus box
                if (currentGift.getRecordMsgType() == ArchiveApiService.MsgType.MsgTypeRedEnvelopeAnimation.getValue() || currentGift.getRecordMsgType() == ArchiveApiService.MsgType.MsgTypeBonusBoxAnimation.getValue()) {
                    if (currentGift.getToArchiveEventID() != 0) {
                        recordArchiveAnimation(true, currentGift);
                    }
                } else {
                    reportGiftAcknowledged(currentGift.getGiftToken());
                }
            }
            // Animation resources are missing: download them and park the gift
            if (!GiftUtils.isAnimationReady(currentGift)
                    && !AnimationResourceUtils.hasTextureUrl(extGiftInfo)
                    && TextUtils.isEmpty(giftInfo.getAnimationID())) {
                // Download telemetry is written only when the feature flag is on, with one of four
                // tags chosen by streamer versus viewer and by whether the gift is marked preload.
                if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.GIFT_SEND_MATOMO)) {
                    if (isStreamer) {
                        if (!giftInfo.isPreload()) {
                            GenericLogEventTag tag = new GenericLogEventTag.TagBuilder("streamer_unexpected_gift_download_triggered_by_show")
                                    .prefix("none")
                                    .keyword("b1a14cc2-7000-4e66-adc1-b4fd392881cf")
                                    .component(ComponentType.GIFT_ID_TOKEN.getValue(), giftInfo.getGiftID() + "," + currentGift.getGiftToken())
                                    .build();

                            GenericLogEventUtils.INSTANCE.setTag(tag);
                        } else {
                            GenericLogEventTag tag = new GenericLogEventTag.TagBuilder("streamer_preload_gift_download_triggered_by_show")
                                    .prefix("none")
                                    .keyword("0c3a093f-8141-4fae-9c3f-f0845e9571bc")
                                    .component(ComponentType.GIFT_ID_TOKEN.getValue(), giftInfo.getGiftID() + "," + currentGift.getGiftToken())
                                    .build();

                            GenericLogEventUtils.INSTANCE.setTag(tag);
                        }
                    } else {
                        if (!giftInfo.isPreload()) {
                            GenericLogEventTag tag = new GenericLogEventTag.TagBuilder("viewer_unexpected_gift_download_triggered_by_show")
                                    .prefix("none")
                                    .keyword("9f991e26-2d98-44e4-95c0-bbba7f6e7382")
                                    .component(ComponentType.GIFT_ID_TOKEN.getValue(), giftInfo.getGiftID() + "," + currentGift.getGiftToken())
                                    .build();

                            GenericLogEventUtils.INSTANCE.setTag(tag);
                        } else {
                            GenericLogEventTag tag = new GenericLogEventTag.TagBuilder("viewer_preload_gift_download_triggered_by_show")
                                    .prefix("none")
                                    .keyword("4e3849ce-6fa6-49db-8d79-0b76d407088c")
                                    .component(ComponentType.GIFT_ID_TOKEN.getValue(), giftInfo.getGiftID() + "," + currentGift.getGiftToken())
                                    .build();

                            GenericLogEventUtils.INSTANCE.setTag(tag);
                        }
                    }
                }
                // Download both the gift and its extension gift
                if (currentGift.isMoreAnimation()) {
                    AppLogic.getInstance().downloadGift(giftInfo);
                    AppLogic.getInstance().downloadGift(extGiftInfo);
                } else {
                    AppLogic.getInstance().downloadGift(giftInfo);
                }

                // The gift leaves the queue and is parked for prepareAnimation, so the queue can
                // move on without waiting for the download.
                giftQueue.remove(currentGift);
                waitingDownload.add(currentGift);
                // Playback recurses only if gifts remain; animating is still false here, so the
                // next head is tried at once.
                if (!giftQueue.isEmpty())
                    playNextGift();
                return;
            }

            // Set before the animation path is looked up, so every early return below must end in
            // releaseResources, or the queue stays locked.
            animating = true;

            if (!TextUtils.isEmpty(currentGift.getUuidForUnDownloadGift()))
                AnimationResourceUtils.logGiftAnimation(currentGift, 1);

            // Lottie is used only when the gift prefers it and a Lottie JSON file exists.
            // Otherwise the PNG directory is used: isLottie ends true only when that is also null,
            // and that case returns below.
            boolean isLottie = giftInfo.isLottiePrioritized() > 0;

            String animationPath;
            if (giftInfo.isLottiePrioritized() > 0) {
                animationPath = AppAnimationUtils.findLottieJsonPath(giftInfo);
                if (animationPath == null) {
                    animationPath = AppAnimationUtils.getAnimationDirectory(giftInfo);
                    isLottie = (animationPath == null);
                }
            } else {
                animationPath = AppAnimationUtils.getAnimationDirectory(giftInfo);
            }
            // No playable files: releaseResources drops the head and moves on.
            if (animationPath == null) {
                releaseResources();
                return;
            }

            // Overlay drawers for PNG animations only; a Lottie animation is played without them.
            LinkedList decodeChains = new LinkedList<>();
            int slotWinTotal = 0;

            GiftMetaModel metaModel = giftInfo.getMeta();
            if (metaModel != null) {
                // Hand-drawn gifts return with animating still true; handDrawnListener releases
                // the gift when its display ends. With an inactive view, no listener is attached.
                if (metaModel.getHandDrawSticker() != null) {
                    if (view != null && view.isActive()) {
                        view.showUserGift(giftInfo, userInfo, false);
                        view.showHandDrawnGift(giftInfo, handDrawnListener);
                    }

                    return;
                }

                GiftMetaModel.Slot slot = metaModel.getSlot();
                if (slot != null) {
                    // The slot's target point is used below for the vibration check.
                    slotWinTotal = metaModel.getTargetGiftPoint();
                    if (!slot.isHit()) {
                        // No win, slot only
                        if (slot.getSlotType() == GiftMetaModel.SlotType.SLOT)
                            decodeChains.add(new SlotDrawV2(context, slot.getJackpot().getAmount(), slot.getJackpot().getAmount() + slot.getIncrease()));
                    }
                }
            }

            // Only first pokes, not poke-backs, mark the gift as a poke and get a poke overlay.
            if (currentGift.getPokeInfo() != null && !currentGift.getPokeInfo().isPokeBack()) {
                currentGift.setIsPoke(true);

                if (currentGift.getPokeInfo().getIsGroupCall() && currentGift.getPokeInfo().getSender() != null && currentGift.getPokeInfo().getReceiver() != null) {
                    String senderName = currentGift.getPokeInfo().getSender().getDisplayName();
                    String receiverName = currentGift.getPokeInfo().getReceiver().getDisplayName();
                    String msg = StringCompact.format2(context.getString(R.string.group_poke_format), senderName, receiverName);

                    // The formatted "sender to receiver" text is used only when both names are
                    // non-empty; otherwise the receiver's name is shown with the poke label.
                    if (TextUtils.isEmpty(senderName) || TextUtils.isEmpty(currentGift.getPokeInfo().getReceiver().getDisplayName())) {
                        decodeChains.add(new StreamerPokeDrawV2(context, currentGift.getPokeInfo().getReceiver().getDisplayName(), streamerPokeName, currentGift.getPokeInfo().getReceiverGroup(), currentGift.isStreamer()));

                    } else {

                        decodeChains.add(new StreamerPokeDrawV2(context, "", msg, currentGift.getPokeInfo().getReceiverGroup(), currentGift.isStreamer()));
                    }
                } else if (currentGift.getPokeInfo().getReceiver() == null) {
                    decodeChains.add(new StreamerPokeDrawV2(context, "", streamerPokeName, currentGift.getPokeInfo().getReceiverGroup(), currentGift.isStreamer()));
                } else {
                    decodeChains.add(new StreamerPokeDrawV2(context, currentGift.getPokeInfo().getReceiver().getDisplayName(), streamerPokeName, currentGift.getPokeInfo().getReceiverGroup(), currentGift.isStreamer()));
                }
            }

            if (view != null && view.isActive()) {
                if (userInfo != null && !currentGift.isGuardian() && !currentGift.isMoreAnimation() && !currentGift.getIsPoke()) {
                    // Vibration is asked for when either the slot target or the gift's own point
                    // reaches 500, e.g. a 300-point gift with a slot target of 600 vibrates.
                    boolean vibrate = slotWinTotal >= 500 || giftInfo.getPoint() >= 500;
                    view.showUserGift(giftInfo, userInfo, vibrate);
                }

                CoroutineExecutor.runIO(() -> recordGiftUsage(currentGift));

                AnimationFileType animationFile;
                if (isLottie) {
                    animationFile = new AnimationFileType.LottieAnimation(animationPath);
                } else {
                    animationFile = new AnimationFileType.PngAnimation(animationPath, decodeChains);
                }
                view.playLiveGiftAnimation(currentGift, animationFile);
            }

            /**
             * Play gift sound effect
             */
            try {

                // Sound plays when there is no view or the view reports that it is not animating;
                // the sound file must already be on the device.
                if (view != null ? !view.isAnimating() : true) {
                    String soundTrack = giftInfo.getSoundTrack();

                    if (!TextUtils.isEmpty(soundTrack) && Singleton.getInstance().hasSoundFile(soundTrack)) {
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
                            mediaPlayer.release();
                        }

                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(Singleton.getInstance().getSoundPath(soundTrack));
                        // prepare() is synchronous and runs on the main thread. The previous
                        // player is stopped and released, and the field is replaced.
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    }
                }
            } catch (Exception e) {
                // A sound failure is counted and logged, but the animation keeps playing, so the
                // gift is not released here.
                failureCount++;

                if (currentGift.isArmySubscription()) ArmySubscriptionEventLog.logAnimationDisplayFailed();

                LogDog.instance.logThrowable(e);
            }
        } catch (Exception e) {
            // Any other failure counts, logs and releases the head gift so the queue does not
            // stall.
            failureCount++;

            if (currentGift.isArmySubscription()) ArmySubscriptionEventLog.logAnimationDisplayFailed();

            LogDog.instance.logThrowable(e);
            releaseResources();
        }

    }

    /**
     * Records an animation in the room archive. With true, the gift's archive event id and its own
     * message type are sent; with false, its gift token and the gift-animation type.
     */
    private void recordArchiveAnimation(Boolean isStreamerPokeAnimation, LiveGiftsModel liveGift) {
        if (liveGift == null) return;

        long giftToken = isStreamerPokeAnimation ? liveGift.getToArchiveEventID() : liveGift.getGiftToken();

        // A zero id means there is nothing to record.
        if (giftToken == 0) return;

        int messageType = isStreamerPokeAnimation ? liveGift.getRecordMsgType() : ArchiveApiService.MsgType.MsgTypeGiftAnimation.getValue();

        archiveApiService.getValue()
                .recordAnimation(
                        roomId, giftToken, messageType,
                        new Continuation<Response<Void>>() {
                            @Override
                            public void onFailure(@NonNull Throwable throwable) {
                                LogDog.instance.logThrowable(throwable);
                            }

                            @Override
                            public void onSuccess(Response<Void> voidResponse) {
                                // Up to retriesLeft retries, one second apart, with the same
                                // arguments; a success refills the shared budget.
                                if (voidResponse.isSuccessful()) {
                                    retriesLeft = maxRetryCount;
                                } else if (retriesLeft > 0) {
                                    retriesLeft--;
                                    mainHandler.postDelayed(() -> recordArchiveAnimation(isStreamerPokeAnimation, liveGift), 1000L);
                                }
                            }

                            @NonNull
                            @Override
                            public CoroutineContext getContext() {
                                return EmptyCoroutineContext.INSTANCE;
                            }
                        }
                );
    }

    /**
     * Retry policy for reportGiftAcknowledged, using the shared retriesLeft budget: a failure
     * retries after one second while the budget lasts, a success refills it.
     */
    private void handleRecordResult(boolean success, long giftToken) {
        if (!success) {
            if (retriesLeft > 0) {
                retriesLeft--;
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportGiftAcknowledged(giftToken);
                    }
                }, 1000L);
            }
        } else
            retriesLeft = maxRetryCount;
    }

    final void reportGiftDisplayed(long giftToken) {
        // Tokens below 1 (e.g. face stickers or combos without a token) are never reported.
        if (giftToken < 1) return;

        // Callbacks can keep rescheduling only while lockRetriesLeft is above zero; cancelAll sets
        // it to zero.
        ApiManager.markGiftRead(giftToken, 1, new ApiManager.RequestCallback() {
            @Override
            public void onResult(boolean succeed) {
                if (!succeed) {
                    if (lockRetriesLeft > 0) {
                        lockRetriesLeft--;
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reportGiftDisplayed(giftToken);
                            }
                        }, 1000L);
                    }
                } else
                    lockRetriesLeft = maxRetryCount;
            }
        });
    }

    /**
     * Same as reportGiftDisplayed but with the other mark value and the shared retriesLeft budget;
     * called when a gift or sticker reaches the front of its queue.
     */
    private void reportGiftAcknowledged(long giftToken) {
        if (giftToken < 1) return;

        ApiManager.markGiftRead(giftToken, 2, new ApiManager.RequestCallback() {
            @Override
            public void onResult(boolean succeed) {
                handleRecordResult(succeed, giftToken);
            }
        });
    }

    private boolean isSelfGift(String userId) {
        // A streamer or a previewer never counts as the sender, so their own gifts are still
        // queued.
        if (isStreamer || isPreviewing)
            return false;
        return myOpenId.equals(userId);
    }

    /**
     * Fetches unread received gifts to fill in the missed ones
     */
    private void fetchUnreadGifts() {
        // Skipped while a request is pending or when there is no room.
        if (unreadFetching || roomId == 0) return;
        unreadFetching = true;
        apiManager.getValue().getUnreadGiftV3(roomId + "", "", "100", new ApiManager.GetUnReadReceivedGiftV3Callback() {
            @Override
            public void onUnreadGiftsReceived(boolean succeed, ArrayList<GiftMsgPubnub> gifts, String lastToken) {
                if (succeed) {
                    try {
                        processUnreadGifts(gifts);
                    } catch (Exception e) {
                        LogDog.instance.logThrowable(e);
                    }
                }
                // Cleared on failure as well, so the next tick can try again.
                unreadFetching = false;
            }
        });
    }

    /**
     * A lucky-draw meta queues its trigger gift as a normal gift from the same sender; nothing is
     * queued when the view cannot resolve that gift id.
     */
    private void enqueueLuckyDrawGift(UserModel user, GiftMetaModel.Slot slotMeta) {
        if (slotMeta != null) {
            LiveGiftsModel liveGiftsModel = new LiveGiftsModel();

            GiftModel triggerGift = null;
            if (view != null)
                triggerGift = view.getGiftById(slotMeta.getTriggerGiftID());

            if (triggerGift != null) {
                liveGiftsModel.setUserInfo(user);
                liveGiftsModel.setGiftInfo(triggerGift);

                this.enqueueGift(liveGiftsModel);
            }
        }
    }

    @Override
    @MainThread
    public void prepareAnimation() {
        // Main-thread entry point for retrying parked items, presumably after downloads finish; it
        // returns cheaply when nothing is parked.
        if (waitingDownload.isEmpty()) return;

        // Snapshot so the IO thread can iterate while the main thread changes the live list.
        List waitingDownloadCopy = new ArrayList<Object>(waitingDownload);

        CoroutineExecutor.runIO(() -> checkWaitingDownloads(waitingDownloadCopy));
    }

    /**
     * Combo gifts are never queued: a streamer reports one as displayed at once, and the view
     * shows it as a combo message.
     */
    public void showComboGift(ComboGiftModel comboGiftModel) {
        if (comboGiftModel == null) return;

        if (isStreamer) {
            reportGiftDisplayed(comboGiftModel.getGiftToken());
        }

        if (view != null && view.isActive())
            view.showConboMessage(comboGiftModel);
    }

    @Override
    public void handleGiftMessage(GiftMsgPubnub item) {
        // Turns one live gift message into queue entries, side effects and a chat comment. A token
        // already seen is dropped, except while previewing.
        if (item == null) return;
        LiveGiftsModel liveGiftsModel = new LiveGiftsModel();
        liveGiftsModel.setIsSendAll(item.isSendAll);
        liveGiftsModel.setIsGroupCall(item.isGroupCall);
        long giftToken = item.giftToken;
        liveGiftsModel.setGiftToken(giftToken);

        if (seenGiftTokens.contains(giftToken + "") && !isPreviewing)
            return;
        seenGiftTokens.add(giftToken + "");

        DisplayUserPubnub displayUserPubnub = item.displayUser;
        GiftReceiver receiverPokePubnub = item.getReceiver();

        UserModel userSender = null;
        // giftIds is the message's own list when present, so the ids added below are added to the
        // message too.
        ArrayList<String> giftIds = item.giftIDs;
        if (giftIds == null)
            giftIds = new ArrayList<>();
        // With an extension id, it is added first and the main id second, e.g. no ids plus ext E
        // and gift G gives [E, G].
        if (!TextUtils.isEmpty(item.extID)) {
            if (!giftIds.contains(item.extID))
                giftIds.add(item.extID);
            if (!giftIds.contains(item.giftID))
                giftIds.add(item.giftID);
        } else if (!giftIds.contains(item.giftID))
            giftIds.add(item.giftID);
        ArrayList<GiftMetaModel> metaModelList = item.giftMetas;

        boolean isGame = false;
        boolean isLuckyDraw = false;
        boolean isLuckyBag = false;
        boolean isSticker = false;
        boolean isCombo = false;
        PollInfoModel.OptionsBean optionsBean = null;

        HashMap<String, GiftMetaModel> targetGiftIdMetaModelMap = new HashMap<>();

        if (metaModelList == null) {
            metaModelList = new ArrayList<>();
        } else {
            for (int i = 0; i < metaModelList.size(); i++) {
                GiftMetaModel giftMetaModel = metaModelList.get(i);
                // Metas are keyed by target gift id, so a later meta for the same id replaces an
                // earlier one; the last poll option found wins.
                targetGiftIdMetaModelMap.put(giftMetaModel.getTargetGiftID(), giftMetaModel);

                if (giftMetaModel.getPoll() != null)
                    optionsBean = giftMetaModel.getPoll();
            }
        }

        boolean isPoll = false;
        if (optionsBean != null) {
            isPoll = true;
            if (view != null && view.isActive())
                view.showPollOption(optionsBean);
        }

        ArrayList<GiftModel> giftModels = new ArrayList<>();

        for (int index = 0; index < giftIds.size(); index++) {
            String giftID = giftIds.get(index);

            GiftModel giftInfo = null;
            // Ids the view cannot resolve are skipped, so the positions in giftModels can shift.
            if (view != null)
                giftInfo = view.getGiftById(giftID);

            userSender = new UserModel();
            userSender.setUserID(displayUserPubnub.getUserID());
            userSender.setOpenID(displayUserPubnub.getDisplayName());
            userSender.setDisplayName(displayUserPubnub.getDisplayName());
            userSender.setLevel(displayUserPubnub.getLevel());
            userSender.setPicture(displayUserPubnub.getPicture());

            liveGiftsModel.setUserInfo(userSender);

            if (giftInfo != null) {
                // The catalogue entry is copied before meta and combo are set on it.
                GiftModel newGiftInfo = giftInfo.copy();

                if (!TextUtils.isEmpty(newGiftInfo.getTextureURL())) {
                    isSticker = true;

                    // A gift with a texture URL is a sticker; only a streamer or previewer queues
                    // it as one, and it is archived under the message's token.
                    if (isStreamer || isPreviewing) {
                        LiveStickersModel liveStickersModel = new LiveStickersModel();
                        liveStickersModel.setGiftMsgPubnub(item);

                        LiveGiftsModel liveGiftsModelForSticker = new LiveGiftsModel();
                        liveGiftsModelForSticker.setGiftToken(item.giftToken);
                        liveGiftsModelForSticker.setUserInfo(userSender);
                        liveGiftsModelForSticker.setGiftInfo(newGiftInfo);
                        liveStickersModel.setLiveGiftsModel(liveGiftsModelForSticker);

                        recordArchiveAnimation(false, liveGiftsModel);
                        enqueueSticker(liveStickersModel);
                    }
                }

                if (targetGiftIdMetaModelMap.containsKey(giftID)) {
                    GiftMetaModel giftMetaModel = targetGiftIdMetaModelMap.get(giftID);
                    giftMetaModel.setTargetGiftPoint(item.point);
                    newGiftInfo.setMeta(giftMetaModel);

                    if (giftMetaModel.getGame() != null) {
                        isGame = true;

                        GiftMetaModel.GameMetaModel gameMetaModel = giftMetaModel.getGame();

                        recordArchiveAnimation(false, liveGiftsModel);
                        showGameGift(gameMetaModel);

                    }
                    // Combos of two or more are shown as combo messages; setCombo makes
                    // enqueueGift refuse this gift.
                    if (giftMetaModel.getCombo() != null && giftMetaModel.getCombo().getCount() >= 2) {
                        isCombo = true;
                        newGiftInfo.setCombo(true);

                        ComboGiftModel comboGiftModel = new ComboGiftModel();
                        comboGiftModel.setGiftToken(giftToken);
                        comboGiftModel.setComboCount(giftMetaModel.getCombo().getCount());
                        comboGiftModel.setAnimationLevel(giftMetaModel.getCombo().getAnimationLevel());
                        comboGiftModel.setAnimationResourceID(giftMetaModel.getCombo().getAnimationResourceID());
                        comboGiftModel.setSenderAvatar(displayUserPubnub.getPicture());
                        comboGiftModel.setSenderDisplayName(displayUserPubnub.getDisplayName());
                        comboGiftModel.setGiftName(newGiftInfo.getName());
                        comboGiftModel.setGiftIcon(newGiftInfo.getLeaderboardIcon());
                        comboGiftModel.setGiftID(newGiftInfo.getGiftID());

                        showComboGift(comboGiftModel);
                    }

                    if (giftMetaModel.getLuckyDraw() != null) {
                        isLuckyDraw = true;
                        enqueueLuckyDrawGift(userSender, giftMetaModel.getLuckyDraw());
                    }
                    if (giftMetaModel.getLuckyBag() != null) {
                        // A lucky bag queues the gift only when forced display is set; otherwise
                        // it blocks nothing by itself.
                        isLuckyBag = giftMetaModel.getLuckyBag().getForceDisplay();
                    }
                }
                giftModels.add(newGiftInfo);
            }
        }

        if (ArrayUtils.isCollectionEmpty(giftModels))
            return;
        // The first resolved gift becomes the gift and the second becomes the extension; any
        // further ones are ignored.
        if (giftModels.size() > 1) {
            liveGiftsModel.setGiftInfo(giftModels.get(0));
            liveGiftsModel.setExtGiftInfo(giftModels.get(1));
        } else
            liveGiftsModel.setGiftInfo(giftModels.get(0));

        // Only the first meta's poke is used.
        if (!ArrayUtils.isCollectionEmpty(metaModelList) && metaModelList.get(0).getPoke() != null) {
            liveGiftsModel.setPoke(metaModelList.get(0).getPoke());
        }
        userSender = new UserModel();
        userSender.setUserID(displayUserPubnub.getUserID());
        userSender.setOpenID(displayUserPubnub.getDisplayName());
        userSender.setDisplayName(displayUserPubnub.getDisplayName());
        userSender.setLevel(displayUserPubnub.getLevel());
        userSender.setPicture(displayUserPubnub.getPicture());

        liveGiftsModel.setUserInfo(userSender);

        // Gifts with their own effects are queued only when forced to display, or as stickers failing the texture check
        if (isLuckyBag || (!isSelfGift(userSender.getUserID())
                && !isCombo
                && !isSticker
                && !isLuckyDraw
                && !isPoll
                && !isGame)) {
            enqueueGift(liveGiftsModel);
        } else if (isSticker && !AnimationResourceUtils.hasTextureUrl(liveGiftsModel.getGiftInfo())) {
            enqueueGift(liveGiftsModel);
        }

        // The comment is shown for every message that reaches this point, queued or not.
        showGiftComment(liveGiftsModel, displayUserPubnub, receiverPokePubnub);
    }

    @Override
    public void enqueueGift(LiveGiftsModel liveGiftsModel) {
        // Gifts without info and combos are never queued.
        if (liveGiftsModel == null || liveGiftsModel.getGiftInfo() == null)
            return;

        if (liveGiftsModel.getGiftInfo().isCombo())
            return;

        // A gift whose animation id has no local file is dropped rather than parked; for a viewer,
        // a poke is still shown as a big gift.
        if (!TextUtils.isEmpty(liveGiftsModel.getGiftInfo().getAnimationID()) && !Singleton.getInstance().hasAnimationFile(liveGiftsModel.getGiftInfo().getAnimationID())) {
            if (!isStreamer && liveGiftsModel.getPokeInfo() != null) {
                if (view != null) {
                    view.showBigGift(liveGiftsModel);
                }
            }
            if (liveGiftsModel.isArmySubscription()) ArmySubscriptionEventLog.logAnimationDisplayFailedSecondary();
            return;
        }

        // With the head playing and at least one more waiting, the new gift goes before the first
        // waiting gift with fewer points, e.g. points [100, 300, 50] plus 200 gives [100, 300,
        // 200, 50]; equal points keep arrival order.
        if (giftQueue.size() > 1) {
            int index = -1;
            for (int i = 1; i < giftQueue.size(); i++) {
                if (liveGiftsModel.getGiftInfo().getPoint() > giftQueue.get(i).getGiftInfo().getPoint()) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                giftQueue.add(liveGiftsModel);
            } else {
                giftQueue.add(index, liveGiftsModel);
            }
        } else {
            // With an empty or single-entry queue the gift is appended and playback is tried;
            // playNextGift returns if the head is still animating.
            giftQueue.add(liveGiftsModel);
            playNextGift();
        }
    }

    /**
     * A game message is shown only to its own player. A viewer skips it while the view's current
     * animating gift equals the player id; a streamer always sees it.
     */
    public void showGameGift(GiftMetaModel.GameMetaModel metaModel) {
        if (view != null && view.isActive()) {
            if (myOpenId.equals(metaModel.getPlayerID())) {
                if (!isStreamer) {
                    if (!view.getCurrentAnimatingGift().equals(metaModel.getPlayerID())) {
                        view.showGameGiftMessage(metaModel);
                    }
                } else {
                    view.showGameGiftMessage(metaModel);
                }
            }
        }
    }

    @Override
    public void stopAnimation() {
        releaseResources();
    }

    /**
     * Ends the head gift: removes it, reports it for a streamer, shows its small-gift and
     * follow-up effects, clears animating and moves on to the next gift. It is also reached when
     * no gift is animating, so calling it removes whatever is at the head.
     */
    @Override
    public void releaseResources() {
        LiveGiftsModel oldGiftInfo = null;

        if (!ArrayUtils.isCollectionEmpty(giftQueue)) {

            boolean report = true;
            oldGiftInfo = giftQueue.remove(0);

            // An attached second gift without a texture URL is queued at the head as its own gift
            // with the same token, so it plays right after; the first part is not reported, so the
            // token is reported once, when the second part ends.
            if (oldGiftInfo != null && oldGiftInfo.isMoreAnimation() && !AnimationResourceUtils.hasTextureUrl(oldGiftInfo.getExtGiftInfo())) {
                report = false;
                LiveGiftsModel liveGiftsModel = new LiveGiftsModel();
                liveGiftsModel.setUserInfo(oldGiftInfo.getUserInfo());
                liveGiftsModel.setGiftInfo(oldGiftInfo.getExtGiftInfo());
                liveGiftsModel.setGiftToken(oldGiftInfo.getGiftToken());
                liveGiftsModel.setTraceID(oldGiftInfo.getTraceID());
                giftQueue.add(0, liveGiftsModel);
            }

            if (isStreamer && report) {
                reportGiftDisplayed(oldGiftInfo.getGiftToken());
            }

            if (view != null && view.isActive()) {
                view.showSmallGift(oldGiftInfo);

                // Viewers also get the big-gift display for pokes.
                if (!isStreamer && oldGiftInfo != null && oldGiftInfo.getPokeInfo() != null) {
                    view.showBigGift(oldGiftInfo);
                }

                if (oldGiftInfo != null && oldGiftInfo.isRisingStarRankUpAnimation()) {
                    view.showRisingStarReward(oldGiftInfo.getRisingStarRewardModels());
                }
            }
        }
        animating = false;

        // After a rising-star rank-up, the next gift waits five seconds so the reward display can
        // be seen.
        if (oldGiftInfo != null && oldGiftInfo.isRisingStarRankUpAnimation()) {
            mainHandler.postDelayed(() -> resumeGiftQueue(), 5000L);
        } else {
            playNextGift();
        }
    }

    @Override
    public void resumeAnimation() {
        // Releases only while a gift is animating, so a resume call cannot drop a waiting gift
        // that has not started.
        if (animating) {
            releaseResources();
        }
    }

    @Override
    public void onDestroy() {
        // After this the queues, view and context are null, so the presenter must not be used
        // again.
        cancelAll();

        seenGiftTokens = null;
        giftQueue = null;
        stickerQueue = null;
        view = null;
        context = null;
    }

    @Override
    public void relayLiveGift(LiveGiftsModel liveGiftsModel) {
        // Puts a relayed gift right behind the playing head, skipping point ordering, combo and
        // file checks.
        if (liveGiftsModel == null || liveGiftsModel.getGiftInfo() == null)
            return;

        if (giftQueue.size() > 1) {
            giftQueue.add(1, liveGiftsModel);
        } else {
            giftQueue.add(liveGiftsModel);
            playNextGift();
        }
    }

    @Override
    public void showGiftById(String giftId, long duration) {
        // Pending sticker posts and the current dismiss timer are cancelled first, so the old
        // timer cannot end the face sticker early.
        if (mainHandler != null) {
            mainHandler.removeCallbacks(playNextStickerRunnable);
            mainHandler.removeCallbacks(currentDismissRunnable);
            mainHandler.post(() -> showStreamerFaceNow(giftId, duration));
        }
    }

    @Override
    public int getQueueSize() {
        return failureCount;
    }

    @Override
    public void cancelAll() {
        try {
            // Only a player that is still playing is stopped and released; the field is cleared in
            // any case.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        } finally {
            mediaPlayer = null;
        }

        // Zeroed budgets stop retry callbacks that are already in flight from posting more
        // retries.
        lockRetriesLeft = 0;
        retriesLeft = 0;

        if (giftQueue != null) {
            giftQueue.clear();
        }
        if (stickerQueue != null) {
            stickerQueue.clear();
        }

        if (seenGiftTokens != null) {
            // Clearing seen tokens means a gift message that arrives again is handled as new.
            seenGiftTokens.clear();
        }

        if (unreadPollTimer != null) {
            unreadPollTimer.destroy();
            unreadPollTimer = null;
        }

        if (mainHandler != null) {
            // Removes every pending runnable on the handler, including dismiss timers, delayed
            // resumes and retries.
            mainHandler.removeCallbacksAndMessages(null);
        }

    }
}
