/*
 * Declares Retrofit calls for events. One returns a list filtered by the status query value, and
 * the other returns a single event looked up by its numeric ID in the path. Both suspend, wrap the
 * reply in ApiResult and carry an @ApiName label.
 */
package com.ixberel.media17.api.retrofit2.service

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.ApiName
import com.ixberel.media17.modules.event.model.EventMaps
import com.ixberel.media17.modules.event.model.SingleEvent
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface EventApiService {

    /**
     * Get event list
     */
    @ApiName("getEventList")
    @GET("api/v1/event")
    suspend fun getEventList(@EventMaps.EventType @Query("status") type: String): ApiResult<EventMaps>

    /**
     * Get single event type
     */
    @ApiName("getSingleEventType")
    @GET("api/v1/event/info/{eventID}")
    suspend fun getSingleEventType(@Path("eventID") eventId: Int): ApiResult<SingleEvent>
}
