/*
 * Maps a Boolean property onto a string entry in the repository's MMKV store, for use with
 * Kotlin's by delegation. Each access rebuilds the full key from the repository prefix and goes
 * straight to MMKV, with nothing cached in this object. Writes store "true" or "false". Reads also
 * accept "0" and "1", and fall back to the constructor default when the entry is missing or cannot
 * be read.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Setting kept as a string in MMKV under the repository's key prefix.
class BooleanSettingProperty48(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Boolean
) : ReadWriteProperty<Any?, Boolean> {

    /**
     * Returns defaultValue when MMKV has no entry under the key. The default is not written back,
     * so later reads keep falling back to it until setValue runs.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        // The local key shadows the constructor key. It is the repository prefix followed directly
        // by key, with no separator, and it must match the key that setValue builds.
        val key = repository.prefix + key
        val previousValue = repository.mmkv.getString(key, null)

        return if (previousValue != null) {
            try {
                when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        Integer.parseInt(previousValue) as Boolean
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        previousValue as Boolean
                    }
                    // For Boolean this is the branch that matches. "0" gives false and "1" gives
                    // true. Any other text goes through toBoolean, which is true only for "true"
                    // in any letter case, so "yes" reads as false rather than as the default.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        when (previousValue) {
                            "0" -> false as Boolean
                            "1" -> true as Boolean
                            else -> previousValue.toBoolean() as Boolean
                        }
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        previousValue.toFloat() as Boolean
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        previousValue.toLong() as Boolean
                    }
                    else -> {
                        repository.gson.fromJson<Boolean>(
                            previousValue,
                            object : TypeToken<Boolean>() {}.type
                        ) ?: return defaultValue
                    }
                }
            } catch (e: Exception) {
                // Any conversion failure is silently turned into the default, and nothing is
                // logged.
                defaultValue
            }
        } else {
            defaultValue
        }
    }

    /**
     * Stores the flag as its toString text, so true is saved as "true", which getValue reads back
     * through its toBoolean path.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        val key = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(key, null)
            return
        }

        try {
            when {
                Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                        || Boolean::class.javaObjectType.isAssignableFrom(String::class.java)
                        || Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                        || Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                        || Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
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
