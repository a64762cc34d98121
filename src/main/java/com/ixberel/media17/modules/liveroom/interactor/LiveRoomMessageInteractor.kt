/*
 * Receives live-room messages from one of three realtime providers (PubNub, Ably, or the one
 * selected by id 1) and turns each JSON payload into a typed LiveMessageModel. It republishes
 * those models on a shared flow. startReceiveLiveRoomMessage queues work on a private
 * single-thread dispatcher: detaching the old room channels and opening a new one, whose
 * collecting coroutine feeds handleMessage. handleMessage picks a model by the payload's "type",
 * stamps a version-support flag and emits the model. Global messages arrive either through
 * onMessage from the global pub/sub manager or from a dedicated PubNub channel that
 * initSubscription sets up. Providers are registered lazily, once per name, on the injected
 * client, and release tears down the channels, the client's providers and the scope.
 */
package com.ixberel.media17.modules.liveroom.interactor

import com.google.gson.Gson
import com.fenvolor.biz.secret.SecretConstant
import com.fenvolor.core.utils.livemessage.ILiveMessageChannel
import com.fenvolor.core.utils.livemessage.ILiveMessageClient
import com.fenvolor.core.utils.livemessage.ILiveMessageProvider
import com.fenvolor.core.utils.livemessage.IProviderSubscribeListener
import com.fenvolor.core.utils.livemessage.LiveMessageChannel
import com.fenvolor.core.utils.livemessage.provider.AblyConfiguration
import com.fenvolor.core.utils.livemessage.provider.AblyLiveMessageProvider
import com.fenvolor.core.utils.livemessage.provider.PubnubConfiguration
import com.fenvolor.core.utils.livemessage.provider.PubnubLiveMessageProvider
import com.fenvolor.core.utils.livemessage.provider.AlbeRioConfiguration
import com.fenvolor.core.utils.livemessage.provider.AlbeRioLiveMessageProvider
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Constants
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.PollInfoModel
import com.ixberel.media17.model.ReactMsgPubnub
import com.ixberel.media17.model.pubnub.AnimationInfo
import com.ixberel.media17.model.pubnub.ArmySubscriptionPubnub
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.model.pubnub.EnergyRankUpPubnub
import com.ixberel.media17.model.pubnub.FreshUserEnterMsgModel
import com.ixberel.media17.model.pubnub.GachaPubnub
import com.ixberel.media17.model.pubnub.GiftMsgPubnub
import com.ixberel.media17.model.pubnub.GuardianInfoPubnub
import com.ixberel.media17.model.pubnub.LimitGiftSystemCommentPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LiveEnterAnimationPubnub
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.model.pubnub.LiveInfoPubnub
import com.ixberel.media17.model.pubnub.LivePromoteModel
import com.ixberel.media17.model.pubnub.PnbnubTypeDefinition.PubnubType
import com.ixberel.media17.model.pubnub.PokeInfo
import com.ixberel.media17.model.pubnub.SpeedupSnackMissionModel
import com.ixberel.media17.model.pubnub.ToastMsgModel
import com.ixberel.media17.model.pubnub.VoiceMessagePubnub
import com.ixberel.media17.modules.army.model.ArmyInvitation
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkGiftArmyMessage
import com.ixberel.media17.modules.common.model.DayChangeModel
import com.ixberel.media17.modules.common.model.EventCommentModel
import com.ixberel.media17.modules.common.model.PubnubVersionControlModel
import com.ixberel.media17.modules.globalchannel.GlobalPubSubServiceManager
import com.ixberel.media17.modules.globalchannel.IGlobalPubSubObserver
import com.ixberel.media17.modules.groupcall.model.GroupCallActionPubnub
import com.ixberel.media17.modules.groupcall.model.GroupCallChangeRoomPubnub
import com.ixberel.media17.modules.groupcall.model.GroupCallMemberStatusPubnub
import com.ixberel.media17.modules.guestmode.util.isGuestMode
import com.ixberel.media17.modules.iappromotion.model.PromotionIAPInfoModel
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.laborreward.model.LaborReceiveRewardMsgModel
import com.ixberel.media17.modules.laborreward.model.LaborRewardRankUpModel
import com.ixberel.media17.modules.live.component.gokart.model.GameInfoMessage
import com.ixberel.media17.modules.livemessageevent.AblyLiveMessageChannel
import com.ixberel.media17.modules.livemessageevent.PubnubLiveMessageChannel
import com.ixberel.media17.modules.livemessageevent.AlbeRioLiveMessageChannel
import com.ixberel.media17.modules.liveroom.gift.AbstractMessageProcessor
import com.ixberel.media17.modules.liveroom.model.dto.ArmyGift
import com.ixberel.media17.modules.liveroom.model.dto.ArmySubscriptionAnimation
import com.ixberel.media17.modules.liveroom.model.dto.BaggageReminder
import com.ixberel.media17.modules.liveroom.model.dto.BonusBox
import com.ixberel.media17.modules.liveroom.model.dto.DayChange
import com.ixberel.media17.modules.liveroom.model.dto.EnergyRankChange
import com.ixberel.media17.modules.liveroom.model.dto.EnergyRankUp
import com.ixberel.media17.modules.liveroom.model.dto.EnterAnimation
import com.ixberel.media17.modules.liveroom.model.dto.EventComment
import com.ixberel.media17.modules.liveroom.model.dto.ExceedPmThreshold
import com.ixberel.media17.modules.liveroom.model.dto.FreshUser
import com.ixberel.media17.modules.liveroom.model.dto.GameInfo
import com.ixberel.media17.modules.liveroom.model.dto.GiftMsg
import com.ixberel.media17.modules.liveroom.model.dto.GlobalInfo
import com.ixberel.media17.modules.liveroom.model.dto.GroupCallAction
import com.ixberel.media17.modules.liveroom.model.dto.GroupCallChangeRoom
import com.ixberel.media17.modules.liveroom.model.dto.GroupCallMember
import com.ixberel.media17.modules.liveroom.model.dto.GroupCallPoke
import com.ixberel.media17.modules.liveroom.model.dto.GuardianNewOwner
import com.ixberel.media17.modules.liveroom.model.dto.LaborReceiveRewardMsg
import com.ixberel.media17.modules.liveroom.model.dto.LaborRewardRankUp
import com.ixberel.media17.modules.liveroom.model.dto.LimitGiftAmount
import com.ixberel.media17.modules.liveroom.model.dto.LimitGiftLaunch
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
import com.ixberel.media17.modules.liveroom.model.dto.SpeedupMission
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
import com.ixberel.media17.modules.marquee.model.MarqueeMsg
import com.ixberel.media17.modules.mission.baggage.model.BaggageReminderModel
import com.ixberel.media17.modules.monster.model.MonsterInfoModel
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.modules.pk.model.PKScore
import com.ixberel.media17.modules.privatemessage.model.PmStreamerInfo
import com.ixberel.media17.modules.pubnub.model.GlobalInfoUpdateModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeEndModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerassistant.model.AssistantInfoModel
import com.ixberel.media17.modules.streamergrowth.model.DailyTaskPubnubModel
import com.ixberel.media17.modules.streamergrowth.model.RisingStarPubnubModel
import com.ixberel.media17.modules.videochat.model.VideoChatMsgModel
import com.ixberel.media17.utils.Logs
import com.pubnub.api.models.consumer.PNStatus
import io.ably.lib.types.ErrorInfo
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Implements IGlobalPubSubObserver so the global pub/sub manager can push models into onMessage,
 * and KoinComponent so the client, Gson and manager can be injected and SecretConstant fetched
 * with get().
 */
