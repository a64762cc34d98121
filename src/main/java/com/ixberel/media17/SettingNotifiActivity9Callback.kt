/*
 * Implements the user-info update callback with an empty body, discarding both result values.
 */
package com.ixberel.media17

internal class SettingNotifiActivity9Callback(private val owner: SettingNotifiActivity9) : ApiManager.UpdateUserInfoCallback {
    override fun onUpdateUserInfoResult(responseSuccess: Boolean, responseMessage: String) {}
}
