/*
 * Property delegate that keeps a setting as raw text in repository.mmkv under repository.prefix +
 * name. Writes store value.toString(), and reads hand the stored text straight back as a String,
 * so a non-String value does not come back as its own type. defaultValue is returned when
 * getString yields null.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.google.gson.reflect.TypeToken
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Text setting kept under repository.prefix + name and read back exactly as stored.
 *
 * Delegate that keeps one setting in repository.mmkv under repository.prefix + key, so entries
 * under different prefixes never collide.
 *
 * Delegate that keeps a text setting in repository.mmkv; parse and write failures stay inside the
 * delegate.
 */
class StringSettingProperty2(
    val repository: BaseSettingRepository,
    val name: String,
    val defaultValue: Any?
) :
    ReadWriteProperty<Any?, Any?> {
    /**
     * For example, after 42 is written the stored text is "42", and this returns the String "42",
     * not an Int.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value = defaultValue
        val key = repository.prefix + name
        val valueStr = repository.mmkv.getString(key, null)
        if (valueStr != null) {
            try {
                // The first test is false because String is not a supertype of Integer. The
                // second, String tested against itself, is true and returns early, so the Boolean,
                // number and Gson branches after it are never taken.
                value = when {
                    String::class.java.isAssignableFrom(java.lang.Integer::class.java) -> valueStr.toInt()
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
                        StringTypeToken2().type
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
        // Null skips toString and is passed to putString as null.
        if (value == null) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                // Because String is assignable from String, the or-chain is always true. Kotlin's
                // infix or evaluates all five tests, and every non-null value is stored with
                // toString.
                when {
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
                // Any exception from toString or putString is logged and not rethrown to the code
                // that assigned the property.
                LogDog.e(e)
            }
        }
    }
}
