/*
 * Acts as a Kotlin property delegate that keeps a nullable LeagueRegulationModel setting as JSON
 * text in the repository's MMKV store, under the repository prefix joined to the key. A read
 * decodes the stored JSON with the repository's Gson into the model and falls back to the
 * constructor default when the entry is missing, decodes to null, or decoding throws. A write
 * encodes the model with the same Gson under the same full key. The read and write sides must
 * agree on the JSON form, so both use the repository's one Gson instance.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.league.model.LeagueRegulationModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeviceSettingLeagueRegulationProperty(private val repository: BaseSettingRepository, private val key: String, private val default: LeagueRegulationModel?) : ReadWriteProperty<Any?, LeagueRegulationModel?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): LeagueRegulationModel? {
        val value = this.default
        // With no stored entry the default is returned before Gson is involved.
        val savedValue = repository.mmkv.getString(repository.prefix + key, null)
            ?: return value

        return try {
            // For a model class that the boxed Int, String, Boolean, Float and Long classes do not
            // extend, every check is false and the else branch decodes JSON. The anonymous
            // TypeToken subclass carries the model's generic type to Gson, and a decoded null,
            // such as stored text "null", returns the default.
            val newValue: LeagueRegulationModel = when {
                LeagueRegulationModel::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> savedValue.toInt() as LeagueRegulationModel
                LeagueRegulationModel::class.javaObjectType.isAssignableFrom(String::class.java) -> savedValue as LeagueRegulationModel
                LeagueRegulationModel::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> (savedValue == "1" || savedValue.toBoolean()) as LeagueRegulationModel
                LeagueRegulationModel::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> savedValue.toFloat() as LeagueRegulationModel
                LeagueRegulationModel::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> savedValue.toLong() as LeagueRegulationModel
                else -> repository.gson.fromJson(
                    savedValue,
                    object : TypeToken<LeagueRegulationModel>() {}.type
                ) ?: return value
            }
            newValue
        } catch (e: Exception) {
            // Malformed JSON makes Gson throw, which lands here and returns the default.
            value
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: LeagueRegulationModel?) {
        val fullKey = repository.prefix + key
        if (value == null) {
            // Null is handed to MMKV as a null string for the full key and never reaches Gson.
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                // Primitives and strings are stored as text, anything else as JSON.
                if (LeagueRegulationModel::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    LeagueRegulationModel::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    LeagueRegulationModel::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    LeagueRegulationModel::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    LeagueRegulationModel::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    repository.mmkv.putString(fullKey, value.toString())
                } else {
                    // The model is encoded with the repository's Gson so that getValue can decode
                    // it with the matching TypeToken; if toJson throws, nothing is written and the
                    // catch logs the error.
                    repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Encoding or write failures are logged and not rethrown.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
