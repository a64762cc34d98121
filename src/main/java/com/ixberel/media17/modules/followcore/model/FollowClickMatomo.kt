/*
 * Holds tag names and event keywords for follow and unfollow clicks.
 */
package com.ixberel.media17.modules.followcore.model

data class FollowClickMatomo (
    val followTagName: String,
    val followEventKeyword: String,
    val unfollowTagName: String,
    val unfollowEventKeyword: String
)
