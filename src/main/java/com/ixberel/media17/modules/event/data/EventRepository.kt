/*
 * Declares one suspending call that fetches event maps for a type string, with a nullable result.
 */
package com.ixberel.media17.modules.event.data

import com.ixberel.media17.modules.event.model.EventMaps

interface EventRepository {
    suspend fun getEventList(type: String): EventMaps?
}
