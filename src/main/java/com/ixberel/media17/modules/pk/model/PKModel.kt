/*
 * Holds one PK match record read from JSON through Gson key names and passed between Android
 * components as a Parcelable, with defaults so missing keys become zero, empty or null. The
 * helpers query the players list to find a user or an opponent, compare scores, pick players by a
 * state code, and turn topics into a set of translated names.
 */
package com.ixberel.media17.modules.pk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.I18nTokenUtils
import kotlinx.parcelize.Parcelize

@Parcelize
data class PKModel(
    @SerializedName("createdAt")
    val createdAt: Long = 0L,
    @SerializedName("creator")
    val creator: String = "",
    @SerializedName("endTime")
    val endTime: Long = 0L,
    @SerializedName("id")
    val id: String = "",
    @SerializedName("match")
    val match: Int = 0,
    @SerializedName("mode")
    val mode: Int = 0,
    @SerializedName("players")
    val players: List<PKPlayer> = listOf(),
    @SerializedName("startTime")
    val startTime: Long = 0L,
    @SerializedName("state")
    val state: Int = 0,
    @SerializedName("theme")
    val theme: Int = 0,
    @SerializedName("closedReason")
    val closedReason: Int = 0,
    @SerializedName("stateUpdatedAt")
    val stateUpdatedAt: Long = 0L,
    @SerializedName("action")
    val action: Int = 0,
    @SerializedName("seqNo")
    val seqNo: Long = 0L,
    @SerializedName("gameDuration")
    val gameDuration: Int = 0,
    @SerializedName("topics")
    val topics: List<Topic>? = null
) : Parcelable {

    fun findOtherPlayer(userId: String) = players.firstOrNull { it.userID != userId }

    fun findPlayer(userId: String) = players.firstOrNull { it.userID == userId }

    /**
     * Groups players by score and is true only when exactly one distinct score exists; with scores
     * 3 and 3 there is one group, while an empty list gives zero groups and false.
     */
    fun isDeuce() = players.groupBy { it.scores }.count() == 1

    /**
     * On a tied top score, maxByOrNull keeps the first such player, so only that player counts as
     * the winner.
     */
    fun isWin(userId: String) = players.maxByOrNull { it.scores }?.userID == userId

    fun isTimeoutByUser(): PKPlayer? = players.firstOrNull { it.state == 5 }

    fun isTimeoutByTheUserId(userId: String): Boolean {
        // Looks the player with state 5 up again by id and compares it with userId; false when no
        // player has that state.
        val pkPlayer = findPlayer(isTimeoutByUser()?.userID ?: "") ?: return false
        return pkPlayer.userID == userId
    }

    fun isClosedByUser(): PKPlayer? = players.firstOrNull { it.state == 6 }

    fun isClosedByTheUserId(userId: String): Boolean {
        val pkPlayer = findPlayer(isClosedByUser()?.userID ?: "") ?: return false
        return pkPlayer.userID == userId
    }

    /**
     * Drops topics whose translation is null or blank, merges duplicate names in the set, and
     * returns an empty set when topics is null.
     */
    fun getTopicSet() = topics?.mapNotNull { I18nTokenUtils.translate(it.name?.key)?.takeIf { it.isNotBlank() } }?.toSet()
        ?: setOf()

    // The player whose id differs from the current user's; null when no user id is stored
    fun opponentPKPlayer(): PKPlayer? = Setting.getUserSetting().getUserId().takeIf { it.isNotEmpty() }?.let { findOtherPlayer(it) }
}
