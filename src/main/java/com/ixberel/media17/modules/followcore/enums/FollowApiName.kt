/*
 * Pairs each follow action with a string name held in type; visible only within this module.
 */
package com.ixberel.media17.modules.followcore.enums

internal enum class FollowApiName (val type: String) {
    FOLLOW("followUserAction"),
    UNFOLLOW("unfollowUserAction"),
    SEND_FOLLOW("sendFollowRequest"),
    CANCEL_FOLLOW("cancelFollowRequests"),
    INVALID_FOLLOW("invalidFollowRequest")
}
