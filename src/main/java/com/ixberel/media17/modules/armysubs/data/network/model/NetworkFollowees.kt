/*
 * Describes the JSON body of a followee-list response as immutable Kotlin data classes. Gson fills
 * each constructor property from the key named in its @SerializedName. The outer class pairs the
 * list of followee records with a cursor string. Each record nests smaller objects for live,
 * badge, glory-road, hashtag and watch details. No parsing logic lives here, so renaming a
 * property is harmless, but changing a serialized key or a type changes what is read from the
 * response.
 */
package com.ixberel.media17.modules.armysubs.data.network.model

import com.google.gson.annotations.SerializedName

/**
 * 關注列表網路回應 Model
 */
data class NetworkFollowees(
    @SerializedName("followees") val followees: List<Followee>,
    @SerializedName("cursor") val cursor: String
) {
    /**
     * One followee record. Yes/no-looking fields such as isFollowing and isBlocked are kept as
     * Int, just as the JSON carries them, so callers compare them against numbers. Only
     * streamerRecapEnable and newbieDisplayAllGiftTabsToast are Boolean. Counts use Long, while
     * times such as followTime and lastLiveTimestamp use Int.
     */
    data class Followee(
        @SerializedName("userID") val userID: String,
        @SerializedName("openID") val openID: String,
        @SerializedName("displayName") val displayName: String,
        @SerializedName("name") val name: String,
        @SerializedName("bio") val bio: String,
        @SerializedName("picture") val picture: String,
        @SerializedName("website") val website: String,
        @SerializedName("followerCount") val followerCount: Long,
        @SerializedName("followingCount") val followingCount: Long,
        @SerializedName("receivedLikeCount") val receivedLikeCount: Long,
        @SerializedName("likeCount") val likeCount: Long,
        @SerializedName("isFollowing") val isFollowing: Int,
        @SerializedName("isNotif") val isNotif: Int,
        @SerializedName("isBlocked") val isBlocked: Int,
        @SerializedName("followTime") val followTime: Int,
        @SerializedName("followRequestTime") val followRequestTime: Int,
        @SerializedName("roomID") val roomID: Int,
        @SerializedName("privacyMode") val privacyMode: String,
        @SerializedName("ballerLevel") val ballerLevel: Int,
        @SerializedName("postCount") val postCount: Int,
        @SerializedName("isCelebrity") val isCelebrity: Int,
        @SerializedName("baller") val baller: Int,
        @SerializedName("level") val level: Int,
        @SerializedName("followPrivacyMode") val followPrivacyMode: Int,
        @SerializedName("revenueShareIndicator") val revenueShareIndicator: String,
        @SerializedName("clanStatus") val clanStatus: Int,
        @SerializedName("region") val region: String,
        @SerializedName("onliveInfo") val onliveInfo: OnliveInfo,
        @SerializedName("hideAllPointToLeaderboard") val hideAllPointToLeaderboard: Int,
        @SerializedName("monthlyVIPBadges") val monthlyVIPBadges: MonthlyVIPBadges,
        @SerializedName("showLiveSchedule") val showLiveSchedule: Int,
        @SerializedName("lastLiveTime") val lastLiveTime: LastLiveTime,
        @SerializedName("lastLiveTimestamp") val lastLiveTimestamp: Int,
        @SerializedName("streamerRecapEnable") val streamerRecapEnable: Boolean,
        @SerializedName("noteStatus") val noteStatus: Int,
        @SerializedName("gloryroadInfo") val gloryroadInfo: GloryroadInfo,
        @SerializedName("gloryroadMode") val gloryroadMode: Int,
        @SerializedName("newbieDisplayAllGiftTabsToast") val newbieDisplayAllGiftTabsToast: Boolean,
        @SerializedName("lastUsedHashtags") val lastUsedHashtags: List<LastUsedHashtag>,
        @SerializedName("watchLiveInfo") val watchLiveInfo: WatchLiveInfo
    ) {
        // Live-stream details for the record. liveStreamID is a String while streamID is an Int,
        // so the two identifiers cannot be swapped for each other.
        data class OnliveInfo(
            @SerializedName("liveStreamID") val liveStreamID: String,
            @SerializedName("streamerType") val streamerType: Int,
            @SerializedName("streamID") val streamID: Int,
            @SerializedName("premiumType") val premiumType: Int
        )

        // Declares no properties, so Gson accepts the monthlyVIPBadges object but skips every key
        // inside it.
        class MonthlyVIPBadges

        // Holds a key string plus a list of value and option pairs exactly as sent, with no
        // formatting done here.
        data class LastLiveTime(
            @SerializedName("key") val key: String,
            @SerializedName("params") val params: List<Param>
        ) {
            /**
             * One entry of params, with mapOption read as a plain Int.
             */
            data class Param(
                @SerializedName("value") val value: String,
                @SerializedName("mapOption") val mapOption: Int
            )
        }

        // point is Long while level is Int, matching the outer record's split between counts and
        // levels.
        data class GloryroadInfo(
            @SerializedName("point") val point: Long,
            @SerializedName("level") val level: Int,
            @SerializedName("iconURL") val iconURL: String,
            @SerializedName("badgeIconURL") val badgeIconURL: String
        )

        // One hashtag the followee used, with isOfficial read as a JSON boolean rather than an
        // Int.
        data class LastUsedHashtag(
            @SerializedName("text") val text: String,
            @SerializedName("isOfficial") val isOfficial: Boolean
        )

        // Pairs a live stream ID with an openID, and both are strings.
        data class WatchLiveInfo(
            @SerializedName("liveStreamID") val liveStreamID: String,
            @SerializedName("openID") val openID: String
        )
    }
}
