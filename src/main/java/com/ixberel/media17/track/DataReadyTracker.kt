/*
 * Times named loading events and reports how long they took once they count as matched. Events
 * live in a map keyed by tagName joined directly to componentType. start opens or reopens an
 * event, and each end call counts one completion and may clear a match key. An event that is still
 * unmatched is stored back until later end calls satisfy it. A matched event is removed, and
 * outside debug builds its duration is sent as a generic log tag. abandon and cancel drop a
 * pending event without reporting it.
 */
package com.ixberel.media17.track

import android.os.SystemClock
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

object DataReadyTracker {

    /**
     * Keys added by markReady. They are only read by isPending and are never removed here.
     */
    private val readyKeys = mutableSetOf<String>()
    private val events = mutableMapOf<String, Event>()

    /**
     * Accumulates the progress of one pending event across repeated start and end calls.
     */
    private class Event(
        private val tagName: String,
        val keyword: String,
        private val componentType: String,
        val minimumMatchCount: Int,
        startTime: Long?
    ) {
        // When no start time is given, the uptime at construction is used, so that is when start
        // was called.
        val startTime = startTime ?: SystemClock.uptimeMillis()

        var matchCount = 0
        val matchKeys = mutableSetOf<String>()
        // The setter keeps the largest value seen. For example, after setting 500 and then 300 the
        // field stays 500, so repeated end calls can only extend the event.
        var endTime = 0L
            set(value) {
                field = Math.max(value, field)
            }

        fun increment() {
            matchCount++
        }

        fun removeMatchKey(key: String) {
            matchKeys.remove(key)
        }

        // Matched once enough ends have been counted and every match key has been cleared. For
        // example, with minimum 2 and keys {a,b}: ending with a gives count 1 and {b}, which is
        // unmatched; ending with b then gives count 2 and {}, which is matched.
        fun isMatched(): Boolean {
            return matchCount >= minimumMatchCount && matchKeys.isEmpty()
        }
    }

    @JvmStatic
    fun markReady(tagName: String, componentType: String) {
        readyKeys.add(tagName + componentType)
    }

    @JvmStatic
    fun isPending(tagName: String, componentType: String): Boolean {
        val key = tagName + componentType
        // True while an event is open under the key or the key was ever marked ready.
        return events.contains(key) || readyKeys.contains(key)
    }

    /**
     * 開始
     * @param tagName tag 名稱
     * @param keyword 主題
     * @param componentType 第幾個項目
     * @param minimumMatchCount 最小配對次數
     * @param startTime 開始時間
     * @param matchKey 配對條件(若無則只會用次數配對)
     */
    @JvmStatic
    @JvmOverloads
    fun start(
        tagName: String,
        keyword: String,
        componentType: String,
        minimumMatchCount: Int = 1,
        startTime: Long? = null,
        vararg matchKey: String,
    ) {
        val key = tagName + componentType
        val origin = events[key]
        // Keyword, minimum count and start time always come from this call, so a restart resets
        // the timing.
        val event = Event(tagName, keyword, componentType, minimumMatchCount, startTime)
        if (origin != null) {
            // A restart keeps the earlier count and remaining keys, and the matchKey arguments of
            // this call are ignored.
            event.matchCount = origin.matchCount
            event.matchKeys.addAll(origin.matchKeys)
        } else {
            event.matchKeys.addAll(matchKey)
        }
        events[key] = event
        LogDog.withTag(TAG).info("eventStart tagName:$tagName, componentType:$componentType +++++++")
    }

    /**
     * 結束
     * @param tagName tag 名稱
     * @param componentType 第幾個項目
     * @param matchKey 配對條件(若無則只會用次數配對)
     * @param endTime 結束時間
     */
    @JvmStatic
    @JvmOverloads
    fun end(tagName: String, componentType: String, matchKey: String? = null, endTime: Long? = null) {
        val key = tagName + componentType
        // An end with no open event is silently dropped.
        val curEvent = events.remove(key) ?: return

        curEvent.increment()
        matchKey?.let { curEvent.removeMatchKey(it) }
        // Measured by uptime, matching the default start time.
        curEvent.endTime = endTime ?: SystemClock.uptimeMillis()

        if (!curEvent.isMatched()) {
            // 匹配失敗也要把 event 存回去
            LogDog.withTag(TAG).info(
                "eventEnd but matchCount not enough, tagName:$tagName, componentType:$componentType, " +
                        "minimumMatchCount:${curEvent.minimumMatchCount}, matchCount:${curEvent.matchCount}, matchKeySet:${curEvent.matchKeys}"
            )
            events[key] = curEvent
            return
        }

        // A caller-supplied endTime earlier than startTime gives a negative cost, which is
        // reported as 0.
        var eventCost = curEvent.endTime - curEvent.startTime
        if (eventCost < 0) {
            // 負值的異常時間矯正為 0
            eventCost = 0L
        }

        LogDog.withTag(TAG)
            .info("eventEnd tagName:$tagName, componentType:$componentType, cost:$eventCost --------")

        if (!BuildConfig.DEBUG_VERSION) {
            // The component is reported with the elapsed milliseconds as its value.
            val tag = GenericLogEventTag.TagBuilder(tagName)
                .keyword(curEvent.keyword)
                .prefix("none")
                .component(componentType, eventCost.toString())
                .build()
            GenericLogEventUtils.setTag(tag)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun abandon(tagName: String, componentType: String,extraInfo: String) {
        val key = tagName + componentType
        // Removing an absent key does nothing beyond the log line, and readyKeys is left
        // unchanged.
        events.remove(key)
        LogDog.withTag(TAG).info("eventAbandon tagName:$tagName, componentType:$componentType ??????? extraInfo:$extraInfo")
    }

    // Cancelling a pending event drops it the same way as abandoning it.
    @JvmStatic
    fun cancel(tagName: String, componentType: String, extraInfo: String) {
        abandon(tagName, componentType, extraInfo)
    }

    /**
     * Tag used by every log call in this object.
     */
    private const val TAG = "DataReadyTracker"
}
