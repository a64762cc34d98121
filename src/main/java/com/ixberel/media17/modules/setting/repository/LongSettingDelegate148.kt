/*
 * Stores a non-null Long setting as decimal text in the repository's mmkv store, keyed by the
 * repository prefix joined to the given key. Reads parse the text and return the non-null
 * defaultValue when the entry is absent or fails to parse, so the getter yields a Long on every
 * path through it. Writes store toString, so 5000000000 round-trips as "5000000000".
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class LongSettingDelegate148(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Long
) : ReadWriteProperty<Any?, Long> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Long {
        // Plain concatenation, so prefix "a." and key "b" read entry "a.b". setValue must build
        // the identical key.
        val prefKey = repository.prefix + key
        return repository.mmkv.getString(prefKey, null)?.let { stringValue ->
            try {
                // Conditions run in order, and Long is not assignable from Integer, String,
                // Boolean or Float. The first one that holds is therefore Long from Long, and the
                // text goes through toLong.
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
                        // Non-digit text, or a value past the Long range such as
                        // "9223372036854775808", throws NumberFormatException, which is caught
                        // below.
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
                // A failed parse gives null, and the elvis then replaces it with defaultValue.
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
                    // For Long only the last term holds, and it sends every value to toString.
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Long::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        // Decimal text is the form that getValue's toLong parses back.
                        repository.mmkv.putString(prefKey, value.toString())
                    }
                    else -> {
                        repository.mmkv.putString(prefKey, repository.gson.toJson(value))
                    }
                }
            } catch (e: Exception) {
                // A write failure is logged here and does not propagate out of the setter.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
