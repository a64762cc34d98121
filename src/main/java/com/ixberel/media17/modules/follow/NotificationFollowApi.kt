/*
 * Retrofit interface with one suspend PUT that sends a caller-built body and returns an ApiResult.
 */
package com.ixberel.media17.modules.follow

import com.fenvolor.core.api.utils.ApiResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.PUT

interface NotificationFollowApi {

    @PUT("api/v1/notifSetting/newLive")
    suspend fun changeFollowNotificationSetting(
        @Body body: RequestBody
    ): ApiResult<Any>

}