class LiveRoomMessageInteractor: KoinComponent, IGlobalPubSubObserver {

    companion object {
        /**
         * Handed to AblyConfiguration when the Ably provider is first built; unused by the other
         * providers.
         */
        private val ablyFallbackHosts = arrayOf(
            "a-fallback.realtime.example",
            "b-fallback.realtime.example",
            "c-fallback.realtime.example"
        )
    }

    /**
     * Collector of the current room channel only; replaced by every openChannel and cancelled by
     * release.
     */
    private var collectJob: Job? = null
    /**
     * After openChannel, at most one of these three fields is non-null, because
     * unsubscribeAllChannels clears all of them before the next channel is stored.
     */
    private var albeRioChannel: AlbeRioLiveMessageChannel? = null
    private var ablyChannel: AblyLiveMessageChannel? = null
    private var pubnubChannel: PubnubLiveMessageChannel? = null
    /**
     * Kept apart from the room-channel fields so switching rooms leaves it attached; only release
     * detaches it.
     */
    private var globalPubnubChannel: PubnubLiveMessageChannel? = null

    /**
     * Together with messageProvider, this holds the last requested pair, which
     * startReceiveLiveRoomMessage compares against to ignore repeated requests.
     */
    private var liveStreamId = 0

    /**
     * A supervisor, so one failing child coroutine, such as a channel collector, doesn't cancel
     * its siblings or the scope.
     */
    private var supervisorJob: Job = SupervisorJob(Job())
    /**
     * One thread runs blocks launched without an explicit dispatcher in FIFO order, so each queued
     * unsubscribe/open or release block runs to completion before the next one starts.
     */
    private val dispatcher =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val scope = CoroutineScope(supervisorJob + dispatcher)

