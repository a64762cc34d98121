/*
 * Stores a nullable list of StreamProfileModel as one MMKV string under the repository prefix plus
 * key. Reads go through a chain of type checks that, for a List, always ends at Gson parsing with
 * a TypeToken carrying the element type. Writes serialize a non-null list to JSON. A missing
 * entry, unparsable JSON or a null parse result yields defaultValue, and write errors are logged.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// A read-write property that utilizes MMKV for storage.
class StreamProfileModelListProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: List<StreamProfileModel>?,
) : ReadWriteProperty<Any?, List<StreamProfileModel>?> {

    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>,
    ): List<StreamProfileModel>? = repository.mmkv.getString(
        // MMKV key.
        // It is using the combination of preset prefix and original key.
        repository.prefix + key,
        // Default value.
        // A missing key yields null, which falls back to defaultValue.
        null,
    )?.let {
        // List::class is the raw interface, and List is not a supertype of Integer, String,
        // Boolean, Float or Long. Every check below therefore fails and the read reaches Gson,
        // where StreamProfileModelListTypeToken supplies the element type that the raw class
        // lacks.
        val kClass = List::class
        try {
            when {
                kClass.java.isAssignableFrom(Int::class.javaObjectType) -> it.toInt() as List<StreamProfileModel>?
                kClass.java.isAssignableFrom(String::class.java) -> it as List<StreamProfileModel>?
                kClass.java.isAssignableFrom(Boolean::class.javaObjectType) -> when (it) {
                    "0" -> false as List<StreamProfileModel>? // If the cached value is "0", then it means it is false.
                    "1" -> true as List<StreamProfileModel>? // Likewise, "1" means true.
                    else -> it.toBoolean() as List<StreamProfileModel>?
                }
                kClass.java.isAssignableFrom(Float::class.javaObjectType) -> it.toFloat() as List<StreamProfileModel>?
                kClass.java.isAssignableFrom(Long::class.javaObjectType) -> it.toLong() as List<StreamProfileModel>?
                else -> repository.gson.fromJson<List<StreamProfileModel>>(it, StreamProfileModelListTypeToken().type)
            }
        } catch (e: Exception) {
            // For example, text that is not a JSON array makes Gson throw, and the read returns
            // defaultValue.
            null
        }
    } ?: defaultValue

    override fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: List<StreamProfileModel>?,
    ) {
        val finalKey = repository.prefix + key
        // A null list is never serialized; it goes to MMKV unchanged.
        if (value == null) {
            repository.mmkv.putString(finalKey, null)
            return
        }

        try {
            // For the same reason as in getValue, a non-null list is always written with
            // gson.toJson, which is the form the read side parses.
            val kClass = List::class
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
            // A serialization error is logged and dropped before putString runs, so the stored
            // entry stays as it was.
            LogDog.instance.logThrowable(e)
        }
    }
}
