/*
 * Extension that turns a cached row's integer codes into the follow and notify enums used by the
 * UI, and maps the viewer's own row to HIDE for both.
 */
package com.ixberel.media17.modules.followcore.room

import com.ixberel.media17.modules.followcore.enums.FollowStatus
import com.ixberel.media17.modules.followcore.enums.NotifyStatus

fun FollowStatusEntity.toStatusPair(myUserId: String): Pair<FollowStatus, NotifyStatus> =
    if (userId == myUserId) {
        FollowStatus.HIDE to NotifyStatus.HIDE
    } else {
        // Codes outside 0 to 2 become HIDE, so followStatus 2 gives SEND_FOLLOW while 7 gives
        // HIDE.
        val follow = when (followStatus) {
            0 -> FollowStatus.UNFOLLOW
            1 -> FollowStatus.FOLLOWING
            2 -> FollowStatus.SEND_FOLLOW
            else -> FollowStatus.HIDE
        }
        // Both 0 and 2 give OFF, so only 1 turns notifications on, and a code of 5 gives HIDE.
        val notify = when (notifyStatus) {
            0 -> NotifyStatus.OFF
            1 -> NotifyStatus.ON
            2 -> NotifyStatus.OFF
            else -> NotifyStatus.HIDE
        }
        follow to notify
    }
