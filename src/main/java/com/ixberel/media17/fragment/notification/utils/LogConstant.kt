/*
 * Holds the trace API names for the four follow actions as mutable fields that Java code reads as
 * static fields.
 */
package com.ixberel.media17.fragment.notification.utils

import kotlin.jvm.JvmField

class LogConstant {
    companion object {
        @JvmField var followUserActionName = "followUserAction"
        @JvmField var unfollowUserActionName = "unfollowUserAction"
        @JvmField var sendFollowRequestName = "sendFollowRequest"
        @JvmField var cancelFollowRequestsName = "cancelFollowRequests"
    }
}
