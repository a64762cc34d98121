/*
 * Wraps the callback-based purchase eligibility check in a suspend call that returns a Result
 * instead of throwing. Server error codes become typed exceptions inside Result.failure, so
 * callers must inspect the Result. Cancelling the calling coroutine also cancels the HTTP request.
 */
package com.ixberel.media17.modules.underage.repository

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.HttpCodeResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.underage.exception.BlacklistedFromPurchasingException
import com.ixberel.media17.modules.underage.exception.BlockedForPurchaseException
import com.ixberel.media17.modules.underage.exception.NotEligibleForPurchaseException
import com.ixberel.media17.modules.underage.exception.PurchaseBbcPurchaseOverLimitException
import com.ixberel.media17.modules.underage.exception.PurchaseFraudRefundUserException
import com.ixberel.media17.modules.underage.exception.PurchaseQuotaExceededException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class PurchaseEligibilityRepository(private val apiClient: ApiClient) {

    /**
     * Any response that reaches onHttpCode counts as eligible; the status value itself is never
     * examined.
     */
    suspend fun purchaseEligibility(
        productId: String,
        currencyCode: String?,
        amount: Long?,
    ): Result<Unit> = suspendCancellableCoroutine { continuation ->
        val call = apiClient.verifyPurchaseEligibility(
            productId,
            currencyCode,
            amount,
            Setting.getUserSetting().region,
            object : HttpCodeResponseCallback {
                override fun onHttpCode(httpCode: Int) {
                    continuation.resume(Result.success(Unit))
                }

                override fun onFailure(responseError: ResponseError) {
                    // Known codes become typed failures that callers can tell apart through
                    // exceptionOrNull; codes 71003 to 71006 each get their own exception class.
                    // Any other code falls back to a plain Exception that carries the server
                    // message.
                    when (responseError.code) {
                        PurchaseEligibilityCodeNotQualified -> continuation.resume(Result.failure(NotEligibleForPurchaseException()))
                        PurchaseEligibilityCodeQuotaExceeded -> continuation.resume(Result.failure(PurchaseQuotaExceededException()))
                        71003 -> continuation.resume(Result.failure(BlacklistedFromPurchasingException()))
                        71004 -> continuation.resume(Result.failure(BlockedForPurchaseException()))
                        71005 -> continuation.resume(Result.failure(PurchaseFraudRefundUserException()))
                        71006 -> continuation.resume(Result.failure(PurchaseBbcPurchaseOverLimitException()))
                        else -> continuation.resume(Result.failure(Exception(responseError.errorMessage)))
                    }
                }
            })

        // Ties the request to the coroutine, so abandoning the check does not leave the HTTP call
        // running.
        continuation.invokeOnCancellation {
            call.cancel()
        }
    }
}
