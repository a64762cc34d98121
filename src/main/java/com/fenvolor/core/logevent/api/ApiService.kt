/*
 * Retrofit endpoints that fetch an event spec by version and post debug data, both under a path
 * prefix that defaults to the configured API domain path.
 */
package com.fenvolor.core.logevent.api

import com.google.gson.JsonObject
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.logevent.LogEvent
import com.fenvolor.core.logevent.model.EventSpecDebugDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiService {

    /**
     * The default path is read from LogEvent.config on each call, and encoded = true keeps any
     * slashes in it unescaped inside the URL.
     */
    @GET("{path}/eventSpecDebug/{version}")
    suspend fun getEventLogSpec(@Path("version") version: Int, @Path("path", encoded = true) path: String = LogEvent.config.apiDomain.path): ApiResult<JsonObject>?

    @POST("{path}/eventSpecDebug")
    suspend fun postEventSpecDebug(@Body dto: EventSpecDebugDto?, @Path("path", encoded = true) path: String = LogEvent.config.apiDomain.path): ApiResult<*>?

}
