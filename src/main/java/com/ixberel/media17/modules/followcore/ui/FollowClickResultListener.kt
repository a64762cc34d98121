/*
 * Single-method callback that receives a user id and the follow status reported for it after a
 * follow click.
 */
package com.ixberel.media17.modules.followcore.ui

import com.ixberel.media17.modules.followcore.enums.FollowStatus

fun interface FollowClickResultListener {

    fun onFollowClick(userId: String, followStatus: FollowStatus)
}
