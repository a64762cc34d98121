/*
 * Gives a nullable Boolean property persistent text storage in the repository's MMKV store, keyed
 * by repository.prefix plus key. The getter reads the text on every call and converts it to
 * Boolean. A missing entry or a conversion error yields defaultValue. The setter writes the
 * Boolean's text form. Any exception during the write is logged and not passed on.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanSettingProperty233(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Boolean?
) : ReadWriteProperty<Any?, Boolean?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? {
        // Returned unchanged when no text is stored or conversion fails.
        var realValue = defaultValue
        // Prefixing keeps the entry apart from settings of other repositories sharing the store;
        // for example, prefix "user_" and key "dark" give "user_dark".
        val realKey = "${repository.prefix}$key"
        repository.mmkv.getString(realKey, null)?.also { valueString ->
            try {
                realValue = when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        Integer.parseInt(valueString) as Boolean
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        valueString as Boolean
                    }
                    // For Boolean, this check is the one that holds, so "0" and "1" map to false
                    // and true, and other text goes to parseBoolean, which is true only for "true"
                    // in any case.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        when (valueString) {
                            "0" -> false as Boolean
                            "1" -> true as Boolean
                            else -> java.lang.Boolean.parseBoolean(valueString) as Boolean
                        }
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        java.lang.Float.parseFloat(valueString) as Boolean
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        java.lang.Long.parseLong(valueString) as Boolean
                    }
                    else -> {
                        repository.gson.fromJson<Boolean>(
                            valueString, BooleanSettingProperty233Type().type
                        ) ?: return realValue
                    }
                }
            } catch (e: Exception) {
                // A failed conversion returns the default, so callers always get a value or the
                // default.
                return realValue
            }
        }
        return realValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {
        val realKey = "${repository.prefix}$key"
        if (value == null) {
            // A null value reaches putString as null rather than as text.
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                // Simple types are stored as their string form, everything else as JSON
                when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        repository.mmkv.putString(realKey, value.toString())
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        repository.mmkv.putString(realKey, value.toString())
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        // The Boolean check picks this write branch too, storing "true" or "false"
                        // for the getter to read back.
                        repository.mmkv.putString(realKey, value.toString())
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        repository.mmkv.putString(realKey, value.toString())
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(realKey, value.toString())
                    }
                    else -> {
                        repository.mmkv.putString(realKey, repository.gson.toJson(value))
                    }
                }
            } catch (e: Exception) {
                // Only logged; nothing is stored.
                LogDog.logThrowable(e)
            }
        }
    }
}
