/*
 * Backs a delegated property with a setting stored as text in the repository's MMKV store under
 * repository.prefix + key. Reads convert the string through the first matching class test and fall
 * back to defaultValue when the key is missing or the text fails to parse; writes store
 * value.toString(). Testing Long against the fixed classes matches only the Long branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Long setting stored as a string in MMKV under the repository prefix plus [key].
 */
class AppSettingSpecialCreateProperty59(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any??> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value = defaultValue
        val prefsKey = repository.prefix + key
        // Nothing is cached between calls, so each read reflects the latest write under the same
        // prefixed key.
        val prefsValue = repository.mmkv.getString(prefsKey, null)
        if (prefsValue != null) {
            try {
                value = when {
                    // Long is not assignable from Integer, String, Boolean or Float, so these four
                    // tests are false and the Long branch below decides.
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
                    // Example: "42" gives 42L; "4.0", or "9223372036854775808", which is one past
                    // Long.MAX_VALUE, throws NumberFormatException and the result stays
                    // defaultValue.
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> prefsValue.toLong()
                    else -> return repository.gson.fromJson(prefsValue, AppSettingSpecialCreateProperty59Type().type) ?: value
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
                    // Any non-null value goes through toString, so an Int 7 is stored as "7" and
                    // read back as 7L.
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(prefsKey, value.toString())
                    Long::class.javaObjectType.isAssignableFrom(String::class.java) -> repository.mmkv.putString(prefsKey, value.toString())
                    Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(prefsKey, value.toString())
                    Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(prefsKey, value.toString())
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(prefsKey, value.toString())
                    else -> repository.mmkv.putString(prefsKey, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                // Write exceptions end here as a log entry; setValue returns normally either way.
                LogDog.instance.logThrowable(ex)
            }

        }

    }
}
