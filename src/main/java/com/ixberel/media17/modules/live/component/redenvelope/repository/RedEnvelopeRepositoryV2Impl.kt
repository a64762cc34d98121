/*
 * Turns the callback-style ApiClient red envelope requests into suspend functions that return an
 * ApiResult. Each method suspends with suspendCoroutine and starts one ApiClient request. It
 * passes an anonymous callback that resumes the coroutine with ApiResult.Success carrying the
 * parsed model, or with ApiResult.Failure wrapping the ResponseError in
 * ApiErrorHandler.RedEnvelopeApiError. The only state is the injected apiClient, so the calls do
 * not depend on one another or on their order.
 */
package com.ixberel.media17.modules.live.component.redenvelope.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.HeaderResponseCallback
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.live.component.redenvelope.model.PostRedEnvelopeResult
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeListModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeResultModel
import okhttp3.Headers
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class RedEnvelopeRepositoryV2Impl(
    private val apiClient: ApiClient
) : RedEnvelopeRepositoryV2 {

    /**
     * suspendCoroutine ignores cancellation, so the caller stays suspended until ApiClient invokes
     * a callback. A second callback for the same request would make resume throw.
     */
    override suspend fun getRedEnvelopeList(
        roomId: String
    ): ApiResult<RedEnvelopeListModel>? = suspendCoroutine { cont ->
        apiClient.getRedEnvelopeNotBox(roomId, object : ResponseCallback<RedEnvelopeListModel> {
            // A null model is still wrapped as Success, so callers must null-check the data even
            // on success.
            override fun onSuccess(model: RedEnvelopeListModel?) {
                cont.resume(
                    ApiResult.Success(
                        model //這裡 model 結構是 RedEnvelopeListModel
                    )
                )
            }

            override fun onFailure(responseError: ResponseError) {
                cont.resume(
                    ApiResult.Failure(
                        ApiErrorHandler.RedEnvelopeApiError(responseError)
                    )
                )
            }
        })
    }

    /**
     * Unlike the list and pick calls, this uses a HeaderResponseCallback, so the response headers
     * reach the caller along with the body.
     */
    override suspend fun postRedEnvelope(
        enabled: Boolean,
        roomId: String,
        userId: String,
        title: String?,
        amount: Int,
        note: String?
    ): ApiResult<PostRedEnvelopeResult>? = suspendCoroutine { cont ->
        apiClient.postRedEnvelope(
            enabled,
            roomId,
            userId,
            title,
            amount,
            note,
            object :
                HeaderResponseCallback<RedEnvelopeInfoModel> {
                override fun onSuccessWithHeaders(
                    model: RedEnvelopeInfoModel?,
                    headers: Headers?
                ) {
                    // For example, a response with a body and headers yields
                    // Success(PostRedEnvelopeResult(data = model, headers = headers)), and either
                    // field may be null.
                    cont.resume(
                        ApiResult.Success(
                            PostRedEnvelopeResult(
                                data = model,
                                headers = headers
                            )
                        )
                    )
                }

                override fun onFailure(responseError: ResponseError) {
                    cont.resume(
                        ApiResult.Failure(
                            ApiErrorHandler.RedEnvelopeApiError(responseError)
                        )
                    )
                }
            }
        )
    }

    /**
     * position is passed to ApiClient.pickRedEnvelope unchanged, with no range check here.
     */
    override suspend fun pickRedEnvelopeV2(
        redEnvelopeId: String,
        position: Int,
        roomId: String
    ): ApiResult<RedEnvelopeResultModel>? = suspendCoroutine { cont ->
        apiClient.pickRedEnvelope(
            redEnvelopeId,
            position,
            roomId,
            object : ResponseCallback<RedEnvelopeResultModel> {
                override fun onSuccess(model: RedEnvelopeResultModel?) {
                    cont.resume(ApiResult.Success(model)) //這裡 model 結構是 RedEnvelopeResultModel
                }

                // A Failure carries no model, and the wrapped ResponseError is the only detail
                // passed on.
                override fun onFailure(responseError: ResponseError) {
                    cont.resume(
                        ApiResult.Failure(
                            ApiErrorHandler.RedEnvelopeApiError(responseError)
                        )
                    )
                }
            }
        )
    }

}
