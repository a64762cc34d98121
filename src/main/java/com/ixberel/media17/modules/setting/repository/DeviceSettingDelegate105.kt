/*
 * Backs a delegated property of GroupCallAgoraConfig with one MMKV string entry keyed by
 * repository.prefix plus key. getValue and setValue each walk a fixed chain of class tests asking
 * whether GroupCallAgoraConfig is a supertype of a boxed primitive or String. When none of those
 * holds, the final branches run. Reading then parses Gson JSON with
 * DeviceSettingDelegate105TypeToken, and writing stores repository.gson.toJson(value), so both
 * directions share one JSON format. A failed read falls back to defaultValue without logging, and
 * a failed write is logged.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.groupcall.model.GroupCallAgoraConfig
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * GroupCallAgoraConfig setting stored as JSON in MMKV under the repository's key prefix.
 */
class DeviceSettingDelegate105<T>(
        private val repository: BaseSettingRepository,
        private val key: String,
        private val defaultValue: T
) : ReadWriteProperty<Any?, T> {
    /**
     * Produces the stored config, or defaultValue when the entry is absent, the JSON does not
     * parse, or parsing yields null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val result = defaultValue
        // setValue forms the key identically, so a written config is found here; prefix "dev_"
        // with key "agora" gives "dev_agora".
        val fullKey = repository.prefix + key
        // A null fallback lets an absent entry be detected before any parsing is attempted.
        val raw = repository.mmkv.getString(fullKey, null)
        if (raw != null) {
            try {
                when {
                    // This and the next four tests succeed only if GroupCallAgoraConfig is a
                    // supertype of the compared class; each test compares fixed classes, so the
                    // outcome is the same on every call.
                    GroupCallAgoraConfig::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                        return raw.toInt() as T
                    }
                    GroupCallAgoraConfig::class.java.isAssignableFrom(String::class.java) -> {
                        return raw as T
                    }
                    GroupCallAgoraConfig::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        return if (raw == "0") false as T else if (raw == "1") true as T else raw.toBoolean() as T
                    }
                    GroupCallAgoraConfig::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                        return raw.toFloat() as T
                    }
                    GroupCallAgoraConfig::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        return raw.toLong() as T
                    }
                    else -> {
                        // Gson builds the object using the token's full type; malformed JSON
                        // throws and is caught below, and JSON text "null" parses to null, which
                        // falls back to result.
                        return repository.gson.fromJson(
                            raw,
                DeviceSettingDelegate105TypeToken().type
                        ) ?: result
                    }
                }
            } catch (e: Exception) {
            }
        }
        // Reached when the entry was absent or parsing threw; the caught exception is discarded.
        return result
    }
    
    /**
     * Stores value under the key getValue reads, choosing the encoding through the same chain of
     * class tests.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val fullKey = repository.prefix + key
        when (value) {
            null -> {
                // A null config is passed to putString as null rather than serialised; if the
                // later read yields null, getValue returns defaultValue.
                repository.mmkv.putString(fullKey, null)
            }
            else -> {
                try {
                    when {
                        GroupCallAgoraConfig::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                            repository.mmkv.putString(fullKey, value.toString())
                        }
                        GroupCallAgoraConfig::class.java.isAssignableFrom(String::class.java) -> {
                            repository.mmkv.putString(fullKey, value.toString())
                        }
                        GroupCallAgoraConfig::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            repository.mmkv.putString(fullKey, value.toString())
                        }
                        GroupCallAgoraConfig::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                            repository.mmkv.putString(fullKey, value.toString())
                        }
                        GroupCallAgoraConfig::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                            repository.mmkv.putString(fullKey, value.toString())
                        }
                        else -> {
                            // Writes Gson's JSON for the config, the same format the reading
                            // branch parses back with the matching type token.
                            repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                        }
                    }
                } catch (e: Exception) {
                    // Serialisation or write errors are logged and not rethrown, so the assignment
                    // returns normally.
                    LogDog.instance.logThrowable(e)
                }
            }
        }
    }
}
