/*
 * Contract for a view that shows one user's follow and notify state: setUserId picks the user, and
 * updateStatus pushes both statuses for display.
 */
package com.ixberel.media17.modules.followcore.ui

import com.ixberel.media17.modules.followcore.enums.FollowStatus
import com.ixberel.media17.modules.followcore.enums.NotifyStatus

interface INotifyView {

    val userId: String?

    val followStatus: FollowStatus

    val notifyStatus: NotifyStatus

    fun setUserId(userId: String, forceFetch: Boolean = false)

    fun updateStatus(followStatus: FollowStatus, notifyStatus: NotifyStatus)

}
