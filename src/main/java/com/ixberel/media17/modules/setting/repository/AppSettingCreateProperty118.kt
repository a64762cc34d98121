/*
 * Persists a list of TopicTabVodModel objects as JSON text in the repository's MMKV store, keyed
 * by the repository prefix followed by key, and exposes it as a delegated property. getValue
 * decodes the stored text with the repository's Gson. It returns defaultValue when nothing is
 * stored, the decode gives null, or decoding throws. setValue serializes the list with the same
 * Gson instance. Both methods build the same prefixed key, so each read decodes the JSON that the
 * last write produced. What JSON fields are accepted is decided by TopicTabVodModel and the Gson
 * configuration.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.topictab.model.TopicTabVodModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingCreateProperty118(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: List<TopicTabVodModel>
) : ReadWriteProperty<Any?, List<TopicTabVodModel>> {
    // Values are stored as strings; Int, String, Boolean, Float and Long are parsed directly, anything else through Gson.
    override fun getValue(thisRef: Any?, property: KProperty<*>): List<TopicTabVodModel> {
        // Returned as is whenever result is not reassigned below.
        var result = defaultValue
        val prefixKey = repository.prefix + key
        val jsonString = repository.mmkv.getString(prefixKey, null)
        if (jsonString != null) {
            try {
                // java.util.List is not assignable from int, String, boolean, float or long, so
                // all five checks fail and only the Gson branch yields the result.
                result = if (List::class.java.isAssignableFrom(Int::class.java)) {
                    jsonString.toInt() as List<TopicTabVodModel>
                } else if (List::class.java.isAssignableFrom(String::class.java)) {
                    jsonString as List<TopicTabVodModel>
                } else if (List::class.java.isAssignableFrom(Boolean::class.java)) {
                    when (jsonString) {
                        "0" -> {
                            false as List<TopicTabVodModel>
                        }
                        "1" -> {
                            true as List<TopicTabVodModel>
                        }
                        else -> {
                            jsonString.toBoolean() as List<TopicTabVodModel>
                        }
                    }
                } else if (List::class.java.isAssignableFrom(Float::class.java)) {
                    jsonString.toFloat() as List<TopicTabVodModel>
                } else if (List::class.java.isAssignableFrom(Long::class.java)) {
                    jsonString.toLong() as List<TopicTabVodModel>
                } else {
                    // The TypeToken subclass carries the full List<TopicTabVodModel> type, so Gson
                    // builds TopicTabVodModel elements. A stored JSON null makes fromJson return
                    // null, which returns the default.
                    repository.gson.fromJson<List<TopicTabVodModel>>(jsonString, object: TypeToken<List<TopicTabVodModel>>() {}.type)
                        ?: return result
                }
            } catch (e: Exception) {
            }
        }
        // Malformed JSON throws inside the try and is ignored, leaving defaultValue.
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: List<TopicTabVodModel>) {
        val prefixKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(prefixKey, null)
        } else {
            try {
                // None of these checks holds for List, so the list is always serialized through
                // gson.toJson, matching the Gson decode in getValue.
                if (List::class.java.isAssignableFrom(Int::class.java) ||
                    List::class.java.isAssignableFrom(String::class.java) ||
                    List::class.java.isAssignableFrom(Boolean::class.java) ||
                    List::class.java.isAssignableFrom(Float::class.java) ||
                    List::class.java.isAssignableFrom(Long::class.java)) {
                    repository.mmkv.putString(prefixKey, value.toString())
                } else {
                    repository.mmkv.putString(
                        prefixKey,
                        repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Serialization or storage errors are logged rather than thrown.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
