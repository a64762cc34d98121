/*
 * Accepts the result of the follower-only update request and ignores both result and message.
 */
package com.ixberel.media17

class FollowerOnlySettingUpdateCallback internal constructor(private val listener: FollowerOnlySettingClickListener) : ApiManager.UpdateUserInfoCallback {

    override fun onUpdateUserInfoResult(result: Boolean, message: String?) {}
}
