/*
 * Classifies streaming mission items: each check requires completion via isCompleted, then one
 * missionType code. JvmName lets Java call these as MissionExt.
 */
@file:JvmName("MissionExt")

package com.ixberel.media17.modules.mission.utils

import com.ixberel.media17.fragment.live.model.mission.StreamingMissionItem

fun isBaggageMission(item: StreamingMissionItem): Boolean {
    return item.isCompleted() && item.missionType == 1
}

fun isReferralMission(item: StreamingMissionItem): Boolean {
    return item.isCompleted() && item.missionType == 2
}

fun isDailyQuestMission(item: StreamingMissionItem): Boolean {
    return item.isCompleted() && item.missionType == 3
}

fun isReferralMissionV2(item: StreamingMissionItem): Boolean {
    return item.isCompleted() && item.missionType == 5
}

/**
 * Completion means statusInfo.status equals 2; any other status makes every check above false.
 */
fun StreamingMissionItem.isCompleted(): Boolean {
    return statusInfo.status == 2
}
