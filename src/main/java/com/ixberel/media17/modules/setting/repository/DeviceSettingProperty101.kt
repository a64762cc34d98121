/*
 * Backs a Long setting with a text entry in the repository's mmkv store, as a Kotlin delegated
 * property. Both methods name the entry repository.prefix followed by the given key. getValue
 * parses the stored text with toLong and falls back to defaultValue when the entry is missing or
 * the text is not a valid Long. setValue stores the value's toString form, or null. Delegates with
 * the same prefix and key share one entry and see each other's writes.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeviceSettingProperty101 constructor(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // Remains the result when nothing is stored or the text fails to parse.
        var value = defaultValue

        // The right-hand key is the constructor field; prefix "dev_" with key "count" gives
        // "dev_count".
        val key = repository.prefix + key
        // A null return means no entry, so defaultValue is returned without parsing.
        val json = repository.mmkv.getString(key, null)
        if (json != null) {
            // A parse failure is caught and ignored, leaving value at defaultValue.
            try {
                value = when {
                    // The tests compare fixed classes and only Long against Long is true, so every
                    // read reaches the toLong branch.
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> json.toInt()
                    Long::class.javaObjectType.isAssignableFrom(String::class.java) -> json
                    Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (json) {
                        "0" -> false
                        "1" -> true
                        else -> json.toBoolean()
                    }
                    Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> json.toFloat()
                    // Text that is not a whole number within Long range, such as "1.5", "abc" or
                    // "9223372036854775808", throws NumberFormatException, which is caught, so the
                    // read gives defaultValue.
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> json.toLong()
                    else -> repository.gson.fromJson(json, object : TypeToken<Long>() {}.type)
                        ?: return defaultValue
                }
            } catch (exception: Exception) {
            }
        }

        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val key = repository.prefix + key

        // A null value goes to putString as null rather than the text "null".
        if (value == null) {
            repository.mmkv.putString(key, null)
            return
        }

        try {
            // The Long test is the first true one, so a non-null value is stored with toString:
            // 42L becomes "42" and reads back as 42L, while a Float 1.5f becomes "1.5", which
            // fails toLong and reads back as defaultValue.
            when {
                Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                Long::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                else -> {
                    repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            }
        } catch (exception: Exception) {
            // Errors are logged but not rethrown, so the assignment returns normally.
            LogDog.instance.logThrowable(exception)
        }
    }
}
