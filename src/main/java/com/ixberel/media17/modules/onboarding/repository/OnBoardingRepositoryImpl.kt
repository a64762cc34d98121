/*
 * Wraps ApiClient.getBaggages in a suspending call that resumes with the fetched BaggageModels or
 * with null. Callers therefore cannot tell a failed request from a null response.
 */
package com.ixberel.media17.modules.onboarding.repository

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.BaggageModels
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class OnBoardingRepositoryImpl(private val apiClient: ApiClient): OnBoardingRepository{
    override suspend fun syncBaggageGifts(): BaggageModels? {
        // suspendCoroutine stays suspended until one of the two callbacks below resumes it, and
        // each callback resumes only once.
        return suspendCoroutine { coroutine->
            apiClient.getBaggages(object: ResponseCallback<BaggageModels>{
                // Errors are skipped: the caller just gets null
                override fun onFailure(e: ResponseError?) {
                    coroutine.resume(null)
                }

                override fun onSuccess(response: BaggageModels?) {
                    // A null response resumes with null.
                    coroutine.resume(response)
                }

            })
        }
    }
}
