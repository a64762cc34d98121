/*
 * Receives the outcome of a user-info update request and does nothing with it.
 */
package com.ixberel.media17

class EveryonePushUpdateCallback internal constructor(private val listener: EveryonePushClickListener) : ApiManager.UpdateUserInfoCallback {

    override fun onUpdateUserInfoResult(result: Boolean, message: String?) {}
}