    /**
     * Shared registry: providers are registered on it by name and channels attach to it, so every
     * init*Provider and subscribeChannel call works against this one instance.
     */
    private val client: ILiveMessageClient by inject()

    /**
     * -1 matches none of the accepted ids, so the first startReceiveLiveRoomMessage call always
     * passes the change check and opens a channel.
     */
    private var messageProvider = -1

    /**
     * No replay and no buffer: emit suspends until every current subscriber has taken the value,
     * and a value emitted while no one is subscribed is dropped.
     */
    internal val messageFlow = MutableSharedFlow<LiveMessageModel>()
    val sharedMessageFlow = messageFlow.asSharedFlow()
    /**
     * Set by initSubscription; read when the PubNub provider is first configured and in provider
     * error logs.
     */
    private var userId: String = ""
    private var accessToken: String = ""
    private val gson: Gson by inject()

    private val globalPubSubManager: GlobalPubSubServiceManager by inject()

    /**
     * Cancels the old collector before starting one on the new channel, so only the newest room
     * channel feeds handleMessage through collectJob.
     */
    private fun restartCollectJob(channel: LiveMessageChannel<out JSONObject>?) {
        collectJob?.cancel()
        collectJob = getMessageCollectJobByChannel(channel)
    }

    private fun subscribeChannel(
        channel: ILiveMessageChannel,
        providerName: String
    ) {
        // Every caller first runs the matching init*Provider, so a provider is registered under
        // providerName before the channel is attached to it.
        channel.attachTo(client, providerName)
    }

    /**
     * Detaches and nulls all three room-channel fields while leaving the global channel alone; it
     * runs inside the queued block just before openChannel.
     */
    private fun unsubscribeAllChannels() {
        unsubscribeChannel(pubnubChannel)
        pubnubChannel = null
        unsubscribeChannel(albeRioChannel)
        albeRioChannel = null
        unsubscribeChannel(ablyChannel)
        ablyChannel = null
    }

    private fun unsubscribeChannel(channel: ILiveMessageChannel?) {
        channel?.detach(client)
    }

    /**
     * Runs on the single-thread dispatcher and follows the same steps for each id: register the
     * provider if needed, create the channel, store it in its field so unsubscribeAllChannels can
     * detach it later, attach it, and restart collection.
     */
    private fun openChannel(liveStreamId: Int, id: Int) {
        // Accepted ids are 0 (PubNub), 1 (AlbeRio) and 2 (Ably). Any other id throws, after the old
        // channels have already been detached.
        val channel = when (id) {
            0 -> {
                // The two branches build different names: for stream 42, the PubNub branch uses
                // the dotted, prefixed name ending in ".42", while the Ably branch below uses the
                // bare "42".
                val channelName = "media17.${liveStreamId}"
                val channelUrl = Constants.getChannelUrl(channelName)
                initPubnubProvider()
                PubnubLiveMessageChannel(500).also {
                    pubnubChannel = it
                    it.setChannelUrl(channelUrl)
                    subscribeChannel(it, "PUBNUB_PROVIDER")
                }
            }

            1 -> {
                initAlbeRioProvider()
                AlbeRioLiveMessageChannel(500).also {
                    albeRioChannel = it
                    it.setRoomId(liveStreamId)
                    subscribeChannel(it, "ALBERIO_PROVIDER")
                }
            }

            2 -> {
                initAblyProvider()
                AblyLiveMessageChannel(500).also {
                    ablyChannel = it
                    val channelName = liveStreamId.toString()
                    val channelUrl = Constants.getChannelUrl(channelName)
                    it.setChannelUrl(channelUrl)
                    subscribeChannel(it, "ABLY_PROVIDER")
                }
            }

            else -> throw Exception("LiveMessageService Message Provider Not Found")
        }
        restartCollectJob(channel)
    }

