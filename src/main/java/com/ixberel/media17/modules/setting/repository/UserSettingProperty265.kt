/*
 * Backs a delegated property held as a string in the repository's MMKV store and returned as a
 * boolean. getValue and setValue both address the entry as repository prefix plus key. The setter
 * saves the value's text and the getter turns any stored text into true or false, using
 * defaultValue only when the entry is absent or an exception occurs.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Setting stored as Boolean: the type checks pick how the saved string is converted.
class UserSettingProperty265(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    /**
     * Any present string yields true or false; only absence or an exception returns defaultValue.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var result = defaultValue

        // Identical to the key setValue writes.
        val fullKey = repository.prefix + key
        val value = repository.mmkv.getString(fullKey, null)
        try {
            if (value != null) {

                when {
                    Boolean::class.javaObjectType.isAssignableFrom(Integer::class.java) -> {
                        result = Integer.parseInt(value) as Boolean
                    }

                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        result = value as Boolean
                    }

                    // The earlier two conditions are false and this one true, so stored text maps
                    // here: "1" to true, "0" to false, and anything else through parseBoolean,
                    // where "TRUE" is true but "on" or "" give false, not the default.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        result = when (value) {
                            "0" -> false
                            "1" -> true
                            else -> java.lang.Boolean.parseBoolean(value)
                        }

                    }

                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        result = value.toFloat() as Boolean
                    }

                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        result = value.toLong() as Boolean
                    }

                    else -> {
                        result = repository.gson.fromJson<Boolean>(value, object : TypeToken<Boolean>() {}.type) ?: return result
                    }
                }
            }
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Uses the same prefixed key; a failed write is logged rather than thrown.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val fullKey = repository.prefix + key
        // Null reaches putString unchanged.
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
        } else {

            try {
                when {
                    // True at the third check, so each non-null value is saved via toString():
                    // false becomes "false" and Int 0 becomes "0", and both read back as false.
                    Boolean::class.javaObjectType.isAssignableFrom(Integer::class.java)
                            || Boolean::class.javaObjectType.isAssignableFrom(String::class.java)
                            || Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                            || Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                            || Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(fullKey, value.toString())
                    }

                    else -> {
                        repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                    }
                }
            } catch ( e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
