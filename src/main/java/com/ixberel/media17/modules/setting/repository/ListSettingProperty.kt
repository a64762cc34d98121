/*
 * Delegated property that keeps a setting as a string in the repository's MMKV store, under the
 * repository prefix followed by this key. The getter reads that string and parses it with Gson as
 * a list of TVSubtabModel. It returns defaultValue when nothing is stored, when Gson yields null,
 * or when parsing throws. The setter writes a non-null value as Gson JSON and writes null for a
 * null value.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ListSettingProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // The stored key is the prefix followed by the key, so prefix "tv_" and key "subtabs" read
        // "tv_subtabs"; setValue builds the same string so reads and writes meet.
        val propertyKey: String = repository.prefix + key
        var result = this.defaultValue
        // Passing null as the fallback means a missing key skips the block and leaves result at
        // defaultValue.
        repository.mmkv.getString(propertyKey, null)?.also { jsonStr ->
            try {
                when {
                    List::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                        result = jsonStr.toInt() as List<Any>
                    }
                    List::class.java.isAssignableFrom(String::class.java) -> {
                        result = jsonStr as List<Any>
                    }
                    List::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        result = when (jsonStr) {
                            "0" -> false
                            "1" -> true
                            else -> jsonStr.toBoolean()
                        } as List<Any>
                    }
                    List::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                        result = jsonStr.toFloat() as List<Any>
                    }
                    List::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        result = jsonStr.toLong() as List<Any>
                    }
                    else -> {
                        // If Gson returns null, for example when the stored JSON is the literal
                        // null, the method returns early with result still holding defaultValue.
                        repository.gson.fromJson<Any?>(jsonStr, TVSubtabListTypeToken().type).also { result = it ?: return result }
                    }
                }
            } catch (ex: Exception) {
                // unreadable stored value: fall back to the default
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        // This must match the getter's key construction, or written values would never be read
        // back.
        val propertyKey: String = repository.prefix + key
        value?.also { anyValue ->
            try {
                when {
                    List::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                            List::class.java.isAssignableFrom(String::class.java) ||
                            List::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                            List::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                            List::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        anyValue.toString().also {
                            repository.mmkv.putString(propertyKey, it)
                        }
                    }
                    else -> {
                        // The JSON written here is what the getter parses back with
                        // TVSubtabListTypeToken.
                        repository.mmkv.putString(propertyKey, repository.gson.toJson(anyValue))
                    }
                }
            } catch (e: Exception) {
                // If serialization throws, putString is never reached, so the previously stored
                // string stays in place.
                LogDog.instance.logThrowable(e)
            }
        } ?: run {
            // A null value stores null, which the getter's null fallback turns back into
            // defaultValue.
            repository.mmkv.putString(propertyKey, null)
        }
    }
}
