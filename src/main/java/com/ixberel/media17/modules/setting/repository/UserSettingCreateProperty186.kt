/*
 * Backs a delegated setting property with one string entry in the repository's MMKV store, stored
 * under the repository prefix plus key. getValue reads the string and converts it through a chain
 * of type tests against LuckyDrawConfigModel. If no test holds, it parses the text with Gson into
 * that model. setValue chooses between toString() and Gson JSON using the same tests, so both
 * methods must keep their branch order in step for a written string to be read back by the
 * matching conversion.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.luckydraw.model.LuckyDrawConfigModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Key is appended to repository.prefix on every read and write. defaultValue is returned whenever
 * the entry is missing or cannot be converted, and it may itself be null.
 */
class UserSettingCreateProperty186(private val repository: BaseSettingRepository,
                                private val key: String,
                                private val defaultValue: Any?): ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // MMKV returns the given null default when the prefixed key is absent, and the trailing
        // elvis then yields defaultValue. The returns inside the inline let are non-local and
        // leave getValue directly.
        return repository.mmkv.getString(repository.prefix + key, null)
            ?.let{
                try{
                    when {
                        LuckyDrawConfigModel::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                            return it.toInt()
                        }
                        LuckyDrawConfigModel::class.java.isAssignableFrom(String::class.java) -> {
                            return it
                        }
                        LuckyDrawConfigModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            return when {
                                it == "0" -> false
                                it == "1" -> true
                                else -> it.toBoolean()
                            }
                        }
                        LuckyDrawConfigModel::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                            return it.toFloat()
                        }
                        LuckyDrawConfigModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                            return it.toLong()
                        }
                        else -> {
                            // Reached only when no boxed-type test holds. A JSON parse error is
                            // caught below, and a null parse result falls through; both end in
                            // defaultValue.
                            repository.gson.fromJson<LuckyDrawConfigModel>(it, object : TypeToken<LuckyDrawConfigModel>() {}.type)?.let {
                                return it
                            }
                        }
                    }
                }catch (exception: Exception){}
                return defaultValue
            }?: return defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        // A null value is written as null for the prefixed key rather than serialized.
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                // Primitive-like types are stored as plain text, everything else as JSON
                repository.mmkv.putString(repository.prefix + key, when {
                    LuckyDrawConfigModel::class.java.isAssignableFrom(Int::class.javaObjectType)
                            || LuckyDrawConfigModel::class.java.isAssignableFrom(String::class.java)
                            || LuckyDrawConfigModel::class.java.isAssignableFrom(Boolean::class.javaObjectType)
                            || LuckyDrawConfigModel::class.java.isAssignableFrom(Float::class.javaObjectType)
                            || LuckyDrawConfigModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> value.toString()
                    else -> repository.gson.toJson(value)
                })
            }catch (exception: Exception){
                LogDog.instance.logThrowable(exception)
            }
        }
    }
}
