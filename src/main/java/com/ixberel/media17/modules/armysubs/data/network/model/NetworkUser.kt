/*
 * Describes a user profile as it arrives in JSON, for Gson to read into Kotlin objects, with
 * nested classes for the clan, glory-road, league and rising-star sections. Each property is bound
 * to its JSON key through @SerializedName, so renaming a Kotlin property leaves parsing unchanged,
 * but changing the annotation string does not. When Gson creates an object by reflection, it fills
 * fields directly and skips Kotlin's null checks, so a key missing from the JSON can leave a
 * non-null property holding null.
 */
package com.ixberel.media17.modules.armysubs.data.network.model

import com.google.gson.annotations.SerializedName

/**
 * Many flags such as isFollowing or isVerified are typed Int, not Boolean, so they must arrive as
 * JSON numbers; Gson's Int reader fails on a JSON true or false. streamerRecapEnable and
 * newbieDisplayAllGiftTabsToast are the Boolean exceptions. The List<Any> fields get Gson's
 * untyped values: a JSON object becomes a map, and a number such as 3 becomes the Double 3.0.
 */
data class NetworkUser(
    @SerializedName("userID") val userID: String,
    @SerializedName("openID") val openID: String,
    @SerializedName("displayName") val displayName: String,
    @SerializedName("name") val name: String,
    @SerializedName("bio") val bio: String,
    @SerializedName("picture") val picture: String?,
    @SerializedName("website") val website: String,
    @SerializedName("followerCount") val followerCount: Long,
    @SerializedName("followingCount") val followingCount: Long,
    @SerializedName("receivedLikeCount") val receivedLikeCount: Long,
    @SerializedName("likeCount") val likeCount: Long,
    @SerializedName("isFollowing") val isFollowing: Int,
    @SerializedName("isNotif") val isNotif: Int,
    @SerializedName("isBlocked") val isBlocked: Int,
    @SerializedName("isVerified") val isVerified: Int,
    @SerializedName("followTime") val followTime: Int,
    @SerializedName("followRequestTime") val followRequestTime: Int,
    @SerializedName("roomID") val roomID: Int,
    @SerializedName("privacyMode") val privacyMode: String,
    @SerializedName("ballerLevel") val ballerLevel: Int,
    @SerializedName("postCount") val postCount: Long,
    @SerializedName("isCelebrity") val isCelebrity: Int,
    @SerializedName("isChoice") val isChoice: Int,
    @SerializedName("isInternational") val isInternational: Int,
    @SerializedName("adsOn") val adsOn: Int,
    @SerializedName("baller") val baller: Int,
    @SerializedName("level") val level: Int,
    @SerializedName("version") val version: String,
    @SerializedName("deviceType") val deviceType: String,
    @SerializedName("followPrivacyMode") val followPrivacyMode: Int,
    @SerializedName("revenueShareIndicator") val revenueShareIndicator: String,
    @SerializedName("clanStatus") val clanStatus: Int,
    @SerializedName("clanInfo") val clanInfo: ClanInfo,
    @SerializedName("badgeInfo") val badgeInfo: List<Any>,
    @SerializedName("region") val region: String,
    @SerializedName("hideAllPointToLeaderboard") val hideAllPointToLeaderboard: Int,
    @SerializedName("monthlyVIPBadges") val monthlyVIPBadges: MonthlyVIPBadges,
    @SerializedName("streamDuration") val streamDuration: Int,
    @SerializedName("lastLiveTimestamp") val lastLiveTimestamp: Int,
    @SerializedName("loyaltyInfo") val loyaltyInfo: List<Any>,
    @SerializedName("streamerRecapEnable") val streamerRecapEnable: Boolean,
    @SerializedName("noteStatus") val noteStatus: Int,
    @SerializedName("gloryroadInfo") val gloryroadInfo: GloryroadInfo,
    @SerializedName("gloryroadMode") val gloryroadMode: Int,
    @SerializedName("gloryroadStreamer") val gloryroadStreamer: Int,
    @SerializedName("lastUsedHashtags") val lastUsedHashtags: List<Any>,
    @SerializedName("leagueInfo") val leagueInfo: LeagueInfo,
    @SerializedName("newbieDisplayAllGiftTabsToast") val newbieDisplayAllGiftTabsToast: Boolean,
    @SerializedName("risingInfo") val risingInfo: RisingInfo,
) {
    // displayClans holds untyped elements, so callers must cast each entry themselves.
    data class ClanInfo(
        @SerializedName("displayClans") val displayClans: List<Any>,
        @SerializedName("joinCount") val joinCount: Int,
    )

    // Has no properties, so Gson reads the JSON object and drops every key inside it; only whether
    // the object was present is kept.
    class MonthlyVIPBadges

    // point is a Long while level is an Int, so the two counters have different ranges.
    data class GloryroadInfo(
        @SerializedName("point") val point: Long,
        @SerializedName("level") val level: Int,
        @SerializedName("iconURL") val iconURL: String,
        @SerializedName("badgeIconURL") val badgeIconURL: String,
    )

    // Holds a single flag for the league section.
    data class LeagueInfo(
        @SerializedName("shouldShowEntrance") val shouldShowEntrance: Boolean,
    )

    // This level is separate from NetworkUser.level and GloryroadInfo.level, even though all three
    // use the JSON key "level".
    data class RisingInfo(
        @SerializedName("risingStarEnable") val risingStarEnable: Boolean,
        @SerializedName("level") val level: Int,
        @SerializedName("levelUpReminder") val levelUpReminder: Boolean,
    )
}
