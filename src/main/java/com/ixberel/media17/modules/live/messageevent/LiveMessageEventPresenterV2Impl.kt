/*
 * Listens to the interactor's shared message flow on the main thread from the moment the presenter
 * is built, and turns each live-room message into calls on the view. Messages that do not support
 * the current version are dropped. Each remaining message goes through one long chain of type
 * checks in dispatchMessage, and the first matching type decides which view callbacks run. Some
 * branches add filters first: the anchor role, feature flags, or the current user id. The flow
 * runs until onDestroy cancels the scope, and the other lifecycle hooks do nothing.
 */
package com.ixberel.media17.modules.live.messageevent

import androidx.fragment.app.Fragment

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel.FeatureType
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.model.pubnub.FreshUserEnterMsgModel
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnub.CommentImage
import com.ixberel.media17.model.pubnub.LiveInfoPubnub
import com.ixberel.media17.model.pubnub.LiveInfoPubnub.LiveInfoType
import com.ixberel.media17.modules.livemessageevent.interfaces.LiveMessageEventContract
import com.ixberel.media17.modules.liveroom.interactor.LiveRoomMessageInteractor
import com.ixberel.media17.modules.liveroom.model.dto.ArmyGift
import com.ixberel.media17.modules.liveroom.model.dto.ArmyInvitation
import com.ixberel.media17.modules.liveroom.model.dto.ArmySubscriptionAnimation
import com.ixberel.media17.modules.liveroom.model.dto.BaggageReminder
import com.ixberel.media17.modules.liveroom.model.dto.DayChange
import com.ixberel.media17.modules.liveroom.model.dto.EnergyRankChange
import com.ixberel.media17.modules.liveroom.model.dto.EnergyRankUp
import com.ixberel.media17.modules.liveroom.model.dto.EnterAnimation
import com.ixberel.media17.modules.liveroom.model.dto.EventComment
import com.ixberel.media17.modules.liveroom.model.dto.ExceedPmThreshold
import com.ixberel.media17.modules.liveroom.model.dto.FreshUser
import com.ixberel.media17.modules.liveroom.model.dto.GiftMsg
import com.ixberel.media17.modules.liveroom.model.dto.GlobalInfo
import com.ixberel.media17.modules.liveroom.model.dto.GroupCallAction
import com.ixberel.media17.modules.liveroom.model.dto.GroupCallChangeRoom
import com.ixberel.media17.modules.liveroom.model.dto.GroupCallMember
import com.ixberel.media17.modules.liveroom.model.dto.GroupCallPoke
import com.ixberel.media17.modules.liveroom.model.dto.GuardianNewOwner
import com.ixberel.media17.modules.liveroom.model.dto.LaborReceiveRewardMsg
import com.ixberel.media17.modules.liveroom.model.dto.LaborRewardRankUp
import com.ixberel.media17.modules.liveroom.model.dto.LiveComment
import com.ixberel.media17.modules.liveroom.model.dto.LiveEnter
import com.ixberel.media17.modules.liveroom.model.dto.LiveInfo
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveStreamEnd
import com.ixberel.media17.modules.liveroom.model.dto.LiveStreamInfoChange
import com.ixberel.media17.modules.liveroom.model.dto.LiveStreamPromotion
import com.ixberel.media17.modules.liveroom.model.dto.MarketplaceStatus
import com.ixberel.media17.modules.liveroom.model.dto.Marquee
import com.ixberel.media17.modules.liveroom.model.dto.MissionComplete
import com.ixberel.media17.modules.liveroom.model.dto.MonsterInfo
import com.ixberel.media17.modules.liveroom.model.dto.PKActionUpdated
import com.ixberel.media17.modules.liveroom.model.dto.PKScoreMessage
import com.ixberel.media17.modules.liveroom.model.dto.PinComment
import com.ixberel.media17.modules.liveroom.model.dto.Poke
import com.ixberel.media17.modules.liveroom.model.dto.Poll
import com.ixberel.media17.modules.liveroom.model.dto.PromotionInfo
import com.ixberel.media17.modules.liveroom.model.dto.RedEnvelope
import com.ixberel.media17.modules.liveroom.model.dto.RedEnvelopeEnd
import com.ixberel.media17.modules.liveroom.model.dto.RedEnvelopeRecommend
import com.ixberel.media17.modules.liveroom.model.dto.RisingStar
import com.ixberel.media17.modules.liveroom.model.dto.SpotlightClaim
import com.ixberel.media17.modules.liveroom.model.dto.SpotlightUpdate
import com.ixberel.media17.modules.liveroom.model.dto.StreamReactComment
import com.ixberel.media17.modules.liveroom.model.dto.StreamRevived
import com.ixberel.media17.modules.liveroom.model.dto.StreamerAssistChange
import com.ixberel.media17.modules.liveroom.model.dto.SyncGift
import com.ixberel.media17.modules.liveroom.model.dto.SyncRockArea
import com.ixberel.media17.modules.liveroom.model.dto.ToastMsg
import com.ixberel.media17.modules.liveroom.model.dto.VideoChat
import com.ixberel.media17.modules.liveroom.model.dto.VoiceMessage
import com.ixberel.media17.utils.Logs

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * LiveMessageEventPresenterV2 (實作)
 * 作用 : Presenter 實作，訂閱訊息並轉發給 View
 */
