/*
 * Backs a delegated property with a text setting kept in the repository's MMKV store under
 * repository.prefix + key. getValue returns the stored string or, when the key is absent,
 * defaultValue; setValue stores value.toString(). The class tests compare String with fixed
 * classes, and String.isAssignableFrom(String) is the one that holds, so stored text is passed
 * through unchanged.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * String setting stored in MMKV under the repository prefix plus [key].
 */
class AppSettingSpecialCreateProperty6(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any??> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value = defaultValue
        val prefsKey = repository.prefix + key
        // Passing null as the default means an absent key yields null here, and the method then
        // returns defaultValue untouched.
        val prefsValue = repository.mmkv.getString(prefsKey, null)
        if (prefsValue != null) {
            try {
                value = when {
                    // String is not assignable from Integer, so this test fails and the next one,
                    // comparing String with itself, succeeds.
                    String::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> prefsValue.toInt()
                    // No parsing happens on this path, so a stored "123" comes back as the text
                    // "123", not as a number.
                    String::class.javaObjectType.isAssignableFrom(String::class.java) -> prefsValue
                    String::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> if (prefsValue == "0") {
                        false
                    } else if (prefsValue == "1") {
                        true
                    } else {
                        prefsValue.toBoolean()
                    }
                    String::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> prefsValue.toFloat()
                    String::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> prefsValue.toLong()
                    else -> return repository.gson.fromJson(prefsValue, AppSettingSpecialCreateProperty6Type().type) ?: value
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
                    String::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(prefsKey, value.toString())
                    // Non-string values are stored through toString, so setting true stores "true"
                    // and a later read returns the string "true".
                    String::class.javaObjectType.isAssignableFrom(String::class.java) -> repository.mmkv.putString(prefsKey, value.toString())
                    String::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(prefsKey, value.toString())
                    String::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(prefsKey, value.toString())
                    String::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(prefsKey, value.toString())
                    else -> repository.mmkv.putString(prefsKey, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                // Exceptions from the write are logged and swallowed; setValue still returns
                // normally.
                LogDog.instance.logThrowable(ex)
            }

        }

    }
}
