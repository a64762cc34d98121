/*
 * Logs messaging activity from Ably and PubNub callbacks, from comment sending, and from methods
 * that return JSON messages, by running AspectJ advice after those calls and handing log records
 * to MessageLoggingRepository. Two lazily read app-value flags switch Ably and PubNub logging on
 * or off. The three nullable state fields hold the last logged Ably connection state, Ably channel
 * state and PubNub status category, and suppress repeats across calls. Each write runs in a
 * coroutine on the injected app scope, and failures go to Logs.recordException, so the woven code
 * never sees an exception from logging.
 */
package com.fenvolor.biz.messaging.aspect

import android.content.Context
import com.fenvolor.biz.messaging.data.model.AblyChannelStateLog
import com.fenvolor.biz.messaging.data.model.AblyConnectionStateLog
import com.fenvolor.biz.messaging.data.model.CommentSentLog
import com.fenvolor.biz.messaging.data.model.MessagingPlatform
import com.fenvolor.biz.messaging.data.model.PubNubStatusLog
import com.fenvolor.biz.messaging.data.repository.MessageLoggingRepository
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.di.getAppScopeQualifier
import com.ixberel.media17.model.CommentResponseModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.utils.NetworkUtils
import com.pubnub.api.enums.PNStatusCategory
import com.pubnub.api.models.consumer.PNStatus
import io.ably.lib.realtime.Channel
import io.ably.lib.realtime.ChannelEvent
import io.ably.lib.realtime.ChannelState
import io.ably.lib.realtime.ChannelStateListener
import io.ably.lib.realtime.ConnectionEvent
import io.ably.lib.realtime.ConnectionState
import io.ably.lib.realtime.ConnectionStateListener
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.AfterReturning
import org.aspectj.lang.annotation.Aspect
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@Aspect
class MessagingLoggingAspect : KoinComponent {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the first getInstance call creates the
         * instance once even if several threads ask at the same time.
         */
        private val lazyInstance: MessagingLoggingAspect by lazy { MessagingLoggingAspect() }

