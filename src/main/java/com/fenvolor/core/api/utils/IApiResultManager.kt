/*
 * Contract for publishing API failures and observing them as LiveData.
 */
package com.fenvolor.core.api.utils

import androidx.lifecycle.LiveData

interface IApiResultManager {

    val failures: LiveData<ApiResult.Failure>

    fun emitFailure(failure: ApiResult.Failure)
}