    // Checks the message's Android version range against this build's version code (17013124).
    private fun isVersionSupported(jsonObject: JSONObject?): Boolean {
        // Fails open: a null payload, a missing or JSON-null "version" key, a null parse result
        // and any exception all yield true. Only a well-formed range that excludes this build
        // marks a message unsupported.
        return try {
            if (jsonObject == null || jsonObject.isNull("version")) {
                return true
            }
            val versionCtrl = gson.fromJson(
                jsonObject.getJSONObject("version").toString(),
                PubnubVersionControlModel::class.java
            )
            versionCtrl?.let {
                // Dots are stripped and the rest is read as one integer, so "2.10.3" becomes 2103.
                // Any non-digit makes toInt throw, and the catch then returns true.
                val lowVer = versionCtrl.android.replace(".", "").toInt()
                // A null or empty upper bound becomes 0, which the check below treats as having no
                // upper limit.
                val highVer =
                    if (!versionCtrl.androidUpperBound.isNullOrEmpty()) versionCtrl.androidUpperBound.replace(
                        ".",
                        ""
                    ).toInt() else 0
                // Example: android "1.0" (10) with no upper bound passes, since 17013124 >= 10.
                // With upper bound "9.9" (99) it fails, because 99 is below 17013124.
                return if (highVer == 0) {
                    17013124 >= lowVer
                } else {
                    lowVer <= 17013124 && highVer >= 17013124
                }
            }
            true
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.e(e)
            true
        }
    }

    /**
     * Collection runs on Dispatchers.Default rather than the single thread, so message handling
     * doesn't wait behind queued open/close blocks. The job is still a child of the scope and ends
     * when the scope is cancelled; a null channel gives a null job.
     */
    private fun getMessageCollectJobByChannel(
        channel: LiveMessageChannel<out JSONObject>?
    ): Job? {
        return channel?.run {
            scope.launch(Dispatchers.Default) {
                this@run.getMessages().collect { jsonObject ->
                    handleMessage(jsonObject)
                }
            }
        }
    }

    private fun getProvider(name: String): ILiveMessageProvider? {
        return client.getProvider(name)
    }

    /**
     * If "type" is missing or can't be read as an int, the number falls back to UNKNOWN0's ordinal
     * before getType maps it to an enum entry.
     */
    private fun parseMessageType(jsonObject: JSONObject): PubnubType {
        val id = jsonObject.optInt("type", PubnubType.UNKNOWN0.ordinal)
        return PubnubType.getType(id)
    }

    /**
     * Returns null when the field is absent, isn't a JSON object (optJSONObject gives null, e.g.
     * for an array) or Gson fails. Failures are logged, never thrown, so one bad field only drops
     * that message.
     */
    private inline fun <reified T> parseField(jsonObject: JSONObject, fieldName: String): T? =
        try {
            jsonObject.optJSONObject(fieldName)?.toString()?.let { gson.fromJson<T>(it, T::class.java) }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            null
        }

    /**
     * Deserializes the whole payload onto T, so T's fields are read from the top level of the
     * message next to "type"; errors are logged and give null.
     */
    private inline fun <reified T> parseBody(jsonObject: JSONObject): T? =
        try {
            gson.fromJson(jsonObject.toString(), T::class.java)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            null
        }

