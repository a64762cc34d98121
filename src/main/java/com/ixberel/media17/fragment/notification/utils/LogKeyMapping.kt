/*
 * Maps follow-button press types and notification tab indexes to small data wrappers that carry
 * log names. Both lookups are fixed HashMaps built once, when the companion is first used. Any key
 * that is not mapped returns null, so callers must handle a missing entry.
 */
package com.ixberel.media17.fragment.notification.utils

import com.ixberel.media17.business.AppLogic
import kotlin.jvm.JvmStatic

class LogKeyMapping {

    data class UserFollowType @JvmOverloads constructor(val traceApiName: String)
    data class NotificationTabPageName @JvmOverloads constructor(val page: String)

    companion object {
        /**
         * The map copies the LogConstant values at build time, so later changes to those var
         * fields do not reach entries that already exist.
         */
        private val followTypeMap = HashMap<AppLogic.FollowPressType, UserFollowType>().apply {
            this[AppLogic.FollowPressType.FOLLOW] = UserFollowType(LogConstant.followUserActionName)
            this[AppLogic.FollowPressType.UNFOLLOW] = UserFollowType(LogConstant.unfollowUserActionName)
            this[AppLogic.FollowPressType.SEND_FOLLOW] = UserFollowType(LogConstant.sendFollowRequestName)
            this[AppLogic.FollowPressType.CANCEL_FOLLOW] = UserFollowType(LogConstant.cancelFollowRequestsName)
        }

        /**
         * Only tab 0 (message) and tab 1 (myself) are mapped; for example,
         * getNotificationTabPage(2) returns null.
         */
        private val tabPageMap = HashMap<Int, NotificationTabPageName>().apply {
            this[0] = NotificationTabPageName("Notification_Message")
            this[1] = NotificationTabPageName("Notification_Myself")
        }

        @JvmStatic
        fun getUserFollowType(followType: AppLogic.FollowPressType): UserFollowType? {
            return followTypeMap[followType]
        }

        @JvmStatic
        fun getNotificationTabPage(activeTab: Int): NotificationTabPageName? {
            return tabPageMap[activeTab]
        }
    }
}
