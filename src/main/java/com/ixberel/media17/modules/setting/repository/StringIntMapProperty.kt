/*
 * Keeps a nullable LinkedHashMap from String to Int as a JSON string in MMKV under the repository
 * prefix plus key. LinkedHashMap is not a supertype of any of the boxed classes checked, so a read
 * always parses with Gson using StringIntMapTypeToken, and a write always serializes with
 * gson.toJson. Bad or missing data reads as defaultValue, and write errors are logged.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// A read-write property that utilizes MMKV for storage.
class StringIntMapProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: LinkedHashMap<String, Int>?,
) : ReadWriteProperty<Any?, LinkedHashMap<String, Int>?> {

    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>,
    ): LinkedHashMap<String, Int>? = repository.mmkv.getString(
        // MMKV key.
        // It is using the combination of preset prefix and original key.
        repository.prefix + key,
        // Default value.
        // A missing key yields null, which falls back to defaultValue.
        null,
    )?.let {
        // None of the five checks match LinkedHashMap, so control reaches the Gson branch. Gson
        // then builds a LinkedHashMap, which keeps the entry order of the JSON, for example
        // {"a":1,"b":2} reads back with "a" first.
        val kClass = LinkedHashMap::class
        try {
            when {
                kClass.java.isAssignableFrom(Int::class.javaObjectType) -> it.toInt() as LinkedHashMap<String, Int>?
                kClass.java.isAssignableFrom(String::class.java) -> it as LinkedHashMap<String, Int>?
                kClass.java.isAssignableFrom(Boolean::class.javaObjectType) -> when (it) {
                    "0" -> false as LinkedHashMap<String, Int>? // If the cached value is "0", then it means it is false.
                    "1" -> true as LinkedHashMap<String, Int>? // Likewise, "1" means true.
                    else -> it.toBoolean() as LinkedHashMap<String, Int>?
                }
                kClass.java.isAssignableFrom(Float::class.javaObjectType) -> it.toFloat() as LinkedHashMap<String, Int>?
                kClass.java.isAssignableFrom(Long::class.javaObjectType) -> it.toLong() as LinkedHashMap<String, Int>?
                else -> repository.gson.fromJson<LinkedHashMap<String, Int>>(it, StringIntMapTypeToken().type)
            }
        } catch (e: Exception) {
            // A JSON value that cannot become an Int makes Gson throw, and the read returns
            // defaultValue.
            null
        }
    } ?: defaultValue

    override fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: LinkedHashMap<String, Int>?,
    ) {
        val finalKey = repository.prefix + key
        if (value == null) {
            // The null case exits before any serialization.
            repository.mmkv.putString(finalKey, null)
            return
        }

        try {
            // For a non-null map the checks all fail, so it is written with gson.toJson in its
            // iteration order, matching what getValue parses.
            val kClass = LinkedHashMap::class
            when {
                kClass.java.isAssignableFrom(Int::class.javaObjectType)
                    || kClass.java.isAssignableFrom(String::class.java)
                    || kClass.java.isAssignableFrom(Boolean::class.javaObjectType)
                    || kClass.java.isAssignableFrom(Float::class.javaObjectType)
                    || kClass.java.isAssignableFrom(Long::class.javaObjectType)
                -> repository.mmkv.putString(finalKey, value.toString())
                else -> repository.mmkv.putString(finalKey, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            // A failed toJson leaves the entry untouched and is only logged.
            LogDog.instance.logThrowable(e)
        }
    }
}
