/*
 * Property delegate that saves a nullable LiveAtmosModel as a JSON string in the repository's MMKV
 * store, under repository.prefix followed by key. getValue reads the string and deserializes it
 * with Gson and LiveAtmosTypeToken. It returns defaultValue when nothing is stored, the JSON
 * parses to null, or parsing throws. setValue serializes with Gson, or hands null to MMKV.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.liveatmos.model.LiveAtmosModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Live atmosphere setting stored as JSON in MMKV under the repository's key prefix.
 */
class LiveAtmosSettingProperty(
    private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?
) : ReadWriteProperty<Any?, LiveAtmosModel?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): LiveAtmosModel? {
        // A default of any other non-null type fails this cast before the try is reached.
        var value = defaultValue as LiveAtmosModel?

        val fixedKey = repository.prefix + key

        val result = repository.mmkv.getString(fixedKey, null)
        if (result != null) {
            try {
                // The Int, Boolean, Float and Long checks compare a reference class against
                // primitive classes and cannot match. So unless LiveAtmosModel is a supertype of
                // String, the value comes from the final Gson branch. A null parse result returns
                // the default early, and malformed JSON throws into the silent catch, which also
                // leaves the default.
                value = when {
                    LiveAtmosModel::class.java.isAssignableFrom(Int::class.java) -> result.toInt() as LiveAtmosModel
                    LiveAtmosModel::class.java.isAssignableFrom(String::class.java) -> result as LiveAtmosModel
                    LiveAtmosModel::class.java.isAssignableFrom(Boolean::class.java) -> when (result) {
                        "0" -> false
                        "1" -> true
                        else -> result.toBoolean()
                    } as LiveAtmosModel
                    LiveAtmosModel::class.java.isAssignableFrom(Float::class.java) -> result.toFloat() as LiveAtmosModel
                    LiveAtmosModel::class.java.isAssignableFrom(Long::class.java) -> result.toLong() as LiveAtmosModel
                    else -> repository.gson.fromJson(result, LiveAtmosTypeToken().type) ?: return value
                }
            } catch (e: Exception) {
                // Do nothing.
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: LiveAtmosModel?) {
        val fixedKey = repository.prefix + key
        // Null goes straight to MMKV's putString, and any later read that gets null back from
        // getString yields the default.
        if (value == null) {
            repository.mmkv.putString(fixedKey, null)
        } else {
            try {
                when {
                    // By the same reasoning as on the read side, a model value reaches
                    // gson.toJson, so the stored text is JSON that the read side's fromJson
                    // accepts.
                    LiveAtmosModel::class.java.isAssignableFrom(Int::class.java) ||
                            LiveAtmosModel::class.java.isAssignableFrom(String::class.java) ||
                            LiveAtmosModel::class.java.isAssignableFrom(Boolean::class.java) ||
                            LiveAtmosModel::class.java.isAssignableFrom(Float::class.java) ||
                            LiveAtmosModel::class.java.isAssignableFrom(Long::class.java) ->
                        repository.mmkv.putString(fixedKey, value.toString())
                    else ->
                        repository.mmkv.putString(fixedKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // If toJson throws, putString is never called and the error is only logged.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
