/*
 * Keeps a Provider17SSWebRtcWeightConfig-typed delegated property in the repository's MMKV store
 * as a string under repository.prefix + key. getValue tests whether the config type accepts
 * Integer, String, Boolean, Float or Long. Those JDK classes are final, so a test holds only if
 * the config type is one of their supertypes; when none holds, the text is parsed as Gson JSON
 * into that type. setValue mirrors the same tests, writing toString() for the scalar case and Gson
 * JSON otherwise. Missing entries or failures while reading yield defaultValue.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.liveroom.stream.config.Provider17SSWebRtcWeightConfig
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class AppSettingProperty101<T>(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: T) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // defaultValue is what callers get when no string is stored, when Gson yields null, or
        // when any exception is caught below.
        var result: T = defaultValue
        val valueString = repository.mmkv.getString(repository.prefix + key, null)

        // The stored string is decoded according to the property's value type.
        if (valueString != null)
            try {
                when {
                    // This test is true only when Provider17SSWebRtcWeightConfig is Integer or a
                    // supertype of it; otherwise the inner when checks String, Boolean, Float and
                    // Long in that order.
                    Provider17SSWebRtcWeightConfig::class.java.isAssignableFrom(kotlin.Int::class.javaObjectType) -> {
                        result = Integer.parseInt(valueString) as T
                    }
                    else -> {
                        when {
                            Provider17SSWebRtcWeightConfig::class.java.isAssignableFrom(String::class.java) -> {
                                result = valueString as T
                            }
                            Provider17SSWebRtcWeightConfig::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                                // If this branch runs, "0" and "1" are mapped first, and
                                // parseBoolean then gives true only for "true" in any letter case,
                                // so "yes" reads as false.
                                result = (when {
                                    valueString == "0" -> java.lang.Boolean.FALSE
                                    valueString == "1" -> java.lang.Boolean.TRUE
                                    else -> java.lang.Boolean.parseBoolean(valueString)
                                }) as T
                            }
                            Provider17SSWebRtcWeightConfig::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                                result = (java.lang.Float.parseFloat(valueString)) as T
                            }
                            Provider17SSWebRtcWeightConfig::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                                result = (java.lang.Long.parseLong(valueString)) as T
                            }
                            else -> {
                                // The anonymous TypeToken subclass captures
                                // Provider17SSWebRtcWeightConfig as a Type object, which tells
                                // Gson what to build from the JSON text.
                                val typeF: Type = object : TypeToken<Provider17SSWebRtcWeightConfig>() {}.type
                                val data = repository.gson.fromJson<T>(valueString, typeF)
                                // Gson returns null for input such as the JSON literal null, and
                                // then the default is kept. Malformed JSON throws instead, and the
                                // empty catch keeps the default too.
                                if (data != null) result = data
                            }
                        }
                    }
                }
            } catch (ex: Exception) {}


        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // This is the same key getValue reads, so the two methods work on one entry.
        val preferenceKey = repository.prefix + key

        if (value == null) {
            repository.mmkv.putString(preferenceKey, null)
        } else {
            try {
                when {
                    // These are the same five tests as in getValue. If any holds, the value is
                    // stored as plain text; otherwise it is stored as JSON for the reader's Gson
                    // branch.
                    Provider17SSWebRtcWeightConfig::class.java.isAssignableFrom(kotlin.Int::class.javaObjectType) || Provider17SSWebRtcWeightConfig::class.java.isAssignableFrom(String::class.java) || Provider17SSWebRtcWeightConfig::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                            Provider17SSWebRtcWeightConfig::class.java.isAssignableFrom(Float::class.javaObjectType) || Provider17SSWebRtcWeightConfig::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(preferenceKey, value.toString())
                    }
                    else -> {
                        // The JSON written here is the text that getValue later parses back into
                        // Provider17SSWebRtcWeightConfig.
                        repository.mmkv.putString(preferenceKey, repository.gson.toJson(value))
                    }
                }
            } catch (ex: Exception) {
                // Serialization or store errors are logged and swallowed rather than rethrown.
                LogDog.logThrowable(ex)
            }
        }
    }
}
