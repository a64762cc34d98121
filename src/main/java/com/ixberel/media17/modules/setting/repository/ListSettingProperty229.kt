/*
 * Persists a nullable list with unspecified element type as JSON text in the repository's MMKV
 * store, under repository.prefix plus key, as a property delegate. The getter re-reads the text on
 * each access and parses it with Gson. It falls back to defaultValue if the entry is missing,
 * parses to null or throws. The setter writes repository.gson's JSON for the list and logs any
 * error instead of throwing.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ListSettingProperty229(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: List<*>?
) : ReadWriteProperty<Any?, List<*>?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): List<*>? {
        // The fallback for every path that doesn't produce a parsed list.
        var realValue = defaultValue
        val realKey = "${repository.prefix}$key"
        thisRef.let { }
        repository.mmkv.getString(realKey, null)?.also { valueString ->
            try {
                // None of these scalar types is a List, so each check fails and the stored text is
                // parsed as JSON.
                realValue = when {
                    List::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                        Integer.parseInt(valueString) as List<*>
                    }
                    List::class.java.isAssignableFrom(String::class.java) -> {
                        valueString as List<*>
                    }
                    List::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        when (valueString) {
                            "0" -> false as List<*>
                            "1" -> true as List<*>
                            else -> java.lang.Boolean.parseBoolean(valueString) as List<*>
                        }
                    }
                    List::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                        java.lang.Float.parseFloat(valueString) as List<*>
                    }
                    List::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        java.lang.Long.parseLong(valueString) as List<*>
                    }
                    else -> {
                        // The anonymous TypeToken names List<*> with no element class, so Gson
                        // builds elements in its generic form rather than as any particular model
                        // type.
                        repository.gson.fromJson<List<*>>(
                            valueString, object : TypeToken<List<*>>() {}.type
                        ) ?: return realValue
                    }
                }
            } catch (e: Exception) {
                // Parse errors return the default instead of surfacing at the property access.
                return realValue
            }
        }
        return realValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: List<*>?) {
        val realKey = "${repository.prefix}$key"
        if (value == null) {
            // A null list is written as null without serialization.
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                // Simple types are stored as their string form, everything else as JSON
                when {
                    List::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                        repository.mmkv.putString(realKey, value.toString())
                    }
                    List::class.java.isAssignableFrom(String::class.java) -> {
                        repository.mmkv.putString(realKey, value.toString())
                    }
                    List::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        repository.mmkv.putString(realKey, value.toString())
                    }
                    List::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                        repository.mmkv.putString(realKey, value.toString())
                    }
                    List::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(realKey, value.toString())
                    }
                    else -> {
                        // Writes go here by the same failed checks, so the stored text is the
                        // list's JSON array, which the getter reads back.
                        repository.mmkv.putString(realKey, repository.gson.toJson(value))
                    }
                }
            } catch (e: Exception) {
                // The exception is logged and dropped, so nothing is written.
                LogDog.logThrowable(e)
            }
        }
    }
}
