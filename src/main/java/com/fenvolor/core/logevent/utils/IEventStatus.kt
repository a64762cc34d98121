/*
 * Callbacks for an event request: a JSON array response, an error, a success flag with messages,
 * and completion.
 */
package com.fenvolor.core.logevent.utils

import org.json.JSONArray

interface IEventStatus {
    fun onResponse(response: JSONArray)
    fun onError(error: Exception)
    fun onResult(success: Boolean, messages: List<String>)
    fun onComplete()
}
