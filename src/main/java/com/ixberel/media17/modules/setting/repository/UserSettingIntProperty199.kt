/*
 * Stores a nullable Int setting as text in the repository's mmkv store and reads it back through
 * the same prefixed key. A write turns the number into its decimal string; a read parses it with
 * toInt. When the key is missing or parsing throws, the read returns defaultValue instead, and a
 * failed write is logged without throwing. The Integer-from-Integer test is the earliest check in
 * each when chain that holds, so it alone decides both directions.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * User Setting Property Delegate
 */
@Suppress("unused", "UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
class UserSettingIntProperty199(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Int?
) : ReadWriteProperty<Any?, Int?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
        var settingValue = defaultValue
        // Must match the key built in setValue; prefix "a_" plus key "speed" becomes "a_speed".
        val realKey = repository.prefix + key

        // A null fallback makes an absent key skip parsing entirely and return defaultValue.
        val value = repository.mmkv.getString(realKey, null)
        if (value != null) {
            try {
                when {
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) ->
                        return value as Int
                    // For example, "15" reads as 15, while "1e3" or a value beyond Int's range
                    // throws NumberFormatException, which the catch turns into the default.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ->
                        return value.toInt() as Int
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ->
                        return (when (value) {
                            "0" -> false
                            "1" -> true
                            else -> value.toBoolean()
                        }) as Int
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ->
                        return value.toFloat() as Int
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) ->
                        return value.toLong() as Int
                    else -> settingValue = (repository.gson.fromJson<Int>(value, (object : TypeToken<Int>() {}.type))) ?: return defaultValue
                }
            } catch (e: Exception) {
                // Use default value on exception
            }
        }

        return settingValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
        val realKey = repository.prefix + key

        if (value == null) {
            // A null assignment skips the conversion chain and hands null to putString.
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                when {
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) ->
                        repository.mmkv.putString(realKey, value.toString())
                    // The branch every non-null Int takes: 8 is written as "8".
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ->
                        repository.mmkv.putString(realKey, value.toString())
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ->
                        repository.mmkv.putString(realKey, value.toString())
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ->
                        repository.mmkv.putString(realKey, value.toString())
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) ->
                        repository.mmkv.putString(realKey, value.toString())
                    else -> repository.mmkv.putString(realKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Logged, not rethrown.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
