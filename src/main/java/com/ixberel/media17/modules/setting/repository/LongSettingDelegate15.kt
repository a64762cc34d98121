/*
 * Stores a non-null Long setting as decimal text in the repository's mmkv store, keyed by the
 * repository prefix joined to the given key. Reading parses the text and falls back to the
 * non-null defaultValue on a missing entry or a parse failure. Writing stores toString, so 0
 * round-trips as "0" and 123 as "123".
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class LongSettingDelegate15(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Long
) : ReadWriteProperty<Any?, Long> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Long {
        // The key is prefix followed by key, with no separator added, for example "a." and "b"
        // giving "a.b". setValue forms it identically.
        val prefKey = repository.prefix + key
        return repository.mmkv.getString(prefKey, null)?.let { stringValue ->
            try {
                // Evaluated top to bottom, the Integer, String, Boolean and Float checks are false
                // for Long, so the Long check selects toLong.
                when {
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        stringValue.toInt() as Long
                    }
                    Long::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        stringValue as Long
                    }
                    Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        when {
                            stringValue == "0" -> false
                            stringValue == "1" -> true
                            else -> stringValue.toBoolean()
                        } as Long
                    }
                    Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        stringValue.toFloat() as Long
                    }
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        // Overflowing or non-numeric text throws NumberFormatException, for
                        // example with "9223372036854775808" or "7L", and the catch handles it.
                        stringValue.toLong()
                    }
                    else -> {
                        repository.gson.fromJson<Long>(
                            stringValue,
                            object :
                                TypeToken<Long>() {}.type
                        )
                    }
                }
            } catch (e: Exception) {
                // The resulting null is replaced by defaultValue in the elvis that follows.
                null
            }
        } ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        val prefKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(prefKey, null)
        } else {
            try {
                when {
                    // Only the last term is true for Long, so the value is always written as its
                    // decimal toString.
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Long::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(prefKey, value.toString())
                    }
                    else -> {
                        repository.mmkv.putString(prefKey, repository.gson.toJson(value))
                    }
                }
            } catch (e: Exception) {
                // A failing write is logged and swallowed, so the setter does not throw an
                // Exception to the caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
