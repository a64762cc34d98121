/*
 * Stores one nullable ForceCloseEventConfig property in the repository's MMKV store as a single
 * string and rebuilds it on read. Both methods build the same prefixed key and choose the encoding
 * with the same chain of isAssignableFrom checks, so the text setValue writes is the text getValue
 * expects to parse. Reads fall back to the constructor default when nothing is stored, when Gson
 * yields null, or when parsing throws. Writing null stores null under the key, and write failures
 * are only logged.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.utils.ForceCloseEventConfig
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Keeps the value in MMKV under the repository prefix; simple types as text, others as Gson JSON.
class DeviceSettingForceCloseEventConfigDelegate(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val default: ForceCloseEventConfig?
) : ReadWriteProperty<Any?, ForceCloseEventConfig?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): ForceCloseEventConfig? {
        // Starts as the default, so every early exit (no stored string, Gson null, caught
        // exception) returns it.
        var ret = default
        // Shadows the constructor key with the full storage key. For example, prefix "dev_" and
        // key "fc" give "dev_fc". setValue must build the identical string or reads miss writes.
        val key = "${repository.prefix}$key"

        repository.mmkv.getString(key, null)?.let {
            try {
                // The branches yield different types, so the when is typed Any and is cast back
                // with as. A null Gson result returns the default at once. Any parse or cast
                // exception is swallowed below, leaving ret at the default.
                @Suppress("IMPLICIT_CAST_TO_ANY")
                ret = when {
                    // Each check asks whether the target type is a supertype of the boxed class.
                    // Unless ForceCloseEventConfig is one, evaluation falls through to the Gson
                    // branch.
                    ForceCloseEventConfig::class.java.isAssignableFrom(Integer::class.java) -> {
                        java.lang.Integer.parseInt(it)
                    }
                    ForceCloseEventConfig::class.java.isAssignableFrom(String::class.java) -> {
                        it
                    }
                    ForceCloseEventConfig::class.java.isAssignableFrom(Boolean::class.javaObjectType) ->  {
                        // Accepts "1" and "0" besides true/false text. Any other input, such as
                        // "yes", parses to false.
                        when (it) {
                            "1" -> true
                            "0" -> false
                            else -> java.lang.Boolean.parseBoolean(it)
                        }
                    }
                    ForceCloseEventConfig::class.java.isAssignableFrom(Float::class.javaObjectType) ->  {
                        java.lang.Float.parseFloat(it)
                    }
                    ForceCloseEventConfig::class.java.isAssignableFrom(Long::class.javaObjectType) ->  {
                        java.lang.Long.parseLong(it)
                    }
                    else -> repository.gson.fromJson<ForceCloseEventConfig>(it, object: TypeToken<ForceCloseEventConfig>(){}.type) ?: return ret
                } as ForceCloseEventConfig?
            } catch (e: Exception) {
            }
        }

        return ret
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: ForceCloseEventConfig?) {
        val key = "${repository.prefix}$key"

        // Stores null instead of the text "null", which would otherwise come back through Gson.
        if (value == null) {
            repository.mmkv.putString(key, null)
            return
        }

        try {
            // Mirrors the read chain: simple types are stored as toString() text, anything else as
            // JSON from the repository's gson.
            when {
                ForceCloseEventConfig::class.java.isAssignableFrom(Integer::class.java) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                ForceCloseEventConfig::class.java.isAssignableFrom(String::class.java) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                ForceCloseEventConfig::class.java.isAssignableFrom(Boolean::class.javaObjectType) ->  {
                    repository.mmkv.putString(key, value.toString())
                }
                ForceCloseEventConfig::class.java.isAssignableFrom(Float::class.javaObjectType) ->  {
                    repository.mmkv.putString(key, value.toString())
                }
                ForceCloseEventConfig::class.java.isAssignableFrom(Long::class.javaObjectType) ->  {
                    repository.mmkv.putString(key, value.toString())
                }
                else ->  {
                    repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            }
        } catch (e: Exception) {
            // The exception is logged and nothing is written, so the previously stored string
            // stays.
            LogDog.logThrowable(e)
        }
    }
}
