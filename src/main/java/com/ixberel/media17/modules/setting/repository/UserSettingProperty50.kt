/*
 * Keeps an integer setting as decimal text under the repository prefix plus key and reads it back
 * through a property delegate. Integer matches the first class check, so every read parses with
 * toInt and every write stores value.toString(); 42 is stored as "42" and read back as 42. A null
 * entry or text that does not parse yields defaultValue, and write failures are logged.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The [Int] implementation of the setting property delegate.
 */
class UserSettingProperty50<T>(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: T,
) : ReadWriteProperty<Any?, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // Built the same way in setValue, so the two methods stay paired on one entry.
        val fullKey = repository.prefix + key
        val rawValue = repository.mmkv.getString(fullKey, null)
        // Holds the default until parsing succeeds, so the catch below needs no assignment of its
        // own.
        var value = defaultValue
        rawValue?.let {
            try {
                value = when {
                    // Integer is assignable from itself, so this branch is taken on every call.
                    // toInt throws for "abc", "4.5" or "2147483648" (one past the Int maximum),
                    // and the catch then keeps defaultValue.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ->
                        rawValue.toInt() as T

                    Int::class.javaObjectType.isAssignableFrom(String::class.java) ->
                        rawValue as T

                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ->
                        when (rawValue) {
                            "0" -> false as T
                            "1" -> true as T
                            else -> rawValue.toBoolean() as T
                        }

                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ->
                        rawValue.toFloat() as T

                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) ->
                        rawValue.toLong() as T

                    else -> repository.gson.fromJson(rawValue, UserSettingProperty50TypeToken().type) ?: return defaultValue
                }
            } catch (e: Exception) {
                // Unparsable values fall back to the default value.
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val fullKey = repository.prefix + key
        // Null cannot be turned into decimal text, so it is passed to the store as null for this
        // key.
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
            return
        }
        try {
            when {
                // The first test is already true, so every non-null value is written through
                // toString, for example -7 as "-7", which toInt reads back unchanged.
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                        Int::class.javaObjectType.isAssignableFrom(String::class.java) ||
                        Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                        Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                        Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                    repository.mmkv.putString(fullKey, value.toString())
                }

                else -> {
                    repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            }
        } catch (e: Exception) {
            // Swallowed after logging, so a failed write leaves the previous entry and the caller
            // continues.
            LogDog.instance.logThrowable(e)
        }
    }
}
