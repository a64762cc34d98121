/*
 * Listens on the prefixed global channel, decodes each supported message type from its named JSON
 * sub-object with Gson, wraps it in a LiveMessageModel and passes it to observers. A branch yields
 * null when the sub-object is missing, when Gson throws (the error is logged), or for limited-gift
 * types when the app is in guest mode. A null result is never dispatched, and only dispatched
 * models get the version-support flag.
 */
package com.ixberel.media17.modules.globalchannel

import com.google.gson.Gson
import com.fenvolor.core.utils.livemessage.ILiveMessageClient
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Constants
import com.ixberel.media17.model.pubnub.LimitGiftSystemCommentPubnub
import com.ixberel.media17.model.pubnub.LivePromoteModel
import com.ixberel.media17.model.pubnub.PnbnubTypeDefinition.PubnubType
import com.ixberel.media17.modules.common.model.EventCommentModel
import com.ixberel.media17.modules.guestmode.util.isGuestMode
import com.ixberel.media17.modules.liveroom.model.dto.EventComment
import com.ixberel.media17.modules.liveroom.model.dto.GlobalInfo
import com.ixberel.media17.modules.liveroom.model.dto.LimitGiftAmount
import com.ixberel.media17.modules.liveroom.model.dto.LimitGiftLaunch
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveStreamPromotion
import com.ixberel.media17.modules.liveroom.model.dto.Marquee
import com.ixberel.media17.modules.liveroom.model.dto.SyncGift
import com.ixberel.media17.modules.marquee.model.MarqueeMsg
import com.ixberel.media17.modules.pubnub.model.GlobalInfoUpdateModel
import org.json.JSONObject
import org.koin.core.context.GlobalContext

class GlobalLiveStreamChannel(liveMessageClient: ILiveMessageClient) : BaseGlobalChannel(liveMessageClient) {
    // Gson resolved lazily from the global Koin container
    private val gson: Gson by lazy { GlobalContext.get().get<Gson>() }

    override val channelName: String get() = Constants.getPubnubChannelWithPrefix("media17.global")

    override fun handleMessage(message: JSONObject?) {
        if (message == null) return
        val pubnubType = parsePubnubType(message)
        val messageModel: LiveMessageModel? = when (pubnubType) {
            PubnubType.GLOBAL_INFO_UPDATE -> {
                val model = try {
                    // optJSONObject yields null when the key is absent or not an object, which
                    // skips Gson and produces no event. The sub-object is turned back into a
                    // string because fromJson is called with text.
                    message.optJSONObject("globalInfoUpdateMsg")?.toString()?.let {
                        gson.fromJson(it, GlobalInfoUpdateModel::class.java)
                    }
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                    null
                }
                if (model == null) {
                    null
                } else {
                    // The sub-object is looked up again for its numeric type, which falls back to
                    // 0 if the field is missing. For example, {"globalInfoUpdateMsg":{"type":3}}
                    // gives GlobalInfo(model, 3).
                    GlobalInfo(model, message.optJSONObject("globalInfoUpdateMsg")?.optInt("type", 0) ?: 0)
                }
            }

            // SyncGift is a shared instance with no payload, so nothing is parsed.
            PubnubType.SYNC_GIFT -> SyncGift
            PubnubType.ARMY_LIVE_STREAM_PROMOTION -> {
                val model = try {
                    message.optJSONObject("liveStreamPromotionMsg")?.toString()?.let {
                        gson.fromJson(it, LivePromoteModel::class.java)
                    }
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                    null
                }
                if (model == null) null else LiveStreamPromotion(model)
            }

            PubnubType.MARQUEE_MSG -> {
                val model = try {
                    message.optJSONObject("marqueeMsg")?.toString()?.let {
                        gson.fromJson(it, MarqueeMsg::class.java)
                    }
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                    null
                }
                if (model == null) null else Marquee(model)
            }

            PubnubType.EVENT_COMMENT -> {
                val model = try {
                    message.optJSONObject("eventCommentMsg")?.toString()?.let {
                        gson.fromJson(it, EventCommentModel::class.java)
                    }
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                    null
                }
                if (model == null) null else EventComment(model)
            }

            PubnubType.LIMIT_GIFT_LAUNCH -> {
                // Limited-gift events are dropped entirely in guest mode, before any parsing.
                if (isGuestMode()) {
                    null
                } else {
                    val model = try {
                        // Launch and amount messages read the same key into the same class and
                        // differ only in the wrapper type chosen.
                        message.optJSONObject("limitedGiftMsgList")?.toString()?.let {
                            gson.fromJson(it, LimitGiftSystemCommentPubnub::class.java)
                        }
                    } catch (e: Exception) {
                        LogDog.instance.logThrowable(e)
                        null
                    }
                    if (model == null) null else LimitGiftLaunch(model)
                }
            }

            PubnubType.LIMIT_GIFT_AMOUNT -> {
                if (isGuestMode()) {
                    null
                } else {
                    val model = try {
                        message.optJSONObject("limitedGiftMsgList")?.toString()?.let {
                            gson.fromJson(it, LimitGiftSystemCommentPubnub::class.java)
                        }
                    } catch (e: Exception) {
                        LogDog.instance.logThrowable(e)
                        null
                    }
                    if (model == null) null else LimitGiftAmount(model)
                }
            }

            else -> null
        }

        // The flag is set on the model just before fan-out, so observers read it from the instance
        // they receive. For SyncGift that instance is shared across messages.
        if (messageModel != null) {
            messageModel.supportCurrentVersion = isVersionSupported(message)

            // Observers whose get() returns null are skipped, and they are not removed here.
            observers.forEach { it.get()?.onMessage(messageModel) }
        }
    }
}
