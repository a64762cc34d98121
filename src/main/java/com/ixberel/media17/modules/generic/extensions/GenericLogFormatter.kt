/*
 * Serializes objects for logs: serializeToMap round-trips a value through JSON into a string-keyed
 * map using one shared Gson.
 */
package com.ixberel.media17.modules.generic.extensions

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object GenericLogFormatter {
    val gson: Gson = Gson()

    //將",後面的空白符號ex",自己　"改成,ex：",自己"
    fun String.compactCommas(): String {
        return replace(", ", ",")
    }

    fun <T> T.serializeToMap(): Map<String, Any> {
        val json: String = gson.toJson(this)
        val type: Type = object : TypeToken<Map<String, Any>>() {}.type
        // Gson reads JSON numbers as Double here, so an Int field 3 comes back as 3.0.
        return gson.fromJson(json, type)
    }
}
