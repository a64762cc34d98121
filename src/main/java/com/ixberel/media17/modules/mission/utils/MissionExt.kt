@file:JvmName("MissionExt")

package com.ixberel.media17.modules.mission.utils

import com.ixberel.media17.fragment.live.model.mission.StreamingMissionItem

fun StreamingMissionItem.isCompletedMissionType1(): Boolean {
    return isCompleted() && missionType == 1
}

fun StreamingMissionItem.isCompletedMissionType2(): Boolean {
    return isCompleted() && missionType == 2
}

fun StreamingMissionItem.isCompletedMissionType3(): Boolean {
    return isCompleted() && missionType == 3
}

fun StreamingMissionItem.isCompletedMissionType5(): Boolean {
    return isCompleted() && missionType == 5
}

/**
 * Status 2 is the only value counted as completed; every missionType check above requires it.
 */
fun StreamingMissionItem.isCompleted(): Boolean {
    return statusInfo.status == 2
}
