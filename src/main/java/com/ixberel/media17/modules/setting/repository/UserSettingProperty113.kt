/*
 * Stores a GuestModeReqularPNModels object as a string entry in MMKV and exposes it as a Kotlin
 * delegated property. Both accessors test the model class against boxed Int, String, Boolean,
 * Float and Long. When it is assignable from none of these, values are written with the
 * repository's Gson and parsed back from JSON. A missing entry, a null parse or a failed parse
 * returns the constructor default.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.guestmode.model.GuestModeReqularPNModels
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty113<T>(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: T?) :
    ReadWriteProperty<Any?, T?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        // The entry key is the repository prefix followed by this key, and setValue uses the same
        // key.
        val key = repository.prefix + this.key
        var result: T? = defaultValue
        val s = repository.mmkv.getString(key, null)
        if (s != null) {
            try {
                val valueClass = GuestModeReqularPNModels::class.java
                // When no test matches, Gson parses the text with a TypeToken for the model; JSON
                // "null" parses to null, and the elvis then returns the default early, while
                // malformed JSON throws into the catch.
                @Suppress("UNCHECKED_CAST")
                result = when {
                    valueClass.isAssignableFrom(Int::class.javaObjectType) -> s.toInt()
                    valueClass.isAssignableFrom(String::class.java) -> s
                    valueClass.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        when (s) {
                            "0" -> false
                            "1" -> true
                            else -> s.toBoolean()
                        }
                    }
                    valueClass.isAssignableFrom(Float::class.javaObjectType) -> s.toFloat()
                    valueClass.isAssignableFrom(Long::class.javaObjectType) -> s.toLong()
                    else -> repository.gson.fromJson<GuestModeReqularPNModels>(s, object : TypeToken<GuestModeReqularPNModels>() {}.type) ?: return result
                } as T?
            } catch (ignored: Exception) {
                // unparsable values fall back to the default
            }
        }
        // result still holds the default unless a branch produced a value.
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        val key = repository.prefix + this.key
        if (value == null) {
            // Null is passed to MMKV as a null string, with no JSON written.
            repository.mmkv.putString(key, null)
        } else {
            try {
                val valueClass = GuestModeReqularPNModels::class.java
                when {
                    // If the model class matches none of these tests, the value is written with
                    // gson.toJson, the form the getValue else branch reads back.
                    valueClass.isAssignableFrom(Int::class.javaObjectType) || valueClass.isAssignableFrom(String::class.java) ||
                        valueClass.isAssignableFrom(Boolean::class.javaObjectType) || valueClass.isAssignableFrom(Float::class.javaObjectType) ||
                        valueClass.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(
                        key,
                        value.toString()
                    )
                    else -> repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            } catch (ignored: Exception) {
                // A serialization or write failure is logged and swallowed.
                LogDog.instance.logThrowable(ignored)
            }
        }
    }
}
