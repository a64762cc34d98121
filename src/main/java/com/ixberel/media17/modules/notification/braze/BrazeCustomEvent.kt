/*
 * Defines the custom analytics events sent to Braze. Each carries a name and a JSON property
 * object that starts with the time and the platform. Stream room events also add the stream and
 * streamer IDs. An event counts as enabled only when the Braze custom config holds a true flag
 * under its name.
 */
package com.ixberel.media17.modules.notification.braze

import com.ixberel.media17.utils.BrazeUtils
import org.json.JSONObject

sealed class BrazeCustomEvent {

    /**
     * Built once per event instance, so "Time" is when the event object was created, not when it
     * is sent. Every call returns this same object.
     */
    private val eventProperties = JSONObject().apply {
        put("Time", currentTime()) // 事件的時間戳
        put("Platform", "Android")
    }

    private fun currentTime() = System.currentTimeMillis()

    open fun getEventProperties(): JSONObject = eventProperties

    abstract val customEventName: String

    /**
     * optBoolean gives false for a missing key, so an event stays off until the config names it.
     */
    open val isEnabled: Boolean
        get() = BrazeUtils.customConfig.optBoolean(customEventName)

    // 直播間的自訂事件
    abstract class StreamRoomEvent(
        customEventStreamID: String,
        customEventStreamerID: String
    ) : BrazeCustomEvent() {
        private val liveStreamId = customEventStreamID
        private val streamerId = customEventStreamerID
        // Writes into the shared base object, so repeated calls overwrite the two keys rather than
        // adding new ones.
        override fun getEventProperties(): JSONObject {
            super.getEventProperties().let {
                it.put("Livestream ID", liveStreamId)
                it.put("Streamer ID", streamerId)
                return it
            }
        }
    }

    // 開始觀看直播事件
    class StartWatchingStream(private val liveStreamID: String, private val streamerID: String) : StreamRoomEvent(liveStreamID, streamerID) {
        override val customEventName: String
            get() = "Watched stream"
    }

    // 停止觀看直播事件
    class StopWatchingStream(private val liveStreamID: String, private val streamerID: String) : StreamRoomEvent(liveStreamID, streamerID) {
        override val customEventName: String
            get() = "Stopped watching stream"
    }

    // 留言事件(直播間)
    class PostComment(private val liveStreamID: String, private val streamerID: String) : StreamRoomEvent(liveStreamID, streamerID) {
        override val customEventName: String
            get() = "Commented"
    }

    override fun toString(): String {
        // Calling getEventProperties here also puts the stream IDs into the object for stream room
        // events.
        return "BrazeCustomEvent(eventProperties=${getEventProperties()}, customEventName='$customEventName')"
    }

    companion object
}
