/*
 * Backs a nullable Boolean property with a string entry in the host repository's MMKV store, keyed
 * by the host prefix followed by this delegate's key. A read fetches the string and turns "0", "1"
 * or true/false text into a Boolean, returning the default when nothing is stored or parsing
 * throws. A write stores the value's toString text, so true is saved as "true" and reads back as
 * true. The host supplies the store, prefix and Gson instance.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that keeps a Boolean setting in MMKV under the repository's key prefix.
 * Values are stored as strings; other types fall back to JSON.
 */
class UserSettingCreateProperty272(
    private val host: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Boolean
) : ReadWriteProperty<Any?, Boolean?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? {
        val host = host
        val key = key
        val defaultValue = defaultValue
        // Rebuilt on every access: prefix "u1_" with key "mute" gives "u1_mute", so different
        // prefixes keep separate values under one key.
        val realKey = host.prefix + key

        // A missing entry returns the default before any parsing is tried.
        val value = host.mmkv.getString(realKey, null) ?: return defaultValue

        return try {
            when {
                Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                    value.toInt() as Boolean?
                }

                Boolean::class.javaObjectType.isAssignableFrom(String::class.javaObjectType) -> {
                    value as Boolean?
                }

                // For a Boolean delegate this check holds, because Boolean's class is assignable
                // from itself, so stored text is parsed here.
                Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    // "0" and "1" map straight to false and true; other text goes through
                    // toBoolean, which is true only for "true" in any case, so "yes" reads as
                    // false, not the default.
                    if (value == "0") {
                        false
                    } else if (value == "1") {
                        true
                    } else {
                        value.toBoolean()
                    }
                }

                Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                    value.toFloat() as Boolean?
                }

                Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                    value.toLong() as Boolean?
                }

                else -> {
                    host.gson.fromJson<Boolean>(value, object : TypeToken<Boolean>() {}.type)
                        ?: return defaultValue
                }
            }
        } catch (ignored: Exception) {
            // Any exception while parsing or casting yields the default, so a corrupt entry never
            // escapes the getter.
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {
        val host = host
        val key = key
        val realKey = host.prefix + key

        // Null goes to putString as null rather than being stringified, so the text "null" is
        // never written.
        value ?: run {
            host.mmkv.putString(realKey, null)
            return
        }

        try {
            when {
                // Boolean is one of these five types, so the condition holds and the value is
                // stored as text, false becoming "false".
                Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                    host.mmkv.putString(realKey, value.toString())
                }

                else -> {
                    host.mmkv.putString(realKey, host.gson.toJson(value))
                }
            }
        } catch (e: Exception) {
            // Failures are logged and swallowed; the assigning code sees no exception.
            LogDog.logThrowable(e)
        }
    }
}
