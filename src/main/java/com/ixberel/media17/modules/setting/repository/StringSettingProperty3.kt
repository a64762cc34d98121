package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.google.gson.reflect.TypeToken
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Text setting kept under repository.prefix + name. Reads return the stored text directly.
 *
 * Delegate that keeps a text setting in repository.mmkv; exceptions never leave reads or writes.
 *
 * Delegate that stores a setting as text under repository.prefix + key. It returns defaultValue
 * when nothing is stored or the text can't be converted. The value comes back as Any?, so callers
 * cast it.
 */
class StringSettingProperty3(
    val repository: BaseSettingRepository,
    val name: String,
    val defaultValue: Any?
) :
    ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // This stays defaultValue unless the key holds a string.
        var value = defaultValue
        val key = repository.prefix + name
        val valueStr = repository.mmkv.getString(key, null)
        if (valueStr != null) {
            try {
                value = when {
                    String::class.java.isAssignableFrom(java.lang.Integer::class.java) -> valueStr.toInt()
                    // String is assignable from String, so this branch returns the raw text.
                    // Parsing and Gson with StringTypeToken3 are never reached.
                    String::class.java.isAssignableFrom(java.lang.String::class.java) -> return valueStr
                    String::class.java.isAssignableFrom(java.lang.Boolean::class.java) -> {
                        when (valueStr) {
                            "1" -> true
                            "0" -> false
                            else -> valueStr.toBoolean()
                        }
                    }
                    String::class.java.isAssignableFrom(java.lang.Float::class.java) -> valueStr.toFloat()
                    String::class.java.isAssignableFrom(java.lang.Long::class.java) -> valueStr.toLong()
                    else -> repository.gson.fromJson<Any?>(
                        valueStr,
                        StringTypeToken3().type
                    ) ?: return defaultValue
                }

            } catch (e: Exception) {
                // unparsable stored value: keep the default
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val key = repository.prefix + name
        if (value == null) {
            // A null value is stored as a null string and skips the conversion below.
            repository.mmkv.putString(key, null)
        } else {
            try {
                when {
                    String::class.java.isAssignableFrom(
                        Int::class.javaObjectType
                    ) or
                            // This check is always true, so the or-chain always picks toString().
                            // For example, 3.5f is saved as "3.5" and read back as the String
                            // "3.5".
                            String::class.java.isAssignableFrom(String::class.java) or
                            String::class.java.isAssignableFrom(Boolean::class.javaObjectType) or
                            String::class.java.isAssignableFrom(Float::class.javaObjectType) or
                            String::class.java.isAssignableFrom(Long::class.javaObjectType)
                    -> {
                        repository.mmkv.putString(key, value.toString())
                    }
                    else -> {
                        repository.mmkv.putString(key, repository.gson.toJson(value))
                    }
                }

            } catch (e: Exception) {
                LogDog.e(e)
            }
        }
    }
}
