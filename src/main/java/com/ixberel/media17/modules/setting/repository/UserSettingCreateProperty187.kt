/*
 * Backs a delegated setting property with one string entry in the repository's MMKV store, stored
 * under the repository prefix plus key. The first type test compares Integer with itself, so it
 * always holds. As a result, getValue parses the stored text as an Int and setValue stores
 * value.toString(). A missing entry, or text that is not a valid Int, reads as defaultValue.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * defaultValue is returned unchanged whenever reading fails, so callers get back whatever they
 * passed in, including null.
 */
class UserSettingCreateProperty187(private val repository: BaseSettingRepository,
                                private val key: String,
                                private val defaultValue: Any?): ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // getString returns null for an absent key, which the trailing elvis maps to defaultValue.
        // The returns inside the inline let exit getValue directly.
        return repository.mmkv.getString(repository.prefix + key, null)
            ?.let{
                try{
                    when {
                        Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                            // Example: stored "42" returns 42. "4.2", "abc" or a number beyond Int
                            // range throws NumberFormatException, which the empty catch turns into
                            // defaultValue.
                            return it.toInt()
                        }
                        Int::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                            return it
                        }
                        Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            return when {
                                it == "0" -> false
                                it == "1" -> true
                                else -> it.toBoolean()
                            }
                        }
                        Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                            return it.toFloat()
                        }
                        Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                            return it.toLong()
                        }
                        else -> {
                            repository.gson.fromJson<Int>(it, object : TypeToken<Int>() {}.type)?.let {
                                return it
                            }
                        }
                    }
                }catch (exception: Exception){}
                return defaultValue
            }?: return defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                // Primitive-like types are stored as plain text, everything else as JSON
                repository.mmkv.putString(repository.prefix + key, when {
                    // This condition always holds, so any non-null value is stored as its
                    // toString() text; for example, 42 becomes "42". Failures during the write are
                    // only logged.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                            || Int::class.javaObjectType.isAssignableFrom(String::class.java)
                            || Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                            || Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                            || Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toString()
                    else -> repository.gson.toJson(value)
                })
            }catch (exception: Exception){
                LogDog.instance.logThrowable(exception)
            }
        }
    }
}
