/*
 * Counts follow presses and, for follow-type presses, prompts the user when notifications are
 * turned off. countFollowPress increments the stored count, then onFollowEvent filters by type,
 * and showNotificationDisabledDialog checks notification status before showing the prompt.
 */
@file:JvmName("FragmentActivityExt")

package com.ixberel.media17.extensions

import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.modules.setting.Setting

private fun FragmentActivity?.showNotificationDisabledDialog(followCount: Int, eventName: String) {
    if (this == null) return
    val notificationManager = NotificationManagerCompat.from(this)
    if (notificationManager.areNotificationsEnabled()) return
    DialogLogic.getInstance().showNotificationDisabledPrompt(this, followCount, eventName)
}

fun FragmentActivity?.onFollowEvent(type: AppLogic.FollowPressType?, followCount: Int, eventName: String) {
    // A null type and any other press type show nothing.
    when (type) {
        AppLogic.FollowPressType.FOLLOW, AppLogic.FollowPressType.SEND_FOLLOW -> showNotificationDisabledDialog(followCount,
                                                                                                              eventName)
        else -> {}
    }
}

fun FragmentActivity?.countFollowPress(type: AppLogic.FollowPressType?) {
    if (this == null) return
    if (!Setting.getInstance().isFollowCountEnabled()) return
    // The incremented value is saved before it is used, so a stored 4 becomes 5, and 5 is passed
    // on.
    val followCount = Setting.getInstance().getFollowCount() + 1
    Setting.getInstance().setFollowCount(followCount)
    onFollowEvent(type, followCount, "follow_count")
}
