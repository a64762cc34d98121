/*
 * Receives an updateUserInfo result for EveryoneSettingClickListener and leaves success and
 * message unused.
 */
package com.ixberel.media17

internal class SettingNotifiActivityClick12Callback(private val parent: EveryoneSettingClickListener) :
    ApiManager.UpdateUserInfoCallback {

    override fun onUpdateUserInfoResult(success: Boolean, message: String?) {
    }
}
