/*
 * Singleton that broadcasts API failures to observers through a single-event LiveData.
 */
package com.fenvolor.core.api.utils

import androidx.lifecycle.LiveData
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData

object ApiResultManager : IApiResultManager {

    private val failureEvents = SingleEventLiveData<ApiResult.Failure>()

    override val failures: LiveData<ApiResult.Failure> = failureEvents

    override fun emitFailure(failure: ApiResult.Failure) {
        // postValue allows emitting from any thread, and delivery happens later on the main
        // thread.
        failureEvents.postValue(failure)
    }

}
