/*
 * Stores a delegated property as one string entry in repository.mmkv, named repository.prefix plus
 * key and rebuilt whenever either method runs. Reads convert the text to a Boolean, with
 * defaultValue used when the entry is missing or conversion throws. Writes use value.toString()
 * for the simple types tested and Gson JSON otherwise, keeping the stored form readable by
 * getValue.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that keeps a Boolean setting in MMKV as a string under the repository's key prefix.
 */
@Suppress("RemoveExplicitTypeArguments", "UNCHECKED_CAST")
class UserSettingSpecialInlinedCreateProperty178(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?,
) : ReadWriteProperty<Any?, Any?> {

    /**
     * Traced results: no entry gives defaultValue, "0" gives false, "1" gives true and "True"
     * gives true.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var result: Any? = defaultValue
        // The field key is shadowed here by the prefixed name actually looked up.
        val key = repository.prefix + key
        val valueRaw = repository.mmkv.getString(key, null)
        if (valueRaw != null) {
            try {
                // Each branch is tested in order against java.lang.Boolean, making the Boolean
                // branch the first match.
                val isAssignableFromType = Boolean::class.javaObjectType
                val specificLogType: Any? = when {
                    isAssignableFromType.isAssignableFrom(Int::class.javaObjectType) -> valueRaw.toInt()
                    isAssignableFromType.isAssignableFrom(String::class.java) -> valueRaw
                    // "0" and "1" are taken as false and true. Other strings go through toBoolean,
                    // so only "true" in any case gives true.
                    isAssignableFromType.isAssignableFrom(Boolean::class.javaObjectType) -> if (valueRaw == "0") false else if (valueRaw == "1") true else valueRaw.toBoolean()
                    isAssignableFromType.isAssignableFrom(Float::class.javaObjectType) -> valueRaw.toFloat()
                    isAssignableFromType.isAssignableFrom(Long::class.javaObjectType) -> valueRaw.toLong()
                    else -> {
                        // UserSettingSpecialInlinedCreateProperty178Type gives Gson the Boolean
                        // type. A null parse returns the default immediately.
                        repository.gson.fromJson<Any>(valueRaw, UserSettingSpecialInlinedCreateProperty178Type().type)
                            ?: return result
                    }
                }
                result = specificLogType
            } catch (ignore: Exception) {

            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val key = repository.prefix + key
        if (value == null) {
            // A null value goes to putString unchanged and skips the type check.
            repository.mmkv.putString(key, null)
        } else {
            try {
                val isAssignableFromType = Boolean::class.javaObjectType
                when {
                    // java.lang.Boolean satisfies the third test, so a Boolean round-trips as
                    // "true" or "false".
                    isAssignableFromType.isAssignableFrom(
                        Int::class.javaObjectType
                    )
                            || isAssignableFromType.isAssignableFrom(String::class.java)
                            || isAssignableFromType.isAssignableFrom(Boolean::class.javaObjectType)
                            || isAssignableFromType.isAssignableFrom(Float::class.javaObjectType)
                            || isAssignableFromType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(
                        key, value.toString()
                    )
                    else -> {
                        repository.mmkv.putString(key, repository.gson.toJson(value))
                    }
                }
            } catch (e: Exception) {
                // The exception is only logged, so callers never see a failed write.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
