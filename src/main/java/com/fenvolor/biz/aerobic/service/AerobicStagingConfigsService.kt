/*
 * Retrofit binding that fetches kernel configs from the staging JSON file at the host root of the
 * base URL.
 */
package com.fenvolor.biz.aerobic.service

import com.fenvolor.biz.aerobic.data.dto.AerobicKernelConfigs
import retrofit2.http.GET

interface AerobicStagingConfigsService : AerobicConfigsService {
  @GET("/aerobic-android-staging.json")
  override suspend fun configs(): AerobicKernelConfigs
}
