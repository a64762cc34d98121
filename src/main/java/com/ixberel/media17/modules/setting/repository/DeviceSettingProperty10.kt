/*
 * Backs a Boolean setting with a text entry in the repository's mmkv store, as a Kotlin delegated
 * property. Both methods key the entry as repository.prefix followed by the given key. getValue
 * turns the stored text into a Boolean, accepting "0" and "1" as well as "true", and falls back to
 * defaultValue when nothing is stored. setValue stores the value's toString form, or null. Reads
 * and writes share only the repository, so delegates with the same prefix and key see each other's
 * writes.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeviceSettingProperty10 constructor(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // Stays defaultValue when the entry is absent or parsing throws.
        var value = defaultValue

        // The right-hand key is the constructor field; with prefix "dev_" and key "mute" the entry
        // is "dev_mute".
        val key = repository.prefix + key
        // Null here means nothing is stored, so the default is returned without parsing.
        val json = repository.mmkv.getString(key, null)
        if (json != null) {
            // Exceptions are caught and dropped silently, leaving value at defaultValue.
            try {
                // The tests compare fixed classes, so on every read the Boolean branch is the
                // first true one: Boolean is not a supertype of Integer or String.
                value = when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> json.toInt()
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> json
                    // "0" and "1" map to false and true; anything else goes through toBoolean,
                    // which is true only for "true" in any letter case, so "yes" or "2" read as
                    // false.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (json) {
                        "0" -> false
                        "1" -> true
                        else -> json.toBoolean()
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> json.toFloat()
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> json.toLong()
                    else -> repository.gson.fromJson(json, object : TypeToken<Boolean>() {}.type)
                        ?: return defaultValue
                }
            } catch (exception: Exception) {
            }
        }

        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val key = repository.prefix + key

        // A null value is passed to putString as null rather than written as the text "null".
        if (value == null) {
            repository.mmkv.putString(key, null)
            return
        }

        try {
            // The Boolean test is again the first true one, so any non-null value is stored via
            // toString: true becomes "true" and reads back as true, while an Int 1 becomes "1" and
            // also reads back as true.
            when {
                Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                else -> {
                    repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            }
        } catch (exception: Exception) {
            // Failures are logged and not rethrown, so the assignment returns normally.
            LogDog.instance.logThrowable(exception)
        }
    }
}
