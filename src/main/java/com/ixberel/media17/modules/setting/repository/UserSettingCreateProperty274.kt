/*
 * Maps a nullable String property onto a string entry in the host repository's MMKV store, keyed
 * by the host prefix followed by this key. Reads return the stored text unchanged, or the default
 * when the entry is absent or an exception occurs. Writes store the value itself, since a String's
 * toString is the same text, so values round-trip exactly. The host provides the store, the prefix
 * and the Gson instance used by the JSON branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that keeps a String setting in MMKV under the repository's key prefix.
 * Values are stored as strings; other types fall back to JSON.
 */
class UserSettingCreateProperty274(
    private val host: BaseSettingRepository,
    private val key: String,
    private val defaultValue: String
) : ReadWriteProperty<Any?, String?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        val host = host
        val key = key
        val defaultValue = defaultValue
        // Built anew each call, so prefix "a_" and key "lang" read and write "a_lang".
        val realKey = host.prefix + key

        // Only an absent entry gives the default here; a stored empty string is returned as an
        // empty string.
        val value = host.mmkv.getString(realKey, null) ?: return defaultValue

        return try {
            when {
                String::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                    value.toInt() as String?
                }

                // For a String delegate this check holds, since String is assignable from itself,
                // and the stored text is returned as is.
                String::class.javaObjectType.isAssignableFrom(String::class.javaObjectType) -> {
                    value
                }

                String::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    (if (value == "0") {
                        false
                    } else if (value == "1") {
                        true
                    } else {
                        value.toBoolean()
                    }) as String?
                }

                String::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                    value.toFloat() as String?
                }

                String::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                    value.toLong() as String?
                }

                else -> {
                    host.gson.fromJson<String>(value, UserSettingCreateProperty274Token().type)
                        ?: return defaultValue
                }
            }
        } catch (ignored: Exception) {
            // Any exception thrown while producing the result falls back to the default.
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        val host = host
        val key = key
        val realKey = host.prefix + key

        // Null is passed through to putString unchanged instead of becoming the text "null".
        value ?: run {
            host.mmkv.putString(realKey, null)
            return
        }

        try {
            when {
                // String is among these types, so the value is written as its own text: "en" is
                // stored as "en".
                String::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    String::class.javaObjectType.isAssignableFrom(String::class.javaObjectType) ||
                    String::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    String::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    String::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                    host.mmkv.putString(realKey, value.toString())
                }

                else -> {
                    host.mmkv.putString(realKey, host.gson.toJson(value))
                }
            }
        } catch (e: Exception) {
            // Write errors are logged only and never reach the assigning code.
            LogDog.logThrowable(e)
        }
    }
}
