/*
 * Update callback holding a SettingNotifiActivity6; its result handler does nothing.
 */
package com.ixberel.media17

internal class LikeFriendCallback(private val listener: SettingNotifiActivity6) : ApiManager.UpdateUserInfoCallback {
    override fun onUpdateUserInfoResult(isOK: Boolean, error: String?) {}
}
