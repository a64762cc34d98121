/*
 * Keeps a setting as text under the repository prefix plus key and exposes it as a delegated
 * property of type T. The class checks compare Boolean against fixed classes, not against T, so
 * every read takes the Boolean branch and every write stores value.toString(). A null or
 * unconvertible entry yields defaultValue, and write failures are logged instead of thrown.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The [Boolean] implementation of the setting property delegate.
 */
class UserSettingProperty49<T>(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: T,
) : ReadWriteProperty<Any?, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // setValue builds the key the same way, so both methods must combine prefix and key
        // identically for a stored value to be found again.
        val fullKey = repository.prefix + key
        // With null as the fallback, a null result skips the conversion below and the method
        // returns defaultValue.
        val rawValue = repository.mmkv.getString(fullKey, null)
        // Starts as the default, so a conversion that throws leaves the default in place.
        var value: T = defaultValue
        rawValue?.let {
            try {
                value = when {
                    // java.lang.Boolean is not assignable from Integer or String, so this check
                    // and the next are false on every call.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ->
                        rawValue.toInt() as T

                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ->
                        rawValue as T

                    // This is the check that matches. "0" and "1" are read as false and true; any
                    // other text goes through toBoolean, so "TRUE" reads as true while "yes" or
                    // "2" read as false without throwing.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ->
                        when (rawValue) {
                            "0" -> false as T
                            "1" -> true as T
                            else -> rawValue.toBoolean() as T
                        }


                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ->
                        rawValue.toFloat() as T

                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) ->
                        rawValue.toLong() as T

                    else -> repository.gson.fromJson(rawValue, UserSettingProperty49TypeToken().type) ?: return defaultValue
                }
            } catch (e: Exception) {
                // Unparsable values fall back to the default value.
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val fullKey = repository.prefix + key
        // A null assignment skips conversion and passes null to the store under this key.
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
            return
        }
        try {
            when {
                // The Boolean test in this chain is true, so the JSON branch is never reached;
                // true is stored as "true", which the read side maps back through toBoolean.
                Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                        Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||
                        Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                        Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                        Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                    repository.mmkv.putString(fullKey, value.toString())
                }
                else -> {
                    repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            }
        } catch (e: Exception) {
            // The error is logged and swallowed, so the assignment returns normally even when
            // nothing was stored.
            LogDog.instance.logThrowable(e)
        }
    }
}
