/*
 * Backs a nullable String property with a text entry in the repository's mmkv store, which is
 * written and read back unchanged. Because String is assignable from String, the first branch of
 * each when chain is the one that runs. Reads therefore return the raw entry, and writes store
 * value.toString(), which is the string itself. A missing entry yields defaultValue, and an
 * exception during a write is logged rather than thrown.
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
class UserSettingStringProperty2(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: String?
) : ReadWriteProperty<Any?, String?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        var settingValue = defaultValue
        // The key is prefix joined directly to key, such as "u_" and "name" giving "u_name", the
        // same key that setValue uses.
        val realKey = repository.prefix + key

        // Only an absent entry leads to defaultValue, because the first branch returns any stored
        // text as it is, with no parsing that could fail.
        val value = repository.mmkv.getString(realKey, null)
        if (value != null) {
            try {
                when {
                    // This test is always true, so stored "hello" returns "hello" without reaching
                    // the parsing branches or gson.
                    String::class.java.isAssignableFrom(String::class.java) ->
                        return value
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) ->
                        return value.toInt() as String
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ->
                        return (when (value) {
                            "0" -> false
                            "1" -> true
                            else -> value.toBoolean()
                        }) as String
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) ->
                        return value.toFloat() as String
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) ->
                        return value.toLong() as String
                    else -> settingValue = (repository.gson.fromJson<String>(value, (object : TypeToken<String>() {}.type))) ?: return defaultValue
                }
            } catch (e: Exception) {
                // Use default value on exception
            }
        }

        return settingValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        val realKey = repository.prefix + key

        if (value == null) {
            // Null skips the conversion chain and is handed straight to putString.
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                when {
                    // Taken for every non-null value: "hello" is written as "hello", which the
                    // first read branch returns unchanged.
                    String::class.java.isAssignableFrom(String::class.java) ->
                        repository.mmkv.putString(realKey, value.toString())
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) ->
                        repository.mmkv.putString(realKey, value.toString())
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ->
                        repository.mmkv.putString(realKey, value.toString())
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) ->
                        repository.mmkv.putString(realKey, value.toString())
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) ->
                        repository.mmkv.putString(realKey, value.toString())
                    else -> repository.mmkv.putString(realKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // The failure is logged and not rethrown, so the assignment returns normally.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
