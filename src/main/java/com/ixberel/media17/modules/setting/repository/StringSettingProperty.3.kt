package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Setting delegate stored verbatim under repository.prefix + name.
 */
class StringSettingProperty(
    val repository: BaseSettingRepository,
    val name: String,
    val defaultValue: Any?
) :
    ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // With no stored string, defaultValue comes back unchanged, even if it is not a String.
        var value = defaultValue
        val key = repository.prefix + name
        val valueStr = repository.mmkv.getString(key, null)
        if (valueStr != null) {
            try {
                value = when {
                    String::class.java.isAssignableFrom(java.lang.Integer::class.java) -> valueStr.toInt()
                    // String is assignable from String but not from Integer, so this branch always
                    // runs. It returns the stored text as is, and Gson and StringTypeToken are
                    // never reached.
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
                        StringTypeToken().type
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
        // null is written through instead of being turned into text.
        if (value == null) {
            repository.mmkv.putString(key, null)
            return
        }
        try {
            when {
                // The String check holds, so any non-null value is saved via toString(). For
                // example, 42 becomes "42" and reads back as the String "42".
                String::class.java.isAssignableFrom(Int::class.javaObjectType) or String::class.java.isAssignableFrom(
                    String::class.java
                ) or String::class.java.isAssignableFrom(Boolean::class.javaObjectType) or String::class.java.isAssignableFrom(
                    Float::class.javaObjectType
                ) or String::class.java.isAssignableFrom(Long::class.javaObjectType)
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
