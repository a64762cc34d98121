/*
 * Backs a Boolean property with a text entry in the repository's mmkv store, for use through
 * Kotlin's by delegation. Both accessors build the entry name as repository.prefix followed by
 * key, so delegates with the same key on one repository share one entry. getValue turns the stored
 * text back into a Boolean and returns defaultValue when nothing is stored or parsing throws.
 * setValue writes the value as text and logs failures instead of rethrowing them.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanSettingDelegate(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Boolean,
) : ReadWriteProperty<Any?, Boolean> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        val fullKey = repository.prefix + key
        // A null default is passed to getString, so a missing entry returns defaultValue here and
        // never reaches parsing.
        val value = repository.mmkv.getString(fullKey, null) ?: return defaultValue
        return try {
            // The subject is the boxed Boolean class, so the Boolean branch matches. Stored "1"
            // gives true and "TRUE" gives true, while "yes" gives false rather than defaultValue,
            // because toBoolean does not throw.
            when (Boolean::class.javaObjectType) {
                Int::class.javaObjectType -> value.toInt() as Boolean
                String::class.java -> value as Boolean
                // "0" and "1" are accepted as stored flags as well
                Boolean::class.javaObjectType -> when (value) {
                    "0" -> false
                    "1" -> true
                    else -> value.toBoolean()
                }
                Float::class.javaObjectType -> value.toFloat() as Boolean
                Long::class.javaObjectType -> value.toLong() as Boolean
                else -> repository.gson.fromJson<Boolean>(value, object :
                    TypeToken<Boolean>() {}.type) ?: return defaultValue
            }
        } catch (e: Exception) {
            // Any exception from the chosen branch yields defaultValue, and the stored text is
            // left as it is.
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        val fullKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                when (Boolean::class.javaObjectType) {
                    Int::class.javaObjectType -> {
                        repository.mmkv.putString(fullKey, "$value")
                    }

                    String::class.java -> {
                        repository.mmkv.putString(fullKey, "$value")
                    }

                    // true is stored as the text "true", which getValue reads back through
                    // toBoolean.
                    Boolean::class.javaObjectType -> {
                        repository.mmkv.putString(fullKey, "$value")
                    }

                    Float::class.javaObjectType -> {
                        repository.mmkv.putString(fullKey, "$value")
                    }

                    Long::class.javaObjectType -> {
                        repository.mmkv.putString(fullKey, "$value")
                    }

                    else -> {
                        repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                    }
                }
            } catch (ex: Exception) {
                // The exception is logged and swallowed, so a failed write never throws out of the
                // property assignment.
                LogDog.instance.logThrowable(ex)
            }
        }
    }
}
