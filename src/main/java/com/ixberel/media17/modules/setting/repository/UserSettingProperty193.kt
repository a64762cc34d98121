/*
 * Keeps an integer setting as text in the repository's string store, under an entry named by the
 * repository prefix followed by key. Reading parses that text as a number and falls back to
 * defaultValue when the entry is absent or not a valid integer. Writing stores the value's
 * toString text and logs any exception instead of rethrowing it.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty193(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // Returned as is when the entry is missing or parsing throws.
        var result = defaultValue
        val k = repository.prefix + key
        val stored = repository.mmkv.getString(k, null)
        if (stored != null) {
            try {
                // The stored string is parsed according to the setting's value type.
                when {
                    // Integer is assignable from Integer, so this branch always runs: "7" yields
                    // 7, and "" or "7.0" throw NumberFormatException into the empty catch, so
                    // defaultValue comes back.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> result = stored.toInt()
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) -> result = stored as Int
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> result = (
                            if (stored == "0") false else if (stored == "1") true else stored.toBoolean()
                            ) as Int
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> result = stored.toFloat() as Int
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> result = stored.toLong() as Int
                    else -> result = repository.gson.fromJson<Int?>(stored, object : TypeToken<Int?>() {}.type) ?: return result
                }
            } catch (exception: Exception) {
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: Any?) {
        val k = repository.prefix + key
        if (newValue == null) {
            // A null value reaches putString unconverted.
            repository.mmkv.putString(k, null)
        } else {
            try {
                // Simple types are stored as text, anything else as JSON.
                when {
                    // The first check is true, so the value is written as text; an Int 7 is stored
                    // as "7" and read back as 7.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                            Int::class.javaObjectType.isAssignableFrom(String::class.java) ||
                            Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                            Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                            Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(k, newValue.toString())
                    else -> repository.mmkv.putString(k, repository.gson.toJson(newValue))
                }
            } catch (e: Exception) {
                // Exceptions from writing are logged and not passed to the caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
