/*
 * Models the Gson-parsed body of the army gift receivers endpoint: a list of viewers plus a cursor
 * string. Each viewer holds profile data and a nested glory road record. SerializedName fixes each
 * property to its JSON key, so Kotlin properties can be renamed without breaking parsing.
 */
package com.ixberel.media17.modules.armysubs.data.network.model

import com.google.gson.annotations.SerializedName

data class NetworkArmyGiftRecipients(
    @SerializedName("viewers")
    val viewers: List<Viewer>,
    @SerializedName("cursor")
    val cursor: String,
) {
    /**
     * Several properties differ from their JSON keys. For example, picture becomes avatarFileName
     * and receivedLikeCount becomes likedCount. onLiveInfo is typed Any, so Gson fills it with its
     * generic map, list or primitive form.
     */
    data class Viewer(
        @SerializedName("userID")
        val userId: String,
        @SerializedName("displayName")
        val displayName: String,
        @SerializedName("picture")
        val avatarFileName: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("level")
        val level: Int,
        @SerializedName("openID")
        val openId: String,
        @SerializedName("gloryroadInfo")
        val gloryroadInfo: GloryroadInfo,
        @SerializedName("gloryroadMode")
        val gloryroadMode: Int,
        @SerializedName("onliveInfo")
        val onLiveInfo: Any,
        @SerializedName("region")
        val region: String,
        @SerializedName("followerCount")
        val followerCount: Long,
        @SerializedName("receivedLikeCount")
        val likedCount: Long,
        @SerializedName("isSubscribed")
        val isSubscribed: Boolean,
        @SerializedName("armyRank")
        val armyRank: Int,
        @SerializedName("type")
        val type: Int,
    ) {
        data class GloryroadInfo(
            @SerializedName("point")
            val point: Long,
            @SerializedName("level")
            val level: Int,
            @SerializedName("iconURL")
            val iconURL: String,
            @SerializedName("badgeIconURL")
            val badgeIconURL: String,
        )
    }
}
