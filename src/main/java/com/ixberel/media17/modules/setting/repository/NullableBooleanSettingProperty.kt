/*
 * Delegate that keeps a Boolean flag as text in repository.mmkv under repository.prefix + key.
 * setValue writes value.toString(), and getValue maps that text back to a Boolean, so reads yield
 * a Boolean or defaultValue.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class NullableBooleanSettingProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        return repository.mmkv.getString(repository.prefix + key, null)?.let {
            val result: Any? = try {
                when {
                    // Boolean is not a supertype of Integer or String, so the first two checks
                    // fail. The Boolean check always holds, so the Float, Long and Gson branches
                    // are never reached.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        it.toInt()
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        it
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        // "0" and "1" are mapped first. Any other text goes to String.toBoolean,
                        // which is true only for "true" in any letter case, so "TRUE" gives true
                        // and "yes" gives false.
                        when (it) {
                            "0" -> false
                            "1" -> true
                            else -> it.toBoolean()
                        }
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        it.toFloat()
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        it.toLong()
                    }
                    else -> {
                        repository.gson.fromJson<Any?>(it, BooleanTypeToken().type)
                    }
                }
            } catch (exception: Exception) {
                null
            }

            // The Boolean branch never yields null and does not throw, so defaultValue comes back
            // only when no text is stored.
            result ?: defaultValue
        } ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                when {
                    // The Boolean check holds here too, so every non-null value is stored through
                    // toString. true becomes "true", but an Int 5 becomes "5" and later reads back
                    // as false.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                        || Boolean::class.javaObjectType.isAssignableFrom(String::class.java)
                        || Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                        || Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                        || Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(repository.prefix + key, value.toString())
                    }
                    else -> {
                        repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                    }
                }
            } catch (exception: Exception) {
                LogDog.logThrowable(exception)
            }
        }
    }
}
