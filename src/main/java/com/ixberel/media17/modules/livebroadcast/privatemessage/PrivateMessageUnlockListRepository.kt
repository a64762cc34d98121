/*
 * Fetches a live stream's unlocked fans on the IO dispatcher and flattens the API result. A
 * success returns the response data and any failure returns null, so callers see an error only as
 * a missing value.
 */
package com.ixberel.media17.modules.livebroadcast.privatemessage

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.retrofit2.service.PrivateMessageService
import com.ixberel.media17.modules.livebroadcast.privatemessage.model.PrivateMessageUnlockFansModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrivateMessageUnlockListRepository(
    val apiService: PrivateMessageService
) : IPrivateMessageUnlockListRepository {

    override suspend fun getUnlockFansList(liveStreamId: String): PrivateMessageUnlockFansModel? =
        withContext(Dispatchers.IO) {
            when (val result = apiService.getUnlockFansList(liveStreamId)) {
                is ApiResult.Success -> result.data
                is ApiResult.Failure -> null
            }
        }
}
