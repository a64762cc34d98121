/*
 * Stores a Boolean property as a string entry in the repository's key-value store through Kotlin's
 * property-delegate protocol. Both accessors name the entry by concatenating the repository prefix
 * and the key, which keeps setter output and getter input in step. An absent or unparsable entry
 * results in the constructor's default, and that default is not written back.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanSettingProperty288(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Boolean
) : ReadWriteProperty<Any?, Boolean> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        val prefKey = repository.prefix + key
        // A missing entry returns the default without any parsing.
        val storedValue = repository.mmkv.getString(prefKey, null) ?: return defaultValue

        // Values are stored as strings; the branch is chosen by the property's declared type.
        return try {
            when {
                Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> storedValue.toInt() as Boolean
                Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> storedValue as Boolean
                // This is the first condition that holds for a Boolean property, so it supplies
                // the value. "1" maps to true, "0" maps to false, and other text is true only when
                // it reads "true" in any case, so "TRUE" gives true and "false " with a trailing
                // space gives false.
                Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (storedValue) {
                    "0" -> false
                    "1" -> true
                    else -> storedValue.toBoolean()
                } as Boolean

                Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> storedValue.toFloat() as Boolean
                Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> storedValue.toLong() as Boolean
                else -> {
                    repository.gson.fromJson(storedValue, BooleanSettingTypeToken288.get().type)
                        ?: defaultValue
                }
            }
        } catch (ex: Exception) {
            // Any conversion exception falls back to the default.
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        val prefKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(prefKey, null)
        } else {
            try {
                when {
                    // The Boolean check holds, so the value is persisted as "true" or "false",
                    // which the getter parses back exactly.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                        Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||
                        Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                        Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                        Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) ->
                        repository.mmkv.putString(prefKey, value.toString())

                    else -> repository.mmkv.putString(prefKey, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                // Write errors are logged and not rethrown.
                LogDog.logThrowable(ex)
            }
        }
    }
}
