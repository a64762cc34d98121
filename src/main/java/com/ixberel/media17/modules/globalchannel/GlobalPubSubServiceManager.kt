/*
 * Keeps one live-message provider, PubNub or Ably, registered on a shared client and runs the
 * global channels over it. Callers subscribe observers per channel type: each subscribe creates
 * that channel on first use, makes sure the provider for the current type is registered, and
 * passes the type to the channel. A server lookup can change the type, which releases all
 * providers, registers the new one and switches every existing channel. Map and type changes run
 * under the manager's own lock, while lookups and releases run as coroutines on one background
 * thread.
 */
package com.ixberel.media17.modules.globalchannel

import com.fenvolor.biz.secret.SecretConstant
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.livemessage.ILiveMessageClient
import com.fenvolor.core.utils.livemessage.ILiveMessageProvider
import com.fenvolor.core.utils.livemessage.IProviderSubscribeListener
import com.fenvolor.core.utils.livemessage.provider.AblyConfiguration
import com.fenvolor.core.utils.livemessage.provider.AblyLiveMessageProvider
import com.fenvolor.core.utils.livemessage.provider.PubnubConfiguration
import com.fenvolor.core.utils.livemessage.provider.PubnubLiveMessageProvider
import com.ixberel.media17.Constants
import com.ixberel.media17.modules.globalchannel.api.GlobalChannelApi
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.Logs
import com.pubnub.api.models.consumer.PNStatus
import io.ably.lib.types.ErrorInfo
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import org.koin.java.KoinJavaComponent

