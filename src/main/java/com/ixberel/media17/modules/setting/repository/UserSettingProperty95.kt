/*
 * Stores a nullable PokeKeyInfoModel setting as a JSON string in the repository's mmkv store under
 * repository.prefix + key. setValue serializes a non-null model with the repository's gson.
 * getValue deserializes it with a TypeToken for the same class, so the round trip relies on the
 * same gson instance reading and writing. A missing entry, unparsable JSON or a stored JSON null
 * each produce defaultValue, and only write failures are logged.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.model.PokeKeyInfoModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class UserSettingProperty95(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: PokeKeyInfoModel?) : ReadWriteProperty<Any?, PokeKeyInfoModel?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): PokeKeyInfoModel? {
        val prefixedKey = repository.prefix + key
        // Passing null as the default means an absent key skips parsing and keeps defaultValue.
        val valueStr = repository.mmkv.getString(prefixedKey, null)
        var value = defaultValue
        if (valueStr != null) {
            try {
                // The declared value type, not the stored value, decides how the string is parsed.
                when {
                    // PokeKeyInfoModel is not among the JDK supertypes of Integer, String,
                    // Boolean, Float or Long, so none of these five checks passes and control
                    // always reaches the Gson branch.
                    PokeKeyInfoModel::class.java.isAssignableFrom(Int::class.javaObjectType) -> value = valueStr.toInt() as PokeKeyInfoModel
                    PokeKeyInfoModel::class.java.isAssignableFrom(String::class.java) -> value = valueStr as PokeKeyInfoModel
                    PokeKeyInfoModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        value = when {
                            valueStr == "0" -> false as PokeKeyInfoModel
                            valueStr == "1" -> true as PokeKeyInfoModel
                            else -> valueStr.toBoolean() as PokeKeyInfoModel
                        }
                    }
                    PokeKeyInfoModel::class.java.isAssignableFrom(Float::class.javaObjectType) -> value = valueStr.toFloat() as PokeKeyInfoModel
                    PokeKeyInfoModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> value = valueStr.toLong() as PokeKeyInfoModel
                    else -> {
                        // The anonymous TypeToken subclass captures PokeKeyInfoModel as the target
                        // type. If the text is the JSON literal null, fromJson returns null and
                        // the elvis returns value, which is still defaultValue at this point.
                        // Malformed JSON throws inside the try and also leaves defaultValue.
                        value = repository.gson.fromJson<PokeKeyInfoModel>(valueStr, object : TypeToken<PokeKeyInfoModel>() {}.type) ?: return value
                    }
                }
            } catch (e: Exception) {
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: PokeKeyInfoModel?) {
        val prefixedKey = repository.prefix + key
        // Clearing the setting passes null to putString rather than encoding a JSON null.
        if (value == null) {
            repository.mmkv.putString(prefixedKey, null)
        } else {
            try {
                when {
                    // All five checks are false for this model type, so the else branch writes
                    // gson.toJson(value) and toString() is never used.
                    PokeKeyInfoModel::class.java.isAssignableFrom(Int::class.javaObjectType)
                            || PokeKeyInfoModel::class.java.isAssignableFrom(String::class.java)
                            || PokeKeyInfoModel::class.java.isAssignableFrom(Boolean::class.javaObjectType)
                            || PokeKeyInfoModel::class.java.isAssignableFrom(Float::class.javaObjectType)
                            || PokeKeyInfoModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(prefixedKey, value.toString())
                    else -> repository.mmkv.putString(prefixedKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // A serialization failure is logged and nothing is written for that call.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
