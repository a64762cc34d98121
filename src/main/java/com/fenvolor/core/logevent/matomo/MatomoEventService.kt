/*
 * Sends analytics events and page views to a Matomo tracker, holding them in cachedEvents until
 * the shared mapping manager reports that its event spec is loaded. Each public track call builds
 * a TrackHelper preloaded with the base dimensions. Once the spec is loaded, the call first
 * replays anything queued, then sends either inline or on a one-thread coroutine scope. A send
 * looks up spec data, writes version, page key, hit type and validation errors into dimensions,
 * and reports errors through config callbacks on the main dispatcher. The pagePath and pageKey set
 * by trackPage are stamped on every later common event.
 */
package com.fenvolor.core.logevent.matomo

import com.fenvolor.core.logevent.EventPacketSender
import com.fenvolor.core.logevent.LogEvent
import com.fenvolor.core.logevent.LogEventConfig
import com.fenvolor.core.logevent.generic.GenericMappingManager
import com.fenvolor.core.logevent.generic.IEventSpecLoadCompleteListener
import com.fenvolor.core.logevent.generic.IGenericMappingManager
import com.fenvolor.core.logevent.interfaces.LogEventErrorType
import com.fenvolor.core.logevent.utils.LogEventVerificationUtils
import com.fenvolor.core.utils.log.LogDog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import org.matomo.sdk.Matomo
import org.matomo.sdk.Tracker
import org.matomo.sdk.TrackerBuilder
import org.matomo.sdk.dispatcher.DefaultDispatcher
import org.matomo.sdk.dispatcher.EventCache
import org.matomo.sdk.dispatcher.EventDiskCache
import org.matomo.sdk.dispatcher.PacketFactory
import org.matomo.sdk.extra.TrackHelper
import org.matomo.sdk.tools.Connectivity
import java.util.concurrent.Executors

