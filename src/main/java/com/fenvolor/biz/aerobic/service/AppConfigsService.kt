/*
 * Retrofit API for the app configuration, which FeatureConfigsRater reads feature flags from.
 */
package com.fenvolor.biz.aerobic.service

import com.fenvolor.biz.aerobic.data.dto.AppConfigsResponse
import retrofit2.http.GET

interface AppConfigsService {
  @GET("/api/v1/config")
  suspend fun configs(): AppConfigsResponse
}
