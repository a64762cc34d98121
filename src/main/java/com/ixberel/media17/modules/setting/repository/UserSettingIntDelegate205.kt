/*
 * Stores one integer setting as text under the repository prefix plus key and exposes it through
 * Kotlin property delegation. Writes save the value's toString text, or null. Reads run
 * Integer.parseInt on the stored text. An absent entry, or text that fails to parse, yields the
 * default.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The default is typed Any? and comes back unchanged whenever the stored text is missing or
 * unreadable.
 */
class UserSettingIntDelegate205(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var result = defaultValue
        // setValue uses the same concatenation, so reads and writes of a key always meet.
        val combinedKey = repository.prefix + key
        val stringValue = repository.mmkv.getString(combinedKey, null)
        if (stringValue != null) {
            try {
                when {
                    // This first test always holds because Integer is assignable from itself. "7"
                    // gives 7, while "7.0" or "2147483648" (one past Int.MAX_VALUE) fail to parse,
                    // and result keeps the default.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> result = Integer.parseInt(stringValue)

                    Int::class.javaObjectType.isAssignableFrom(String::class.java) -> result = stringValue as Int

                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> result = when (stringValue) {
                        "0" -> false
                        "1" -> true
                        else -> java.lang.Boolean.parseBoolean(stringValue)
                    } as Int

                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> result = java.lang.Float.parseFloat(stringValue) as Int

                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> result = java.lang.Long.parseLong(stringValue) as Int

                    else -> result = repository.gson.fromJson(stringValue, object : TypeToken<Int>() {

                    }.type) ?: return defaultValue
                }
            } catch (e: Exception) {
                // an unreadable stored value falls back to the default
            }
        }
        // Holds the parsed number, or the default if the store had nothing or parsing failed.
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val combinedKey = repository.prefix + key
        if (value == null) {
            // Null is passed to the store as null, not written as the text "null".
            repository.mmkv.putString(combinedKey, null)
        } else {
            try {
                when {
                    // Integer-from-Integer holds, so every non-null value is written through
                    // toString. For example, -3 becomes "-3", which parses back to -3.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(combinedKey, value.toString())

                    else -> repository.mmkv.putString(combinedKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Write errors are logged and not rethrown.
                LogDog.logThrowable(e)
            }
        }
    }
}
