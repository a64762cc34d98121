/*
 * Binds a property to a text entry in the repository's string store and reads it back as a
 * Boolean. Both accessors use prefix plus key as the entry name, so getValue sees exactly what
 * setValue wrote. A missing or unparseable entry yields defaultValue, and write errors go to
 * LogDog instead of the caller.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty192(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // defaultValue stays the result unless the parsing below succeeds.
        var result = defaultValue
        val k = repository.prefix + key
        val stored = repository.mmkv.getString(k, null)
        if (stored != null) {
            try {
                // The stored string is parsed according to the setting's value type.
                when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> result = stored.toInt() as Boolean
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> result = stored as Boolean
                    // Boolean is assignable from Boolean, so this is the branch taken: "0" maps to
                    // false, "1" to true, and any other text goes through toBoolean, which gives
                    // true only for "true" in any letter case, so "TRUE" is true and "yes" is
                    // false.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> result = (
                            if (stored == "0") false else if (stored == "1") true else stored.toBoolean()
                            )
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> result = stored.toFloat() as Boolean
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> result = stored.toLong() as Boolean
                    else -> result = repository.gson.fromJson<Boolean?>(stored, object : TypeToken<Boolean?>() {}.type) ?: return result
                }
            } catch (exception: Exception) {
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: Any?) {
        val k = repository.prefix + key
        if (newValue == null) {
            // Null passes straight to putString without conversion.
            repository.mmkv.putString(k, null)
        } else {
            try {
                // Simple types are stored as text, anything else as JSON.
                when {
                    // One of these tests holds, so newValue is stored as its toString text: true
                    // becomes "true", and an Int 1 becomes "1", which getValue then reads as true.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                            Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||
                            Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                            Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                            Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(k, newValue.toString())
                    else -> repository.mmkv.putString(k, repository.gson.toJson(newValue))
                }
            } catch (e: Exception) {
                // Failures here are logged, unlike failures in getValue, which are dropped.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
