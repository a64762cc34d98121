/*
 * Persists a nullable list of HashtagModel as JSON text in the repository's MMKV store, keyed by
 * repository.prefix plus key, for use as a property delegate. Reads fetch the text on every access
 * and deserialize it with Gson into List<HashtagModel>. A missing entry, a null parse result or a
 * parse error yields defaultValue. Writes serialize the list with repository.gson, and errors are
 * logged, not thrown.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class HashtagListSettingProperty230(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: List<HashtagModel>?
) : ReadWriteProperty<Any?, List<HashtagModel>?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): List<HashtagModel>? {
        // Kept as the result whenever stored JSON is absent or can't be parsed.
        var realValue = defaultValue
        val realKey = "${repository.prefix}$key"
        repository.mmkv.getString(realKey, null)?.also { valueString ->
            try {
                // List is not a supertype of Integer, String, Boolean, Float or Long, so none of
                // these checks holds and reads fall to the Gson branch.
                realValue = when {
                    List::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                        Integer.parseInt(valueString) as List<HashtagModel>
                    }
                    List::class.java.isAssignableFrom(String::class.java) -> {
                        valueString as List<HashtagModel>
                    }
                    List::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        when (valueString) {
                            "0" -> false as List<HashtagModel>
                            "1" -> true as List<HashtagModel>
                            else -> java.lang.Boolean.parseBoolean(valueString) as List<HashtagModel>
                        }
                    }
                    List::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                        java.lang.Float.parseFloat(valueString) as List<HashtagModel>
                    }
                    List::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        java.lang.Long.parseLong(valueString) as List<HashtagModel>
                    }
                    else -> {
                        // Uses the full List<HashtagModel> type from
                        // HashtagListSettingProperty230Type so Gson builds HashtagModel elements.
                        // A null result, such as from the JSON text "null", returns the default.
                        repository.gson.fromJson<List<HashtagModel>>(
                            valueString, HashtagListSettingProperty230Type().type
                        ) ?: return realValue
                    }
                }
            } catch (e: Exception) {
                // Malformed JSON or a mismatched structure is swallowed here and yields the
                // default.
                return realValue
            }
        }
        return realValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: List<HashtagModel>?) {
        val realKey = "${repository.prefix}$key"
        if (value == null) {
            // Null bypasses Gson and is handed to storage as null.
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                // Simple types are stored as their string form, everything else as JSON
                when {
                    List::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                        repository.mmkv.putString(realKey, value.toString())
                    }
                    List::class.java.isAssignableFrom(String::class.java) -> {
                        repository.mmkv.putString(realKey, value.toString())
                    }
                    List::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        repository.mmkv.putString(realKey, value.toString())
                    }
                    List::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                        repository.mmkv.putString(realKey, value.toString())
                    }
                    List::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(realKey, value.toString())
                    }
                    else -> {
                        // Reached by the same failed checks as the read. For example, a list of
                        // two models is stored as a JSON array of two objects, which the getter
                        // parses back.
                        repository.mmkv.putString(realKey, repository.gson.toJson(value))
                    }
                }
            } catch (e: Exception) {
                // Serialization failures are logged only, and the stored entry is left as it was.
                LogDog.logThrowable(e)
            }
        }
    }
}
