/*
 * Separates user IDs into succeeded and failed lists, both empty by default.
 */
package com.ixberel.media17.modules.followcore.model

data class FollowUsersResultModel(
    var successfulUserIDs: List<String> = ArrayList(),
    var failedUserIDs: List<String> = ArrayList()
)
