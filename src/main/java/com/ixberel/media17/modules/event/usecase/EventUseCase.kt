/*
 * Passes the event type straight to the repository and returns its EventMaps unchanged, or null
 * when the repository gives none.
 */
package com.ixberel.media17.modules.event.usecase

import com.ixberel.media17.modules.event.data.EventRepository
import com.ixberel.media17.modules.event.model.EventMaps

/**
 * 事件用例層 (Use Case) - 用於傳遞事件資料
 */
class EventUseCase(
    private val eventRepository: EventRepository
) {
    suspend fun loadEventMaps(eventType: String): EventMaps? = eventRepository.getEventList(eventType)
}
