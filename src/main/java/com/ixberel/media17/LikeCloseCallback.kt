/*
 * Handles the result of the like-off update by doing nothing with it.
 */
package com.ixberel.media17

internal class LikeCloseCallback(private val listener: LikeCloseClickListener) : ApiManager.UpdateUserInfoCallback {
    override fun onUpdateUserInfoResult(isOK: Boolean, error: String?) {}
}
