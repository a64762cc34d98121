/*
 * Declares how the non-realtime gift setting, made of an archive switch and a thanks note, is read
 * and written, with raw Retrofit responses returned.
 */
package com.ixberel.media17.modules.nonrealtimegift.repository

import com.ixberel.media17.modules.nonrealtimegift.model.NonRealtimeGiftSettingResponse
import retrofit2.Response

interface INonRealTimeGiftSettingRepository {
    suspend fun fetchNonRealtimeGiftSetting(): Response<NonRealtimeGiftSettingResponse>

    suspend fun updateNonRealtimeGiftSetting(isArchiveOn: Boolean, thanksNote: String): Response<Void>
}