    /**
     * Called from each channel's collector. Every branch below yields a model or null, and null
     * means nothing is emitted, so an unknown type, a missing required field or a guest-mode
     * filter silently drops the message.
     */
    internal suspend fun handleMessage(jsonObject: JSONObject?) {
        if (jsonObject == null) return

        val messageType = parseMessageType(jsonObject)

        val liveMessageModel = when (messageType) {
            PubnubType.GLOBAL_INFO_UPDATE -> {
                // The model comes from the nested object, while the extra int is read again from
                // that object's own "type" key and defaults to 0 when the key or object is
                // missing.
                parseField<GlobalInfoUpdateModel>(jsonObject, "globalInfoUpdateMsg")?.let { GlobalInfo(
                    it, jsonObject.optJSONObject("globalInfoUpdateMsg")?.optInt("type", 0) ?: 0
                ) }
            }

            PubnubType.ARMY_LIVE_STREAM_PROMOTION -> parseField<LivePromoteModel>(jsonObject, "liveStreamPromotionMsg")?.let { LiveStreamPromotion(it) }

            PubnubType.ARMY_GIFT -> parseField<NetworkGiftArmyMessage>(jsonObject, "armyGiftMsg")?.let { ArmyGift(it) }

            // Signal-only types map to a fixed value with no payload, so they are emitted whatever
            // else the message carries.
            PubnubType.SYNC_GIFT -> SyncGift

            PubnubType.MARQUEE_MSG -> parseField<MarqueeMsg>(jsonObject, "marqueeMsg")?.let { Marquee(it) }

            PubnubType.EVENT_COMMENT -> parseField<EventCommentModel>(jsonObject, "eventCommentMsg")?.let { EventComment(it) }

            PubnubType.LIVE -> parseField<LiveInfoPubnub>(jsonObject, "liveinfo")?.let { LiveInfo(it) }

            // Plain and sticker comments share one payload key and one model.
            PubnubType.COMMENT, PubnubType.COMMENT_STICKER -> parseField<LiveCommentPubnub>(jsonObject, "commentMsg")?.let { LiveComment(it) }

            PubnubType.SUBSCRIBER_ENTER_LIVE -> parseField<LiveEnterPubnub>(jsonObject, "subscriberEnterMsg")?.let { LiveEnter(it) }

            PubnubType.STREAMER_REACT_MSG -> parseField<ReactMsgPubnub>(jsonObject, "reactMsg")?.let { StreamReactComment(it) }

            // Only the display user is required; a missing or unparsable guardianInfo is passed on
            // as null.
            PubnubType.GUARDIAN_NEW_OWNER -> {
                val displayUser = parseField<DisplayUserPubnub>(jsonObject, "displayUserMsg")
                val guardianInfo = parseField<GuardianInfoPubnub>(jsonObject, "guardianInfo")
                displayUser?.let {
                    GuardianNewOwner(it, guardianInfo)
                }
            }

            PubnubType.NEW_GIFT, PubnubType.NEW_LUCKYBAG -> parseField<GiftMsgPubnub>(jsonObject, "giftMsg")?.let { GiftMsg(it) }

            // In guest mode, polls are dropped before any parsing; the same early null applies to
            // every branch below that tests isGuestMode().
            PubnubType.POLL, PubnubType.NEW_POLL ->
                if (isGuestMode()) null
                else parseField<PollInfoModel>(jsonObject, "pollInfo")?.let { Poll(it) }

            PubnubType.LIVE_STREAM_END -> LiveStreamEnd

            PubnubType.LIVE_STREAM_INFO_CHANGE -> LiveStreamInfoChange

            // The comment is required, and the whole payload is also parsed as
            // DailyTaskPubnubModel, which may be null.
            PubnubType.STREAMER_MISSION_COMPLETE -> {
                val comment = parseField<LiveCommentPubnub>(jsonObject, "commentMsg")
                val dailyTaskPubnubModel = parseBody<DailyTaskPubnubModel>(jsonObject)
                comment?.let {
                    MissionComplete(it, dailyTaskPubnubModel)
                }
            }

            // Always emitted, even when both parts fail to parse and are null.
            PubnubType.RISING_STAR_STATUS_CHANGE ->
                RisingStar(parseField<LiveCommentPubnub>(jsonObject, "commentMsg"), parseBody<RisingStarPubnubModel>(jsonObject))

            PubnubType.VOICE_MESSAGE_GIFT -> {
                val display = parseField<DisplayUserPubnub>(jsonObject, "displayUserMsg")
                val voice = parseField<VoiceMessagePubnub>(jsonObject, "mediaMessage")
                // Both the display user and the voice payload must parse, or the message is
                // dropped.
                if (display != null && voice != null) VoiceMessage(display, voice) else null
            }

            PubnubType.POKE_ALL ->
                if (isGuestMode()) null
                else parseField<PokeInfo>(jsonObject, "pokeInfo")?.let { Poke(it) }

            // Unlike POKE_ALL, pokes to newbies are kept in guest mode.
            PubnubType.POKE_NEWBIES ->
                parseField<PokeInfo>(jsonObject, "pokeInfo")?.let { Poke(it) }

            PubnubType.RED_ENVELOPE ->
                if (isGuestMode()) null
                else parseField<RedEnvelopeInfoModel>(jsonObject, "redEnvelopeEventInfo")?.let { RedEnvelope(it) }

            // Same payload key and model as RED_ENVELOPE; only the wrapping model differs.
            // LIMIT_GIFT_LAUNCH and LIMIT_GIFT_AMOUNT below pair up the same way.
            PubnubType.BONUS_BOX ->
                if (isGuestMode()) null
                else parseField<RedEnvelopeInfoModel>(jsonObject, "redEnvelopeEventInfo")?.let { BonusBox(it) }

            PubnubType.LIMIT_GIFT_LAUNCH ->
                if (isGuestMode()) null
                else parseField<LimitGiftSystemCommentPubnub>(jsonObject, "limitedGiftMsgList")?.let { LimitGiftLaunch(it) }

            PubnubType.LIMIT_GIFT_AMOUNT ->
                if (isGuestMode()) null
                else parseField<LimitGiftSystemCommentPubnub>(jsonObject, "limitedGiftMsgList")?.let { LimitGiftAmount(it) }

            PubnubType.RED_ENVELOPE_END ->
                if (isGuestMode()) null
                else parseField<RedEnvelopeEndModel>(jsonObject, "redEnvelopeEventEndMsg")?.let { RedEnvelopeEnd(it) }

            PubnubType.MsgType_RED_ENVELOPE_RECOMMEND ->
                parseField<I18TokenModel>(jsonObject, "redEnvelopeRecommendMsg")?.let { RedEnvelopeRecommend(it) }

            PubnubType.ENTER_ANIMATION ->
                parseField<LiveEnterAnimationPubnub>(jsonObject, "enterAnimationMsg")?.let { EnterAnimation(it) }

            PubnubType.SYNC_ROCK_AREA_SIGNAL -> SyncRockArea

            // Fully qualified because the imported ArmyInvitation is the payload model with the
            // same simple name.
            PubnubType.ARMY_INVITATION -> parseField<ArmyInvitation>(jsonObject, "armyInvitationMsg")?.let { com.ixberel.media17.modules.liveroom.model.dto.ArmyInvitation(it) }

            PubnubType.FRESH_USER -> parseField<FreshUserEnterMsgModel>(jsonObject, "freshUserEnterMsg")?.let { FreshUser(it) }

            PubnubType.MONSTER_INFO ->
                if (isGuestMode()) null
                else parseField<MonsterInfoModel>(jsonObject, "monsterInfo")?.let { MonsterInfo(it) }

            PubnubType.TOAST -> parseField<ToastMsgModel>(jsonObject, "toastMsg")?.let { ToastMsg(it) }

            PubnubType.EXCEED_PM_THRESHOLD -> parseField<PmStreamerInfo>(jsonObject, "pmStreamerInfo")?.let { ExceedPmThreshold(it) }

            PubnubType.VIDEO_CHAT -> parseField<VideoChatMsgModel>(jsonObject, "videoChatMsg")?.let { VideoChat(it) }

            PubnubType.PROGRAM_ANNOUNCE_COMMENT -> parseField<LiveCommentPubnub>(jsonObject, "commentMsg")?.let { PinComment(it) }

            PubnubType.STREAMER_ASSISTANT -> parseField<AssistantInfoModel>(jsonObject, "streamerAssistantMsg")?.let { StreamerAssistChange(it) }

            PubnubType.LABOR_REWARD_RANK_UP -> parseField<LaborRewardRankUpModel>(jsonObject, "laborRewardRankup")?.let { LaborRewardRankUp(it) }

            PubnubType.DAY_CHANGE -> parseField<DayChangeModel>(jsonObject, "dayChange")?.let { DayChange(it) }

            PubnubType.LABOR_REWARD_RECEIVED -> parseField<LaborReceiveRewardMsgModel>(jsonObject, "laborReceiveRewardMsg")?.let { LaborReceiveRewardMsg(it) }

            PubnubType.BAGGAGE_MISSION_COMPLETION_REMINDER -> parseField<BaggageReminderModel>(jsonObject, "missionRemind")?.let { BaggageReminder(it) }

            PubnubType.PK_ACTION_UPDATE -> parseField<PKModel>(jsonObject, "pkActionMsg")?.let { PKActionUpdated(it) }

            PubnubType.PK_SCORE -> parseField<PKScore>(jsonObject, "pkScore")?.let { PKScoreMessage(it) }

            PubnubType.IAP_PROMOTION -> parseField<PromotionIAPInfoModel>(jsonObject, "promotionIAPInfo")?.let { PromotionInfo(it) }

            PubnubType.STREAM_REVIVED -> StreamRevived

            PubnubType.GROUP_CALL_ACTION -> {
                parseField<GroupCallActionPubnub>(jsonObject, "groupCallActionMsg")?.let {
                    GroupCallAction(it)
                }
            }

            PubnubType.GROUP_CALL_MEMBER_STATUS -> {
                parseField<GroupCallMemberStatusPubnub>(jsonObject, "groupCallMemberStatusMsg")?.let {
                    GroupCallMember(it)
                }
            }

            PubnubType.GROUP_CALL_CHANGE_ROOM -> {
                parseField<GroupCallChangeRoomPubnub>(jsonObject, "changeRoomMsg")?.let {
                    GroupCallChangeRoom(it)
                }
            }

            // The parsed poke is flagged as a group-call poke before wrapping, which sets it apart
            // from room pokes built from the same PokeInfo type.
            PubnubType.GROUP_CALL_POKE ->
                parseField<PokeInfo>(jsonObject, "pokeInfo")?.also { it.setIsGroupCall(true) }?.let { GroupCallPoke(it) }

            // The payload is read whole, and its boxgachaLevelUpMsg is emitted as is. The result
            // is null if parsing fails or that property is null.
            PubnubType.BOX_GACHA ->
                parseBody<GachaPubnub>(jsonObject)?.boxgachaLevelUpMsg

            PubnubType.ENERGY_RANK_UPDATE -> EnergyRankChange

            PubnubType.ENERGY_RANK_UP -> parseField<EnergyRankUpPubnub>(jsonObject, "energyRankUpMsg")?.let { EnergyRankUp(it) }

            PubnubType.SPEEDUP_SNACK_MISSION -> parseField<SpeedupSnackMissionModel>(jsonObject, "sendSnackFasterMsg")?.let { SpeedupMission(it) }

            PubnubType.SPOTLIGHT_UPDATE -> SpotlightUpdate

            PubnubType.SPOTLIGHT_CLAIM -> SpotlightClaim

            // The field is parsed straight into the emitted message type, with no separate
            // wrapper.
            PubnubType.MARKETPLACE_STATUS -> parseField<MarketplaceStatus>(jsonObject, "shoppingCartMsg")

            PubnubType.GAME_INFO_MESSAGE -> parseField<GameInfoMessage>(jsonObject, "gameInfoMsg")?.let { GameInfo(it) }

            // The subscription message is required. The display user and animation info are
            // optional, and they are set on it by mutation before it is wrapped.
            PubnubType.ARMY_SUBSCRIPTION_ANIMATION -> {
                val display = parseField<DisplayUserPubnub>(jsonObject, "displayUserMsg")
                val animationInfo = parseField<AnimationInfo>(jsonObject, "asyncAnimationInfo")
                parseField<ArmySubscriptionPubnub>(jsonObject, "subscriptionMsg")?.let {
                    it.displayUser = display
                    it.asyncAnimationInfo = animationInfo
                    ArmySubscriptionAnimation(it)
                }
            }

            else -> null
        }
        liveMessageModel?.let {
            // The flag is computed only for messages from the room channels and the dedicated
            // global channel. Models arriving through onMessage keep whatever value they
            // already carry.
            it.supportCurrentVersion = isVersionSupported(jsonObject)
            // emit suspends this channel's collector until every subscriber has taken the model,
            // so a slow subscriber holds back further messages from that channel.
            messageFlow.emit(it)
        }
    }

