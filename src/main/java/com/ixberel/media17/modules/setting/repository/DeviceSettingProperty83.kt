/*
 * Provides get and set for an Int setting kept as a string in the repository's mmkv store. Both
 * methods derive the entry name from repository.prefix plus key. Setting writes the decimal
 * string, and getting parses it, returning defaultValue when no string exists or when parsing
 * throws.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeviceSettingProperty83(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Int
) : ReadWriteProperty<Any?, Int> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        // The entry name is built identically in setValue, and both must stay in step for the
        // value to round-trip.
        val realKey = repository.prefix + key
        var value: Int = defaultValue
        // A null result, meaning nothing stored under this key, skips parsing and keeps
        // defaultValue.
        repository.mmkv.getString(realKey, null)?.apply {
            try {
                // Int's boxed class always matches itself here, so the string goes through
                // toInt(). For example, "100" gives 100, while " 100" with a leading space or
                // "1e2" throws and the catch keeps the default.
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    value = toInt() as Int
                } else if (Int::class.javaObjectType.isAssignableFrom(String::class.java)) {
                    value = this as Int
                } else if (Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    value = when (this) {
                        "0" -> false
                        "1" -> true
                        else -> toBoolean()
                    } as Int
                } else if (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                    value = toFloat() as Int
                } else if (Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    value = toLong() as Int
                } else {
                    value = repository.gson.fromJson<Int?>(this, object : TypeToken<Int>() {}.type) ?: return value
                }
            } catch (e: Exception) {
                // unparsable stored value: keep the default
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        val realKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    // Writes value.toString(), for example 100 becomes "100", the same text
                    // getValue parses.
                    repository.mmkv.putString(realKey, value.toString())
                } else {
                    repository.mmkv.putString(realKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // The exception is passed to LogDog and the setter returns normally.
                LogDog.logThrowable(e)
            }
        }
    }
}
