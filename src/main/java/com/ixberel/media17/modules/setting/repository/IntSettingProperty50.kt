/*
 * Maps an Int property onto a string entry in the repository's MMKV store, for use with Kotlin's
 * by delegation. Each access rebuilds the full key from the repository prefix and goes straight to
 * MMKV, with nothing cached in this object. Values are written as decimal text and read back with
 * Integer.parseInt. The constructor default is returned when the entry is missing or does not
 * parse.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Setting kept as a string in MMKV under the repository's key prefix.
class IntSettingProperty50(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Int
) : ReadWriteProperty<Any?, Int> {

    /**
     * Returns defaultValue when no entry exists, without writing it, so the key stays absent until
     * setValue runs.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        // The local key shadows the constructor key. It is the repository prefix followed directly
        // by key, with no separator, and it must match the key that setValue builds.
        val key = repository.prefix + key
        val previousValue = repository.mmkv.getString(key, null)

        return if (previousValue != null) {
            try {
                when {
                    // For Int this first branch matches, so "42" reads as 42. Text such as "4.2",
                    // "abc" or "3000000000", which is too large for Int, makes parseInt throw and
                    // ends in the catch below.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        Integer.parseInt(previousValue) as Int
                    }
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        previousValue as Int
                    }
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        when (previousValue) {
                            "0" -> false as Int
                            "1" -> true as Int
                            else -> previousValue.toBoolean() as Int
                        }
                    }
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        previousValue.toFloat() as Int
                    }
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        previousValue.toLong() as Int
                    }
                    else -> {
                        repository.gson.fromJson<Int>(
                            previousValue,
                            object : TypeToken<Int>() {}.type
                        ) ?: return defaultValue
                    }
                }
            } catch (e: Exception) {
                // The default is returned silently, and nothing is logged for a stored string that
                // will not parse.
                defaultValue
            }
        } else {
            defaultValue
        }
    }

    /**
     * Stores the number as its decimal toString text, so -7 is saved as "-7", the form getValue
     * parses back.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        val key = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(key, null)
            return
        }

        try {
            when {
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                        || Int::class.javaObjectType.isAssignableFrom(String::class.java)
                        || Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                        || Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                        || Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                -> repository.mmkv.putString(key, value.toString())
                else -> repository.mmkv.putString(key, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            // A failed write is only logged and not rethrown, so the caller gets no signal that
            // the value was not stored.
            LogDog.logThrowable(e)
        }
    }
}
