/*
 * Passes getPkCustomizeSetting straight through and returns the raw Retrofit Response, so callers
 * check its status and body themselves.
 */
package com.ixberel.media17.modules.pk.repository

import com.ixberel.media17.api.retrofit2.service.PKAPIService
import com.ixberel.media17.modules.pk.model.PkCustomSettingData
import retrofit2.Response

class PkCustomizeSettingRepository(private val apiService: PKAPIService) {

    /**
     * The type argument is forwarded unchanged, including null.
     */
    suspend fun getPkCustomizeSetting(type: Int?): Response<PkCustomSettingData> {
        return apiService.getPkCustomizeSetting(type)
    }
}
