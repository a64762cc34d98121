/*
 * Maps a String property onto a string entry in the repository's MMKV store, for use with Kotlin's
 * by delegation. Each access rebuilds the full key from the repository prefix and reads or writes
 * MMKV directly, with nothing cached in this object. The text is stored unchanged and read back as
 * is. The constructor default is returned only when no entry exists or reading it throws.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Setting kept as a string in MMKV under the repository's key prefix.
class StringSettingProperty5(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: String
) : ReadWriteProperty<Any?, String> {

    /**
     * Returns defaultValue when MMKV has no entry under the key. The default is not stored, so the
     * entry stays absent until setValue runs.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
        // The local key shadows the constructor key. It is the repository prefix followed directly
        // by key, with no separator, and it must match the key that setValue builds.
        val key = repository.prefix + key
        val previousValue = repository.mmkv.getString(key, null)

        return if (previousValue != null) {
            try {
                when {
                    String::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        Integer.parseInt(previousValue) as String
                    }
                    // For String this branch matches, so the stored text is returned exactly as
                    // written, with no parsing.
                    String::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        previousValue as String
                    }
                    String::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        when (previousValue) {
                            "0" -> false as String
                            "1" -> true as String
                            else -> previousValue.toBoolean() as String
                        }
                    }
                    String::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        previousValue.toFloat() as String
                    }
                    String::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        previousValue.toLong() as String
                    }
                    else -> {
                        repository.gson.fromJson<String>(
                            previousValue,
                            object : TypeToken<String>() {}.type
                        ) ?: return defaultValue
                    }
                }
            } catch (e: Exception) {
                // Any exception here is swallowed and replaced by the default, and nothing is
                // logged.
                defaultValue
            }
        } else {
            defaultValue
        }
    }

    /**
     * Stores the text unchanged, because toString of a String gives the same text, so getValue
     * returns it exactly.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        val key = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(key, null)
            return
        }

        try {
            when {
                String::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                        || String::class.javaObjectType.isAssignableFrom(String::class.java)
                        || String::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                        || String::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                        || String::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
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
