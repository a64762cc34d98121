/*
 * Backs a delegated Boolean-style setting with one string entry in the repository's MMKV store,
 * stored under the repository prefix plus key. The type tests run in order, and the first one that
 * holds for Boolean is the Boolean branch. getValue therefore maps "0" and "1" to false and true,
 * and otherwise uses String.toBoolean(). setValue stores value.toString().
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * defaultValue is returned only when the prefixed entry is missing, because the Boolean branch
 * never throws on any stored text.
 */
class UserSettingCreateProperty188(private val repository: BaseSettingRepository,
                                private val key: String,
                                private val defaultValue: Any?): ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // An absent key makes getString return its null default, and the trailing elvis then
        // returns defaultValue. The returns inside let leave getValue directly.
        return repository.mmkv.getString(repository.prefix + key, null)
            ?.let{
                try{
                    when {
                        Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                            return it.toInt()
                        }
                        Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                            return it
                        }
                        Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            // Example: "1" gives true and "0" gives false. "TRUE" gives true
                            // because toBoolean ignores case, while "yes" or "2" gives false.
                            return when {
                                it == "0" -> false
                                it == "1" -> true
                                else -> it.toBoolean()
                            }
                        }
                        Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                            return it.toFloat()
                        }
                        Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                            return it.toLong()
                        }
                        else -> {
                            repository.gson.fromJson<Boolean>(it, object : TypeToken<Boolean>() {}.type)?.let {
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
                    // The third test holds, so a non-null value is written with toString(); for
                    // example, true becomes "true" and reads back as true. Exceptions from the
                    // write are logged, not rethrown.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                            || Boolean::class.javaObjectType.isAssignableFrom(String::class.java)
                            || Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                            || Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                            || Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toString()
                    else -> repository.gson.toJson(value)
                })
            }catch (exception: Exception){
                LogDog.instance.logThrowable(exception)
            }
        }
    }
}
