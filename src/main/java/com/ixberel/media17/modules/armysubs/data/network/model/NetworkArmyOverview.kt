/*
 * Maps the army overview JSON through Gson into nested data classes, then uses extension
 * properties to work out progress toward the next army level. Each rank count is the size of the
 * members list of the first team with that rank number. Each "needed" value takes the matching
 * minimum from the rule for level + 1, subtracts the current count and floors the result at zero.
 * When no rule exists for the next level, every "needed" value is 0.
 */
package com.ixberel.media17.modules.armysubs.data.network.model

import com.google.gson.annotations.SerializedName

data class NetworkArmyOverview(
    @SerializedName("subscriberTeams") val subscriberTeams: List<SubscriberTeam>?,
    @SerializedName("level") val level: Int,
    @SerializedName("levelRules") val levelRules: List<LevelRule>,
    @SerializedName("enableArmyOnlyStream") val enableArmyOnlyStream: Boolean,
    @SerializedName("subscriberTotalCount") val subscriberTotalCount: Int
) {
    /**
     * One team per rank number; the extensions below read rank 1 as sergeants, 2 captains, 3
     * colonels, 4 generals and 5 corporals.
     */
    data class SubscriberTeam(
        @SerializedName("rank") val rank: Int,
        @SerializedName("memberCount") val memberCount: Int,
        @SerializedName("members") val members: List<Member>
    ) {
        data class Member(
            @SerializedName("user") val user: User,
            @SerializedName("rank") val rank: Int,
            @SerializedName("pointContribution") val pointContribution: Long,
            @SerializedName("seniority") val seniority: Int,
            @SerializedName("startTime") val startTime: Int,
            @SerializedName("endTime") val endTime: Int,
            @SerializedName("isOnLive") val isOnLive: Boolean,
            @SerializedName("anonymousInfo") val anonymousInfo: AnonymousInfo,
            @SerializedName("newStatus") val newStatus: Int,
            @SerializedName("periodStartTime") val periodStartTime: Int
        ) {
            data class User(
                @SerializedName("userID") val userId: String,
                @SerializedName("displayName") val displayName: String,
                @SerializedName("picture") val picture: String,
                @SerializedName("name") val name: String,
                @SerializedName("level") val level: Int,
                @SerializedName("openID") val openId: String,
                @SerializedName("region") val region: String,
                @SerializedName("gloryroadInfo") val gloryroadInfo: GloryroadInfo,
                @SerializedName("gloryroadMode") val gloryroadMode: Int
            ) {
                data class GloryroadInfo(
                    @SerializedName("point") val point: Long,
                    @SerializedName("level") val level: Int,
                    @SerializedName("iconURL") val iconURL: String,
                    @SerializedName("badgeIconURL") val badgeIconURL: String
                )
            }

            data class AnonymousInfo(
                @SerializedName("isInvisible") val isInvisible: Boolean,
                @SerializedName("pureText") val pureText: String
            )
        }
    }

    /**
     * Thresholds a level requires; the extensions compare the rule for level + 1 against current
     * counts.
     */
    data class LevelRule(
        @SerializedName("level") val level: Int,
        @SerializedName("bonus") val bonus: Long,
        @SerializedName("minMembers") val minMembers: Int,
        @SerializedName("minSergeant") val minSergeant: Int,
        @SerializedName("minCaptains") val minCaptains: Int,
        @SerializedName("minColonels") val minColonels: Int,
        @SerializedName("minGenerals") val minGenerals: Int
    )
}

/**
 * Matches only the rule for exactly one level above the current one, so a gap in levelRules or
 * being at the top level gives null; with duplicate levels the first one wins.
 */
private fun NetworkArmyOverview.getNextLevelRules(): NetworkArmyOverview.LevelRule? {
    return levelRules.firstOrNull { it.level == level + 1 }
}

/**
 * Counts the members list rather than the memberCount field, and returns 0 when subscriberTeams is
 * null or no team has the rank.
 */
private fun NetworkArmyOverview.findNumberOfArmyMembers(rank: Int): Int {
    return subscriberTeams?.firstOrNull { it.rank == rank }?.members?.size ?: 0
}

val NetworkArmyOverview.numberOfCaptains: Int
    get() = findNumberOfArmyMembers(2)

val NetworkArmyOverview.numberOfCaptainsNeeded: Int
    get() = getNextLevelRules()?.let { (it.minCaptains - numberOfCaptains).coerceAtLeast(0) } ?: 0

val NetworkArmyOverview.numberOfSergeants: Int
    get() = findNumberOfArmyMembers(1)

val NetworkArmyOverview.numberOfSergeantsNeeded: Int
    get() = getNextLevelRules()?.let { (it.minSergeant - numberOfSergeants).coerceAtLeast(0) } ?: 0

val NetworkArmyOverview.numberOfColonels: Int
    get() = findNumberOfArmyMembers(3)

val NetworkArmyOverview.numberOfColonelsNeeded: Int
    get() = getNextLevelRules()?.let { (it.minColonels - numberOfColonels).coerceAtLeast(0) } ?: 0

val NetworkArmyOverview.numberOfGenerals: Int
    get() = findNumberOfArmyMembers(4)

val NetworkArmyOverview.numberOfCorporals: Int
    get() = findNumberOfArmyMembers(5)

val NetworkArmyOverview.numberOfGeneralsNeeded: Int
    get() = getNextLevelRules()?.let { (it.minGenerals - numberOfGenerals).coerceAtLeast(0) } ?: 0

val NetworkArmyOverview.numberOfMembersNeeded: Int
    get() {
        // Sums members of every team, whatever its rank, and treats a null team list as 0 members.
        val currentMembers = subscriberTeams?.sumBy { it.members.size } ?: 0
        // This is the same next-level lookup as getNextLevelRules. A missing rule gives 0, so the
        // result is then 0.
        val nextLevelTotalMembers = levelRules.firstOrNull { it.level == level + 1 }?.minMembers ?: 0

        // For example, minMembers 10 with 7 current members gives 3, and 12 members gives 0.
        return (nextLevelTotalMembers - currentMembers).coerceAtLeast(0)
    }
