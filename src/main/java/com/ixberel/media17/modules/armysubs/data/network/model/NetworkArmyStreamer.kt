/*
 * Describes one streamer's profile as read from JSON, which Gson fills by matching each
 * @SerializedName key to its property.
 */
package com.ixberel.media17.modules.armysubs.data.network.model

import com.google.gson.annotations.SerializedName

/**
 * Renaming a Kotlin property leaves parsing intact, but changing a key string does not. Several
 * names differ from their keys: picture feeds avatarFileName, receivedLikeCount feeds likedCount,
 * likeCount feeds likesCount and isNotif feeds notificationEnabled. Flags such as isFollowing,
 * isBlocked and isCelebrity are Int. Only streamerRecapEnable and newbieDisplayAllGiftTabsToast
 * are Boolean. Counts are Long, while lastLiveTimestamp and followTime are Int. Each JSON value
 * must fit its declared type to parse.
 */
data class NetworkArmyStreamer(
    @SerializedName("userID") val userId: String,
    @SerializedName("openID") val openId: String,
    @SerializedName("displayName") val displayName: String,
    @SerializedName("name") val name: String,
    @SerializedName("bio") val bio: String,
    @SerializedName("picture") val avatarFileName: String,
    @SerializedName("website") val website: String,
    @SerializedName("followerCount") val followerCount: Long,
    @SerializedName("followingCount") val followingCount: Long,
    @SerializedName("receivedLikeCount") val likedCount: Long,
    @SerializedName("likeCount") val likesCount: Long,
    @SerializedName("isFollowing") val isFollowing: Int,
    @SerializedName("isNotif") val notificationEnabled: Int,
    @SerializedName("isBlocked") val isBlocked: Int,
    @SerializedName("followTime") val followTime: Int,
    @SerializedName("followRequestTime") val followRequestTime: Int,
    @SerializedName("roomID") val roomId: Int,
    @SerializedName("privacyMode") val privacyMode: String,
    @SerializedName("ballerLevel") val ballerLevel: Int,
    @SerializedName("postCount") val postCount: Long,
    @SerializedName("isCelebrity") val isCelebrity: Int,
    @SerializedName("baller") val baller: Int,
    @SerializedName("level") val level: Int,
    @SerializedName("followPrivacyMode") val followPrivacyMode: Int,
    @SerializedName("revenueShareIndicator") val revenueShareIndicator: String,
    @SerializedName("clanStatus") val clanStatus: Int,
    @SerializedName("region") val region: String,
    @SerializedName("hideAllPointToLeaderboard") val hideAllPointToLeaderboard: Int,
    @SerializedName("lastLiveTimestamp") val lastLiveTimestamp: Int,
    @SerializedName("streamerRecapEnable") val streamerRecapEnable: Boolean,
    @SerializedName("gloryroadMode") val gloryroadMode: Int,
    @SerializedName("newbieDisplayAllGiftTabsToast") val newbieDisplayAllGiftTabsToast: Boolean
)
