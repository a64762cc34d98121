/*
 * Holds one string setting under the repository prefix plus key, as a Kotlin property delegate.
 * setValue writes the value's toString text, or null. getValue returns the stored text unchanged.
 * When the store returns null, getValue gives the default.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * defaultValue is Any?, so an absent entry returns it as given, whatever its type.
 */
class UserSettingStringDelegate206(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var result = defaultValue
        // Same key as setValue: prefix "s_" with key "t" gives "s_t".
        val combinedKey = repository.prefix + key
        val stringValue = repository.mmkv.getString(combinedKey, null)
        if (stringValue != null) {
            try {
                when {
                    // String is not assignable from Integer, so this test fails and the check
                    // moves to the next one.
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> result = Integer.valueOf(Integer.parseInt(stringValue)) as String

                    // String is assignable from itself, so this is the first test that holds: any
                    // stored text, "abc" included, is returned exactly as stored.
                    String::class.java.isAssignableFrom(String::class.java) -> return stringValue

                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> result = when (stringValue) {
                        "0" -> false
                        "1" -> true
                        else -> java.lang.Boolean.parseBoolean(stringValue)
                    } as String

                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> result = java.lang.Float.parseFloat(stringValue) as String

                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> result = java.lang.Long.parseLong(stringValue) as String

                    else -> result = repository.gson.fromJson(stringValue, object : TypeToken<String>() {

                    }.type) ?: return defaultValue
                }
            } catch (e: Exception) {
                // an unreadable stored value falls back to the default
            }
        }
        // Reached with the default only when the store returned null.
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val combinedKey = repository.prefix + key
        // Null is stored as null, so a later read falls back to the default.
        if (value == null) {
            repository.mmkv.putString(combinedKey, null)
        } else {
            try {
                when {
                    // String from Integer is false but String from String is true, so every
                    // non-null value goes through toString. For example, 5 is written as "5" and
                    // read back as the String "5", not as an Int.
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                    String::class.java.isAssignableFrom(String::class.java) ||
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(combinedKey, value.toString())

                    else -> repository.mmkv.putString(combinedKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Failures are logged and swallowed, so the assignment does not throw.
                LogDog.logThrowable(e)
            }
        }
    }
}
