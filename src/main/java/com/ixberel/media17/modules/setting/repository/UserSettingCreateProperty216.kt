/*
 * Exposes one Boolean setting as a delegated property whose value lives in the repository's mmkv
 * store as text. Both accessors build the entry name as repository.prefix followed by key.
 * getValue parses the stored text and returns defaultValue when the entry is missing or parsing
 * throws. setValue writes the text form of the value and logs any exception through LogDog rather
 * than passing it on.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingCreateProperty216(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Boolean) : ReadWriteProperty<Any?, Boolean> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        val prefKey = "${repository.prefix}${key}"
        // Casts that cannot succeed throw and fall back to the default value.
        return (repository.mmkv.getString(prefKey,null)?.run {
            try {
                when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> toInt() as Boolean
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> this as Boolean?
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        // Only this branch matches for a Boolean target, because java.lang.Boolean
                        // is assignable from itself but not from Integer or String. "1" reads as
                        // true and "0" as false. Any other text goes to toBoolean, which is true
                        // only for "true" in any letter case, so "yes" reads as false.
                        if (this == "0") {
                            false
                        } else if (this == "1") {
                            true
                        } else {
                            toBoolean()
                        }
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> toFloat() as Boolean
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> toLong() as Boolean
                    else -> repository.gson.fromJson<Boolean>(this, UserSettingCreateProperty216TypeToken().type)
                }
            } catch (e: Exception) {
                // A null from this catch has the same effect as a missing entry: the elvis
                // operator returns defaultValue.
                null
            }
        } ?: defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        val prefKey = "${repository.prefix}${key}"
        if (value == null) {
            repository.mmkv.putString(prefKey,null)
        } else {
            try {
                when {
                    // The Boolean clause makes this condition true, so the entry holds "true" or
                    // "false", which the read path turns back into the same value.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) || Boolean::class.javaObjectType.isAssignableFrom(String::class.java)
                            || Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) || Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                            || Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(prefKey,value.toString())
                    else -> repository.mmkv.putString(prefKey,repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Failures are logged and not rethrown, so the caller of the property assignment
                // sees no error.
                LogDog.logThrowable(e)
            }
        }

    }
}
