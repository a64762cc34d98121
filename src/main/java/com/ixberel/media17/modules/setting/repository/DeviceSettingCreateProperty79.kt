/*
 * Delegates an Int-valued setting to a string in repository.mmkv. The first check compares Integer
 * with itself and is true, so getValue always parses the stored text with toInt and setValue
 * always stores value.toString(). A missing key or text that is not an integer gives defaultValue.
 * The key is repository.prefix plus key, built on each call.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Stores only references; the current value is whatever string repository.mmkv holds for the full
 * key.
 */
class DeviceSettingCreateProperty79(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {
    /**
     * Because the first check is true, the later branches and the Gson fallback are never reached
     * in this method.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // Stays the default unless toInt succeeds, since the assignment happens only after parsing
        // returns.
        var value: Any? = defaultValue
        val fullKey = repository.prefix + key
        val json = repository.mmkv.getString(fullKey, null)
        if (json != null) {
            try {
                when {
                    // Integer.isAssignableFrom(Integer) is true. For example "42" becomes 42,
                    // while "4.5" or "abc" throws NumberFormatException and the default is
                    // returned.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ->
                        value = json.toInt()
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) ->
                        value = json
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ->
                        value =
                            when (json) {
                                "0" -> false
                                "1" -> true
                                else -> json.toBoolean()
                            }
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ->
                        value = json.toFloat()
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) ->
                        value = json.toLong()
                    else -> {
                        value = repository.gson.fromJson<Int>(
                            json,
                            DeviceSettingCreateProperty79Type().type
                        )
                        if (value == null) {
                            value = defaultValue
                        }
                    }
                }
            } catch (ex: Exception) {
                // unreadable stored value: keep the default
            }
        }
        return value
    }

    /**
     * Null is written as a null string; any other value is written as its toString text, not as
     * JSON.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val fullKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                when {
                    // The first condition alone is true, so the whole expression is true. A value
                    // of 42 is stored as "42". A non-Int value is stored as its toString text,
                    // which the getter's toInt then rejects, so reads return the default.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                        Int::class.javaObjectType.isAssignableFrom(String::class.java) ||
                        Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                        Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                        Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) ->
                        repository.mmkv.putString(fullKey, value.toString())
                    else -> repository.mmkv.putString(
                        fullKey,
                        repository.gson.toJson(value)
                    )
                }
            } catch (ex: Exception) {
                // Any storage exception is logged and swallowed, and the previous stored text
                // remains readable.
                LogDog.logThrowable(ex)
            }
        }
    }
}
