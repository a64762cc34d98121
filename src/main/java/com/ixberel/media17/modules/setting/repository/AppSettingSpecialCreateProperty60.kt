/*
 * Delegates a property to one MMKV string entry under repository.prefix + key, converting it to a
 * Long on read. A missing key or unparseable text makes getValue return defaultValue; setValue
 * stores value.toString() or null. Because the class tests start from Long, the Integer, String,
 * Boolean and Float branches never match and Long parsing is used.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Long setting stored as a string in MMKV under the repository prefix plus [key].
 */
class AppSettingSpecialCreateProperty60(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any??> {

    /**
     * Reads hit MMKV on every call with no cached copy, so repeated property access repeats the
     * lookup and parse.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value = defaultValue
        val prefsKey = repository.prefix + key
        val prefsValue = repository.mmkv.getString(prefsKey, null)
        if (prefsValue != null) {
            // The try spans only the conversion; any parse exception is dropped and value keeps
            // defaultValue.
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
                    // Example: " 5" with a leading space throws, since toLong accepts only an
                    // optional sign and digits, so defaultValue is returned; "-5" gives -5L.
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> prefsValue.toLong()
                    else -> return repository.gson.fromJson(prefsValue, AppSettingSpecialCreateProperty60Type().type) ?: value
                }
            } catch (ignore: Exception) {

            }

        }

        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val prefsKey = repository.prefix + key
        if (value == null) {
            // Setting null hands a null string to MMKV rather than writing text.
            repository.mmkv.putString(prefsKey, null)
        } else {
            try {
                when {
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(prefsKey, value.toString())
                    Long::class.javaObjectType.isAssignableFrom(String::class.java) -> repository.mmkv.putString(prefsKey, value.toString())
                    Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(prefsKey, value.toString())
                    Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(prefsKey, value.toString())
                    // A Long 10 is written as "10"; a Double 1.5 would be written as "1.5" and
                    // later read back as defaultValue, because toLong rejects it.
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(prefsKey, value.toString())
                    else -> repository.mmkv.putString(prefsKey, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                LogDog.instance.logThrowable(ex)
            }

        }

    }
}
