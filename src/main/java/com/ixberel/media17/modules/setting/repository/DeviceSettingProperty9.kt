/*
 * Property delegate for a numeric setting kept as text in repository.mmkv, under the repository
 * prefix followed by key. Its first type check compares Integer with itself, so getValue always
 * parses the stored string with toInt and casts it to T, and setValue always stores
 * value.toString(). When nothing is stored or parsing throws, the getter returns defaultValue;
 * write exceptions are logged and swallowed.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeviceSettingProperty9<T : Number?>(private val repository: BaseSettingRepository,
                                          private val key: String,
                                          private val defaultValue: T?) : ReadWriteProperty<Any?, T?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        // Both methods build the key as prefix plus key, so they read and write the same entry.
        val realKey = repository.prefix + key

        val value = repository.mmkv.getString(realKey, null)
        if (value == null) {
            // Returned only for an absent entry; stored text that fails to parse is handled by the
            // catch.
            return defaultValue
        } else {
            return try {
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    // Example: "12" gives 12. A Float written as 1.5 is stored as "1.5", which
                    // toInt rejects, and "3000000000" overflows Int, so both read as defaultValue.
                    value.toInt() as T
                } else if (Int::class.javaObjectType.isAssignableFrom(String::class.java)) {
                    value.toString() as T
                } else if (Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    value.let {
                        when (it) {
                            "0" -> false as T
                            "1" -> true as T
                            else -> value.toBoolean() as T
                        }
                    }
                } else if (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                    value.toFloat() as T
                } else if (Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    value.toLong() as T
                } else {
                    repository.gson.fromJson<T>(value, object: TypeToken<Int>() {}.type) ?: defaultValue
                }
            } catch (exception: Exception) {
                defaultValue
            }
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        val realKey = repository.prefix + key

        if (value == null) {
            // Null is passed straight to putString instead of being converted to text.
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                // Simple types are stored as plain text, anything else as JSON
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                    || Int::class.javaObjectType.isAssignableFrom(String::class.java)
                    || Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                    || Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                    || Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    // Whatever Number is assigned is stored through its toString, so the stored
                    // text is only as readable as toInt allows on the next read.
                    repository.mmkv.putString(realKey, value.toString())
                } else {
                    val _value = repository.gson.toJson(value)
                    repository.mmkv.putString(realKey, _value)
                }
            } catch (e: Exception) {
                // Logged without rethrowing, so the setter never propagates a failure.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
