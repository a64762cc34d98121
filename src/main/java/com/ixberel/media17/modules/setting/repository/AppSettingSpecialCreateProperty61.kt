/*
 * Keeps one setting as text in the repository's MMKV store at repository.prefix + key and exposes
 * it as a delegated property. getValue returns the stored text parsed as a Long, or defaultValue
 * when there is no entry or parsing throws; setValue writes value.toString(). Each class test
 * compares fixed classes, and only Long against Long holds.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Long setting stored as a string in MMKV under the repository prefix plus [key].
 */
class AppSettingSpecialCreateProperty61(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any??> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // defaultValue is the result whenever the stored entry is missing or cannot be converted.
        var value = defaultValue
        val prefsKey = repository.prefix + key
        // The prefixed key built here must match the one built in setValue, or reads and writes
        // would address different entries.
        val prefsValue = repository.mmkv.getString(prefsKey, null)
        if (prefsValue != null) {
            try {
                value = when {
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
                    // Worked case: stored "1000" returns 1000L, while "1e3" makes toLong throw
                    // NumberFormatException, so the default is kept.
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> prefsValue.toLong()
                    else -> return repository.gson.fromJson(prefsValue, AppSettingSpecialCreateProperty61Type().type) ?: value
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
                    // This branch is the one taken for every non-null value, and it writes
                    // value.toString(), so 1000L becomes "1000".
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(prefsKey, value.toString())
                    else -> repository.mmkv.putString(prefsKey, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                // Failures while writing surface only in the log; nothing is thrown back to the
                // property setter.
                LogDog.instance.logThrowable(ex)
            }

        }

    }
}
