/*
 * Property delegate for a nullable Boolean setting kept as text in repository.mmkv, under the
 * repository prefix followed by key. Boolean is checked against itself first among the matching
 * cases. So reads turn "0" into false, "1" into true and other text into the result of toBoolean,
 * and writes store value.toString(). An absent entry reads as defaultValue, and write exceptions
 * are logged and swallowed.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeviceSettingProperty89<T : Boolean?>(private val repository: BaseSettingRepository,
                                            private val key: String,
                                            private val defaultValue: T?) : ReadWriteProperty<Any?, T?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        // Read and write use the same prefix-plus-key string, so they address one entry.
        val realKey = repository.prefix + key

        val value = repository.mmkv.getString(realKey, null)
        if (value == null) {
            // Reached only when nothing is stored; stored text always goes through the Boolean
            // decoding below.
            return defaultValue
        } else {
            return try {
                if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    value.toInt() as T
                } else if (Boolean::class.javaObjectType.isAssignableFrom(String::class.java)) {
                    value.toString() as T
                } else if (Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    // Example: "1" decodes to true and "0" to false. "True" decodes to true
                    // (toBoolean ignores case), and "on" decodes to false without falling back to
                    // defaultValue.
                    value.let {
                        when (it) {
                            "0" -> false as T
                            "1" -> true as T
                            else -> value.toBoolean() as T
                        }
                    }
                } else if (Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                    value.toFloat() as T
                } else if (Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    value.toLong() as T
                } else {
                    repository.gson.fromJson<T>(value, object: TypeToken<Boolean?>() {}.type) ?: defaultValue
                }
            } catch (exception: Exception) {
                defaultValue
            }
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        val realKey = repository.prefix + key

        if (value == null) {
            // Null is forwarded to putString unchanged rather than written as text.
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                // Simple types are stored as plain text, anything else as JSON
                if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                    || Boolean::class.javaObjectType.isAssignableFrom(String::class.java)
                    || Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                    || Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                    || Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    // The stored text is "true" or "false", both of which the read path maps back
                    // to the same Boolean.
                    repository.mmkv.putString(realKey, value.toString())
                } else {
                    val _value = repository.gson.toJson(value)
                    repository.mmkv.putString(realKey, _value)
                }
            } catch (e: Exception) {
                // The failure is only logged, so the caller's assignment completes without an
                // exception.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
