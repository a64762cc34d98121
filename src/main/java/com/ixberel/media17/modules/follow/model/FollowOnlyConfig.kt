package com.ixberel.media17.modules.follow.model

/**
 * Config for follower-only comment
 */
data class FollowOnlyConfig(
    var followerOnlyCommentMode: Boolean = false,
    var followerOnlyCommentMins: Int = 0
)
