/*
 * Sign-up outcomes, matched exhaustively by callers; three variants carry a default string
 * resource id for their message, which callers may override, while Retry carries nothing.
 */
package com.ixberel.media17.fragment.register.model

import androidx.annotation.IdRes
import com.ixberel.media17.R

sealed class RegisterApiResponse {
    data class ApiFailedGeneral(@IdRes val msgId: Int = R.string.register_error_general) : RegisterApiResponse()

    object Retry : RegisterApiResponse()

    data class NetworkConnectError(@IdRes val msgId: Int = R.string.dialog_set_newwork_connect_error) :
        RegisterApiResponse()

    data class SendSmsSuccess(@IdRes val msgId: Int = R.string.phone_bind_code_send_success) : RegisterApiResponse()
}