    /**
     * Idempotent per name: once a provider exists under this name, later calls return at once, so
     * its configuration is fixed on first use. The listener is set through a lookup by name after
     * registration and is skipped if nothing is found.
     */
    private fun initAblyProvider() {
        if (getProvider("ABLY_PROVIDER") != null) {
            return
        }
        val configuration = AblyConfiguration(
            get<SecretConstant>().resolveSecretForState(),
            ablyFallbackHosts,
            "YOUR_ABLY_ENVIRONMENT",
            5
        )
        AblyLiveMessageProvider.Builder()
            .setConfiguration(configuration)
            .build()
            .register(client)
        getProvider("ABLY_PROVIDER")?.setSubscribeListener(providerListener)
    }

    /**
     * Configured with the userId and accessToken held at that moment, which are empty strings
     * unless initSubscription ran first. Because of the early return, later changes to them never
     * reach an already registered provider.
     */
    private fun initPubnubProvider() {
        if (getProvider("PUBNUB_PROVIDER") != null) {
            return
        }
        val configuration = PubnubConfiguration(
            get<SecretConstant>().resolveSecretForStateAlt(),
            userId,
            accessToken,
            Constants.getPubNubOrigin(),
            60000
        )
        PubnubLiveMessageProvider.Builder()
            .setConfiguration(configuration)
            .build()
            .register(client)
        getProvider("PUBNUB_PROVIDER")?.setSubscribeListener(providerListener)
    }

