/*
 * Declares the contract between a live-room message presenter and the view it drives. The
 * presenter side takes each incoming message as a plain Object and also exposes tab, paging,
 * read-state and reload operations keyed by integer positions. The view side is a long list of
 * typed callbacks, roughly one per message kind, plus an active flag. A second, smaller presenter
 * contract offers only message handling and clearing. Nullability annotations on some callbacks
 * mark which arguments may be null and which may not.
 */
package com.ixberel.media17.modules.livemessageevent.interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.model.CommodityInfoModel;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.media17.model.ReactMsgPubnub;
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
import com.ixberel.media17.model.pubnub.PokeInfo;
import com.ixberel.media17.model.pubnub.ToastMsgModel;
import com.ixberel.media17.model.pubnub.VoiceMessagePubnub;
import com.ixberel.media17.modules.army.model.ArmyInvitation;
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkGiftArmyMessage;
import com.ixberel.media17.modules.common.base.PresenterBase;
import com.ixberel.media17.modules.common.model.DayChangeModel;
import com.ixberel.media17.modules.common.model.EventCommentModel;
import com.ixberel.media17.modules.groupcall.model.GroupCallActionPubnub;
import com.ixberel.media17.modules.groupcall.model.GroupCallChangeRoomPubnub;
import com.ixberel.media17.modules.groupcall.model.GroupCallMemberStatusPubnub;
import com.ixberel.media17.modules.iappromotion.model.PromotionIAPInfoModel;
import com.ixberel.media17.modules.laborreward.model.LaborReceiveRewardMsgModel;
import com.ixberel.media17.modules.laborreward.model.LaborRewardRankUpModel;
import com.ixberel.media17.modules.liveroom.model.dto.StreamWarnMsg;
import com.ixberel.media17.modules.marquee.model.MarqueeMsg;
import com.ixberel.media17.modules.mission.baggage.model.BaggageReminderModel;
import com.ixberel.media17.modules.monster.model.MonsterInfoModel;
import com.ixberel.media17.modules.pk.model.PKModel;
import com.ixberel.media17.modules.pk.model.PKRevenge;
import com.ixberel.media17.modules.pk.model.PKScore;
import com.ixberel.media17.modules.privatemessage.model.PmStreamerInfo;
import com.ixberel.media17.modules.pubnub.model.GlobalInfoUpdateModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeEndModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel;
import com.ixberel.media17.modules.streamerassistant.model.AssistantInfoModel;
import com.ixberel.media17.modules.streamergrowth.model.DailyTaskPubnubModel;
import com.ixberel.media17.modules.streamergrowth.model.RisingStarPubnubModel;
import com.ixberel.media17.modules.videochat.model.VideoChatMsgModel;

import java.util.ArrayList;

public interface LiveMessageEventContract {

    /**
     * Full presenter contract: message intake plus the tab and page operations, all of which take
     * an int position.
     */
    interface LiveMessageEventPresenter extends PresenterBase {

        /**
         * The parameter is Object, so checking and casting the message type is left to the
         * implementation, not the caller.
         */
        void handleMessage(Object object);
        /**
         * Refreshes the list for one tab, identified by the same kind of position that selectTab
         * and onPageChanged take.
         */
        void refreshEventList(int tabPosition);
        void selectTab(int position);

        /**
         * Marks the entry at the given position as read.
         */
        void markRead(int position);
        void clearEvents();
        void onPageChanged(int position);
        void reloadEvents();

    }


    /**
     * Every member of this view is a void callback except isActive, which is the only query.
     */
    interface LiveMessageEventView {

        /**
         * Pushes a change in the active state to the view; isActive is the matching read side.
         */
        void onActiveChanged(boolean active);
        boolean isActive();

        void onLiveComment(LiveCommentPubnub liveCommentPubnub);

        void onTaggedComment(LiveCommentPubnub liveCommentPubnub, String tag);

        void onToast(ToastMsgModel toastMsgModel);

        void onBannerHidden();

        // A rock-area sync signal; views with no rock area ignore it.
        default void onSyncRockArea() {
        }

        // A gift-list sync signal; views with no gift list ignore it.
        default void onSyncGift() {
        }

        void onEventComment(EventCommentModel eventCommentModel);

        void onEnterAnimation(LiveEnterAnimationPubnub liveEnterAnimationPubnub);

        void onLiveEnter(LiveEnterPubnub liveEnterPubnub);

        void onFreshUserEnter(FreshUserEnterMsgModel model);

        void onStreamInfoChanged(@Nullable LiveStreamInfoChangeModel liveStreamInfoChangeModel);

