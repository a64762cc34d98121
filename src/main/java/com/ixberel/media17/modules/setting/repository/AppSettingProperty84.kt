/*
 * Persists a GpuPoorPerformanceModel delegated property as JSON text in the repository's MMKV
 * store, under the repository prefix followed by the given key. With a model class that is not a
 * supertype of Integer, String, Boolean, Float or Long, both accessors bypass the simple-type
 * branches. The setter stores Gson's serialization of the value, and the getter rebuilds the
 * object from that text with a TypeToken for the model. A missing entry or a parse failure gives
 * the default instead.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.livebroadcast.model.GpuPoorPerformanceModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingProperty84(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: GpuPoorPerformanceModel
) : ReadWriteProperty<Any?, GpuPoorPerformanceModel> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): GpuPoorPerformanceModel {
        // This prefixed key must match the one built in setValue. For example, prefix "p_" and key
        // "k" give entry "p_k" in both places.
        val keyValue = repository.prefix + this.key
        var getValue : GpuPoorPerformanceModel = defaultValue
        // A null from getString means nothing was stored for this key, and the default object
        // itself is returned.
        val stringValue = repository.mmkv.getString(keyValue, null) ?: return getValue
        // Values are stored as strings: simple types are parsed, anything else goes through Gson.
        // A value that can't be parsed or cast falls back to the default.
        try {
            // None of the boxed simple types is a subtype of an ordinary model class, so every
            // check here is false and the else branch is evaluated.
            getValue = when {
                GpuPoorPerformanceModel::class.java.isAssignableFrom(Int::class.javaObjectType) -> stringValue.toInt()
                GpuPoorPerformanceModel::class.java.isAssignableFrom(String::class.java) -> stringValue
                GpuPoorPerformanceModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    when {
                        stringValue == "0" -> false
                        stringValue == "1" -> true
                        else -> stringValue.toBoolean()
                    }
                }
                GpuPoorPerformanceModel::class.java.isAssignableFrom(Float::class.javaObjectType) -> stringValue.toFloat()
                GpuPoorPerformanceModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> stringValue.toLong()
                else -> {
                    // If the stored text is not valid JSON for the model, fromJson throws and the
                    // empty catch leaves the default. JSON null gives a null result, which the
                    // elvis replaces with the default.
                    repository.gson.fromJson<GpuPoorPerformanceModel>(stringValue, object : TypeToken<GpuPoorPerformanceModel>() {}.type) ?: defaultValue
                }
            } as GpuPoorPerformanceModel
        } catch (e: Exception) {
        }
        return getValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: GpuPoorPerformanceModel) {
        val keyValue = repository.prefix + key
        when {
            value == null -> repository.mmkv.putString(keyValue, null)
            else -> try {
                when {
                    // The model value passes none of these checks and is saved by the final branch
                    // as Gson JSON, which the getter later parses back.
                    GpuPoorPerformanceModel::class.java.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    GpuPoorPerformanceModel::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    GpuPoorPerformanceModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    GpuPoorPerformanceModel::class.java.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    GpuPoorPerformanceModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    else -> repository.mmkv.putString(keyValue, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Any exception while serializing or storing is logged and not propagated to the
                // property assignment.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
