/*
 * Reads and writes one boolean setting as text in the repository's key-value store, as a Kotlin
 * property delegate. getValue and setValue build the same key from the repository prefix and the
 * given key, so a write is seen by later reads of that key. Writing stores the value's toString
 * text. Reading turns "0", "1" or a true/false word back into a Boolean, or gives the default when
 * the store returns null.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * defaultValue is typed Any?, so when nothing is stored the caller gets exactly what it passed in,
 * even a value that is not a Boolean.
 */
class UserSettingBooleanDelegate202(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var result = defaultValue
        // Same formula as setValue: with prefix "p_" and key "k", both use "p_k".
        val combinedKey = repository.prefix + key
        val stringValue = repository.mmkv.getString(combinedKey, null)
        if (stringValue != null) {
            try {
                when {
                    // These tests compare java.lang.Boolean with fixed classes, so the choice
                    // never depends on the stored text. Boolean is not assignable from Integer or
                    // String, so the third test is the first that holds.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> result = Integer.valueOf(Integer.parseInt(stringValue)) as Boolean

                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> return stringValue as Boolean

                    // Returns at once: "1" gives true and "0" gives false. Any other text goes to
                    // parseBoolean, which ignores case, so "TRUE" gives true and "yes" or "2" give
                    // false.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> return when (stringValue) {
                        "0" -> false
                        "1" -> true
                        else -> java.lang.Boolean.parseBoolean(stringValue)
                    }

                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> result = java.lang.Float.parseFloat(stringValue) as Boolean

                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> result = java.lang.Long.parseLong(stringValue) as Boolean

                    else -> result = repository.gson.fromJson(stringValue, object : TypeToken<Boolean>() {

                    }.type) ?: return defaultValue
                }
            } catch (e: Exception) {
                // an unreadable stored value falls back to the default
            }
        }
        // Reached with the default only when the store returned null for the key.
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val combinedKey = repository.prefix + key
        // Null is passed to the store as null rather than as the text "null".
        if (value == null) {
            repository.mmkv.putString(combinedKey, null)
        } else {
            try {
                when {
                    // The Boolean-from-Boolean test in this chain holds, so every non-null value
                    // goes through toString. For example, true is written as "true", which
                    // getValue reads back as true.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(combinedKey, value.toString())

                    else -> repository.mmkv.putString(combinedKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Errors are logged and not rethrown, so the property assignment never fails for
                // the caller.
                LogDog.logThrowable(e)
            }
        }
    }
}
