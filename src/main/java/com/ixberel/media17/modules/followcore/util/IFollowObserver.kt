/*
 * Exposes the watched user and last known status, and receives status changes pushed by the follow
 * manager.
 */
package com.ixberel.media17.modules.followcore.util

import com.ixberel.media17.modules.followcore.enums.FollowStatus

interface IFollowObserver {

    val followStatus: FollowStatus

    val userId: String?

    fun onFollowStatusChanged(status: FollowStatus)
}
