/*
 * Turns a ResponseCallback result into a coroutine resumption. The caller must assign continuation
 * before the request finishes. Success resumes with ApiResult.Success holding the model, which may
 * be null. Failure resumes with ApiResult.Failure wrapping the response's status code and message
 * in UnknownApiError.
 */
package com.ixberel.media17.modules.live.component.decosticker

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.modules.decosticker.model.DecoStickerInfoModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SendDecoStickerInfoCallback : ResponseCallback<DecoStickerInfoModel> {

    /**
     * Reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var continuation: Continuation<ApiResult<DecoStickerInfoModel>>

    override fun onSuccess(model: DecoStickerInfoModel?) {
        continuation.resume(ApiResult.Success(data = model))
    }

    override fun onFailure(responseError: ResponseError) {
        continuation.resume(
            ApiResult.Failure(
                error = ApiErrorHandler.UnknownApiError(
                    statusCode = responseError.statusCode,
                    errorMessage = responseError.errorMessage,
                    null
                )
            )
        )
    }
}
