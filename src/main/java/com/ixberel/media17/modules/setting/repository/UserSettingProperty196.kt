/*
 * Binds a GloryRoadLevelModel property to a JSON text entry in the repository's string store. Both
 * accessors name the entry prefix plus key and share the repository's gson instance, so what
 * setValue serialises is what getValue deserialises. A missing entry, a JSON null or text Gson
 * cannot parse all yield defaultValue, and serialisation errors are logged rather than thrown.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.loyaltyprogram.model.GloryRoadLevelModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty196(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: GloryRoadLevelModel?
) : ReadWriteProperty<Any?, GloryRoadLevelModel?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): GloryRoadLevelModel? {
        // Returned unchanged on every path where nothing is decoded.
        var result = defaultValue
        val k = repository.prefix + key
        val stored = repository.mmkv.getString(k, null)
        if (stored != null) {
            try {
                // The stored string is parsed according to the setting's value type.
                when {
                    // GloryRoadLevelModel is neither Integer, String, Boolean, Float nor Long, nor
                    // a supertype of any of them, so none of these tests match and the else branch
                    // decodes the text with gson; a null result triggers the early return of
                    // defaultValue, and malformed JSON throws into the empty catch.
                    GloryRoadLevelModel::class.java.isAssignableFrom(Int::class.javaObjectType) -> result = stored.toInt() as GloryRoadLevelModel
                    GloryRoadLevelModel::class.java.isAssignableFrom(String::class.java) -> result = stored as GloryRoadLevelModel
                    GloryRoadLevelModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> result = (
                            if (stored == "0") false else if (stored == "1") true else stored.toBoolean()
                            ) as GloryRoadLevelModel
                    GloryRoadLevelModel::class.java.isAssignableFrom(Float::class.javaObjectType) -> result = stored.toFloat() as GloryRoadLevelModel
                    GloryRoadLevelModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> result = stored.toLong() as GloryRoadLevelModel
                    else -> result = repository.gson.fromJson<GloryRoadLevelModel?>(stored, object : TypeToken<GloryRoadLevelModel?>() {}.type) ?: return result
                }
            } catch (exception: Exception) {
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: GloryRoadLevelModel?) {
        val k = repository.prefix + key
        if (newValue == null) {
            // Null goes to putString directly instead of through gson.toJson.
            repository.mmkv.putString(k, null)
        } else {
            try {
                // Simple types are stored as text, anything else as JSON.
                when {
                    // None of these tests match the model class, so newValue is written as
                    // gson.toJson output, the same format getValue decodes.
                    GloryRoadLevelModel::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                            GloryRoadLevelModel::class.java.isAssignableFrom(String::class.java) ||
                            GloryRoadLevelModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                            GloryRoadLevelModel::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                            GloryRoadLevelModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(k, newValue.toString())
                    else -> repository.mmkv.putString(k, repository.gson.toJson(newValue))
                }
            } catch (e: Exception) {
                // Serialisation errors are logged, and no exception reaches the caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
