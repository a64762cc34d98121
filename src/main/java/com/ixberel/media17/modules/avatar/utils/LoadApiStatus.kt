/*
 * Models an API call as loading, done, or failed with a message.
 */
package com.ixberel.media17.modules.avatar.utils

sealed class LoadApiStatus {
    object LOADING: LoadApiStatus()
    object DONE: LoadApiStatus()
    data class ERROR(val message: String ): LoadApiStatus()
}
