/*
 * Follow states, each carrying a private integer code from 0 to 4.
 */
package com.ixberel.media17.modules.followcore.enums

enum class FollowStatus(private val type: Int){
    LOADING(0),

    FOLLOWING(1),

    UNFOLLOW(2),

    SEND_FOLLOW(3),

    HIDE(4)
}
