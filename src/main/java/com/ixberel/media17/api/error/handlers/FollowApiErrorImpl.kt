/*
 * Turns error responses with code 52001 or 52002 into a FollowOnlyChat error. The status code and
 * raw body are ignored, and any other input yields null.
 */
package com.ixberel.media17.api.error.handlers

import com.fenvolor.core.api.utils.ApiError
import com.ixberel.media17.model.api.ErrorResponse

class FollowApiErrorImpl : IApiError {

    data class FollowOnlyChat(
        private val isFollowing: Boolean,
        private val followerOnlyCommentRemainingMins: Int
    ) : ApiError()

    override fun parseError(
        statusCode: Int,
        errorBody: String,
        response: ErrorResponse?
    ): ApiError? {
        response?.apply {
            return when (errorCode) {
                // Code 52001 gives isFollowing false and 52002 gives true; the remaining minutes
                // are copied from the response.
                52001, 52002 -> FollowOnlyChat(
                    isFollowing = errorCode != 52001,
                    followerOnlyCommentRemainingMins = followerOnlyCommentRemainingMins
                )
                else -> null
            }
        }
        return null
    }
}
