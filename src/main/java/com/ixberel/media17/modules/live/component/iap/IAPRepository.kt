/*
 * Wraps the callback-based ApiClient.getGiftPackages as a suspend call. The coroutine resumes with
 * the list on success and with null on failure, so callers cannot tell a failure from a null
 * success. The caller waits until a callback fires, and a second resume would throw
 * IllegalStateException.
 */
package com.ixberel.media17.modules.live.component.iap

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.iap.model.GiftPackageModel

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class IAPRepository: IIAPRepository {
    override suspend fun getGiftPackages(): List<GiftPackageModel>? = suspendCoroutine{ continuation ->
        with(ApiClient.getInstance()){
            getGiftPackages(object: ResponseCallback<List<GiftPackageModel>>{
                override fun onSuccess(giftPackages: List<GiftPackageModel>?) {
                    continuation.resume(giftPackages)
                }

                override fun onFailure(error: ResponseError?) {
                    // The error is dropped here.
                    continuation.resume(null)
                }
            })
        }
    }
}
