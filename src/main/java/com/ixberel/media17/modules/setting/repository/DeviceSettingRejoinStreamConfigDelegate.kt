/*
 * Keeps one nullable RejoinStreamConfig property in the repository's MMKV store as a string under
 * repository.prefix plus the key. Both directions run the same ordered isAssignableFrom tests, so
 * text or JSON written by setValue is decoded by the matching branch of getValue. A read with
 * nothing stored, with a null Gson result or with an exception returns the constructor default.
 * setValue stores null for a null value and only logs failures.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinStreamConfig
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Keeps the value in MMKV under the repository prefix; simple types as text, others as Gson JSON.
class DeviceSettingRejoinStreamConfigDelegate(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val default: RejoinStreamConfig?
) : ReadWriteProperty<Any?, RejoinStreamConfig?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): RejoinStreamConfig? {
        // The default survives every path except a successful parse and cast.
        var ret = default
        // Shadows the constructor key; e.g. prefix "dev_" and key "rejoin" make "dev_rejoin", the
        // same key setValue writes.
        val key = "${repository.prefix}$key"

        repository.mmkv.getString(key, null)?.let {
            try {
                // The mixed branch types make the when Any, hence the cast. A Gson null exits
                // early with the default, and thrown exceptions are dropped below.
                @Suppress("IMPLICIT_CAST_TO_ANY")
                ret = when {
                    // Checks whether RejoinStreamConfig is a supertype of Integer. Unless it or a
                    // later boxed check matches, the string is parsed as Gson JSON.
                    RejoinStreamConfig::class.java.isAssignableFrom(Integer::class.java) -> {
                        java.lang.Integer.parseInt(it)
                    }
                    RejoinStreamConfig::class.java.isAssignableFrom(String::class.java) -> {
                        it
                    }
                    RejoinStreamConfig::class.java.isAssignableFrom(Boolean::class.javaObjectType) ->  {
                        when (it) {
                            "1" -> true
                            "0" -> false
                            else -> java.lang.Boolean.parseBoolean(it)
                        }
                    }
                    RejoinStreamConfig::class.java.isAssignableFrom(Float::class.javaObjectType) ->  {
                        // Unparseable text such as "abc" throws, and the empty catch keeps the
                        // default.
                        java.lang.Float.parseFloat(it)
                    }
                    RejoinStreamConfig::class.java.isAssignableFrom(Long::class.javaObjectType) ->  {
                        java.lang.Long.parseLong(it)
                    }
                    else -> repository.gson.fromJson<RejoinStreamConfig>(it, object: TypeToken<RejoinStreamConfig>(){}.type) ?: return ret
                } as RejoinStreamConfig?
            } catch (e: Exception) {
            }
        }

        return ret
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: RejoinStreamConfig?) {
        val key = "${repository.prefix}$key"

        // Null is stored as is, not as the text "null", so the value does not reach Gson on the
        // next read.
        if (value == null) {
            repository.mmkv.putString(key, null)
            return
        }

        try {
            // The order of tests matches getValue; changing one side alone breaks round-tripping.
            when {
                RejoinStreamConfig::class.java.isAssignableFrom(Integer::class.java) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                RejoinStreamConfig::class.java.isAssignableFrom(String::class.java) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                RejoinStreamConfig::class.java.isAssignableFrom(Boolean::class.javaObjectType) ->  {
                    repository.mmkv.putString(key, value.toString())
                }
                RejoinStreamConfig::class.java.isAssignableFrom(Float::class.javaObjectType) ->  {
                    repository.mmkv.putString(key, value.toString())
                }
                RejoinStreamConfig::class.java.isAssignableFrom(Long::class.javaObjectType) ->  {
                    repository.mmkv.putString(key, value.toString())
                }
                else ->  {
                    // Non-simple values are stored as JSON from the repository's shared gson.
                    repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            }
        } catch (e: Exception) {
            // Logged and not rethrown; the previous stored value remains.
            LogDog.logThrowable(e)
        }
    }
}
