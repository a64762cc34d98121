/*
 * Implements the repository by passing each call to the Retrofit service with the user id from
 * Setting.userSetting. It returns the raw Response, so callers must check for success and read the
 * body themselves.
 */
package com.ixberel.media17.modules.nonrealtimegift.repository

import com.ixberel.media17.api.retrofit2.service.NonRealtimeGiftService
import com.ixberel.media17.modules.nonrealtimegift.model.NonRealtimeGiftSettingRequest
import com.ixberel.media17.modules.nonrealtimegift.model.NonRealtimeGiftSettingResponse
import com.ixberel.media17.modules.setting.Setting
import retrofit2.Response

class NonRealTimeGiftSettingRepository(private val apiService: NonRealtimeGiftService) :
    INonRealTimeGiftSettingRepository {

    // 查詢非及時禮物設置
    override suspend fun fetchNonRealtimeGiftSetting(): Response<NonRealtimeGiftSettingResponse> {
        return apiService.getNonRealtimeGiftSetting(Setting.userSetting.getUserId())
    }

    // 更新非及時禮物設置
    override suspend fun updateNonRealtimeGiftSetting(
        isArchiveOn: Boolean,
        thanksNote: String
    ): Response<Void> {
        // The two values go into the nested setting object, so the request body carries them under
        // the outer request object rather than at its top level.
        val request = NonRealtimeGiftSettingRequest(
            NonRealtimeGiftSettingRequest.NonRealtimeGiftSetting(isArchiveOn, thanksNote)
        )
        return apiService.setNonRealtimeGiftSetting(Setting.userSetting.getUserId(), request)
    }
}
