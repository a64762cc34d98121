/*
 * Retrofit binding that fetches kernel configs from the production JSON file at the host root of
 * the base URL.
 */
package com.fenvolor.biz.aerobic.service

import com.fenvolor.biz.aerobic.data.dto.AerobicKernelConfigs
import retrofit2.http.GET

interface AerobicProductionConfigsService : AerobicConfigsService {
  @GET("/aerobic-android.json")
  override suspend fun configs(): AerobicKernelConfigs
}
