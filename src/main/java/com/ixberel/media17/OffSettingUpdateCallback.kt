/*
 * Accepts the result of the off update request and does nothing with it.
 */
package com.ixberel.media17

class OffSettingUpdateCallback internal constructor(private val listener: OffSettingClickListener) : ApiManager.UpdateUserInfoCallback {

    override fun onUpdateUserInfoResult(result: Boolean, message: String?) {}
}
