/*
 * Registration failures as throwable exceptions, each exposing an errorCode that reportFailure
 * sends as a registration_status log tag. Three singletons use fixed codes for a missing response,
 * access token or user model. RegisterOnFailureError builds its code from the server's error
 * message.
 */
package com.ixberel.media17.fragment.register.repository

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType

sealed class RegisterApiException : Exception() {

    abstract val errorCode: String

    /**
     * Nothing is logged when the exception is thrown; a caller must invoke this explicitly for the
     * failure to be reported.
     */
    fun reportFailure() {
        GenericLogEventUtils.sendTagOnce(
            GenericLogEventTag.TagBuilder("registration_status").prefix("none")
                .component(ComponentType.REGISTRATION.value + "_17Live", errorCode).build()
        )
    }

    object RegisterEmptyResponseError : RegisterApiException() {
        override val errorCode: String
            get() = "failed_null_response"
    }

    object RegisterEmptyAccessTokenError : RegisterApiException() {
        override val errorCode: String
            get() = "failed_null_access_token"
    }

    object RegisterEmptyUserModelError : RegisterApiException() {
        override val errorCode: String
            get() = "failed_null_usermodel"
    }

    class RegisterOnFailureError(
        private val responseError: ResponseError
    ) : RegisterApiException() {

        /**
         * Evaluated on every read, so an errorMessage of timeout yields failed_timeout.
         */
        override val errorCode: String
            get() = "failed_${responseError.errorMessage}"
    }

}
