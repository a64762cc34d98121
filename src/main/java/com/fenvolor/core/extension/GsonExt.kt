/*
 * Reads a typed value from a JsonObject by key, returning null instead of throwing when the key is
 * missing or conversion throws one of the caught exceptions.
 */
package com.fenvolor.core.extension

import com.google.gson.JsonArray
import com.google.gson.JsonObject

fun JsonObject.getInt(key: String): Int? {
    return try {
        this.get(key)?.asInt
    } catch (e: ClassCastException) {
        null
    } catch (e: IllegalStateException) {
        null
    }
}

fun JsonObject.getJsonArray(key: String): JsonArray? {
    return try {
        this.get(key)?.asJsonArray
    } catch (e: IllegalStateException) {
        null
    }
}

fun JsonObject.getJsonObject(key: String): JsonObject? {
    return try {
        this.get(key)?.asJsonObject
    } catch (e: IllegalStateException) {
        null
    }
}
