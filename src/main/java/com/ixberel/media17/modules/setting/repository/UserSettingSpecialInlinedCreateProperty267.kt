/*
 * Backs a delegated property with one string entry in the repository's MMKV store, kept under
 * repository.prefix + key. getValue reads that string and turns it back into a value. It falls
 * back to defaultValue when the entry is absent, when Gson yields null, or when conversion throws.
 * setValue writes the value back. Because the target type is List, none of the scalar checks
 * match, so both directions go through Gson: toJson on write, and fromJson with the 267 token's
 * type on read.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * defaultValue is what every read returns when no stored string exists or conversion fails; this
 * class never writes it to storage.
 */
class UserSettingSpecialInlinedCreateProperty267(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value = defaultValue
        // Must be built the same way as in setValue, or reads miss what writes stored; e.g. prefix
        // "a_" with key "b" gives "a_b".
        val actualKey = repository.prefix + key
        val rawString = repository.mmkv.getString(actualKey, null)
        rawString?.run {
            // Any parse failure inside this block is swallowed, so value stays at defaultValue.
            try {
                // List.isAssignableFrom is false for Integer, String, Boolean, Float and Long, so
                // a present entry always reaches the Gson branch.
                val type = List::class.java
                value = when {
                    type.isAssignableFrom(Int::class.javaObjectType) -> toInt() as List<*>
                    type.isAssignableFrom(String::class.java) -> this as List<*>
                    type.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        (when (this) {
                            "0" -> false
                            "1" -> true
                            else -> toBoolean()
                        }) as List<*>
                    }
                    type.isAssignableFrom(Float::class.javaObjectType) -> toFloat() as List<*>
                    type.isAssignableFrom(Long::class.javaObjectType) -> toLong() as List<*>
                    else -> repository.gson.fromJson<Any?>(this, UserSettingSpecialInlinedCreateProperty267Token().type)
                        ?: defaultValue
                }
            } catch (e: Exception) {
                // Ignore
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val actualKey = repository.prefix + key
        // A null assignment skips serialisation and is written as a null string rather than as
        // JSON text.
        if (value == null) {
            repository.mmkv.putString(actualKey, null)
        } else {
            try {
                val type = List::class.java
                when {
                    type.isAssignableFrom(Int::class.javaObjectType) ||
                        type.isAssignableFrom(String::class.java) ||
                        type.isAssignableFrom(Boolean::class.javaObjectType) ||
                        type.isAssignableFrom(Float::class.javaObjectType) ||
                        type.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(actualKey, value.toString())
                    }
                    else -> {
                        // Gson turns the list into JSON text, e.g. listOf(1, 2) becomes "[1,2]".
                        val json = repository.gson.toJson(value)
                        repository.mmkv.putString(actualKey, json)
                    }
                }
            } catch (e: Exception) {
                // If toJson throws, putString is never reached, so the stored entry is unchanged
                // and the error is only logged.
                LogDog.logE(e)
            }
        }
    }
}
