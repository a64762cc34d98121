/*
 * Forwards the app's analytics calls to one IEventService that is handed in later, turning each
 * call into a category, an action, an optional name and value, and a map of parameters keyed by
 * integers. Each tracking call reaches the shared eventService field through a null-safe call, so
 * nothing is sent until initEventService stores a service. Content events start from
 * buildContentParams, which puts the content type value under key 2 and the id under key 1, and
 * callers add their own keys to it. Separately, clearAllProcessLogEvent runs on an IO coroutine
 * and empties the Room databases of queued Kafka and Matomo packets, first for the main process
 * and then for each process-prefixed copy found on disk.
 */
package com.ixberel.media17.modules.logevent

import android.content.Context
import androidx.room.Room
import com.fenvolor.core.logevent.matomo.IEventService
import com.fenvolor.core.logevent.repository.EventPacketDatabase
import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.logevent.interfaces.CategoryType
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.logevent.interfaces.EventAction
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager

object LogEventManagerImpl : LogEventManager {

    /**
     * Held by the singleton object, so one service is shared by every caller in the process; it
     * stays null until initEventService runs, and every forwarder checks it.
     */
    private var eventService: IEventService? = null

    /**
     * 清除當前資料行程 LogEvent - suspend
     */
    private suspend fun clearMainProcessLogEvent(context: Context) {

        // 清除 Kafka 事件資料
        try {
            // Each database is opened, emptied and closed in its own try block, so a failure on
            // the Kafka file still lets the Matomo file be cleared; a null DAO skips the delete
            // but the database is still closed.
            buildEventDatabase(context, "event_kafka_packet.db").run {
                getEventPacketDao()?.deleteAll()
                close()
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        // 清除 Matomo 事件資料
        try {
            buildEventDatabase(context, "event_matomo_packet.db").run {
                getEventPacketDao()?.deleteAll()
                close()
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * 清除指定行程 LogEvent - suspend，資料庫名稱以行程名稱為前綴
     */
    private suspend fun clearOtherProcessLogEvent(context: Context, processName: String) {
        // 清除 Kafka 事件資料
        try {
            // The process name is joined to the base name with no separator, e.g. prefix "push"
            // gives "pushevent_kafka_packet.db", which matches how clearAllProcessLogEvent strips
            // the base name to recover the prefix.
            buildEventDatabase(context, "${processName}event_kafka_packet.db").run {
                getEventPacketDao()?.deleteAll()
                close()
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        // 清除 Matomo 事件資料
        try {
            buildEventDatabase(context, "${processName}event_matomo_packet.db").run {
                getEventPacketDao()?.deleteAll()
                close()
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * 建構 EventPacket 用的 *Room Database*
     */
    private fun buildEventDatabase(context: Context, dbName: String): EventPacketDatabase {
        // A new database instance is built on every call; the callers above close it themselves
        // after deleting.
        return Room.databaseBuilder(context, EventPacketDatabase::class.java, dbName)
            .build()
    }

    /**
     * Page views go through trackPage rather than trackEvent, and are dropped while no service is
     * set.
     */
    private fun sendEvent(screenName: String, itemName: String, params: Map<Int, String>) {
        eventService?.apply {
            trackPage(screenName, itemName, params)
        }
    }

    /**
     * A mutable map is returned so callers such as trackPointPurchase and trackFollowChange can
     * add their own keys to it afterwards.
     */
    private fun buildContentParams(contentType: ContentType, contentId: String): MutableMap<Int, String> {
        return mutableMapOf(
            2 to contentType.value,
            1 to contentId
        )
    }

    /**
     * Must run before tracking has any effect; a later call replaces the service for all events
     * that follow.
     */
    fun initEventService(eventService: IEventService) {
        this.eventService = eventService
    }

    override fun setEnabled(enabled: Boolean) {
        // Sent as an event rather than switching the service: true is logged with name "a", false
        // with name "b".
        trackEvent("ab", "onboarding", emptyMap(), if (enabled) "a" else "b", null)
    }

    override fun setUserId(userId: String?) {
        // 僅在 userId 不為 null 時設定
        userId?.also { eventService?.setUserId(it) }
    }

    override fun resetUserId() {
        eventService?.setUserId("") // 以空字串清除 userId
    }

    override fun setAdvertisingId(advertisingId: String) {
        eventService?.apply {
            setAdvertisingId(advertisingId)
        }
    }

    override fun setVisible(visible: Boolean) {
        trackEvent("user", "register_type", emptyMap(), if (visible) "guest" else "registered", null)
    }

    override fun initService() {
        // Resets the stored service instead of creating one, so it does nothing before
        // initEventService.
        eventService?.reset()
    }

    override fun onStart() {
        trackEvent("leaderboard", "click", emptyMap(), "button_trophy", null)
    }

    override fun onStop() {
        trackEvent("notification", "click", emptyMap(), "button_bell", null)
    }

    /**
     * Every tracking method in the object funnels into this call, which is dropped while
     * eventService is null.
     */
    override fun trackEvent(eventCategory: String, eventAction: String, param: Map<Int, String>, eventName: String?, eventValue: Float?) {
        eventService?.trackEvent(eventCategory, eventAction, param, eventName, eventValue)
    }

    override fun trackForceDirectionClick() {
        trackEvent("banner", "click", emptyMap(), "force_direction", null)
    }

    override fun trackScreen(recapID: String) {
        trackEvent(
            "content",
            "click",
            buildContentParams(ContentType.RECAP, recapID),
            "button_trophy",
            null
        )
    }

    override fun trackPremiumButtonClick() {
        trackEvent("iap_store", "click", emptyMap(), "button_premium", null)
    }

    override fun trackArmyClick() {
        trackEvent("iap_store", "click", emptyMap(), "button_army", null)
    }

    override fun trackGuardianButtonClick() {
        trackEvent("iap_store", "click", emptyMap(), "button_guardian", null)
    }

    override fun trackBaggageClick() {
        trackEvent("iap_store", "click", emptyMap(), "button_baggage", null)
    }

    /**
     * A click on button [name] of [page]; the content keys are sent only with a content id.
     */
    override fun sendButtonClick(page: String, name: String, contentType: ContentType, contentId: String?) {
        val params = if (contentId != null) buildContentParams(contentType, contentId) else emptyMap()
        trackEvent(page, "click", params, name, null)
    }

    override fun trackView(buttonAction: String) {
        trackEvent("onboard_original", "click", emptyMap(), buttonAction, null)
    }

    override fun trackPointPurchase(
        contentType: ContentType?,
        contentID: String?,
        cost: String,
        currency: String,
        channel: String?,
        traceID: String,
        productID: String
    ) {
        // The content keys are added only when both type and id are present; otherwise the map
        // starts empty but mutable, so the purchase keys below can still be written.
        val params = if (contentType != null && contentID != null) {
            buildContentParams(contentType, contentID)
        } else {
            mutableMapOf()
        }

        params[7] = cost
        params[8] = currency
        params[13] = traceID
        // Key 10 is written only for a non-null channel, so a missing channel leaves no entry at
        // all rather than an empty value.
        channel?.also { params.put(10, it) }
        params[3] = productID
        trackEvent("point", "purchase", params)
    }

    override fun pageTrackingWithAuto(pageId: String?, pageName: String?, vararg pages: String) {
        // Returning on no pages sends nothing and also keeps pages.last() below from throwing.
        if (pages.isEmpty()) return

        // For example, pages "home" and "feed" give screen name "home/feed" and item name "feed".
        val screenName = pages.joinToString("/") { it }
        val itemName = pages.last()

        // Key 12 marks the view as automatic; pageId and pageName go under keys 2 and 1 and are
        // left out when null.
        val params = mutableMapOf(12 to "auto")
        pageId?.also { params[2] = it }
        pageName?.also { params[1] = it }
        sendEvent(screenName, itemName, params)
    }

    override fun trackContent(eventCategory: String, eventName: String, contentType: ContentType, contentID: String) {
        trackEvent(eventCategory, "click", buildContentParams(contentType, contentID), eventName, null)
    }

    override fun trackContentLike(contentType: ContentType, contentID: String) {
        trackEvent("content", "like", buildContentParams(contentType, contentID))
    }

    override fun trackComment(contentType: ContentType, contentID: String, commentText: String) {
        // 留言事件不送出
    }

    override fun trackFollowChange(isFollow: Boolean, targetUserID: String, contentType: ContentType?, contentID: String?) {
        // The content keys are added only when both type and id are given; the target user always
        // goes under key 4.
        val params = if (contentType != null && contentID != null) {
            buildContentParams(contentType, contentID)
        } else {
            mutableMapOf()
        }
        params[4] = targetUserID
        // A follow sends action "following", an unfollow sends "unfollow".
        trackEvent("streamer", if (isFollow) "following" else "unfollow", params)
    }

    override fun trackMissionAction(missionID: String, action: EventAction, category: CategoryType) {
        // Category and action text come from the arguments' categoryName and actionName; the
        // mission id goes under key 3 with no name or value.
        trackEvent(category.categoryName, action.actionName, mapOf(3 to missionID), null, null)
    }

    override fun trackMissionClaim(missionID: String, category: CategoryType, traceID: String) {
        trackEvent(category.categoryName, "claim", mapOf(
            3 to missionID,
            13 to traceID
        ), null, null)
    }

    override fun trackPreview(contentType: ContentType?, contentID: String?) {
        trackEvent(
            "paid_live_stream",
            "click",
            if (contentType != null && contentID != null) {
                buildContentParams(contentType, contentID)
            } else {
                mutableMapOf()
            },
            "button_leave",
            null
        )
    }

    override fun trackStreamerSearch(text: String) {
        trackEvent("streamer", "search", mapOf(5 to text), null, null)
    }

    override fun logSearchKeyword(keyword: String) {
        // Keywords are logged as streamer searches, with the text under key 5.
        trackStreamerSearch(keyword)
    }

    /** The guest-mode start is logged as the guest register type, as setVisible(true) does. */
    override fun logGuestMode() {
        trackEvent("user", "register_type", emptyMap(), "guest", null)
    }

    override fun trackGiftSend(
        contentType: ContentType,
        contentID: String,
        productID: String,
        receiverID: String,
        point: String,
        traceID: String
    ) {
        // Uses the same content keys 2 and 1, plus product under 3, receiver under 4, points under
        // 9 and trace under 13.
        trackEvent(
            "gift",
            "send",
            mutableMapOf(
                2 to contentType.value,
                1 to contentID,
                3 to productID,
                4 to receiverID,
                9 to point,
                13 to traceID
            ),
            null,
            null
        )
    }

    override fun trackRedEnvelopeSend(
        isPost: Boolean,
        streamID: String,
        redEnvelopeID: String,
        receiverID: String,
        price: Int,
        traceID: String
    ) {
        // A post is tagged with the SHOW content type, anything else with STREAM; the price is
        // sent as text, e.g. 50 becomes "50".
        trackEvent(
            "red_envelope",
            "send",
            mutableMapOf(
                2 to if (isPost) ContentType.SHOW.value else ContentType.STREAM.value,
                1 to streamID,
                3 to redEnvelopeID,
                4 to receiverID,
                9 to price.toString(),
                13 to traceID
            ),
            null,
            null
        )
    }

    override fun trackRegionChange(region: String) {
        // The new region is sent as the event name, with no parameters.
        trackEvent("operation_region", "change", emptyMap(), region, null)
    }

    override fun trackPromoRedeem(promoCode: String, traceID: String) {
        // The promo code is sent as the event name and the trace id under key 13.
        trackEvent(
            "promo",
            "redeem",
            mapOf(13 to traceID),
            promoCode,
            null
        )
    }

    override fun trackPostReport(postID: String) {
        trackEvent("content", "report", buildContentParams(ContentType.POST, postID))
    }

    override fun trackProfileReport(userID: String) {
        trackEvent("content", "report", buildContentParams(ContentType.PROFILE, userID))
    }

    override fun trackGuardianBid(type: ContentType, contentID: String, receiverID: String, price: Long, traceID: String) {
        // The Long price is converted to text under key 9, next to the content, receiver and trace
        // keys.
        trackEvent(
            "guardian",
            "bid",
            mutableMapOf(
                2 to type.value,
                1 to contentID,
                4 to receiverID,
                9 to price.toString(),
                13 to traceID,
            )
        )
    }

    /**
     * Sends the queued events now, so they are not lost when the process is trimmed.
     */
    override fun onLowMemory() {
        flush()
    }

    /** Sends what the event service holds now. */
    override fun flush() {
        // Does nothing while no service is set.
        eventService?.flush()
    }

    override fun clearAllProcessLogEvent(context: Context) {
        // Runs on an IO coroutine, so this method returns before any deletion finishes; the
        // main-process files are cleared before any prefixed ones.
        CoroutineExecutor.launchIO {
            clearMainProcessLogEvent(context)
            // Each database name that ends with a base name and is longer than it yields its
            // prefix, e.g. "pushevent_matomo_packet.db" gives "push"; the length check leaves out
            // the main files cleared just above, and distinct keeps a prefix that has both files
            // from being cleared twice.
            context.databaseList()
                .mapNotNull { name ->
                    listOf("event_kafka_packet.db", "event_matomo_packet.db")
                        .firstOrNull { name.endsWith(it) && name.length > it.length }
                        ?.let { name.removeSuffix(it) }
                }
                .distinct()
                .forEach { clearOtherProcessLogEvent(context, it) }
        }
    }

    override fun logCollect(clipId: String) {
        // The clip id is sent as content of type CLIP with no name or value.
        trackEvent("content", "collect", buildContentParams(ContentType.CLIP, clipId), null, null)
    }

    /**
     * A hook for a user's touch on a logged view; nothing is sent for it.
     */
    override fun onUserInteraction() {
    }

    /**
     * The viewer left a live stream.
     */
    override fun logLeaveLiveStream() {
        // Sent with an empty parameter map and no content id.
        trackEvent("content", "leave", emptyMap())
    }
}