    /**
     * Same once-per-name pattern as the other two providers, with a fixed configuration and no
     * credentials.
     */
    private fun initAlbeRioProvider() {
        if (getProvider("ALBERIO_PROVIDER") != null) {
            return
        }
        val configuration = AlbeRioConfiguration(
            "mts.messaging.example",
            60007
        )
        AlbeRioLiveMessageProvider.Builder()
            .setConfiguration(configuration)
            .build()
            .register(client)
        getProvider("ALBERIO_PROVIDER")?.setSubscribeListener(providerListener)
    }

    /**
     * Calls repeating the current stream and provider are ignored. The fields are updated at once,
     * before the queued block runs, so a quick second call is compared against the new pair.
     * Blocks run in call order, so switching to A then B leaves only B's channel attached.
     */
    fun startReceiveLiveRoomMessage(liveStreamId: Int, messageProvider: Int) {
        if (this.messageProvider != messageProvider || this.liveStreamId != liveStreamId) {
            LogDog.instance.info("instream startReceiveLiveRoomMessage liveStreamId=$liveStreamId messageProvider=$messageProvider")

            scope.launch {
                unsubscribeAllChannels()
                openChannel(liveStreamId, messageProvider)
            }
            this.messageProvider = messageProvider
            this.liveStreamId = liveStreamId
        }
    }

