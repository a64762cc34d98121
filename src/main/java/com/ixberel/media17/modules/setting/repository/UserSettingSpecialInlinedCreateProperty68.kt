/*
 * Backs a Boolean property with a text entry in the repository's mmkv store, under the repository
 * prefix followed by the given key. For Boolean the first of getValue's type checks to hold is the
 * Boolean one, so "1" reads as true, "0" as false, and any other text goes through toBoolean,
 * which is true only for "true" in any letter case. setValue stores "true" or "false" via
 * toString, and those read back the same way. A missing entry yields defaultValue.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * defaultValue applies only when no entry exists: unlike numeric parsing, the Boolean path does
 * not throw on odd text, so "yes" reads as false rather than as the default.
 */
class UserSettingSpecialInlinedCreateProperty68(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Boolean) : ReadWriteProperty<Any?, Boolean> {
    /**
     * repository.prefix followed by key, e.g. "u1_" + "mute" gives "u1_mute".
     */
    private fun getKey(property: KProperty<*>): String {
        return repository.prefix + key
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        val key = getKey(property)
        var result: Boolean = defaultValue
        // Null here means the key has no entry, so result stays at defaultValue.
        val jsonString = repository.mmkv.getString(key, null)
        if (jsonString != null) {
            try {
                // Stored values are strings; convert back according to the property's type
                when {
                    // Boolean is not assignable from Int or String, so these two checks fail and
                    // the Boolean branch below is the one that runs.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> result = jsonString.toInt() as Boolean
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> result = jsonString as Boolean
                    // Accepting "0" and "1" lets entries stored as digits read as booleans; e.g.
                    // "1" gives true, "TRUE" gives true, "2" gives false.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> result = when (jsonString) {
                        "0" -> false
                        "1" -> true
                        else -> jsonString.toBoolean()
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> result = jsonString.toFloat() as Boolean
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> result = jsonString.toLong() as Boolean
                    else -> {
                        val tmp: Boolean? = repository.gson.fromJson(jsonString, object : TypeToken<Boolean>() {}.type)
                        if (tmp == null) return result
                        result = tmp
                    }
                }
            } catch (e: Exception) {
            }
        }
        // Either the decoded flag or defaultValue.
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        val key = getKey(property)
        if (value == null) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                when {
                    // Only the Boolean check holds, so writes store the text "true" or "false" and
                    // never Gson JSON.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                            Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||
                            Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                            Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                            Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(
                        key,
                        value.toString()
                    )
                    else -> repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Write errors are logged through LogDog and not passed on to the caller.
                LogDog.logThrowable(e)
            }
        }
    }
}
