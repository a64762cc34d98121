/*
 * Kotlin property delegate that keeps values as strings in a BasePropertyRepository: String
 * properties are stored as is, and anything else as Gson JSON using the declared type. Subclasses
 * supply the repository and Gson. Reads and writes never throw; failures are logged, and reads
 * fall back to the default.
 */
package com.ixberel.media17.preference

import com.google.gson.Gson
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.utils.Logs
import java.lang.reflect.Type
import kotlin.reflect.KProperty

abstract class MMMKVDefaultProperty<T>(key: String, defaultValue: T, type: Type) : DefaultPreferenceProperty<T>(key, defaultValue, type) {

    abstract val repository: BasePropertyRepository

    abstract val gson: Gson


    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return try {
            val json = repository.getString(key)
            // A missing or empty entry returns the default, so a stored empty string also reads
            // back as the default.
            if (json.isNullOrEmpty()) {
                defaultValue
            } else {
                // The check is on defaultValue, not the stored text: a String property returns the
                // raw text, so a saved "abc" reads back as "abc" with no JSON quotes.
                if (defaultValue is String) {
                    json as T
                } else {
                    // Gson returns null for the JSON text null, and the default covers that case.
                    gson.fromJson(json, type) ?: defaultValue
                }

            }
        } catch (t: Throwable) {
            Logs.e(t)
            LogDog.logThrowable(t)
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        try {
            // Here the runtime value is checked, and a non-String value is serialized with the
            // declared type so generic contents are written in full.
            val dataStr = if (value is String) {
                value
            } else {

                gson.toJson(value, type)
            }
            repository.putString(key, dataStr)

        } catch (t: Throwable) {
            Logs.e(t)
            LogDog.logThrowable(t)
        }
    }
}
