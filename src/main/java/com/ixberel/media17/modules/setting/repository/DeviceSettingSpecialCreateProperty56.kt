/*
 * Maps a delegated nullable Boolean property onto a string entry in the repository's MMKV store,
 * keyed by the repository prefix plus key so that reads and writes meet. The Boolean-from-Boolean
 * assignability check is the first true one in both methods, because Boolean is not assignable
 * from Integer or String. setValue writes "true" or "false", and getValue converts stored text
 * back. A read with no entry, or one that throws, gives defaultValue.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeviceSettingSpecialCreateProperty56(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Boolean?

) : ReadWriteProperty<Any?, Boolean?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? {
        // The default survives as the result if the entry is missing or parsing throws.
        var tmpValue = defaultValue
        val finalKey: String = repository.prefix + key
        val savedValue = repository.mmkv.getString(finalKey, null)
        if (savedValue != null) {
            try {
                tmpValue = when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        savedValue.toInt() as Boolean
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> savedValue as Boolean
                    // "0" and "1" are handled before toBoolean, which alone would read both as
                    // false. toBoolean accepts only "true" ignoring case, so "tRuE" is true and
                    // "y" is false.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        when (savedValue) {
                            "0" -> false as? Boolean
                            "1" -> true as? Boolean
                            else -> savedValue.toBoolean() as? Boolean
                        }
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        savedValue.toFloat() as Boolean
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        savedValue.toLong() as Boolean
                    }
                    else -> {
                        val savedObject =
                            repository.gson.fromJson<Boolean>(
                                savedValue,
                                DeviceSettingSpecialCreateProperty56Type().type
                            )
                        return savedObject ?: tmpValue
                    }
                }
            } catch (ignore: Exception) {
                // ignore
            }
        }
        return tmpValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {
        val finalKey: String = repository.prefix + key
        if (value == null) {
            // Null is written as null as it is; no text conversion takes place.
            repository.mmkv.putString(finalKey, null)
        } else {
            try {
                when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                            Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||
                            Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                            Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                            Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        // Stores "true" or "false", which getValue's Boolean branch maps back
                        // directly.
                        repository.mmkv.putString(finalKey, value.toString())
                    }
                    else -> {
                        val valueString = repository.gson.toJson(value)
                        repository.mmkv.putString(finalKey, valueString)
                    }
                }
            } catch (ignore: Exception) {
                // Only writes report their failures, through the log; reads ignore them.
                LogDog.instance.logThrowable(ignore)
            }
        }
    }

}
