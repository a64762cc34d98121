/*
 * Wraps the JSON array under the "logs" key as raw objects.
 */
package com.fenvolor.core.logs.api

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class ApiLogs(
    @SerializedName("logs")
    val logsList: List<JsonObject>
)