class GlobalPubSubServiceManager(private val globalChannelApi: GlobalChannelApi) :
    IGlobalPubSubServiceManager {

    enum class GlobalChannelType {
        ANNOUNCEMENT, LIVE_PROGRAM, LIVE_STREAM
    }

    // 0 = Pubnub, 2 = Ably
    private var messageProviderType: Int = 0
    val messageProvider: Int get() = messageProviderType

    /**
     * The supervisor job keeps one failed coroutine, such as a failing lookup, from cancelling the
     * scope for later launches.
     */
    private var supervisorJob: Job = SupervisorJob(Job())
    /**
     * A single thread runs every launched block, so lookups and releases never run in parallel
     * with each other.
     */
    private val dispatcher: ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val scope = CoroutineScope(supervisorJob + dispatcher)

    /**
     * The client is fetched from Koin on first use rather than at construction, and the same
     * instance is reused afterwards.
     */
    private val liveMessageClientLazy = lazy {
        GlobalContext.get().get<ILiveMessageClient>()
    }
    private val liveMessageClient: ILiveMessageClient get() = liveMessageClientLazy.value

    private val channels = mutableMapOf<GlobalChannelType, BaseGlobalChannel>()

    private var userId: String = ""
    private var accessToken = ""

    /**
     * User id and token are read once here, so the PubNub configuration and error logs get these
     * values; an empty id becomes "EmptyUserId" so neither gets a blank one.
     */
    init {
        userId = Setting.userSetting.getUserId()
        userId = userId.ifEmpty { "EmptyUserId" }
        accessToken = TokenUtils.getAccessToken()
    }

    /**
     * Asks the server for the type under the default or the dynamic setting key and switches only
     * on success with data, so null data leaves the type unchanged.
     */
    private fun fetchGlobalChannelMessageProvider(isDefaultProvider: Boolean) {
        scope.launch {

            val result = globalChannelApi.getGlobalMessageProvider(
                if (isDefaultProvider) "message_provider"
                else "message_provider_dynamic"
            )
            if (result is ApiResult.Success) {
                result.data?.let {
                    updateMessageProvider(it.globalMessageProvider)
                }
            } else if (result is ApiResult.Failure) {
                // Keep the current provider
            }
        }
    }

    private fun getProvider(key: String): ILiveMessageProvider? {
        return liveMessageClient.getProvider(key)
    }

    private fun initAblyProvider() {
        // Registration happens only when nothing is under this key, so repeated subscribes or
        // connects don't build a second Ably provider.
        if (getProvider("ABLY_PROVIDER") == null) {
            val configuration = AblyConfiguration(
                ablyKey = KoinJavaComponent.get<SecretConstant>(SecretConstant::class.java).resolveSecretForState(),
                ablyFallbackHosts = fallbackHosts,
                ablyEnvironment = "17media",
                logLevel = 5
            )
            AblyLiveMessageProvider.Builder()
                .setConfiguration(configuration)
                .build()
                .register(liveMessageClient)

            // The shared listener is attached only if the provider is found under this key after
            // registering.
            getProvider("ABLY_PROVIDER")?.setSubscribeListener(
                providerListener
            )
        }
    }

    private fun initProvider() {
        // Any type other than 0 or 2 registers no provider.
        when (messageProviderType) {
            //預設讓他走Pubnub
            0 -> {
                initPubnubProvider()
            }
            2 -> {
                initAblyProvider()
            }
        }
    }

    private fun initPubnubProvider() {
        // Same guard as for Ably: PubNub is built only when no provider is under this key.
        if (getProvider("PUBNUB_PROVIDER") == null) {
            val configuration = PubnubConfiguration(
                KoinJavaComponent.get<SecretConstant>(SecretConstant::class.java).resolveSecretForStateAlt(),
                userId,
                accessToken,
                Constants.getPubNubOrigin(),
                1_000 * 60
            )
            PubnubLiveMessageProvider.Builder()
                .setConfiguration(configuration)
                .build()
                .register(liveMessageClient)

            getProvider("PUBNUB_PROVIDER")?.setSubscribeListener(
                providerListener
            )
        }
    }

    /**
     * Both providers share this listener; success is ignored and every error is logged with the
     * provider name and user id.
     */
    private var providerListener: IProviderSubscribeListener? = object : IProviderSubscribeListener {
        override fun onSubscribeSuccess(providerName: String) {
        }

        override fun onSubscribeError(providerName: String, error: Any?) {

            // Ably ErrorInfo, PubNub PNStatus and Int errors count as known; the result changes
            // only the log text.
            val isHandleError = when (error) {
                is ErrorInfo, is PNStatus ->
                    true
                is Int -> {
                    true
                }
                else -> false
            }
            if (isHandleError) {
                Logs.e(
                    Throwable(
                        "Global channel " +
                                "Error provide＝$providerName, " +
                                "userId =$userId, " +
                                "error=$error"
                    )
                )
            } else {
                Logs.e(
                    Throwable(
                        "Global channel " +
                                "Error Other provide＝$providerName, " +
                                ",userId =$userId, " +
                                "error=$error"
                    )
                )
            }
        }
    }

    @Synchronized
    fun updateMessageProvider(type: Int) {
        // Example: with the current type 0, a lookup returning 2 releases PubNub, registers Ably
        // and tells each channel to use 2; returning 0 again stops here with nothing released.
        if (type == messageProviderType) return
        // Providers are released before the type changes so the old one isn't left registered
        // beside the new one.
        liveMessageClient.releaseAll()
        messageProviderType = type
        initProvider()

        // Existing channels get the new type here; channels created later receive it at subscribe
        // time.
        channels.forEach {
            it.value.setProviderType(messageProviderType)
        }
    }

    /**
     * Runs on the background thread but takes the same lock as the subscribe methods, so a release
     * can't interleave with a subscribe's map update.
     */
    fun releaseChannel(type: GlobalChannelType) {
        scope.launch {
            synchronized(this@GlobalPubSubServiceManager) {
                channels[type]?.release()
                channels.remove(type)
                // When the last channel is gone every provider is released; a later subscribe or
                // connect registers one again through initProvider.
                if (channels.isEmpty()) {
                    liveMessageClient.releaseAll()
                }
            }
        }
    }

    @Synchronized
    fun subscribeAnnouncement(observer: IGlobalPubSubObserver) {
        // A channel is created once per type and kept for later observers until it is released.
        if (!channels.containsKey(GlobalChannelType.ANNOUNCEMENT)) {
            channels[GlobalChannelType.ANNOUNCEMENT] =
                GlobalAnnouncementChannel(liveMessageClient)
        }
        // Called on every subscribe because providers may have been released; it does nothing
        // while the current provider is still registered.
        initProvider()

        channels[GlobalChannelType.ANNOUNCEMENT]?.subscribe(observer, messageProviderType)
    }

    @Synchronized
    fun subscribeLiveProgram(observer: IGlobalPubSubObserver) {
        if (!channels.containsKey(GlobalChannelType.LIVE_PROGRAM)) {
            channels[GlobalChannelType.LIVE_PROGRAM] =
                GlobalLiveProgramChannel(liveMessageClient)
        }
        initProvider()

        channels[GlobalChannelType.LIVE_PROGRAM]?.subscribe(observer, messageProviderType)
    }

    @Synchronized
    fun subscribeLiveStream(observer: IGlobalPubSubObserver) {
        if (!channels.containsKey(GlobalChannelType.LIVE_STREAM)) {
            channels[GlobalChannelType.LIVE_STREAM] =
                GlobalLiveStreamChannel(liveMessageClient)
        }
        initProvider()

        channels[GlobalChannelType.LIVE_STREAM]?.subscribe(observer, messageProviderType)
    }

    /**
     * Does nothing if the channel was never created or was released; the channel stays in the map
     * even with no observers left.
     */
    fun unsubscribeAnnouncement(observer: IGlobalPubSubObserver) {
        channels[GlobalChannelType.ANNOUNCEMENT]?.unsubscribe(observer)
    }

    fun unsubscribeLiveProgram(observer: IGlobalPubSubObserver) {
        channels[GlobalChannelType.LIVE_PROGRAM]?.unsubscribe(observer)
    }

    fun unsubscribeLiveStream(observer: IGlobalPubSubObserver) {
        channels[GlobalChannelType.LIVE_STREAM]?.unsubscribe(observer)
    }

    /**
     * Registers the provider of the current type again, if none is registered (e.g. after the
     * last channel released them all).
     */
    @Synchronized
    fun connect() {
        initProvider()
    }

    /**
     * Both fetches return at once; any switch happens later on the background thread.
     */
    fun fetchMessageProvider() {
        fetchGlobalChannelMessageProvider(true)
    }

    fun fetchDynamicMessageProvider() {
        fetchGlobalChannelMessageProvider(false)
    }

    companion object {
        /**
         * Passed to the Ably configuration as fallback hosts.
         */
        private val fallbackHosts = arrayOf(
            "17-media-a-fallback.ably-realtime.com",
            "17-media-b-fallback.ably-realtime.com",
            "17-media-c-fallback.ably-realtime.com"
        )
    }
}