@Suppress("PropertyName")
class MatomoEventService(
    private val config: LogEventConfig.MatomoEventConfig
) : IEventService, IEventSpecLoadCompleteListener {

    /**
     * Snapshot of a track call made before the spec loaded. It keeps the already prepared
     * TrackHelper and the page path and key current at that moment, so a replay attaches the page
     * the call was made on.
     */
    sealed class CachedEvent {
        class PageEvent(
            val tracker: TrackHelper,
            val param: Map<Int, String>?,
            val pagePath: String,
            val pageKey: String
        ) : CachedEvent()

        /**
         * The event flag carries isNoAction, which decides on replay whether dimension 27 becomes
         * "event" or "action".
         */
        class CommonEvent(
            val tracker: TrackHelper,
            val eventCategory: String,
            val eventAction: String,
            val param: Map<Int, String>,
            val name: String?,
            val value: Float?,
            val event: Boolean,
            val pagePath: String,
            val pageKey: String
        ) : CachedEvent()
    }

    /**
     * Each constant carries an endpoint string; DEBUG carries a plain marker instead of a URL.
     */
    enum class ServiceEnvironment(val path: String) {
        PROD("https://matomo.tracking.example/matomo.php"),
        STAG("https://stag-matomo.tracking.example/matomo.php"),
        DEBUG("DEBUG")
    }

    /**
     * Filled by track calls while the spec is not loaded, and emptied only inside the replay job
     * of sendCachedEvents. Whether it is empty also decides whether trackEvent may send inline.
     */
    private val cachedEvents: MutableList<CachedEvent> = mutableListOf()
    /**
     * Points at the GenericMappingManager object itself, so spec state and load listeners are
     * shared by every instance of this service.
     */
    private val mappingManager: IGenericMappingManager = GenericMappingManager
    /**
     * Built on first use. The Matomo singleton gets a dispatcher factory that caches hits on disk,
     * checks connectivity and sends packets through EventPacketSender for the configured services.
     * The factory is installed before build is called, because the tracker takes its dispatcher
     * from the factory when it is created.
     */
    private val tracker: Tracker by lazy {
        // createDefault takes the API URL from config.matomoService and uses site id 1.
        val builder = TrackerBuilder.createDefault(config.matomoService, 1)
        val matomoInstance = Matomo.getInstance(config.applicationContext)
        matomoInstance.setDispatcherFactory {
            DefaultDispatcher(
                EventCache(EventDiskCache(it)),
                Connectivity(it.matomo.context),
                PacketFactory(it.apiUrl),
                EventPacketSender(LogEvent.toBaseServices(config.services))
            )
        }
        builder.build(matomoInstance)
            .n(config.dispatchInterval)
    }

    // custom dimensions attached to every hit
    private val baseParams: MutableMap<Int, String> by lazy {
        // Keys 16 and 15 start with the app version and the device id. setAdvertisingId later
        // writes key 23 into this same map.
        mutableMapOf<Int, String>().apply {
            put(16, config.appVersion)
            put(15, config.deviceId)
        }
    }

    /**
     * A single worker thread runs every launched send and replay in launch order, so one
     * background job never overtakes another.
     */
    private val dispatcher = Executors.newFixedThreadPool(1)
        .asCoroutineDispatcher()

    /**
     * SupervisorJob keeps one failed send from cancelling the scope, so later launches still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    /**
     * Passed to each launch so that an exception in a background job is handed to logError instead
     * of escaping the job.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        logError(throwable.toString(), throwable)
    }

    /**
     * Last page seen by trackPage. Both fields start empty, so events tracked before any page
     * carry an empty path and key.
     */
    private var pagePath: String? = ""
    private var pageKey: String? = ""

    init {
        // Registering here lets onEventSpecLoadComplete replay the queue when the spec finishes
        // loading, even if no further track call arrives.
        mappingManager.addLoadCompleteListener(this)
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    override fun trackEvent(
        eventCategory: String,
        eventAction: String,
        param: Map<Int, String>,
        eventName: String?,
        eventValue: Float?
    ) {
        // Public entry point with isNoAction false, so the hit is tagged "action".
        trackEvent(
            eventCategory,
            eventAction,
            param,
            eventName,
            eventValue,
            false
        )
    }

    override fun trackNoActionEvent(
        eventCategory: String,
        eventAction: String,
        param: Map<Int, String>,
        eventName: String?,
        eventValue: Float?
    ) {
        // Same path with isNoAction true, so the hit is tagged "event".
        trackEvent(
            eventCategory,
            eventAction,
            param,
            eventName,
            eventValue,
            true
        )
    }

    private fun trackEvent(
        eventCategory: String,
        eventAction: String,
        param: Map<Int, String>,
        eventName: String?,
        eventValue: Float?,
        isNoAction: Boolean
    ) {
        try {
            // The page is read at call time, so a later trackPage cannot change the page stamped
            // on this event, even while it waits in the queue.
            val pagePath = pagePath ?: ""
            val pageKey = pageKey ?: ""
            val tracker = TrackHelper.track()
            // Each call gets a fresh helper, and the base dimensions are applied before branching,
            // so a queued event keeps the values that are current at this moment.
            baseParams.forEach { (key, value) -> tracker.dimension(key, value) }
            if (mappingManager.isLoaded) {
                // 發送緩存事件
                sendCachedEvents()
                logDebug("sendCommonEventInBackground clientEventKey:${param[20]}")
                // Sends on the caller's thread only when LogEvent is initialized and nothing is
                // queued. Otherwise the send goes to the single-thread scope, behind the replay
                // job just launched, which keeps queued events ahead of this one.
                if (LogEvent.initialized && cachedEvents.isEmpty()) {
                    sendCommonEvent(
                        tracker, eventCategory, eventAction,
                        param, eventName, eventValue, isNoAction, pagePath, pageKey
                    )
                } else {
                    sendCommonEventInBackground(
                        tracker, eventCategory, eventAction,
                        param, eventName, eventValue, isNoAction, pagePath, pageKey
                    )
                }
            } else {
                logDebug("sendCommonEvent spec not ready, clientEventKey:${param[20]}")
                // The spec is not loaded yet, so the prepared helper and arguments are stored for
                // sendCachedEvents.
                cachedEvents.add(
                    CachedEvent.CommonEvent(
                        tracker, eventCategory, eventAction,
                        param, eventName, eventValue, isNoAction, pagePath, pageKey
                    )
                )
            }
        } catch (e: Exception) {
            // Any exception from building, sending or queuing is logged and dropped, so tracking
            // does not throw to the caller.
            logError("event error $e", e)
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    override fun flush() {
        try {
            tracker.c()
            // This debug line runs only if the tracker call above returns without throwing.
            logDebug("Force Sending Event Blocking Dispatcher thread!")
        } catch (e: Exception) {
            // Failures become a warning that is logged regardless of isShowLog.
            LogDog.instance.warn("dispatcherBlocking got exception: $e")
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    override fun reset() {
        try {
            tracker.b()
            logDebug("Force Sending Event!")
        } catch (e: Exception) {
            LogDog.instance.warn("sendEvent got exception: $e")
        }
    }

    /**
     * Page Tracking (Log tracking )
     *
     * @param path page path `String`
     * @param title page title `String`
     * @param customParam custom dimensions keyed by dimension id, may be `null`
     */
    override fun trackPage(
        path: String,
        title: String,
        customParam: Map<Int, String>?
    ) {
        try {
            val tracker = TrackHelper.track()
            baseParams.forEach { (key, value) ->
                tracker.dimension(key, value)
            }
            // The page fields are stored before the spec check, so later common events take this
            // page even if the page hit itself is queued.
            pagePath = path
            // The key is the last path segment: "jp/index" gives "index", and a path ending in "/"
            // gives an empty key.
            pageKey = path.split("/").last()
            val pagePath = pagePath ?: ""
            val pageKey = pageKey ?: ""
            if (mappingManager.isLoaded) {
                // Queued events are launched before this page's job on the same thread, so they
                // are sent first.
                sendCachedEvents()
                logDebug("sendPageEventInBackground pageKey:$pageKey")
                sendPageEventInBackground(
                    tracker, customParam, pagePath, pageKey
                )
            } else {
                logDebug("sendPageEvent spec not ready, pageKey:$pageKey")
                cachedEvents.add(
                    CachedEvent.PageEvent(tracker, customParam, pagePath, pageKey)
                )
            }
        } catch (e: Exception) {
            // Page failures go to logDebug rather than logError; both print only when isShowLog is
            // set.
            logDebug("page error $e")
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    override fun setUserId(userID: String) {
        try {
            // Reading the field here builds the lazy tracker on the first user-id change.
            val tracker = tracker
            logEventParams(
                "setUserID",
                userID
            )
            // An empty id takes a separate path of three tracker calls instead of passing the
            // empty string through.
            if (userID.isEmpty()) {
                tracker.p(null)
                tracker.q(Tracker.m())
                tracker.r()
            } else {
                tracker.p(userID)
            }
        } catch (e: Exception) {
        }
    }

    override fun setAdvertisingId(advertisingId: String) {
        // Writes into the shared baseParams map, so every helper built after this call carries the
        // key. Helpers already created, including queued ones, were given the map's earlier
        // values.
        baseParams[23] = advertisingId
        logDebug(
            "Set AdvertisingID: $advertisingId"
        )
    }

    /**
     * Returns at once when nothing is queued. Otherwise it launches one replay job, and the list
     * is emptied inside that job rather than here.
     */
    private fun sendCachedEvents() {
        // 發送緩存事件
        if (cachedEvents.isEmpty()) {
            return
        }
        scope.launch(exceptionHandler) {
            logDebug("sendCachedEvent cachedEvent.size:${cachedEvents.size}+++")
            // Checked again inside the job because an earlier replay job on the same thread may
            // already have emptied the list.
            if (cachedEvents.isEmpty()) {
                return@launch
            }
            // Replays in insertion order, each entry with the helper and page it captured when it
            // was queued.
            cachedEvents.forEach {
                if (it is CachedEvent.PageEvent) {
                    sendPageEvent(it.tracker, it.param, it.pagePath, it.pageKey)
                } else if (it is CachedEvent.CommonEvent) {
                    sendCommonEvent(
                        it.tracker, it.eventCategory, it.eventAction, it.param, it.name,
                        it.value, it.event, it.pagePath, it.pageKey
                    )
                }
            }
            // Cleared only after the whole loop. While the replay runs, the list stays non-empty,
            // so trackEvent keeps routing new events to the scope behind it.
            cachedEvents.clear()
            logDebug("sendCachedEvent finish~~")
        }
    }

    /**
     * Called by mappingManager when the spec finishes loading; it drains any events queued before
     * then.
     */
    override fun onEventSpecLoadComplete() {
        logDebug("eventSpec onLoadComplete~~")
        sendCachedEvents()
    }

    private fun sendCommonEvent(
        tracker: TrackHelper,
        eventCategory: String,
        eventAction: String,
        param: Map<Int, String>,
        eventName: String?,
        eventValue: Float?,
        isNoAction: Boolean,
        pagePath: String,
        pageKey: String
    ) {
        logDebug("sendCommonEvent clientEventKey:${param[20]}")
        // Without a non-empty dimension 20 the event is dropped silently after the debug log.
        val key = param[20]
            ?.takeIf { it.isNotEmpty() } ?: return
        // Works on a copy so the caller's map is left unchanged. Key 28 gets the page key and key
        // 27 the hit type.
        val copy = param.toMutableMap()
        copy[28] = pageKey
        if (isNoAction) {
            copy[27] = "event"
        } else {
            copy[27] = "action"
        }

        var category = eventCategory
        var action = eventAction
        var name = eventName
        // When spec data exists for the key, its version, category, action and name replace the
        // caller's values, and validation runs. Without spec data, the caller's category, action
        // and name are sent with the copied dimensions as they are.
        val extData = mappingManager.getExtData(key)
        extData?.let {
            copy[26] = it.version.toString()
            val errorTypes = LogEventVerificationUtils.validate(
                pagePath, pageKey, it,
                copy[13],
                copy[22],
                copy[21],
                copy[2],
                copy[1]
            )
            // A null result means no errors. Otherwise dimension 6 gets the error types joined
            // with commas.
            if (errorTypes != null) {
                copy[6] =
                    errorTypes.map { err -> err.type }.joinToString(",")
                // Keeps the largest priority among the errors; for example, priorities 1, 3 and 2
                // give 3.
                var priority = errorTypes.first().priority
                errorTypes.forEach {
                    if (priority < it.priority) {
                        priority = it.priority
                    }
                }
                // The error callback runs on the main dispatcher, apart from this send. It
                // receives the key, the error list as text, that priority and the spec version.
                scope.launch(Dispatchers.Main + exceptionHandler) {
                    config.eventError?.invoke(
                        key, errorTypes.toString(),
                        priority,
                        it.version
                    )
                }
            }
            // Dimensions are applied only after 26 and 6 are written, so the hit carries them.
            copy.forEach { (key, value) ->
                tracker.dimension(key, value)
            }
            category = it.category
            action = it.action
            name = it.name
        } ?: copy.forEach { (key, value) ->
            tracker.dimension(key, value)
        }

        // eventValue is added only when non-null. The details log receives the caller's
        // eventCategory and eventAction, not the spec's category and action.
        tracker.event(category, action).d(name).let {
            if (eventValue != null) {
                it.e(eventValue)
            }
            // this.tracker is the lazy Tracker field, not the helper parameter, so the first send
            // here builds it.
            it.c(this.tracker)
            logEventDetails(
                eventCategory,
                eventAction,
                copy,
                name,
                eventValue
            )
            logServiceEnvironment(this.tracker.apiUrl)
        }
    }

    /**
     * Returns the Job from launch; the callers shown ignore it.
     */
    private fun sendCommonEventInBackground(
        tracker: TrackHelper,
        eventCategory: String,
        eventAction: String,
        param: Map<Int, String>,
        eventName: String?,
        eventValue: Float?,
        isNoAction: Boolean,
        pagePath: String,
        pageKey: String
    ) = scope.launch(exceptionHandler) {
        sendCommonEvent(
            tracker, eventCategory, eventAction,
            param, eventName, eventValue, isNoAction, pagePath, pageKey
        )
    }

    private fun sendPageEventInBackground(
        tracker: TrackHelper,
        param: Map<Int, String>?,
        pagePath: String,
        pageKey: String?
    ) = scope.launch(exceptionHandler) {
        sendPageEvent(tracker, param, pagePath, pageKey)
    }

    private fun sendPageEvent(
        tracker: TrackHelper,
        param: Map<Int, String>?,
        pagePath: String,
        pageKey: String?
    ) {
        logDebug("sendPageEvent pageKey:$pageKey")
        // Builds the display path segment by segment. A segment with page data contributes
        // data.name, and any other segment contributes its raw text; for example, "jp/index" with
        // data named "Home" only for "index" gives "jp/Home".
        val action = mutableListOf<String>()
        val copy = param?.toMutableMap() ?: mutableMapOf()
        copy[27] = "page"
        // Starts as an empty set and is set to null when nothing was added, so only real errors
        // set dimension 6 and fire pageError.
        var errorTypes: MutableSet<LogEventErrorType>? = mutableSetOf()
        val paths = pagePath.split("/")
        // Ends as the version of the last segment that had page data, and is passed to pageError.
        var lastVersion = 0
        copy[28] = pageKey ?: ""
        paths.forEach {
            val genericLogEventPageData = mappingManager.getPageData(it)
            genericLogEventPageData?.let { data ->
                if (it == pageKey) {
                    copy[26] = data.version.toString()
                    LogEventVerificationUtils.validatePageName(data)?.let { errorType ->
                        errorTypes?.add(errorType)
                    }
                }
                lastVersion = data.version
                action.add(data.name)
            } ?: action.add(it)
        }
        // The whole original path is validated too, after the segment loop.
        LogEventVerificationUtils.validatePagePath(pagePath)?.let { errorType ->
            errorTypes?.add(errorType)
        }
        if (errorTypes?.isEmpty() == true) {
            errorTypes = null
        }
        errorTypes?.let {
            val errorString = it.map { err -> err.type }.joinToString(",")
            copy[6] = errorString
            scope.launch(Dispatchers.Main + exceptionHandler) {
                config.pageError?.invoke(
                    pagePath,
                    errorString,
                    lastVersion
                )
            }
        }
        // 組合成 Logger 對應的格式
        val newPath = action.joinToString("/")
        copy.forEach { (key, value) -> tracker.dimension(key, value) }
        // The mapped path is passed to both builder calls before the hit is handed to the lazy
        // tracker.
        tracker.f(newPath).d(newPath).c(this.tracker)
        logPageTracking(newPath, newPath)
        logServiceEnvironment(this.tracker.apiUrl)
    }

    /**
     * Like every log helper below, this returns at once unless config.isShowLog is set.
     */
    private fun logServiceEnvironment(path: String) {
        if (!config.isShowLog) {
            return
        }
        LogDog.instance.withTag("Matomo").info("Service Environment =$path")
    }

    /**
     * Shared by setUserId and logEventDetails.
     */
    private fun logEventParams(
        eventDes: String,
        eventParam: String
    ) {
        if (!config.isShowLog) {
            return
        }
        LogDog.instance.withTag("Matomo")
            .info("Matomo event: $eventDes param: $eventParam")
    }

    /**
     * Folds category, action, name and value into the description and prints the dimension map
     * through its toString.
     */
    private fun logEventDetails(
        eventCategory: String,
        eventAction: String,
        eventParam: Map<Int, String>,
        eventName: String?,
        eventValue: Float?
    ) {
        if (!config.isShowLog) {
            return
        }
        logEventParams(
            "Category - $eventCategory, action - $eventAction, name - $eventName, value - $eventValue",
            "${eventParam}"
        )
    }

    /**
     * sendPageEvent passes the same mapped path as both path and action name.
     */
    private fun logPageTracking(pagePath: String, actionName: String) {
        if (!config.isShowLog) {
            return
        }
        LogDog.instance.withTag("Matomo") // Page tracking path: jp/index, title: jp/index
            .info("Page tracking path: $pagePath, title: $actionName")
    }

    /**
     * Logs the throwable together with the message under the Matomo tag.
     */
    private fun logError(
        msg: String,
        e: Throwable
    ) {
        if (!config.isShowLog) {
            return
        }
        LogDog.instance
            .withTag("Matomo")
            .logThrowableMessage(e, msg)
    }

    /**
     * Debug messages are logged at info level under the Matomo tag.
     */
    private fun logDebug(msg: String) {
        if (!config.isShowLog) {
            return
        }
        LogDog.instance.withTag("Matomo")
            .info(msg)
    }

    companion object
}
