/*
 * Persists a nullable StreamProfileModel in MMKV as a string under the repository prefix plus key.
 * getValue tests the model class against boxed Int, String, Boolean, Float and Long in that order,
 * uses the first match to convert the text, and otherwise parses JSON with Gson. setValue stores
 * toString output or JSON by the same tests. Reads fall back to defaultValue, and writes log
 * errors.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// A read-write property that utilizes MMKV for storage.
class StreamProfileModelProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: StreamProfileModel?,
) : ReadWriteProperty<Any?, StreamProfileModel?> {

    /**
     * The read returns defaultValue in three cases: no entry, a conversion that throws, or a
     * conversion that yields null.
     */
    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>,
    ): StreamProfileModel? = repository.mmkv.getString(
        // MMKV key.
        // It is using the combination of preset prefix and original key.
        repository.prefix + key,
        // Default value.
        // A missing key yields null, which falls back to defaultValue.
        null,
    )?.let {
        // The order of the checks matters, because the first match wins. A class that could hold
        // both a boxed Int and a String would take the toInt path.
        val kClass = StreamProfileModel::class
        try {
            when {
                kClass.java.isAssignableFrom(Int::class.javaObjectType) -> it.toInt() as StreamProfileModel?
                kClass.java.isAssignableFrom(String::class.java) -> it as StreamProfileModel?
                kClass.java.isAssignableFrom(Boolean::class.javaObjectType) -> when (it) {
                    "0" -> false as StreamProfileModel? // If the cached value is "0", then it means it is false.
                    "1" -> true as StreamProfileModel? // Likewise, "1" means true.
                    else -> it.toBoolean() as StreamProfileModel?
                }
                // If no check matches, the text is parsed as JSON into StreamProfileModel using
                // StreamProfileModelTypeToken.
                kClass.java.isAssignableFrom(Float::class.javaObjectType) -> it.toFloat() as StreamProfileModel?
                kClass.java.isAssignableFrom(Long::class.javaObjectType) -> it.toLong() as StreamProfileModel?
                else -> repository.gson.fromJson<StreamProfileModel>(it, StreamProfileModelTypeToken().type)
            }
        } catch (e: Exception) {
            null
        }
    } ?: defaultValue

    /**
     * The key is composed on every call exactly as in getValue, so a value written here is the one
     * the next read sees.
     */
    override fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: StreamProfileModel?,
    ) {
        val finalKey = repository.prefix + key
        if (value == null) {
            // Null is handed to MMKV directly, with no conversion step.
            repository.mmkv.putString(finalKey, null)
            return
        }

        try {
            val kClass = StreamProfileModel::class
            when {
                kClass.java.isAssignableFrom(Int::class.javaObjectType)
                    || kClass.java.isAssignableFrom(String::class.java)
                    || kClass.java.isAssignableFrom(Boolean::class.javaObjectType)
                    || kClass.java.isAssignableFrom(Float::class.javaObjectType)
                    || kClass.java.isAssignableFrom(Long::class.javaObjectType)
                -> repository.mmkv.putString(finalKey, value.toString())
                else -> repository.mmkv.putString(finalKey, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            // Logging is the only effect of a failed write, and no exception reaches the caller.
            LogDog.instance.logThrowable(e)
        }
    }
}
