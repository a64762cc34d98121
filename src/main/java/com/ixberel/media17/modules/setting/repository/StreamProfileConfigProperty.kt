/*
 * Persists a nullable StreamProfileConfig as text in MMKV under prefix plus key, for example
 * prefix "p_" and key "cfg" give "p_cfg". Reading picks a conversion by checking the config class
 * against boxed simple types and otherwise parses JSON through Gson. Writing mirrors that choice
 * with toString or Gson. Read failures fall back to defaultValue, and write failures are only
 * logged.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileConfig
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// A read-write property that utilizes MMKV for storage.
class StreamProfileConfigProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: StreamProfileConfig?,
) : ReadWriteProperty<Any?, StreamProfileConfig?> {

    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>,
    ): StreamProfileConfig? = repository.mmkv.getString(
        // MMKV key.
        // It is using the combination of preset prefix and original key.
        repository.prefix + key,
        // Default value.
        // A missing key yields null, which falls back to defaultValue.
        null,
    )?.let {
        val kClass = StreamProfileConfig::class
        try {
            when {
                // toInt throws on text such as "12a". The catch below turns that into null, and so
                // into defaultValue.
                kClass.java.isAssignableFrom(Int::class.javaObjectType) -> it.toInt() as StreamProfileConfig?
                kClass.java.isAssignableFrom(String::class.java) -> it as StreamProfileConfig?
                kClass.java.isAssignableFrom(Boolean::class.javaObjectType) -> when (it) {
                    "0" -> false as StreamProfileConfig? // If the cached value is "0", then it means it is false.
                    "1" -> true as StreamProfileConfig? // Likewise, "1" means true.
                    else -> it.toBoolean() as StreamProfileConfig?
                }
                // Float and Long parse the same way as Int, so malformed text also ends in
                // defaultValue.
                kClass.java.isAssignableFrom(Float::class.javaObjectType) -> it.toFloat() as StreamProfileConfig?
                kClass.java.isAssignableFrom(Long::class.javaObjectType) -> it.toLong() as StreamProfileConfig?
                else -> repository.gson.fromJson<StreamProfileConfig>(it, StreamProfileConfigTypeToken().type)
            }
        } catch (e: Exception) {
            // This null is never returned as it stands, because the elvis after the let block
            // substitutes defaultValue.
            null
        }
    } ?: defaultValue

    override fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: StreamProfileConfig?,
    ) {
        val finalKey = repository.prefix + key
        // Null bypasses toString and Gson and goes straight to MMKV.
        if (value == null) {
            repository.mmkv.putString(finalKey, null)
            return
        }

        try {
            val kClass = StreamProfileConfig::class
            when {
                // The same five checks as in getValue choose the format, which keeps what is
                // written readable by the matching read branch.
                kClass.java.isAssignableFrom(Int::class.javaObjectType)
                    || kClass.java.isAssignableFrom(String::class.java)
                    || kClass.java.isAssignableFrom(Boolean::class.javaObjectType)
                    || kClass.java.isAssignableFrom(Float::class.javaObjectType)
                    || kClass.java.isAssignableFrom(Long::class.javaObjectType)
                -> repository.mmkv.putString(finalKey, value.toString())
                else -> repository.mmkv.putString(finalKey, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            // Only this logging records a failed write, and the caller sees the assignment
            // succeed.
            LogDog.instance.logThrowable(e)
        }
    }
}