    /**
     * Moves initSubscription onto the single-thread dispatcher; callers can also invoke
     * initSubscription directly on their own thread.
     */
    fun syncInit() {
        scope.launch {
            initSubscription()
        }
    }

    /**
     * Entry point for the global pub/sub manager. The model is emitted as received, bypassing
     * handleMessage, so no version check or guest-mode filter is applied here.
     */
    override fun onMessage(model: LiveMessageModel) {
        LogDog.instance.info("[LiveStream GlobalPubSub] onReceiveMessage: $model, supportCurrentVersion: ${model.supportCurrentVersion}")
        scope.launch(Dispatchers.Default) {
            messageFlow.emit(model)
        }
    }

    private suspend fun processAttachedMessage(message: LiveMessageModel) {
    }

    /**
     * Hands the processor the read-only flow and a callback. Each callback launches a coroutine on
     * Dispatchers.Default in this scope, so the callbacks stop running once release has cancelled
     * the scope.
     */
    fun attachProcessor(processor: AbstractMessageProcessor) {
        processor.attachProcessor(sharedMessageFlow) {
            scope.launch(Dispatchers.Default) {
                processAttachedMessage(it)
            }
        }
    }

    /**
     * Shared by all three providers. Success is ignored, and each error is logged as a Throwable
     * carrying the user and stream ids, tagged by whether the error is an Ably ErrorInfo, a PubNub
     * PNStatus or an Int.
     */
    private val providerListener = object : IProviderSubscribeListener {
        override fun onSubscribeSuccess(providerName: String) {}

        override fun onSubscribeError(providerName: String, error: Any?) {
            if (error is ErrorInfo || error is PNStatus || error is Int) {
                Logs.e(Throwable("LiveMsgError provide＝$providerName, userId =$userId, liveStreamId=$liveStreamId, error=$error"))
            } else {
                Logs.e(Throwable("LiveMsgError.Other provide＝$providerName, ,userId =$userId, liveStreamId=$liveStreamId, error=$error"))
            }
        }
    }

    fun initSubscription() {
        // Both values are read before any provider setup below, since the PubNub provider captures
        // them when first created. An empty user id is replaced by a fixed placeholder.
        userId = Setting.getUserSetting().userId.takeIf { it.isNotEmpty() } ?: "EmptyUserId"
        accessToken = TokenUtils.getAccessToken()

        // With global pub/sub enabled, global messages arrive through onMessage. Otherwise
        // a dedicated PubNub channel on "media17.global" is subscribed through the shared
        // provider.
        if (Setting.getDeviceSetting().isGlobalPubSubEnabled()) {
            LogDog.instance.info("[LiveStream GlobalPubSub SUBSCRIBE]")
            globalPubSubManager.subscribeLiveStream(this)
        } else {
            initPubnubProvider()
            PubnubLiveMessageChannel(500).also {
                globalPubnubChannel = it
                it.setChannelUrl(Constants.getChannelUrl("media17.global"))
                subscribeChannel(it, "PUBNUB_PROVIDER")
            }
            getMessageCollectJobByChannel(globalPubnubChannel)
        }
    }

    /**
     * Order matters here. The room collector is cancelled and the client's providers released
     * right away, while detaching the room channels, cancelling the scope and closing its thread
     * are queued behind any pending open/close blocks. After that block runs, coroutines launched
     * on this scope no longer run.
     */
    fun release() {
        collectJob?.cancel()
        collectJob = null
        client.releaseAll()
        scope.launch {
            unsubscribeAllChannels()
            supervisorJob.cancel()
            dispatcher.close()
        }
        // The global channel is detached here on the caller's thread, not inside the queued block,
        // and may run before that block does.
        unsubscribeChannel(globalPubnubChannel)
        globalPubnubChannel = null

        LogDog.instance.info("[LiveStream GlobalPubSub UNSUBSCRIBE]")
        globalPubSubManager.unsubscribeLiveStream(this)
    }
}
