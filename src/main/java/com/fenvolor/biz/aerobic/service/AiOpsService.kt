/*
 * Retrofit API that fetches high-latency predictions for API endpoints as an endpoints-health DTO.
 */
package com.fenvolor.biz.aerobic.service

import com.fenvolor.biz.aerobic.data.dto.ApiEndpointsHealth
import retrofit2.http.GET

interface AiOpsService {
  @GET("/v1/predictions/high-latency")
  suspend fun endpointsHealth(): ApiEndpointsHealth
}
