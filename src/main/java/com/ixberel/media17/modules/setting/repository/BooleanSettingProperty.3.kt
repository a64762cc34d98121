package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Setting delegate stored as text under repository.prefix + name. Reads always take the Boolean
 * branch, so they yield a Boolean or defaultValue.
 */
class BooleanSettingProperty(
    val repository: BaseSettingRepository,
    val name: String,
    val defaultValue: Any?
) :
    ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value = defaultValue
        // For example, prefix "user_" and name "sound" give the key "user_sound".
        val key = repository.prefix + name
        val valueStr = repository.mmkv.getString(key, null)
        if (valueStr != null) {
            try {
                value = when {
                    Boolean::class.javaObjectType.isAssignableFrom(java.lang.Integer::class.java) -> valueStr.toInt()
                    Boolean::class.javaObjectType.isAssignableFrom(java.lang.String::class.java) -> return valueStr
                    // Of these checks, only this one holds for Boolean. "1" and "0" map directly.
                    // Other text is true only when it equals "true" ignoring case, so "yes" reads
                    // as false.
                    Boolean::class.javaObjectType.isAssignableFrom(java.lang.Boolean::class.java) -> {
                        when (valueStr) {
                            "1" -> true
                            "0" -> false
                            else -> valueStr.toBoolean()
                        }
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(java.lang.Float::class.java) -> valueStr.toFloat()
                    Boolean::class.javaObjectType.isAssignableFrom(java.lang.Long::class.java) -> valueStr.toLong()
                    else -> repository.gson.fromJson<Any?>(
                        valueStr,
                        BooleanTypeToken().type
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
        // A null value is written through as a null string, not via toString.
        if (value == null) {
            repository.mmkv.putString(key, null)
            return
        }
        try {
            when {
                Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) or Boolean::class.javaObjectType.isAssignableFrom(
                    String::class.java
                ) or Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) or Boolean::class.javaObjectType.isAssignableFrom(
                    Float::class.javaObjectType
                ) or Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                -> {
                    // The Boolean check is always true, so true is saved as "true", which getValue
                    // reads back as true.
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
