/*
 * Collects group-call events for one participant role as a list of key-value maps and sends them
 * as one log record. Each log method appends one map tagged with its event name, in call order.
 * reportGroupCall wraps the whole list with the user, room and stream IDs, serializes it to JSON
 * with Gson, and hands it to the logs manager at High priority. The list is never cleared, so each
 * report carries every event logged since construction.
 */
package com.ixberel.media17.modules.groupcall.log

import com.google.gson.Gson
import com.fenvolor.core.logs.interfaces.ILogsManager
import com.fenvolor.core.logs.utils.High
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.model.api.ApiLogsData
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.GroupCallMember
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileModel

class GroupCallLogEvent(private val role: String, private val logsManager: ILogsManager) {
    private val events = arrayListOf<Map<String, Any>>()

    companion object {
        private const val TYPE = "type"
        private const val EVENT = "event"
        private const val TYPE_GROUP_STREAM = "group_stream"
        private const val GROUP_STREAM_ID = "groupStreamID"
        private const val UID = "uid"
        private const val USER_ID = "userID"
        private const val REPORT = "report"
        private const val REEVENT = "events"
        private const val ROLE = "role"

        // event
        private const val START_GROUP_STREAM = "Start GroupStream"
        private const val STREAM_PROFILE = "Stream Profile"
        private const val USER_JOINED = "User Joined"
        private const val GET_GROUP_STREAM_INFO = "Get GroupStream Info"
        private const val USER_LEAVED = "User Leaved"
        private const val LEAVE_GROUP_STREAM = "Leave GroupStream"
        private const val ROLE_CHANGE = "Role Change"

        // parameter
        private const val PUBLISH_URL = "publishURL"
        private const val GROUP_STREAM_URL = "groupStreamURL"
        private const val BITRATE = "bitrate"
        private const val USER_ID_ = "userId"
        private const val IS_MUTE = "isMute"
        private const val IS_HOST = "isHost"
        private const val NEXT_HOST = "nextHost"
        private const val PARAMETER_USERS = "users"
        private const val MAX_PEOPLE = "maxPeople"

    }

    fun logGroupInfo(info: GroupCallInfo?) {
        // Each member becomes uid (its roomID), isMute and isHost. A null info or member list logs
        // an empty users list rather than omitting the key.
        val users = info?.members?.map {
            mutableMapOf(
                UID to it.roomID,
                IS_MUTE to it.isMute,
                IS_HOST to it.isHost
            )
        }
        events += mutableMapOf<String, Any>(
            Pair(
                EVENT,
                GET_GROUP_STREAM_INFO
            )
        ).also {
            it[PARAMETER_USERS] = users.orEmpty()
        }
    }

    fun logLeave(nextHost: String?) {
        events += mutableMapOf(
            Pair(
                EVENT,
                LEAVE_GROUP_STREAM
            ),
            Pair(ROLE, role)
        ).also {
            // nextHost is written only when known, so otherwise the key is absent from the map.
            if (nextHost != null) {
                it[NEXT_HOST] = nextHost
            }
        }
    }

    fun logProfile(profile: StreamProfileModel) {
        // Records the profile's maxPeople and defaultBitRate under the keys maxPeople and bitrate.
        events += mapOf(
            EVENT to STREAM_PROFILE,
            MAX_PEOPLE to profile.maxPeople,
            BITRATE to profile.defaultBitRate
        )
    }

    /**
     * Records the joining user's numeric ID under userId, a different key from the userID used in
     * the report header.
     */
    fun logUserJoined(userId: Int) {
        events += mapOf(
            EVENT to USER_JOINED,
            USER_ID_ to userId
        )
    }

    fun logUserLeft(userId: Int) {
        events += mapOf(
            EVENT to USER_LEAVED,
            USER_ID_ to userId
        )
    }

    fun logRoleChange(groupStreamURL: String, list: List<GroupCallMember>?) {
        // Only room IDs are kept, under current_users. A null list becomes an empty one.
        val users = list?.map { it.roomID }
        events += mutableMapOf<String, Any>(
            EVENT to ROLE_CHANGE,
            ROLE to role,
            GROUP_STREAM_URL to groupStreamURL
        ).also {
            it["current_users"] = users.orEmpty()
        }
    }

    fun reportGroupCall(userID: String, roomID: String, groupStreamID: String) {
        try {
            // The uid key carries roomID here, and in the outer record as well.
            val event = mutableMapOf<String, Any>(
                UID to roomID,
                USER_ID to userID,
                GROUP_STREAM_ID to groupStreamID,
                "joinRole" to role,
                REEVENT to events
            )

            // The outer record repeats the IDs as separate fields next to the JSON report string,
            // under the name group_stream_log.
            val apiLogsData = ApiLogsData(
                mutableMapOf(
                    Pair(TYPE, TYPE_GROUP_STREAM),
                    Pair(GROUP_STREAM_ID, groupStreamID),
                    Pair(UID, roomID),
                    Pair(USER_ID, userID),
                    Pair(REPORT, Gson().toJson(event))
                ),
                "group_stream_log",
                ApiLogsData.Category.LOG.toString()
            )
            logsManager.log(apiLogsData, High)
        } catch (ex: Exception) {
            LogDog.instance.logThrowable(ex)
        }
    }

    fun logStart(publishURL: String) {
        // Records the start with this instance's role and the publish URL.
        events += mutableMapOf(
            EVENT to START_GROUP_STREAM,
            ROLE to role
        ).also {
            it[PUBLISH_URL] = publishURL
        }
    }
}
