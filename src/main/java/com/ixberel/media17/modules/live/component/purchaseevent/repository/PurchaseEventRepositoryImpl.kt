/*
 * Turns the callback-based blocked-info request of ApiClient into a suspend call that returns
 * ApiResult. The request is started on the IO dispatcher. The caller stays suspended until the
 * callback reports success or failure, and either outcome comes back as a value rather than a
 * thrown exception.
 */
package com.ixberel.media17.modules.live.component.purchaseevent.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.IAPBlockedInfoModel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PurchaseEventRepositoryImpl(
    private val apiClient: ApiClient
): PurchaseEventRepository {
    override suspend fun checkBlacklistBeforeShowGiftPurchaseDialog(): ApiResult<IAPBlockedInfoModel?> {
        return withContext(Dispatchers.IO) {
            // suspendCoroutine bridges the listener to the coroutine, so each callback branch must
            // resume exactly once.
            suspendCoroutine {
                apiClient.getIAPBlockedInfo(object : ResponseCallback<IAPBlockedInfoModel?> {
                    // A null body still counts as success, so callers must handle Success(null).
                    override fun onSuccess(data: IAPBlockedInfoModel?) {
                        val result = ApiResult.Success(data)
                        it.resume(result)
                    }
                    override fun onFailure(responseError: ResponseError) {
                        // Every failure is wrapped as UnknownApiError, carrying the status code,
                        // message and error response of the ResponseError.
                        val exception = ApiErrorHandler.UnknownApiError(responseError.statusCode, responseError.errorMessage, responseError.errorResponse)
                        val result = ApiResult.Failure(exception)
                        it.resume(result)
                    }
                })
            }
        }
    }
}
