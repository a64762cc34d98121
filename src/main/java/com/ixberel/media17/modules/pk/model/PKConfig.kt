/*
 * Holds the PK settings that Gson parses from JSON, with each property bound to its key through
 * SerializedName. Every constructor parameter has a default, so Kotlin also emits a no-argument
 * constructor. Gson can use it, which lets keys absent from the JSON keep the values written here
 * instead of zero or null. The object is immutable, so changing a setting means building a new
 * instance, for example with copy.
 */
package com.ixberel.media17.modules.pk.model

import com.google.gson.annotations.SerializedName

/**
 * Units follow each name's suffix: getAPIIntervalMilliSeconds counts milliseconds, so its default
 * 1000L is one second, while the Second fields count seconds, as in getAPITimeoutSeconds with 30.
 */
data class PKConfig(
    @SerializedName("countdownSecond") val countdownSecond: Int = -1,
    @SerializedName("enable") val enable: Boolean = false,
    @SerializedName("enableAll") val enableAll: Boolean = false,
    @SerializedName("defaultAcceptChallenge") val defaultAcceptChallenge: Boolean = false,
    @SerializedName("gameDurationSecond") val gameDurationSecond: Int = -1,
    @SerializedName("playList") val playList: List<PKSelection> = emptyList(),
    @SerializedName("receiverMatchingSecond") val receiverMatchingSecond: Int = -1,
    @SerializedName("rewardSecond") val rewardSecond: Int = -1,
    @SerializedName("senderMatchingSecond") val senderMatchingSecond: Int = -1,
    @SerializedName("minLevel") val minLevel: Int = 0,
    @SerializedName("rules") val rules: List<PKRule> = emptyList(),
    @SerializedName("displayIconType") val displayIconType: Int = 0,
    @SerializedName("winFilterAnimationID") val winFilterAnimationID: String = "",
    @SerializedName("loseFilterAnimationID") val loseFilterAnimationID: String = "",
    @SerializedName("animationPrefix") val animationPrefix: String = "",
    @SerializedName("displayInvitationPictures") val displayInvitationPictures: Int = 1,
    @SerializedName("getAPIIntervalMilliSeconds") val getAPIIntervalMilliSeconds: Long = 1000L,
    @SerializedName("enableViewer") val enableViewer: Boolean = true,
    @SerializedName("getAPITimeoutSeconds") val getAPITimeoutSeconds: Int = 30,
    @SerializedName("readyWaitingSecond") val readyWaitingSecond: Long = 30,
    @SerializedName("consecutiveRejectionNoDisturbSecond") val consecutiveRejectionNoDisturbSecond: Int = 0,
    @SerializedName("canRevenge") val canRevenge: Boolean = false,
    @SerializedName("revengeWaitingSecond") val revengeWaitingSecond: Int = 60,
    @SerializedName("schedulePreparingSecond") val schedulePreparingSecond: Int = 0,
    @SerializedName("enableCustomizePKTimeAndTopic") val enableCustomizePKTimeAndTopic: Boolean = false
)
