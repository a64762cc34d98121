/*
 * Sends PerimeterX responses into the SDK's captcha flow while allowing only one challenge at a
 * time. Responses that are not a PerimeterX block are answered at once as CANCELED with reason
 * NONE, as is any response that arrives while a challenge is open. Otherwise a shared flag is set
 * and PXManager handles the response. Its callback clears the flag and then forwards the result
 * and reason to the caller.
 */
package com.fenvolor.core.api.utils

import com.fenvolor.core.utils.log.LogDog
import com.perimeterx.msdk.CaptchaResultCallback
import com.perimeterx.msdk.PXManager
import com.perimeterx.msdk.PXResponse

object PxErrorHandler {
    @Volatile
    private var isShowCaptcha: Boolean = false

    @JvmStatic
    fun handleResponse(pxResponse: PXResponse, callback: CaptchaResultCallback?) {
        if (pxResponse.enforcement() == PXResponse.EnforcementType.NOT_PX_BLOCK) {
            LogDog.withTag("PxErrorHandler").info("handleResponse with NOT_PX_BLOCK")
            callback?.onCallback(CaptchaResultCallback.Result.CANCELED, CaptchaResultCallback.CancelReason.NONE)
            return
        }
        LogDog.withTag("PxErrorHandler").info("handleResponse with isShowCaptcha:$isShowCaptcha")
        if (isShowCaptcha) {
            callback?.onCallback(CaptchaResultCallback.Result.CANCELED, CaptchaResultCallback.CancelReason.NONE)
            return
        }

        // Set before delegating, so a second blocked response during the challenge gets cancelled
        // instead of opening another one.
        isShowCaptcha = true
        PXManager.handleResponse(
            pxResponse
        ) { result, reason ->
            isShowCaptcha = false
            LogDog.withTag("PxErrorHandler").info("handleResponse with result:$result")
            callback?.onCallback(result, reason)
        }
    }

}
