/*
 * Declares the event-tracking operations: set the user and advertising ids, track pages and events
 * with numbered parameters, and flush or reset. Event label and value default to null.
 */
package com.fenvolor.core.logevent.matomo

/**
 * Interface of Matomo Event Service
 */
interface IEventService
{
    fun setUserId(userID: String)
    fun setAdvertisingId(advertisingId: String)
    fun trackPage(path: String, title: String, params: Map<Int, String>?)
    fun trackNoActionEvent(eventCategory: String, eventAction: String, param: Map<Int, String>, eventLabel: String? = null, eventValue: Float? = null)
    fun trackEvent(eventCategory: String, eventAction: String, param: Map<Int, String>, eventLabel: String? = null, eventValue: Float? = null)
    fun flush()
    fun reset()
}
