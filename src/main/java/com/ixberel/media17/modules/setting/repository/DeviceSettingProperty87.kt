/*
 * Property delegate that keeps a list of DecoStickerTemplate as JSON text in repository.mmkv,
 * under the repository prefix followed by key. List is not assignable from Integer, String,
 * Boolean, Float or Long, so none of the primitive checks match. Reads therefore always use
 * gson.fromJson with the full list type, and writes always use gson.toJson. A missing entry, a
 * JSON null or a parse exception yields defaultValue, and write failures are logged rather than
 * rethrown.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.decosticker.model.DecoStickerTemplate
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeviceSettingProperty87<T : List<DecoStickerTemplate>?> (private val repository: BaseSettingRepository,
                                                               private val key: String,
                                                               private val defaultValue: T?) : ReadWriteProperty<Any?, T?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        // Read and write share this prefix-plus-key construction, so they target the same stored
        // string.
        val realKey = repository.prefix + key

        val value = repository.mmkv.getString(realKey, null)
        if (value == null) {
            // Only an absent entry returns here; an unparseable one is handled by the catch.
            return defaultValue
        } else {
            return try {
                if (List::class.java.isAssignableFrom(Int::class.javaObjectType)) {
                    value.toInt() as T
                } else if (List::class.java.isAssignableFrom(String::class.java)) {
                    value.toString() as T
                } else if (List::class.java.isAssignableFrom(Boolean::class.javaObjectType)) {
                    value.let {
                        when (it) {
                            "0" -> false as T
                            "1" -> true as T
                            else -> value.toBoolean() as T
                        }
                    }
                } else if (List::class.java.isAssignableFrom(Float::class.javaObjectType)) {
                    value.toFloat() as T
                } else if (List::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    value.toLong() as T
                } else {
                    // The anonymous TypeToken subclass preserves the element type at runtime, so
                    // Gson creates DecoStickerTemplate objects instead of generic maps. The JSON
                    // literal null parses to null and becomes defaultValue.
                    repository.gson.fromJson<T>(value, object: TypeToken<List<DecoStickerTemplate>>() {}.type) ?: defaultValue
                }
            } catch (exception: Exception) {
                // Any Gson exception on malformed text is absorbed here, so the getter returns
                // defaultValue instead of throwing.
                defaultValue
            }
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        val realKey = repository.prefix + key

        if (value == null) {
            // Null goes to putString unchanged instead of being serialized.
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                // Simple types are stored as plain text, anything else as JSON
                if (List::class.java.isAssignableFrom(Int::class.javaObjectType)
                    || List::class.java.isAssignableFrom(String::class.java)
                    || List::class.java.isAssignableFrom(Boolean::class.javaObjectType)
                    || List::class.java.isAssignableFrom(Float::class.javaObjectType)
                    || List::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(realKey, value.toString())
                } else {
                    // The JSON written here is the text getValue parses back with the list
                    // TypeToken.
                    val _value = repository.gson.toJson(value)
                    repository.mmkv.putString(realKey, _value)
                }
            } catch (e: Exception) {
                // The exception is logged and swallowed, so assigning the property never throws
                // from a serialization failure.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
