/*
 * Persists a single setting as a string in the repository's MMKV instance under repository.prefix
 * + key, for use as a delegated property. Reading parses the string to a Long and returns
 * defaultValue if the key is absent or the text is not a valid Long; writing stores
 * value.toString(). The chain of class checks compares Long with fixed classes, so the Long case
 * is the one that runs.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Long setting stored as a string in MMKV under the repository prefix plus [key].
 */
class AppSettingSpecialCreateProperty62(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any??> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value = defaultValue
        val prefsKey = repository.prefix + key
        // getString with a null default returns null for an absent key, which skips the conversion
        // entirely.
        val prefsValue = repository.mmkv.getString(prefsKey, null)
        if (prefsValue != null) {
            try {
                value = when {
                    // This and the next three tests are all false, because Long is not a supertype
                    // of Integer, String, Boolean or Float.
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> prefsValue.toInt()
                    Long::class.javaObjectType.isAssignableFrom(String::class.java) -> prefsValue
                    Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> if (prefsValue == "0") {
                        false
                    } else if (prefsValue == "1") {
                        true
                    } else {
                        prefsValue.toBoolean()
                    }
                    Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> prefsValue.toFloat()
                    // "-17" parses to -17L; "17L" is not accepted by toLong, so the exception is
                    // caught below and defaultValue is returned.
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> prefsValue.toLong()
                    else -> return repository.gson.fromJson(prefsValue, AppSettingSpecialCreateProperty62Type().type) ?: value
                }
            } catch (ignore: Exception) {

            }

        }

        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val prefsKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(prefsKey, null)
        } else {
            try {
                when {
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(prefsKey, value.toString())
                    Long::class.javaObjectType.isAssignableFrom(String::class.java) -> repository.mmkv.putString(prefsKey, value.toString())
                    Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(prefsKey, value.toString())
                    Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(prefsKey, value.toString())
                    // Every non-null value lands here and is saved as its toString text.
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(prefsKey, value.toString())
                    else -> repository.mmkv.putString(prefsKey, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                // Logged, not rethrown: callers assigning the property get no signal when the
                // write throws.
                LogDog.instance.logThrowable(ex)
            }

        }

    }
}
