/*
 * Backs one setting with a string in repository.mmkv and exposes it as a list of
 * VoiceMessageConfig. getValue falls back to defaultValue when the key is absent, the text does
 * not parse, or Gson yields null. setValue writes null as a null string and any other value as
 * Gson JSON, matching what getValue parses. The full key is repository.prefix plus key on each
 * call, so both methods address the same entry.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.model.VoiceMessageConfig
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Every instance reads and writes through the shared repository, so the stored text, not this
 * object, holds the current value.
 */
class DeviceSettingCreateProperty76(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {
    /**
     * List is not assignable from Integer, String, Boolean, Float or Long, so the checks below all
     * fail and the Gson branch handles every stored string.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value: Any? = defaultValue
        val fullKey = repository.prefix + key
        // Null means no entry exists for fullKey, and the method returns defaultValue without
        // parsing.
        val json = repository.mmkv.getString(fullKey, null)
        if (json != null) {
            try {
                when {
                    List::class.java.isAssignableFrom(Int::class.javaObjectType) ->
                        value = json.toInt()
                    List::class.java.isAssignableFrom(String::class.java) ->
                        value = json
                    List::class.java.isAssignableFrom(Boolean::class.javaObjectType) ->
                        value =
                            when (json) {
                                "0" -> false
                                "1" -> true
                                else -> json.toBoolean()
                            }
                    List::class.java.isAssignableFrom(Float::class.javaObjectType) ->
                        value = json.toFloat()
                    List::class.java.isAssignableFrom(Long::class.javaObjectType) ->
                        value = json.toLong()
                    else -> {
                        // The type from DeviceSettingCreateProperty76Type makes Gson build
                        // VoiceMessageConfig elements. A stored "[]" gives an empty list, which is
                        // not null and so is returned in place of the default.
                        value = repository.gson.fromJson<List<VoiceMessageConfig>>(
                            json,
                            DeviceSettingCreateProperty76Type().type
                        )
                        // Only a null parse result falls back; an empty list is kept as is.
                        if (value == null) {
                            value = defaultValue
                        }
                    }
                }
            } catch (ex: Exception) {
                // unreadable stored value: keep the default
            }
        }
        return value
    }

    /**
     * Nulls are stored as a null string; other values take the Gson branch because the five checks
     * are false for List.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val fullKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                when {
                    // With all five checks false, lists are never stored through toString, only as
                    // JSON that the getter's Gson call can read back.
                    List::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                        List::class.java.isAssignableFrom(String::class.java) ||
                        List::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                        List::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                        List::class.java.isAssignableFrom(Long::class.javaObjectType) ->
                        repository.mmkv.putString(fullKey, value.toString())
                    else -> repository.mmkv.putString(
                        fullKey,
                        repository.gson.toJson(value)
                    )
                }
            } catch (ex: Exception) {
                // Any exception from serializing or storing is logged here, and the earlier stored
                // value is not overwritten by toJson failures.
                LogDog.logThrowable(ex)
            }
        }
    }
}
