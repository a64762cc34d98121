/*
 * Implements the setting repository over NotificationFollowApi and runs the request on the IO
 * dispatcher.
 */
package com.ixberel.media17.modules.follow.viewmodel

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.follow.NotificationFollowApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody

class LiveFollowNotificationSettingRepository(apiService: NotificationFollowApi) : IFollowNotificationSettingRepository {
    private val followApi = apiService
    override suspend fun changeNotificationSetting(body: RequestBody): Boolean = withContext(Dispatchers.IO) {
        // Only ApiResult.Success counts as true; any other result becomes false.
        return@withContext followApi.changeFollowNotificationSetting(body) is ApiResult.Success
    }
}
