/*
 * Describes the JSON payload of a gift army message for Gson: the army rank and level, plus
 * optional display details for the sender and the receiver. Gson fills each property from the JSON
 * key named in its SerializedName annotation. Sender and receiver use separate classes with
 * identical fields, each with its own nested GloryroadInfo type, so a value of one cannot be
 * passed where the other is expected.
 */
package com.ixberel.media17.modules.armysubs.data.network.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.pubnub.LevelBadgesModel

/**
 * Both display blocks are nullable, so a message may arrive without sender or receiver details.
 * Gson can still leave a non-null property such as armyRank at its default or null when its key is
 * missing, because it does not go through Kotlin's null checks.
 */
data class NetworkGiftArmyMessage(
    @SerializedName("armyRank")
    val armyRank: Int,
    @SerializedName("level")
    val level: Int,
    @SerializedName("senderDisplayInfo")
    val senderDisplayInfo: SenderDisplayInfo?,
    @SerializedName("receiverDisplayInfo")
    val receiverDisplayInfo: ReceiverDisplayInfo?
) {
    /**
     * levelBadges is the only nullable field here, so callers must handle a missing badge list.
     */
    data class SenderDisplayInfo(
        @SerializedName("userID")
        val userID: String,
        @SerializedName("displayName")
        val displayName: String,
        @SerializedName("picture")
        val picture: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("level")
        val level: Int,
        @SerializedName("openID")
        val openID: String,
        @SerializedName("region")
        val region: String,
        @SerializedName("gloryroadInfo")
        val gloryroadInfo: GloryroadInfo,
        @SerializedName("gloryroadMode")
        val gloryroadMode: Int,
        @SerializedName("isInvisible")
        val isInvisible: Boolean,
        @SerializedName("levelBadges")
        val levelBadges: ArrayList<LevelBadgesModel>?
    ) {
        /**
         * Describes the sender's glory road state; point is a Long while level is an Int.
         */
        data class GloryroadInfo(
            @SerializedName("point")
            val point: Long,
            @SerializedName("level")
            val level: Int,
            @SerializedName("iconURL")
            val iconURL: String,
            @SerializedName("badgeIconURL")
            val badgeIconURL: String
        )
    }

    /**
     * Mirrors SenderDisplayInfo field for field but stays a distinct type.
     */
    data class ReceiverDisplayInfo(
        @SerializedName("userID")
        val userID: String,
        @SerializedName("displayName")
        val displayName: String,
        @SerializedName("picture")
        val picture: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("level")
        val level: Int,
        @SerializedName("openID")
        val openID: String,
        @SerializedName("region")
        val region: String,
        @SerializedName("gloryroadInfo")
        val gloryroadInfo: GloryroadInfo,
        @SerializedName("gloryroadMode")
        val gloryroadMode: Int,
        @SerializedName("isInvisible")
        val isInvisible: Boolean,
        @SerializedName("levelBadges")
        val levelBadges: ArrayList<LevelBadgesModel>?
    ) {
        /**
         * Has the same shape as the sender's GloryroadInfo but is a separate class, so the two are
         * not interchangeable.
         */
        data class GloryroadInfo(
            @SerializedName("point")
            val point: Long,
            @SerializedName("level")
            val level: Int,
            @SerializedName("iconURL")
            val iconURL: String,
            @SerializedName("badgeIconURL")
            val badgeIconURL: String
        )
    }
}