class LiveMessageEventPresenterV2Impl(
    private val fragment: Fragment,
    view: LiveMessageEventContract.LiveMessageEventView,
    isAnchor: Boolean,
    private val mInteractor: LiveRoomMessageInteractor
) : BaseLiveMessageEventPresenterV2(fragment.context, view, isAnchor, mInteractor) {

    /**
     * Holds the same view object that is passed to the base class. getView returns this field, so
     * the collector always dispatches to the view given at construction, never to a replacement.
     */
    private val mView: LiveMessageEventContract.LiveMessageEventView = view

    /**
     * Scope tied to a SupervisorJob: if a child coroutine crashes, only that child is affected.
     * onDestroy() cancels the entire scope, stopping all collection coroutines.
     */
    private val supervisorJob = SupervisorJob()
    /**
     * Because of Dispatchers.Main, every view callback in dispatchMessage runs on the main thread.
     * This matters because the view methods touch UI state.
     */
    private val presenterScope = CoroutineScope(Dispatchers.Main + supervisorJob)

    /**
     * This block uses presenterScope and supervisorJob, so it must stay below their declarations.
     * Kotlin runs property initializers and init blocks in source order, and moving this block up
     * would make it use an uninitialized scope.
     */
    init {
        // The launch starts collecting as soon as the object is built. The coroutine stays
        // suspended in collect and handles one message at a time, in the order the flow emits
        // them, until the scope is cancelled.
        presenterScope.launch {
            mInteractor.sharedMessageFlow.collect { liveMessageModel ->
                if (!liveMessageModel.supportCurrentVersion) return@collect
                // Messages are handed off one by one; a slow view callback delays every message
                // after it, because all of them share this single collector.
                dispatchMessage(getView(), liveMessageModel)
            }
        }
    }

    /**
     * Only the first matching branch runs for a message. If one message class extends another, the
     * branch listed earlier wins, so reordering branches can change behavior. Any return inside a
     * branch ends only this call; the collector carries on with the next message.
     */
    private fun dispatchMessage(view: LiveMessageEventContract.LiveMessageEventView, liveMessageModel: LiveMessageModel?) {
        // When the view is not active, the message is dropped, not queued. If it becomes active
        // again later, it does not receive what was skipped.
        if (view?.isActive() == true) try {
            if (liveMessageModel is GlobalInfo) {
                // When globalType is null, 0 is passed to the view in its place.
                view.onGlobalInfoUpdate(
                    (liveMessageModel as GlobalInfo).globalInfoUpdateModel,
                    liveMessageModel?.globalType ?: 0
                )
            } else if (liveMessageModel is LiveStreamPromotion) {
                view.onLivePromote(
                    (liveMessageModel as LiveStreamPromotion).livePromoteModel
                )
            } else if (liveMessageModel is ArmyGift) {
                view.onArmyGiftMessage(
                    (liveMessageModel as ArmyGift).armyGift
                )
            } else if (liveMessageModel is LiveInfo) {
                val liveInfoPubnub: LiveInfoPubnub = liveMessageModel.liveInfoPubnub
                // Only three LiveInfo types get a callback: viewer count, auction and mute. Any
                // other type falls through the inner chain and is ignored without a sign.
                val liveInfoType: LiveInfoType = liveInfoPubnub.getLiveInfoType()
                if (liveInfoType === LiveInfoType.LIVEVIEWERCOUNT) {
                    view.onLiveInfo(liveInfoPubnub)
                } else if (liveInfoType === LiveInfoType.AUCTION) {
                    view.onCommodityInfo(liveInfoPubnub.getCommodity())
                } else if (liveInfoType === LiveInfoType.MUTE) {
                    view.onActiveChanged(liveInfoPubnub.isMute())
                }
            } else if (liveMessageModel is LiveComment) {
                // Plain comments go through the base class's handleComment; this branch does not
                // call the view directly.
                handleComment(view, (liveMessageModel as LiveComment).liveCommentPubnub)
            } else if (liveMessageModel is LiveEnter) {
                view.onLiveEnter((liveMessageModel as LiveEnter).LiveEnterPubnub)
            } else if (liveMessageModel is StreamReactComment) {
                // A react message has no comment object of its own. This branch builds one from
                // the react data so the view, and then handleMessage, can treat it like a chat
                // line.
                val liveReactMsgPubnub = (liveMessageModel as StreamReactComment).liveReactMsgPubnub
                val commentPubnub = LiveCommentPubnub()
                // When the react message carries a display user, that same object is reused and
                // changed in place. The fields set below therefore also show up on
                // liveReactMsgPubnub.displayUser.
                val displayUserPubnub: DisplayUserPubnub = liveReactMsgPubnub.displayUser ?: DisplayUserPubnub()
                displayUserPubnub.setLevel(liveReactMsgPubnub.level)
                // The display name is filled from openID, replacing any name the display user
                // already had.
                displayUserPubnub.setDisplayName(liveReactMsgPubnub.openID)
                displayUserPubnub.gloryRoadMode = liveReactMsgPubnub.gloryRoadMode
                displayUserPubnub.setGloryroadInfo(liveReactMsgPubnub.getGloryroadInfo())
                // With a display user present, its own userID is simply set back on it. With none,
                // the new empty user gets an empty-string id.
                if (liveReactMsgPubnub.displayUser != null) {
                    displayUserPubnub.setUserID(liveReactMsgPubnub.displayUser.userID)
                } else {
                    displayUserPubnub.setUserID("")
                }
                commentPubnub.setDisplayUser(displayUserPubnub)
                // The react value stored on the comment is one more than the react message type;
                // for example, type 0 becomes react 1 and type 2 becomes react 3.
                commentPubnub.setReact(liveReactMsgPubnub.getType() + 1)
                // A top-right badge is added only if the comment has none and the user has an icon
                // URL. A missing URL leaves the badge unset rather than making an empty image.
                if (commentPubnub.getTopRightBadge() == null && displayUserPubnub.topRightIconURL != null) {
                    val image = CommentImage()
                    image.setUrl(displayUserPubnub.topRightIconURL)
                    commentPubnub.setTopRightBadge(image)
                }
                // A null prefix list and an empty one are both treated as "no badges". Either way,
                // a one-item list is built from the user's prefix badge URL when that URL exists.
                if ((commentPubnub.getPrefixBadges() == null || commentPubnub.getPrefixBadges()
                        .isEmpty()) && displayUserPubnub.getPfxBadgeURL() != null
                ) {
                    val image: CommentImage = CommentImage()
                    image.setUrl(displayUserPubnub.getPfxBadgeURL())
                    val images: MutableList<CommentImage> = ArrayList<CommentImage>()
                    images.add(image)
                    commentPubnub.setPrefixBadges(images)
                }
                // The view sees the raw react message and the built comment before handleMessage
                // runs; swapping these two calls changes what the view sees first.
                view.onReactMessage(liveReactMsgPubnub, commentPubnub)
                handleMessage(commentPubnub)
            } else if (liveMessageModel is GuardianNewOwner) {
                view.onGuardianJoin(
                    (liveMessageModel as GuardianNewOwner).displayUserPubnub,
                    (liveMessageModel as GuardianNewOwner).guardianInfoPubnub
                )
            } else if (liveMessageModel is GiftMsg) {
                view.onGiftMessage(
                    (liveMessageModel as GiftMsg).giftMsgPubnub
                )
            } else if (liveMessageModel is Poll) {
                // Poll messages are meant for viewers only. On the anchor side they end dispatch
                // without calling the view.
                if (isAnchor) {
                    return
                }
                view.onPollInfo(
                    (liveMessageModel as Poll).pollInfoModel
                )
            } else if (liveMessageModel is VoiceMessage) {
                view.onVoiceMessage(
                    (liveMessageModel as VoiceMessage).displayUserPubnub,
                    (liveMessageModel as VoiceMessage).voiceMessagePubnub
                )
            } else if (liveMessageModel is LiveStreamEnd) {
                // The stream-end message's content is not passed on; the view always gets null
                // here.
                view.onEndStream(null)
            } else if (liveMessageModel is LiveStreamInfoChange) {
                // As with stream end, only the event is signalled; null goes to the view instead
                // of any payload.
                view.onStreamInfoChanged(null)
            } else if (liveMessageModel is Poke) {
                // Poke, red envelope, red envelope end and monster info all skip the anchor in the
                // same way.
                if (isAnchor) {
                    return
                }
                view.onPoke((liveMessageModel as Poke).pokeInfo)
            } else if (liveMessageModel is RedEnvelope) {
                if (isAnchor) {
                    return
                }
                view.onRedEnvelopeReceived((liveMessageModel as RedEnvelope).redEnvelopeInfoModel)
            } else if (liveMessageModel is RedEnvelopeEnd) {
                if (isAnchor) {
                    return
                }
                view.onRedEnvelopeEnd((liveMessageModel as RedEnvelopeEnd).redEnvelopeEndModel)
            } else if (liveMessageModel is RedEnvelopeRecommend) {
                view.onI18TokenReceived((liveMessageModel as RedEnvelopeRecommend).token)
            } else if (liveMessageModel is EnterAnimation) {
                view.onEnterAnimation((liveMessageModel as EnterAnimation).animation)
            } else if (liveMessageModel is SyncRockArea) {
                // Two callbacks run in order for one sync message: the rock-area sync first, then
                // the state clear.
                view.onSyncRockArea()
                view.onStateCleared()
            } else if (liveMessageModel is ArmyInvitation) {
                view.onArmyInvitation((liveMessageModel as ArmyInvitation).armyInvitation)
            } else if (liveMessageModel is FreshUser) {
                val pubnub: FreshUserEnterMsgModel = (liveMessageModel as FreshUser).freshUserEnterMsgModel
                // && binds tighter than ||. The message is skipped either when it is about the
                // current user themself, or when it is streamer-only and muted is false. Null
                // display info only disables the first test.
                if (pubnub.getDisplayInfo() != null && currentUserId == pubnub.getDisplayInfo().userID || pubnub.isStreamerOnly && !muted) {
                    return
                }
                // Reached only when the message is not about the current user and is not a
                // streamer-only message while muted is false.
                view.onFreshUserEnter(pubnub)
            } else if (liveMessageModel is MonsterInfo) {
                if (isAnchor) {
                    return
                }
                view.onMonsterInfo((liveMessageModel as MonsterInfo).monsterInfoModel)
            } else if (liveMessageModel is ToastMsg) {
                view.onToast((liveMessageModel as ToastMsg).toastMsgModel)
            } else if (liveMessageModel is ExceedPmThreshold) {
                //主播有無私訊功能
                if (AppLogic.getInstance().isFeatureEnabled(FeatureType.PRIVATE_MESSAGE)) {
                    // When the private-message feature is off, the message is dropped without any
                    // callback.
                    view.onPrivateMessageStreamer((liveMessageModel as ExceedPmThreshold).pmStreamerInfo)
                }
            } else if (liveMessageModel is EventComment) {
                view.onEventComment((liveMessageModel as EventComment).eventCommentModel)
            } else if (liveMessageModel is VideoChat) {
                view.onVideoChatMessage((liveMessageModel as VideoChat).videoChatMsgModel)
            } else if (liveMessageModel is PinComment) {
                view.onLiveComment((liveMessageModel as PinComment).liveCommentPubnub)
            } else if (liveMessageModel is StreamerAssistChange) {
                view.onAssistantInfo((liveMessageModel as StreamerAssistChange).assistantInfoModel)
            } else if (liveMessageModel is LaborRewardRankUp) {
                view.onLaborRewardRankUp((liveMessageModel as LaborRewardRankUp).laborRewardRankUpModel)
            } else if (liveMessageModel is DayChange) {
                view.onDayChanged((liveMessageModel as DayChange).dayChangeModel)
            } else if (liveMessageModel is LaborReceiveRewardMsg) {
                view.onLaborRewardReceived((liveMessageModel as LaborReceiveRewardMsg).laborReceiveRewardMsgModel)
            } else if (liveMessageModel is BaggageReminder) {
                // A baggage reminder goes to everyone, but only the user whose id matches
                // targetUserID passes it to the view; a null current id never matches a non-null
                // target.
                if (currentUserId == (liveMessageModel as BaggageReminder).baggageReminderModel.targetUserID) {
                    view.onBaggageReminder((liveMessageModel as BaggageReminder).baggageReminderModel)
                }
            } else if (liveMessageModel is PKActionUpdated) {
                view.onPkStart((liveMessageModel as PKActionUpdated).pkModel)
            } else if (liveMessageModel is PKScoreMessage) {
                view.onPkScore((liveMessageModel as PKScoreMessage).pKScore)
            } else if (liveMessageModel is MissionComplete) {
                // The mission comment is handled before the daily-task callback, so the chat line
                // appears before any task UI it triggers.
                handleComment(view, (liveMessageModel as MissionComplete).liveCommentPubnub)
                view.onDailyTask((liveMessageModel as MissionComplete).dailyTaskPubnubModel)
            } else if (liveMessageModel is PromotionInfo) {
                view.onPromotionIapInfo((liveMessageModel as PromotionInfo).promotionIAPInfoModel)
            } else if (liveMessageModel is StreamRevived) {
                view.onStreamReset()
            } else if (liveMessageModel is RisingStar) {
                val liveCommentPubnub: LiveCommentPubnub? = (liveMessageModel as RisingStar).liveCommentPubnub
                // The rising-star comment is optional; without it only the rising-star callback
                // runs.
                if (liveCommentPubnub != null) {
                    handleComment(view, liveCommentPubnub)
                }
                view.onRisingStar((liveMessageModel as RisingStar).risingStarPubnubModel)
            } else if (liveMessageModel is GroupCallAction) {
                view.onGroupCallAction((liveMessageModel as GroupCallAction).groupCallActionPubnub)
            } else if (liveMessageModel is GroupCallMember) {
                view.onGroupCallMemberStatus((liveMessageModel as GroupCallMember).groupCallMemberStatusPubnub)
            } else if (liveMessageModel is GroupCallChangeRoom) {
                view.onGroupCallRoomChanged((liveMessageModel as GroupCallChangeRoom).groupCallChangeRoomPubnub)
            } else if (liveMessageModel is GroupCallPoke) {
                // Group-call pokes reuse the same view callback as Poke, but unlike Poke they are
                // not filtered out for the anchor.
                view.onPoke((liveMessageModel as GroupCallPoke).pokeInfo)
            } else if (liveMessageModel is Marquee) {
                view.onMarquee((liveMessageModel as Marquee).marqueeMsg)
            } else if (liveMessageModel is SyncGift) {
                view.onSyncGift()
            } else if (liveMessageModel is EnergyRankChange) {
                view.onPkFinished()
            } else if (liveMessageModel is EnergyRankUp) {
                view.onEnergyRankUp((liveMessageModel as EnergyRankUp).energyRankUpPubnub)
            } else if (liveMessageModel is SpotlightUpdate) {
                view.onEnterAnimationEnd()
            } else if (liveMessageModel is SpotlightClaim) {
                view.onReset()
            } else if (liveMessageModel is MarketplaceStatus) {
                view.onI18TokenExpired((liveMessageModel as MarketplaceStatus).token)
            } else if (liveMessageModel is ArmySubscriptionAnimation) {
                //新軍團訂閱專案
                if (!AppLogic.getInstance().isFeatureEnabled(FeatureType.NEW_ARMY_SUB_CONFIG_1)) {
                    // When the new army subscription feature is off, the animation message ends
                    // dispatch with no callback.
                    return
                }
                view.onArmySubscription((liveMessageModel as ArmySubscriptionAnimation).armySubPubnub)
            }
        } catch (e: Exception) {
            // Any exception from a branch or a view callback is caught here and logged twice, to
            // LogDog and Logs. It is not rethrown, so one bad message loses only itself and the
            // collector keeps running. Errors that are not Exceptions are not caught.
            LogDog.instance.logThrowable(e)
            Logs.e(e)
        }
    }

    /**
     * Returns the same interactor the presenter was built with and passed to the base class.
     */
    fun getInteractor(): LiveRoomMessageInteractor {
        return mInteractor
    }

    fun getView(): LiveMessageEventContract.LiveMessageEventView {
        return mView
    }

    override fun onDestroy() {
        // The base class cleans up first, then the scope is cancelled. After cancel the collector
        // stops, no further messages reach the view, and this presenter cannot start collecting
        // again.
        super.onDestroy()
        // Cancel the scope to stop all collection coroutines.
        presenterScope.cancel()
    }

    // Collection runs from construction until onDestroy, so the other lifecycle calls change nothing.
    override fun onResume() {}

    override fun onStart() {}

    override fun onStop() {}
}
