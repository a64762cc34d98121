/*
 * Maps a nullable Boolean property onto a string entry in the repository's MMKV store, named by
 * the repository prefix plus the key. The setter writes the toString text and the getter reads it
 * back through the Boolean branch. Missing text or a failed parse returns the default supplied at
 * construction. Both accessors must keep the same key and encoding to stay in step.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanSetting4(private val repository: BaseSettingRepository,
                                private val key: String,
                                private val defaultValue: Boolean?
) : ReadWriteProperty<Any?, Boolean?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? {
        var value = defaultValue
        val prefixKey = repository.prefix + key
        // The stored string is parsed by the declared type, not by the runtime value
        val type = Boolean::class.javaObjectType
        // A null from getString means nothing is stored, so value stays defaultValue.
        repository.mmkv.getString(prefixKey, null)?.let {
            value = try {
                when {
                    type.isAssignableFrom(Int::class.javaObjectType) -> it.toInt() as? Boolean
                    type.isAssignableFrom(String::class.java) -> it as? Boolean
                    // This branch applies to the Boolean type. "0" and "1" are read as false and
                    // true, and other text uses toBoolean, so "false" or an empty string read as
                    // false.
                    type.isAssignableFrom(Boolean::class.javaObjectType) -> (when(it) {
                        "0" -> false
                        "1" -> true
                        else -> it.toBoolean()
                    }) as? Boolean
                    type.isAssignableFrom(Float::class.javaObjectType) -> it.toFloat() as? Boolean
                    type.isAssignableFrom(Long::class.javaObjectType) -> it.toLong() as? Boolean
                    else -> repository.gson.fromJson<Boolean>(it, BooleanSetting4TypeToken().type)
                        ?: return defaultValue
                }
            } catch (ex: Exception) {
                // Any exception while parsing is turned into defaultValue instead of propagating.
                defaultValue
            }
        }
        return value ?: defaultValue
    }

    /**
     * For a non-null value the Boolean check matches, and "true" or "false" is written. Exceptions
     * go to LogDog only.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {
        val prefixKey = repository.prefix + key
        val type = Boolean::class.javaObjectType
        if (value == null)
            repository.mmkv.putString(prefixKey, null)
        else
            try {
                when {
                    type.isAssignableFrom(Int::class.javaObjectType) ||
                    type.isAssignableFrom(String::class.java) ||
                    type.isAssignableFrom(Boolean::class.javaObjectType) ||
                    type.isAssignableFrom(Float::class.javaObjectType) ||
                    type.isAssignableFrom(Long::class.javaObjectType) ->
                        repository.mmkv.putString(prefixKey, value.toString())
                    else ->
                        repository.mmkv.putString(prefixKey, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                LogDog.instance.logThrowable(ex)
            }
    }
}
