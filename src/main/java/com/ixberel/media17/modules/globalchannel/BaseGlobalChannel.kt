/*
 * Keeps one global live-message channel open while at least one observer is subscribed, and passes
 * each incoming JSON message to the subclass's handleMessage. subscribe and unsubscribe start and
 * stop the channel, and setProviderType swaps the transport by detaching both channels and
 * attaching a new PubNub or Ably one. Channel setup and teardown run as coroutines on a private
 * single-thread dispatcher, so detach, attach and release steps run in the order they were
 * launched. Message collection runs on the IO dispatcher under the observers lock.
 */
package com.ixberel.media17.modules.globalchannel

import com.google.gson.Gson
import com.fenvolor.core.utils.livemessage.ILiveMessageChannel
import com.fenvolor.core.utils.livemessage.ILiveMessageClient
import com.fenvolor.core.utils.livemessage.LiveMessageChannel
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.model.pubnub.PnbnubTypeDefinition
import com.ixberel.media17.modules.common.model.PubnubVersionControlModel
import com.ixberel.media17.modules.livemessageevent.AblyLiveMessageChannel
import com.ixberel.media17.modules.livemessageevent.PubnubLiveMessageChannel
import com.ixberel.media17.utils.Logs
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.core.context.GlobalContext

abstract class BaseGlobalChannel(
    private val liveMessageClient: ILiveMessageClient
) {
    /**
     * Selects which channel startChannel builds: 0 gives PubNub, 2 gives Ably, and any other value
     * makes startChannel throw.
     */
    var providerType : Int? = null
        private set

    private var pubnubChannel: PubnubLiveMessageChannel? = null

    private var ablyChannel: AblyLiveMessageChannel? = null

    private var collectJob: Job? = null

    protected val observers = arrayListOf<WeakReference<IGlobalPubSubObserver?>>()

    private var supervisorJob: Job = SupervisorJob(Job()) //parent coroutine is not aware of exception raised by child coroutines which are direct children of it.

    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    private val scope = CoroutineScope(supervisorJob + dispatcher) //由於 SupervisorJob() 即使子 coroutine 失敗，也不會自動取消整個作用域。這樣可以讓其他 Flow 繼續運作。

    abstract val channelName : String

    abstract fun handleMessage(data: JSONObject?)

    private val gson: Gson by lazy { GlobalContext.get().get() }

    companion object {
        private const val PUBNUB_PROVIDER = 0
        private const val ABLY_PROVIDER = 2

        // Version number checked against the Android version bounds of a message
        private const val CLIENT_VERSION = 17013124
    }

    /**
     * Restarts the channel only when the value differs and someone is subscribed; with no
     * observers the value is ignored, and subscribe later sets its own provider type.
     */
    fun setProviderType(value : Int) {
        if ((providerType == null || providerType != value) && observers.isNotEmpty()) {
            providerType = value
            stopAllChannel()
            startChannel()
        }
    }

    /**
     * Returns false only when a parsed "version" object gives bounds that the client version falls
     * outside; a missing field, a null model or any parse error returns true. Dots are removed
     * before parsing, so "2.1.0" becomes 210, and an empty or missing upper bound becomes 0, which
     * means no upper limit.
     */
    protected fun isVersionSupported(jsonObject: JSONObject?): Boolean {
        try {
            if (jsonObject != null && !jsonObject.isNull("version")) {
                val jsonVersionData: PubnubVersionControlModel? = gson.fromJson(
                    jsonObject.getJSONObject("version").toString(),
                    PubnubVersionControlModel::class.java
                )
                jsonVersionData?.let {
                    val lowerBound = it.android.replace(".", "").toInt()
                    val upperBound = if(!it.androidUpperBound.isNullOrEmpty())
                        it.androidUpperBound.replace(".", "").toInt() else 0
                    if(upperBound != 0) {
                        return lowerBound <= CLIENT_VERSION && CLIENT_VERSION <= upperBound
                    } else {
                        return CLIENT_VERSION >= lowerBound
                    }
                }
            }
        } catch (ex: Exception) {
            LogDog.logThrowable(ex)
            Logs.e(ex)
        }
        return true
    }

    private fun getMessageCollectJobByChannel(channel: LiveMessageChannel<out JSONObject>?) : Job? {
        if(channel == null) return null
        // Holding the observers lock keeps handleMessage from running while subscribe or
        // unsubscribe changes the list. Errors from the flow are caught and dropped, so the job
        // simply ends.
        return scope.launch(Dispatchers.IO) {
            runCatching {
                channel.getMessages().collect {
                    synchronized(observers) {
                        handleMessage(it)
                    }
                }
            }.exceptionOrNull()
        }
    }

    private fun startChannel() {
        scope.launch {
            // An unknown provider throws inside this coroutine, and the supervisor job keeps that
            // failure from cancelling the rest of the scope.
            val channel : LiveMessageChannel<out JSONObject>? = when(providerType) {
                PUBNUB_PROVIDER -> {
                    pubnubChannel = PubnubLiveMessageChannel(500)
                    pubnubChannel?.let {
                        it.channelUrl = channelName
                        attachToClient(it, "PUBNUB_PROVIDER")
                        it
                    }
                }
                ABLY_PROVIDER -> {
                    ablyChannel = AblyLiveMessageChannel(500)
                    ablyChannel?.let{
                        it.channelUrl = channelName
                        attachToClient(it, "ABLY_PROVIDER")
                        it
                    }
                }
                else -> { throw  (Exception(   "Global Message Provider $providerType Not Found"))
                }
            }

            updateCollectJob(channel)
        }
    }

    private fun updateCollectJob(channel: LiveMessageChannel<out JSONObject>?) {
        // Cancels the previous collector before starting the next, so at most one collection job
        // is tracked; a null channel leaves no job.
        collectJob?.cancel()
        collectJob = getMessageCollectJobByChannel(channel)

    }

    private fun attachToClient(channel : ILiveMessageChannel, label : String) {
        channel.attachTo(liveMessageClient, label)
    }

    private fun stopAllChannel() {
        // Runs on the single-thread scope, so a stop launched before a start detaches the old
        // channels before the new one is attached.
        scope.launch {
            detachFromClient(pubnubChannel)
            pubnubChannel = null
            detachFromClient(ablyChannel)
            ablyChannel = null
        }
    }

    private fun detachFromClient(channel : ILiveMessageChannel?) {
        channel?.detach(liveMessageClient)
    }

    protected fun parsePubnubType(data: JSONObject): PnbnubTypeDefinition.PubnubType {
        val type = data.optInt("type", PnbnubTypeDefinition.PubnubType.UNKNOWN.ordinal)
        return PnbnubTypeDefinition.PubnubType.getTypeByOrdinal(type)
    }

    fun release() {
        collectJob?.cancel()
        collectJob = null
        stopAllChannel()
        // Cancelling the supervisor and closing the dispatcher are queued after the stop
        // coroutine, so the channels are detached first; after this the cancelled scope runs no
        // further launched work.
        scope.launch {
            supervisorJob.cancel()
            dispatcher.close()
        }
    }

    /**
     * Only the first observer starts the channel; later calls overwrite providerType without
     * restarting the running channel.
     */
    fun subscribe(observer: IGlobalPubSubObserver, providerType : Int) {
        val key = observer
        synchronized(observers) {
            observers.add(WeakReference(key))
            this.providerType = providerType

            if(observers.size == 1)
                startChannel()
        }
    }

    fun unsubscribe(observer: IGlobalPubSubObserver) {
        synchronized(observers) {
            // Removes the first reference holding this observer, or nothing if none does. Cleared
            // references stay in the list and still count toward its size, so the channel stops
            // only when every entry is gone.
            val reference = observers.stream().filter { it.get() == observer }.findFirst().orElse(null)
            observers.remove(reference)
            if(observers.isEmpty())
                stopAllChannel()
        }
    }
}
