/*
 * Maps an optional API error from the verification-code request to a RegisterApiResponse. A 403
 * error whose captcha result is SUCCESS becomes Retry, and every other case becomes
 * ApiFailedGeneral, carrying a string resource chosen first by error code and then by error
 * message.
 */
package com.ixberel.media17.fragment.register.util

import com.ixberel.media17.R
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.base.Mappable
import com.ixberel.media17.fragment.register.model.RegisterApiResponse
import com.perimeterx.msdk.CaptchaResultCallback

class VerificationCodeMapper : Mappable<ResponseError?, RegisterApiResponse> {
    override fun invoke(e: ResponseError?): RegisterApiResponse {
        // The error code is checked before errorMessage, so a 403 after a successful captcha
        // retries whatever message it carries.
        return if (e?.code == 403 && CaptchaResultCallback.Result.SUCCESS == e.result) {
            RegisterApiResponse.Retry
        } else if (e?.code == 100001) {
            RegisterApiResponse.ApiFailedGeneral(R.string.phone_input_error)
        } else {
            when (e?.errorMessage) {
                "nexmo_error" -> {
                    RegisterApiResponse.ApiFailedGeneral(R.string.phone_input_error_short)
                }
                "phoneNumber_error", "openID_phoneNumber_not_paired" -> {
                    RegisterApiResponse.ApiFailedGeneral(R.string.phone_input_empty)
                }
                "phoneNumber_not_allowed" -> {
                    RegisterApiResponse.ApiFailedGeneral(R.string.phone_input_error)
                }
                "phoneNumber_used" -> {
                    RegisterApiResponse.ApiFailedGeneral(R.string.phone_is_verified)
                }
                "call api too much times" -> {
                    RegisterApiResponse.ApiFailedGeneral(R.string.phone_api_try_many)
                }
                else -> {
                    // A null error, or any message not listed above, falls here and gets
                    // ApiFailedGeneral with no resource argument.
                    RegisterApiResponse.ApiFailedGeneral()
                }
            }
        }
    }

}
