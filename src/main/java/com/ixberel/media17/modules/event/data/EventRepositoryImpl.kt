/*
 * Fetches event data from EventApiService on an injectable dispatcher, IO by default, so the
 * network call runs off the caller's thread. Event lists come back as plain nullable data, while
 * single event types come back as the raw ApiResult.
 */
package com.ixberel.media17.modules.event.data

import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.extension.getDataOrNull
import com.ixberel.media17.api.retrofit2.service.EventApiService
import com.ixberel.media17.modules.event.model.EventMaps
import com.ixberel.media17.modules.event.model.SingleEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EventRepositoryImpl(private val eventApi: EventApiService,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) :EventRepository {

    override suspend fun getEventList(type: String): EventMaps? {
        return withContext(ioDispatcher) {
            // The ApiResult is reduced by getDataOrNull, so callers see only EventMaps or null.
            eventApi.getEventList(type).getDataOrNull()
        }
    }

    /**
     * This is not part of EventRepository, so callers need the concrete class; it returns the
     * ApiResult as is rather than unwrapping it.
     */
    suspend fun getSingleEventType(eventType: Int): ApiResult<SingleEvent> {
        return withContext(ioDispatcher) {
            eventApi.getSingleEventType(eventType)
        }
    }
}
