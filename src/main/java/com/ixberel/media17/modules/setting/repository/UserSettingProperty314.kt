/*
 * Delegates a nullable Boolean property to text stored in repository.mmkv, keyed by
 * repository.prefix followed by key. getValue maps "0", "1" or other text to a Boolean and returns
 * defaultValue only when no entry exists. setValue writes the Boolean's toString form and logs
 * exceptions without rethrowing. Getter and setter compose the same key.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty314(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Boolean?) : ReadWriteProperty<Any?, Boolean?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? {
        // The default is kept only if no entry exists or the when block throws before assigning.
        var returnValue = defaultValue
        val value = repository.mmkv.getString(repository.prefix + key, null)

        if (value == null) {
            return returnValue
        }

        // The stored string is parsed according to the property's declared type
        try {
            returnValue = when {
                // Skipped for Boolean: it is not assignable from Integer or String, so selection
                // reaches the check of Boolean against itself.
                Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                    value.toInt()
                }
                Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                    value as Boolean?
                }
                Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    when {
                        // "0" and "1" are mapped directly, so numeric flags read as false and
                        // true.
                        value == "0" -> {
                            false
                        }
                        value == "1" -> {
                            true
                        }
                        else -> {
                            // Any other text is compared with "true" ignoring case; "True" gives
                            // true, anything else gives false, never the default.
                            value.toBoolean()
                        }
                    }
                }
                Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                    value.toFloat()
                }
                Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                    value.toLong()
                }
                else -> {
                    repository.gson.fromJson<Boolean>(value, object : TypeToken<Boolean>() {}.type) ?: return returnValue
                }
            } as Boolean?
        } catch (e: Exception) {
            // Unparsable values fall back to the default
        }

        return returnValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {
        // Null is handed to putString under the same key.
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                // The Boolean check holds, so false is stored as "false", which toBoolean reads
                // back.
                if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) || Boolean::class.javaObjectType.isAssignableFrom(String::class.java) || Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) || Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) || Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(repository.prefix + key, value.toString())
                } else {
                    repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Logged only; the setter returns normally after a failure.
                LogDog.logThrowable(e)
            }
        }
    }
}
