/*
 * Exposes one String setting as a delegated property backed by the repository's mmkv store. Both
 * accessors build the entry name as repository.prefix followed by key. getValue returns the stored
 * text, or defaultValue when the entry is missing or the read throws. setValue stores the value as
 * its own text and logs any exception through LogDog rather than passing it on.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingCreateProperty217(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: String) : ReadWriteProperty<Any?, String> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
        val prefKey = "${repository.prefix}${key}"
        // Casts that cannot succeed throw and fall back to the default value.
        return (repository.mmkv.getString(prefKey,null)?.run {
            try {
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> toInt() as String
                    // String is not assignable from Integer, so this is the first branch that
                    // matches for a String target. The stored text is returned exactly as written,
                    // with no parsing.
                    String::class.java.isAssignableFrom(String::class.java) -> this as String?
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        if (this == "0") {
                            false as String
                        } else if (this == "1") {
                            true as String
                        } else {
                            toBoolean() as String
                        }
                    }
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> toFloat() as String
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> toLong() as String
                    else -> repository.gson.fromJson<String>(this, UserSettingCreateProperty217TypeToken().type)
                }
            } catch (e: Exception) {
                // A null from this catch has the same effect as a missing entry: the elvis
                // operator returns defaultValue.
                null
            }
        } ?: defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        val prefKey = "${repository.prefix}${key}"
        if (value == null) {
            repository.mmkv.putString(prefKey,null)
        } else {
            try {
                when {
                    // The String clause makes this condition true, so value.toString() stores the
                    // text unchanged and a later read returns it as is.
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) || String::class.java.isAssignableFrom(String::class.java)
                            || String::class.java.isAssignableFrom(Boolean::class.javaObjectType) || String::class.java.isAssignableFrom(Float::class.javaObjectType)
                            || String::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(prefKey,value.toString())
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
