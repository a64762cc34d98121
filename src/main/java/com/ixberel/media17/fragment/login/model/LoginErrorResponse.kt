package com.ixberel.media17.fragment.login.model

import com.ixberel.media17.model.api.ErrorResponse

/**
 * Error response that adds deletion times and openID; 0 and null remain when unset.
 */
class LoginErrorResponse : ErrorResponse() {
    val deleteTime: Long = 0
    val openID: String? = null
    val permanentlyDeleteTime: Long = 0
}
