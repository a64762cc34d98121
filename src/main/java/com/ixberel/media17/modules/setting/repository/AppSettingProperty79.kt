/*
 * Serves as a property delegate that keeps a nullable PullInfoConfigModel as Gson JSON in
 * repository.mmkv, under repository.prefix followed by key. Reading decodes the JSON through the
 * Type held by AppSettingProperty79Type, and returns the constructor default when the entry is
 * missing or cannot be decoded. Writing encodes the model with the same Gson instance, so the
 * stored text and the decoder agree on one format.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.liveroom.model.dto.PullInfoConfigModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class AppSettingProperty79(private val repository: BaseSettingRepository, private val key: String, private val default: PullInfoConfigModel?) : ReadWriteProperty<Any?, PullInfoConfigModel?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): PullInfoConfigModel? {
        val key = repository.prefix + key
        // A missing entry gives null here, so the Elvis operator returns default.
        return repository.mmkv.getString(key, null)?.let {
            try {
                when {
                    // PullInfoConfigModel is not a supertype of any of the tested primitive
                    // classes or of String, so every test fails and the Gson branch runs.
                    PullInfoConfigModel::class.java.isAssignableFrom(Int::class.java) -> it.toInt() as PullInfoConfigModel
                    PullInfoConfigModel::class.java.isAssignableFrom(String::class.java) -> it as PullInfoConfigModel
                    PullInfoConfigModel::class.java.isAssignableFrom(Boolean::class.java) -> (if (it == "0") { false } else if (it == "1") { true } else { it.toBoolean() }) as PullInfoConfigModel
                    PullInfoConfigModel::class.java.isAssignableFrom(Float::class.java) -> it.toFloat() as PullInfoConfigModel
                    PullInfoConfigModel::class.java.isAssignableFrom(Long::class.java) -> it.toLong() as PullInfoConfigModel
                    else -> {
                        // JSON whose shape does not fit the model makes Gson throw, and the catch
                        // below turns that into default.
                        repository.gson.fromJson<PullInfoConfigModel>(it, AppSettingProperty79Type().type)
                    }
                }
            } catch (ex: Exception) {
                null
            }
        } ?: default
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: PullInfoConfigModel?) {
        val key = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                when {
                    // No test matches, as in getValue, so the model is written by the else branch
                    // as toJson output, which fromJson above reads back.
                    PullInfoConfigModel::class.java.isAssignableFrom(Int::class.java) -> repository.mmkv.putString(key, value.toString())
                    PullInfoConfigModel::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(key, value.toString())
                    PullInfoConfigModel::class.java.isAssignableFrom(Boolean::class.java) -> repository.mmkv.putString(key, value.toString())
                    PullInfoConfigModel::class.java.isAssignableFrom(Float::class.java) -> repository.mmkv.putString(key, value.toString())
                    PullInfoConfigModel::class.java.isAssignableFrom(Long::class.java) -> repository.mmkv.putString(key, value.toString())
                    else -> repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                // Write errors are only logged, and the caller sees no exception.
                LogDog.instance.logThrowable(ex)
            }
        }
    }
}