        void onInfoCleared();

        void onLiveInfo(LiveInfoPubnub liveInfoPubnub);

        void onPkStart(PKModel pkModel);

        void onPkFinished();

        void onPkRevenge(@NonNull PKRevenge pkRevenge);

        void onPrivateMessageStreamer(PmStreamerInfo pmStreamerInfo);

        void onPrivateMessage();

        void onGiftMessage(GiftMsgPubnub giftMsgPubnub);

        void onRedEnvelopeInfo(RedEnvelopeInfoModel model);

        void onRedEnvelopeEnd(RedEnvelopeEndModel model);

        void onEndStream(@Nullable EndStreamMsgPubnub endStreamMsgPubnub);

        void onLivePromote(LivePromoteModel livePromoteModel);

        void onPollInfo(PollInfoModel pollInfoModel);

        void onArmyInvitation(ArmyInvitation armyInvitation);

        void onReset();

        void onStateCleared();

        void onAssistantInfo(AssistantInfoModel assistantInfoModel);

        /**
         * The user and the guardian data arrive as two separate arguments rather than one combined
         * model.
         */
        void onGuardianJoin(DisplayUserPubnub displayUserPubnub, GuardianInfoPubnub guardianInfoPubnub);

        void onMarquee(MarqueeMsg marqueeMsg);

        /**
         * The int eventType travels alongside the update model, so one callback serves several
         * kinds of global update.
         */
        void onGlobalInfoUpdate(GlobalInfoUpdateModel globalInfoUpdateModel, int eventType);
        /**
         * Takes a raw ArrayList, so the element type is not fixed by this contract and
         * implementations must check it.
         */
        void onMessageList(ArrayList arrayList);

        void onRedEnvelopeReceived(RedEnvelopeInfoModel model);

        void onVideoChatMessage(VideoChatMsgModel videoChatMsgModel);

        void onLaborRewardReceived(LaborReceiveRewardMsgModel laborReceiveRewardMsgModel);

        void onDataRefreshed();

        void onGroupCallMemberStatus(GroupCallMemberStatusPubnub groupCallMemberStatusPubnub);

        void onArmyGiftMessage(NetworkGiftArmyMessage networkGiftArmyMessage);

        void onBaggageReminder(BaggageReminderModel baggageReminderModel);

        void onStreamWarning(@NonNull StreamWarnMsg streamWarnMsg);

        void onEnergyRankUp(EnergyRankUpPubnub energyRankUpPubnub);

        /**
         * Like onGuardianJoin, pairs a display user with the payload as two arguments.
         */
        void onVoiceMessage(DisplayUserPubnub displayUserPubnub, VoiceMessagePubnub voiceMessagePubnub);

        void onPkScore(PKScore pkScore);

        void onGroupCallRoomChanged(GroupCallChangeRoomPubnub groupCallChangeRoomPubnub);

        void onGroupCallAction(@NonNull GroupCallActionPubnub groupCallActionPubnub);

        void onRisingStar(RisingStarPubnubModel risingStarPubnubModel);

        void onArmySubscription(@NonNull ArmySubscriptionPubnub armySubscriptionPubnub);

        void onI18TokenReceived(I18TokenModel i18TokenModel);

        void onI18TokenExpired(I18TokenModel i18TokenModel);

        void onGachaResult(GachaPubnub gachaPubnub);

        void onEnterAnimationEnd();

        void onPromotionIapInfo(PromotionIAPInfoModel promotionIAPInfoModel);

        void onMonsterInfo(MonsterInfoModel monsterInfoModel);

        void onDailyTask(DailyTaskPubnubModel dailyTaskPubnubModel);

        void onPoke(PokeInfo pokeInfo);

        /**
         * Receives a plain non-null status string rather than a model object.
         */
        void onStatusText(@NonNull String status);

        void onDayChanged(DayChangeModel dayChangeModel);

        void onStreamReset();

        /**
         * Receives the reaction together with a live comment object, as two arguments.
         */
        void onReactMessage(ReactMsgPubnub reactMsgPubnub, LiveCommentPubnub liveCommentPubnub);

        void onCommodityInfo(CommodityInfoModel commodityInfoModel);

        void onLaborRewardRankUp(LaborRewardRankUpModel laborRewardRankUpModel);

    }


    /**
     * Narrower presenter contract with only message intake and clearing; it does not extend
     * LiveMessageEventPresenter, so an implementation of one does not satisfy the other.
     */
    interface LiveMessageEventPresenterV2 extends PresenterBase {
        void handleMessage(Object object);
        void clearEvents();
    }


}
