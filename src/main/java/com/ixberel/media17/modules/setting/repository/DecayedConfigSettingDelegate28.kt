/*
 * Backs a nullable DecayedConfigWrapper property with a text entry in the repository's MMKV store,
 * under repository.prefix plus key. A chain of type checks picks how the text is converted; when
 * the wrapper class is a supertype of none of the listed types, reads parse JSON with Gson and
 * writes store Gson's JSON. An absent entry, a null parse result or any exception on read gives
 * the default; a failed write is only logged.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.biz.ed.EDConstant.DecayedConfigWrapper
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The delegate keeps no cached value; every read goes back to MMKV and parses again.
 */
class DecayedConfigSettingDelegate28(private val repository: BaseSettingRepository,
                                     private val key: String,
                                     private val default: DecayedConfigWrapper?): ReadWriteProperty<Any?, DecayedConfigWrapper?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): DecayedConfigWrapper? {
        val finalKey = repository.prefix + key
        val stringPair = repository.mmkv.getString(finalKey, null)
        // A null string means nothing is stored under the prefixed key, so the default is returned
        // without parsing.
        return when(stringPair) {
            null -> default
            else -> {
                // Values are stored as strings and parsed according to the target type
                try {
                    // Each check asks whether DecayedConfigWrapper is a supertype of a boxed
                    // primitive or String. If none holds, control reaches the JSON branch below.
                    when {
                        DecayedConfigWrapper::class.java.isAssignableFrom(Int::class.javaObjectType) -> stringPair.toInt() as Any
                        DecayedConfigWrapper::class.java.isAssignableFrom(String::class.java) -> stringPair
                        DecayedConfigWrapper::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            when (stringPair) {
                                "0" -> false
                                "1" -> true
                                else -> stringPair.toBoolean()
                            } as Any
                        }
                        DecayedConfigWrapper::class.java.isAssignableFrom(Float::class.javaObjectType) -> stringPair.toFloat() as Any
                        DecayedConfigWrapper::class.java.isAssignableFrom(Long::class.javaObjectType) -> stringPair.toLong() as Any
                        else -> {
                            // Parses the JSON text into DecayedConfigWrapper using the type from
                            // DecayedConfigSettingTypeToken28. A null result returns the default
                            // instead of being cast.
                            repository.gson.fromJson<Any>(stringPair, DecayedConfigSettingTypeToken28().type)
                                    ?: return default
                        }
                    } as DecayedConfigWrapper?
                } catch (e: Exception) {
                    // Malformed JSON and a failed cast both end here and yield the default.
                    default
                }
            }
        }
    }

    /**
     * Writes under the same prefixed key getValue reads. The checks mirror getValue's, so a value
     * lands in the branch that can read it back.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: DecayedConfigWrapper?) {
        val finalKey = repository.prefix + key
        when(value) {
            // Null is handed to putString unchanged rather than being serialized.
            null -> repository.mmkv.putString(finalKey, null)
            else -> {
                try {
                    when {
                        DecayedConfigWrapper::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                            repository.mmkv.putString(finalKey, value.toString())
                        }
                        DecayedConfigWrapper::class.java.isAssignableFrom(String::class.java) -> {
                            repository.mmkv.putString(finalKey, value.toString())
                        }
                        DecayedConfigWrapper::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            repository.mmkv.putString(finalKey, value.toString())
                        }
                        DecayedConfigWrapper::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                            repository.mmkv.putString(finalKey, value.toString())
                        }
                        DecayedConfigWrapper::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                            repository.mmkv.putString(finalKey, value.toString())
                        }
                        else -> {
                            // The JSON written here is what getValue's Gson branch parses back, so
                            // the two else branches must change together.
                            repository.mmkv.putString(finalKey, repository.gson.toJson(value))
                        }
                    }
                } catch (e: Exception) {
                    // Serialization or storage errors are logged and swallowed, so assignment
                    // never throws.
                    LogDog.instance.logThrowable(e)
                }
            }
        }
    }
}
