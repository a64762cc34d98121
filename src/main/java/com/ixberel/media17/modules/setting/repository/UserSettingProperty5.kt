/*
 * Keeps a setting as text under the repository prefix plus key and reads it back as T through a
 * property delegate. The class checks compare String against fixed classes, not T, so every read
 * returns the stored text unchanged and every write stores value.toString(). A null entry returns
 * defaultValue, a null assignment writes null for the key, and write errors are logged.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The [String] implementation of the setting property delegate.
 */
class UserSettingProperty5<T>(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: T,
) : ReadWriteProperty<Any?, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // The same prefix-plus-key string is built in setValue; both must agree for a read to find
        // what was written.
        val fullKey = repository.prefix + key
        // A null result skips conversion entirely and leaves defaultValue as the result.
        val rawValue = repository.mmkv.getString(fullKey, null)
        var value: T = defaultValue
        rawValue?.let {
            try {
                value = when {
                    // String is not assignable from Integer, so this branch is skipped on every
                    // call.
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) ->
                        rawValue.toInt() as T

                    // This check always matches, so the raw text is returned as-is, an empty
                    // string included, with no parsing that could throw.
                    String::class.java.isAssignableFrom(String::class.java) ->
                        rawValue as T

                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ->
                        when (rawValue) {
                            "0" -> false as T
                            "1" -> true as T
                            else -> rawValue.toBoolean() as T
                        }

                    String::class.java.isAssignableFrom(Float::class.javaObjectType) ->
                        rawValue.toFloat() as T

                    String::class.java.isAssignableFrom(Long::class.javaObjectType) ->
                        rawValue.toLong() as T

                    else -> repository.gson.fromJson(rawValue, UserSettingProperty5TypeToken().type) ?: return defaultValue
                }
            } catch (e: Exception) {
                // Unparsable values fall back to the default value.
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val fullKey = repository.prefix + key
        // Null bypasses toString and is handed to the store directly.
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
            return
        }
        try {
            when {
                // The String test in this chain is true, so any value is stored through toString,
                // for example "dark" stays "dark", and the JSON branch below is not reached.
                String::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                        String::class.java.isAssignableFrom(String::class.java) ||
                        String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                        String::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                        String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                    repository.mmkv.putString(fullKey, value.toString())
                }

                else -> {
                    repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            }
        } catch (e: Exception) {
            // Logged, not rethrown, so the caller sees no sign that the write failed.
            LogDog.instance.logThrowable(e)
        }
    }
}
