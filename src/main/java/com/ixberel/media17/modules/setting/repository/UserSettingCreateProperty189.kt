/*
 * Backs a delegated Long setting with one string entry in the repository's MMKV store, stored
 * under the repository prefix plus key. The type tests are tried in order, and only the fifth one,
 * Long against Long, holds. getValue therefore parses the text with toLong, and setValue stores
 * value.toString(). Missing or unparsable entries read as defaultValue.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * defaultValue is handed back as it is; it need not be a Long and may be null.
 */
class UserSettingCreateProperty189(private val repository: BaseSettingRepository,
                                private val key: String,
                                private val defaultValue: Any?): ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // A missing key gives null from getString, and so defaultValue through the trailing elvis.
        // The returns inside let exit getValue directly.
        return repository.mmkv.getString(repository.prefix + key, null)
            ?.let{
                try{
                    when {
                        Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                            return it.toInt()
                        }
                        Long::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                            return it
                        }
                        Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            return when {
                                it == "0" -> false
                                it == "1" -> true
                                else -> it.toBoolean()
                            }
                        }
                        Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                            return it.toFloat()
                        }
                        Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                            // Example: "1700" gives 1700L and "-5" gives -5L. "1.5", or text
                            // beyond Long range, throws NumberFormatException, and the empty catch
                            // then leads to defaultValue.
                            return it.toLong()
                        }
                        else -> {
                            repository.gson.fromJson<Long>(it, object : TypeToken<Long>() {}.type)?.let {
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
                    // Only the last test holds, which is enough for the whole condition. A
                    // non-null value is therefore stored as toString(); for example, 1700L becomes
                    // "1700". Write exceptions are logged.
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                            || Long::class.javaObjectType.isAssignableFrom(String::class.java)
                            || Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                            || Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                            || Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toString()
                    else -> repository.gson.toJson(value)
                })
            }catch (exception: Exception){
                LogDog.instance.logThrowable(exception)
            }
        }
    }
}
