/*
 * Callback that receives a user's notify status after a notification click has been handled.
 */
package com.ixberel.media17.modules.followcore.ui

import com.ixberel.media17.modules.followcore.enums.NotifyStatus

interface NotificationClickResultListener {
    fun onResult(userId: String, status: NotifyStatus)
}
