/*
 * Implements the baggage repository by running each ApiClient call on the IO dispatcher and
 * suspending until its callback fires. Both methods use the same pattern. Success wraps the
 * delivered model in ApiResult.Success. Failure copies the ResponseError's status code, message
 * and response into an UnknownApiError inside ApiResult.Failure. sendBaggage also keeps the
 * response headers next to the model.
 */
package com.ixberel.media17.modules.live.component.baggage.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.HeaderResponseCallback
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.BaggageModels
import com.ixberel.media17.model.PostBaggageResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.Headers

class BaggageRepositoryImpl : BaggageRepository {
    /**
     * On success, the returned model is paired with the response headers in a PostBaggageResult;
     * either may be null, as the callback parameter types allow.
     */
    override suspend fun sendBaggage(baggageId: String, targetId: String): ApiResult<PostBaggageResult> {
        return withContext(Dispatchers.IO) {
            // Bridges the callback-based API call into a suspending result
            suspendCoroutine { continuation ->
                val callback = object : HeaderResponseCallback<BaggageModels> {
                    override fun onSuccessWithHeaders(model: BaggageModels?, headers: Headers?) {
                        continuation.resume(ApiResult.Success(PostBaggageResult(model, headers)))
                    }
                    override fun onFailure(error: ResponseError) {
                        // Every failure becomes UnknownApiError regardless of status code; callers
                        // tell cases apart by the carried statusCode, errorMessage and
                        // errorResponse.
                        continuation.resume(
                            ApiResult.Failure(
                                ApiErrorHandler.UnknownApiError(
                                    error.statusCode,
                                    error.errorMessage,
                                    error.errorResponse
                                )
                            )
                        )
                    }
                }
                // The client must call exactly one callback method, once; suspendCoroutine throws
                // IllegalStateException on a second resume and never resumes if neither method is
                // called.
                ApiClient.getInstance().sendBaggage(baggageId, targetId, callback)
            }
        }
    }

    override suspend fun syncBaggage(): ApiResult<BaggageModels?> {
        return withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                val callback: ResponseCallback<BaggageModels> = object : ResponseCallback<BaggageModels> {
                    override fun onSuccess(model: BaggageModels?) {
                        // A null model still counts as success, which is why the result type is
                        // nullable.
                        continuation.resume(ApiResult.Success(model))
                    }
                    override fun onFailure(error: ResponseError) {
                        continuation.resume(
                            ApiResult.Failure(
                                ApiErrorHandler.UnknownApiError(
                                    error.statusCode,
                                    error.errorMessage,
                                    error.errorResponse
                                )
                            )
                        )
                    }
                }
                ApiClient.getInstance().getBaggages(callback)
            }
        }
    }
}
