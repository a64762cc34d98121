/*
 * Holds group call settings parsed from JSON by Gson, each property bound to its JSON key through
 * SerializedName. Every parameter has a default, so Kotlin also generates a no-argument
 * constructor that Gson can call, and any key absent from the JSON keeps its default: feature
 * flags false, member, topic and level limits zero, getInfoFailedCount three, and the timing
 * fields 1000.
 */
package com.ixberel.media17.modules.groupcall.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming these fields, which Gson reads and writes by
 * reflection. As a data class, two configurations with identical values compare equal.
 */
@Keep
data class GroupCallConfiguration(
    @SerializedName("addConfirmDisplaySeconds") val addConfirmDisplaySeconds: Int = 1000,
    @SerializedName("defaultStreamerConfig") val defaultStreamerConfig: DefaultStreamerConfig = DefaultStreamerConfig(),
    @SerializedName("defaultTopics") val defaultTopics: List<String> = listOf(),
    @SerializedName("enable") val enable: Boolean = false,
    @SerializedName("enableAudioOnlyMode") val enableAudioOnlyMode: Boolean = false,
    @SerializedName("enableVideoMode") val enableVideoMode: Boolean = false,
    @SerializedName("enableViewer") val enableViewer: Boolean = false,
    @SerializedName("hangupKickoutDisplaySeconds") val hangupKickoutDisplaySeconds: Int = 1000,
    @SerializedName("invitationDisplaySeconds") val invitationDisplaySeconds: Int = 1000,
    @SerializedName("maxMemberCount") val maxMemberCount: Int = 0,
    @SerializedName("maxTopicCount") val maxTopicCount: Int = 0,
    @SerializedName("minLevel") val minLevel: Int = 0,
    @SerializedName("noGuestToastRemindSeconds") val noGuestToastRemindSeconds: Int = 1000,
    @SerializedName("onHoldPageDisplaySeconds") val onHoldPageDisplaySeconds: Int = 1000,
    @SerializedName("queuingDefaultAccept") val queuingDefaultAccept: Boolean = false,
    @SerializedName("raiseHandToastRemindSeconds") val raiseHandToastRemindSeconds: Int = 1000,
    @SerializedName("streamerGetAPIIntervalMilliSeconds") val streamerGetAPIIntervalMilliSeconds: Int = 1000,
    @SerializedName("viewerGetAPIIntervalMilliSeconds") val viewerGetAPIIntervalMilliSeconds: Int = 1000,
    @SerializedName("getInfoFailedCount") val getInfoFailedCount: Int = 3,
    @SerializedName("enableSendAll") val enableSendAll: Boolean = false,
)
