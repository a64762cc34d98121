/*
 * Single-method callback that receives two lists of user ids, userIds and otherUserIds, as one
 * result.
 */
package com.ixberel.media17.modules.followcore.ui

fun interface FollowUsersResultListener {

    fun onFollowUsersResult(userIds: List<String>, otherUserIds: List<String>)
}
