package com.ixberel.media17.modules.armysubs.data.network.model

/**
 * Null when no rule exists for the next level, as at the top level, so every "needed" count falls
 * back to 0.
 */
private fun NetworkArmyOverview.getNextLevelRules(): NetworkArmyOverview.LevelRule? {
    return levelRules.firstOrNull { it.level == level + 1 }
}

/**
 * Only the first team with that rank counts; a missing team or list gives 0.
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
        val currentMembers = subscriberTeams?.sumBy { it.members.size } ?: 0
        val nextLevelTotalMembers = levelRules.firstOrNull { it.level == level + 1 }?.minMembers ?: 0

        // Counts members across all teams and clamps a surplus to 0: minMembers 10 with 7 members
        // gives 3, with 12 gives 0.
        return (nextLevelTotalMembers - currentMembers).coerceAtLeast(0)
    }
