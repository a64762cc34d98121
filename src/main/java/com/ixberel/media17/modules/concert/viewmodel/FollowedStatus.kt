/*
 * Follow states the reminder view model emits after lookup or follow request.
 */
package com.ixberel.media17.modules.concert.viewmodel

sealed class FollowedStatus{
    object NonFollow : FollowedStatus()
    object Following : FollowedStatus()
    object FollowFailed : FollowedStatus()
}
