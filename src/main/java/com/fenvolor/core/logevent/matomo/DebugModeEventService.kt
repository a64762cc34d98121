/*
 * Sends tracking calls as debug payloads to a remote event-spec endpoint. trackPage stores the
 * last segment of the path as the current page. trackEvent then attaches that page, while
 * trackNoActionEvent sends an empty one. Event fields are read from numbered keys in the parameter
 * map. Each request is posted from a background coroutine, and reset and flush do nothing.
 */
package com.fenvolor.core.logevent.matomo

import com.fenvolor.core.logevent.LogEventConfig
import com.fenvolor.core.logevent.api.IRequest
import com.fenvolor.core.logevent.api.Request
import com.fenvolor.core.logevent.generic.interfaces.GenericLogEventContract
import com.fenvolor.core.logevent.model.EventSpecDebugDto
import com.fenvolor.core.utils.log.LogDog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Matomo Event Service
 * Class responsible to track events
 */
class DebugModeEventService(eventServiceConfig: LogEventConfig.MatomoEventDebugConfig) :
    IEventService {
    private val config = eventServiceConfig
    /**
     * With SupervisorJob, a failed child coroutine does not cancel the scope or its other
     * children.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val userIdKey = "user_id"
    private val deviceIdKey = "device_id"
    private val advertisingIdKey = "advertising_id"
    private val appVersionKey = "app_version"
    /**
     * Seeded with the device id and app version; setUserId and setAdvertisingId add or overwrite
     * entries by key.
     */
    private val params: MutableMap<String, Any> = mutableMapOf(
        Pair(deviceIdKey, eventServiceConfig.deviceId),
        Pair(appVersionKey, eventServiceConfig.appVersion)
    )
    private val apiRequest: IRequest by lazy {
        Request
    }

    /**
     * Starts empty and holds the last page name set by trackPage; action events send it as their
     * page.
     */
    private var pagePath: String? = ""


    private fun logDebug(log: String) {
        if (GenericLogEventContract.isEnabled) {
            LogDog.instance.warn("DebugModeEventService Generic Debug Mode Sent: $log")
        }
    }

    /**
     * Missing numbered keys give null fields. noActionEvent selects specType "event" with an empty
     * page; otherwise it selects "action" with the stored page. For example, after
     * trackPage("home/feed"), trackEvent sends page "feed".
     */
    private fun sendEvent(params: Map<Int, String>, noActionEvent: Boolean) {
        val eventPayload = params[20] // Event Payload
        val eventSearchId = params[13] // Event search id
        val eventError = params[29] // Event error
        val componentType = params[22] // Component Type
        val componentId = params[21] // Component Id

        val contentType = params[2] // Content Type
        val contentId = params[1] // Content Id

        LogDog.instance.withTag("GenericLogEventUtils").warn("Last page key $pagePath")

        logDebug("clientEventKey=$eventPayload, keyword=$eventError, pageKey=$pagePath")

        // The DTO is built inside the coroutine, so pagePath is read when the coroutine runs, not
        // when this method is called.
        scope.launch {
            apiRequest.getApiService()
                .postEventSpecDebug(
                    EventSpecDebugDto(
                        // Last page key on action event
                        page = if (noActionEvent) "" else pagePath,
                        clientEventKey = eventPayload,
                        keyword = eventError,
                        // Action event type
                        specType = if (noActionEvent) "event" else "action",
                        // Other event args
                        traceID = eventSearchId,
                        contentType = contentType,
                        componentType = componentType,
                        componentID = componentId,
                        contentID = contentId,
                        user = config.userOpenID
                    )
                )
        }
    }


    /**
     * Nothing happens
     */
    override fun reset() {
    }


    /**
     * Nothing happens
     */
    override fun flush() {
    }

    override fun setUserId(userID: String) {
        params[userIdKey] = userID
    }

    override fun setAdvertisingId(advertisingId: String) {
        params[advertisingIdKey] = advertisingId
    }

    override fun trackPage(path: String, title: String, params: Map<Int, String>?) {

        // Only the last segment is kept, so "app/home/feed" gives "feed". A path with no slash is
        // used whole, and a trailing slash gives an empty name.
        val pageName = path.split("/").last()
        pagePath = pageName
        logDebug("trackPage=$pagePath")

        scope.launch {
            apiRequest.getApiService()
                .postEventSpecDebug(
                    EventSpecDebugDto(
                        page = pageName,
                        specType = "page",
                        user = config.userOpenID
                    )
                )
        }
    }

    override fun trackNoActionEvent(
        eventCategory: String,
        eventAction: String,
        param: Map<Int, String>,
        eventLabel: String?,
        eventValue: Float?
    ) {
        // Category, action, label and value are not sent; only param feeds the payload.
        sendEvent(param, true)
    }

    override fun trackEvent(
        eventCategory: String,
        eventAction: String,
        param: Map<Int, String>,
        eventLabel: String?,
        eventValue: Float?
    ) {
        sendEvent(param, false)
    }
}
