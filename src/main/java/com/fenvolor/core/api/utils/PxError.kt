/*
 * ApiError that pairs a PerimeterX response with a captcha result, keeping the response private.
 */
package com.fenvolor.core.api.utils

import com.perimeterx.msdk.CaptchaResultCallback
import com.perimeterx.msdk.PXResponse

data class PxError(private val pxResponse: PXResponse, val pxCaptchaResult: CaptchaResultCallback.Result) : ApiError() {
}