        /** The aspect's single instance, the one the woven advice calls run on. */
        @JvmStatic
        fun getInstance(): MessagingLoggingAspect = lazyInstance
    }

    /**
     * This is assigned before the log coroutine starts, so a failed repository write still counts
     * as logged and suppresses the same state next time.
     */
    private var connectionState: ConnectionState? = null
    private var channelState: ChannelState? = null
    private var pnStatusCategory: PNStatusCategory? = null

    private val context: Context by inject()
    private val coroutineScope: CoroutineScope by inject(getAppScopeQualifier())
    private val repository: MessageLoggingRepository by inject()

    /**
     * The value is read only on first access and cached for the life of the instance, so later
     * changes to the app value take effect only after a restart.
     */
    private val enablePubnub: Boolean by lazy {
        val databaseLogic = DatabaseLogic.getInstance()
        databaseLogic.getAppValue("MATOMO_MESSAGING_LOG_ENABLE_PUBNUB", false)
    }

    private val enableAbly: Boolean by lazy {
        val databaseLogic = DatabaseLogic.getInstance()
        databaseLogic.getAppValue("MATOMO_MESSAGING_LOG_ENABLE_ABLY", false)
    }

    private fun getDate(): Date {
        return Date(System.currentTimeMillis())
    }

    /**
     * The execution(* *(..)) part matches every method, so args does the filtering: advice runs
     * after any method whose runtime arguments are a Channel, a ChannelState and a
     * ChannelStateChange, in that order.
     */
    @After("""execution(* *(..)) && args(channel, channelState, channelStateChange)""")
    fun logAblyChannelStateChanged(
        channel: Channel,
        @Suppress("UNUSED_PARAMETER") channelState: ChannelState,
        channelStateChange: ChannelStateListener.ChannelStateChange,
    ) {
        if (!enableAbly) {
            return
        }

        // Besides updates, only changes that carry error details are logged
        if (channelStateChange.event != ChannelEvent.update &&
            channelStateChange.reason?.code == null &&
            channelStateChange.reason?.message == null
        ) {
            return
        }
        if (!NetworkUtils.isNetworkConnected(context)) {
            return
        }
        // Repeats are suppressed by current state only. For example, two failed changes in a row,
        // each with a different reason, log only the first.
        if (this.channelState == channelStateChange.current) {
            return
        }
        this.channelState = channelStateChange.current

        // Launching returns at once, so the Ably callback thread is not blocked by the repository
        // write.
        coroutineScope.launch {
            runCatching {
                repository.logAblyChannelState(
                    AblyChannelStateLog(
                        channel.name,
                        channelStateChange.event,
                        channelStateChange.current,
                        channelStateChange.previous,
                        channelStateChange.resumed,
                        channelStateChange.reason?.code,
                        channelStateChange.reason?.message,
                        getDate()
                    )
                )
            }.onFailure { thrown ->
                Logs.recordException(thrown)
            }
        }
    }

    /**
     * Matches onConnectionStateChanged in ConnectionStateListener and every implementation of it,
     * binding its single argument.
     */
    @After("""execution(* io.ably.lib.realtime.ConnectionStateListener+.onConnectionStateChanged(..)) && args(stateChange)""")
    fun logAlbyConnectionStateChanged(
        stateChange: ConnectionStateListener.ConnectionStateChange,
    ) {
        if (!enableAbly) {
            return
        }

        // Only changes with error details are logged, except error code 10000
        if (stateChange.reason?.code == null && stateChange.reason?.message == null ||
            stateChange.reason?.code == 10000
        ) {
            return
        }
        if (!NetworkUtils.isNetworkConnected(context)) {
            return
        }
        // State is recorded before the event filter below. An error reason carried on a connected
        // event updates connectionState without logging, and a later change with the same current
        // state is then dropped.
        if (connectionState == stateChange.current) {
            return
        }
        connectionState = stateChange.current

        // Only events outside these five reach the repository, such as disconnected, suspended,
        // failed or update.
        when (stateChange.event) {
            ConnectionEvent.connecting,
            ConnectionEvent.connected,
            ConnectionEvent.closing,
            ConnectionEvent.closed,
            ConnectionEvent.initialized -> Unit
            else -> {
                coroutineScope.launch {
                    runCatching {
                        repository.logAblyConnectionState(
                            AblyConnectionStateLog(
                                stateChange.event,
                                stateChange.current,
                                stateChange.previous,
                                stateChange.reason?.code,
                                stateChange.reason?.message,
                                getDate()
                            )
                        )
                    }.onFailure { thrown ->
                        Logs.recordException(thrown)
                    }
                }
            }
        }
    }

    /**
     * Bound to the exact nine-parameter signature of sendComment_android. Only userId and comment
     * are kept; the other arguments exist only to satisfy args binding.
     */
    @After("""execution(* com.ixberel.media17.api.UserManager.sendComment_android(int, String, String, int, String, int, int, String, com.ixberel.media17.api.listener.ResponseCallback)) && args(await, userId, comment, levelInfo, colorCode, rankinglevel, guardianrole, stampId, callback)""")
    fun logCommentSent(
        @Suppress("UNUSED_PARAMETER") await: Int,
        userId: String,
        comment: String,
        @Suppress("UNUSED_PARAMETER") levelInfo: Int,
        @Suppress("UNUSED_PARAMETER") colorCode: String,
        @Suppress("UNUSED_PARAMETER") rankinglevel: Int,
        @Suppress("UNUSED_PARAMETER") guardianrole: Int,
        @Suppress("UNUSED_PARAMETER") stampId: String,
        @Suppress("UNUSED_PARAMETER") callback: ResponseCallback<CommentResponseModel>,
    ) {
        // Either flag enables this log. Unlike the state logs, there is no network check or
        // de-duplication, so every sent comment produces a record.
        if (!enablePubnub && !enableAbly) {
            return
        }
        coroutineScope.launch {
            runCatching {
                repository.logCommentSent(
                    CommentSentLog(
                        userId,
                        comment,
                        getDate()
                    )
                )
            }.onFailure { thrown ->
                Logs.recordException(thrown)
            }
        }
    }

    /**
     * The first argument of status is ignored and the second is bound as the PNStatus.
     */
    @After("""execution(* com.pubnub.api.callbacks.SubscribeCallback+.status(..)) && args(*, status)""")
    fun logPubNubStatusChanged(
        status: PNStatus,
    ) {
        if (!enablePubnub) {
            return
        }

        // Null and connected categories are skipped without resetting pnStatusCategory. For
        // example, an unexpected disconnect, then connected, then the same disconnect again logs
        // the disconnect only once.
        if (status.category != null && status.category != PNStatusCategory.PNConnectedCategory) {
            if (!NetworkUtils.isNetworkConnected(context)) {
                return
            }
            if (pnStatusCategory == status.category) {
                return
            }
            pnStatusCategory = status.category

            coroutineScope.launch {
                runCatching {
                    repository.logPubNubStatus(
                        PubNubStatusLog(
                            status.statusCode,
                            status.operation,
                            status.category,
                            status.affectedChannels,
                            status.isError,
                            getDate()
                        )
                    )
                }.onFailure { thrown ->
                    Logs.recordException(thrown)
                }
            }
        }
    }

    /**
     * Runs only when a JSONObject-returning method, in any class whose name contains "Ably",
     * returns normally. The returned value, which may be null, is bound as message.
     */
    @AfterReturning(
        pointcut = """execution(org.json.JSONObject *..*Ably*.*(..))""",
        returning = "message"
    )
    fun logReceivedAblyMessage(
        message: JSONObject?,
    ) {
        if (!enableAbly) {
            return
        }

        // There is no network check or de-duplication here, so each matching return is logged.
        coroutineScope.launch {
            runCatching {
                repository.logReceivedComment(
                    MessagingPlatform.ABLY,
                    message,
                    getDate()
                )
            }.onFailure { thrown ->
                Logs.recordException(thrown)
            }
        }
    }

    /**
     * Same as the Ably version, but it matches classes whose name contains "PubNub" and tags
     * records with the PUBNUB platform.
     */
    @AfterReturning(
        pointcut = """execution(org.json.JSONObject *..*PubNub*.*(..))""",
        returning = "message"
    )
    fun logReceivedPubNubMessage(
        message: JSONObject?,
    ) {
        if (!enablePubnub) {
            return
        }

        coroutineScope.launch {
            runCatching {
                repository.logReceivedComment(
                    MessagingPlatform.PUBNUB,
                    message,
                    getDate()
                )
            }.onFailure { thrown ->
                Logs.recordException(thrown)
            }
        }
    }
}
