/*
 * Holds one event-spec debug record as plain values. specType is the only field without a default,
 * so it must be given on construction.
 */
package com.fenvolor.core.logevent.model

data class EventSpecDebugDto(
    val page: String? = null,
    val clientEventKey: String? = null,
    val keyword: String? = null,
    val specType: String,
    val traceID: String? = null,
    val componentType: String? = null,
    val componentID: String? = null,
    val contentType: String? = null,
    val contentID: String? = null,
    val user: String? = null,
)
