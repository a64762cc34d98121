/*
 * Stores a nullable String setting in the repository's MMKV store under repository.prefix plus
 * key, as a property delegate. The getter reads the stored text on each access and returns it
 * unchanged. If nothing is stored or an error occurs, it returns defaultValue. The setter writes
 * the string as it is and logs any error.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringSettingProperty23(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: String?
) : ReadWriteProperty<Any?, String?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        // Returned when the key holds nothing or conversion throws.
        var realValue = defaultValue
        val realKey = "${repository.prefix}$key"
        // An absent key yields null, so the default is returned. Any stored text, including a
        // blank one, is used as it is.
        repository.mmkv.getString(realKey, null)?.also { valueString ->
            try {
                // Among these checks, String.isAssignableFrom(String) is the first that holds, so
                // the stored text is returned unchanged, without JSON parsing.
                realValue = when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                        Integer.parseInt(valueString) as String
                    }
                    String::class.java.isAssignableFrom(String::class.java) -> {
                        valueString as String
                    }
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        when (valueString) {
                            "0" -> false as String
                            "1" -> true as String
                            else -> java.lang.Boolean.parseBoolean(valueString) as String
                        }
                    }
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                        java.lang.Float.parseFloat(valueString) as String
                    }
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        java.lang.Long.parseLong(valueString) as String
                    }
                    else -> {
                        repository.gson.fromJson<String>(
                            valueString, StringSettingProperty23Type().type
                        ) ?: return realValue
                    }
                }
            } catch (e: Exception) {
                // Any exception falls back to the default rather than reaching the caller.
                return realValue
            }
        }
        return realValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        val realKey = "${repository.prefix}$key"
        if (value == null) {
            // Null is written as null rather than as text.
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                // Simple types are stored as their string form, everything else as JSON
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                        repository.mmkv.putString(realKey, value.toString())
                    }
                    // The same check picks this write branch. A String's toString is itself, so
                    // "hello" is stored as hello, with no JSON quotes, matching the raw read.
                    String::class.java.isAssignableFrom(String::class.java) -> {
                        repository.mmkv.putString(realKey, value.toString())
                    }
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        repository.mmkv.putString(realKey, value.toString())
                    }
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                        repository.mmkv.putString(realKey, value.toString())
                    }
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(realKey, value.toString())
                    }
                    else -> {
                        repository.mmkv.putString(realKey, repository.gson.toJson(value))
                    }
                }
            } catch (e: Exception) {
                // The failure is logged only, and the stored value stays as it was.
                LogDog.logThrowable(e)
            }
        }
    }
}
