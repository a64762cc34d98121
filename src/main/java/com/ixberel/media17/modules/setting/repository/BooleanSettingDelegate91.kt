/*
 * Persists one setting as text in the repository's mmkv store and serves it as a read-write
 * property delegate. Both accessors address the same entry, which is the repository prefix
 * followed by key. Reads return defaultValue when the entry is missing or conversion throws, and
 * writes log errors instead of throwing them.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanSettingDelegate91<T>(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: T?) : ReadWriteProperty<Any?, T?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        val realKey = repository.prefix + key
        val valueString = repository.mmkv.getString(realKey, null) ?: return defaultValue
        return try {
            // Matching compares against the boxed Boolean class, java.lang.Boolean, so the Boolean
            // branch produces the result.
            when (Boolean::class.javaObjectType) {
                Int::class.java, java.lang.Integer::class.java -> {
                    valueString.toInt() as T
                }
                String::class.java -> {
                    valueString as T
                }
                Boolean::class.java, java.lang.Boolean::class.java -> {
                    // "1" gives true, "0" gives false, and other text goes to toBoolean, so "TRUE"
                    // gives true while "yes" gives false.
                    when (valueString) {
                        "0" -> false
                        "1" -> true
                        else -> valueString.toBoolean()
                    } as T
                }
                Float::class.java, java.lang.Float::class.java -> {
                    valueString.toFloat() as T
                }
                Long::class.java, java.lang.Long::class.java -> {
                    valueString.toLong() as T
                }
                else -> {
                    repository.gson.fromJson<T>(valueString, object : TypeToken<Boolean>() {}.type) ?: defaultValue
                }
            }
        } catch (exception: Exception) {
            // Conversion errors yield defaultValue instead of propagating.
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        val realKey = repository.prefix + key
        // A null value writes null for the key and skips conversion.
        if (value == null) {
            repository.mmkv.putString(realKey, null)
            return
        }
        try {
            when (Boolean::class.javaObjectType) {
                Int::class.java, java.lang.Integer::class.java, Boolean::class.java, java.lang.Boolean::class.java, Float::class.java, java.lang.Float::class.java, Long::class.java, java.lang.Long::class.java, String::class.java -> {
                    // Booleans are stored through toString, so true becomes "true", which getValue
                    // reads back as true.
                    repository.mmkv.putString(realKey, value.toString())
                }
                else -> {
                    repository.mmkv.putString(realKey, repository.gson.toJson(value))
                }
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
        }
    }

}
