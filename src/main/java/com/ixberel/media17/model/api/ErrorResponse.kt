package com.ixberel.media17.model.api

import com.ixberel.media17.model.I18TokenModel

/**
 * Error body of an API call, read by the API error handlers; 0 and null remain when unset.
 */
open class ErrorResponse {
    val errorCode: Int = 0
    val displayErrMsg: I18TokenModel? = null
    val followerOnlyCommentRemainingMins: Int = 0
    val errorMessage: String? = null
    val remainingRetryCount: Int = 0
    val openID: String? = null
    val deleteTime: Long? = null
    val permanentlyDeleteTime: Long? = null
}
