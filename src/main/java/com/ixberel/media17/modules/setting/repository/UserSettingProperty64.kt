/*
 * Maps a delegated Boolean setting onto a string entry in the repository's MMKV store, keyed by
 * the repository prefix plus the key. With c fixed to the Boolean wrapper, the third test in each
 * when is the one that applies. Reads convert "1", "0" or boolean text to a Boolean, and a missing
 * entry yields defaultValue. Writes store value.toString(), and null is written as null.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.reflect.KProperty
import kotlin.properties.ReadWriteProperty

class UserSettingProperty64(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {

        // Fixes the branch choice: the Int and String tests fail for Boolean, so both methods
        // reach the Boolean case.
        val c = Boolean::class.javaObjectType

        // Returned only for a missing entry, because the Boolean branch returns a parsed value for
        // any stored text.
        var result = defaultValue

        val finalKey = repository.prefix + key
        // A null result means nothing was stored under this name, for example "a_" + "sound" =
        // "a_sound".
        val valueString = repository.mmkv.getString(finalKey, null)

        if (null != valueString) {
            try {

                when {
                    c.isAssignableFrom(Int::class.javaObjectType) -> {
                        result = Integer.parseInt(valueString) as Boolean
                    }
                    c.isAssignableFrom(String::class.java) -> {
                        return valueString as Boolean
                    }
                    c.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        // For example, "1" gives true, "0" gives false, "True" gives true through
                        // case-insensitive parseBoolean, and "2" gives false.
                        return when (valueString) {
                            "0" -> false
                            "1" -> true
                            else -> java.lang.Boolean.parseBoolean(valueString)
                        }
                    }
                    c.isAssignableFrom(Float::class.javaObjectType) -> {
                        result = java.lang.Float.parseFloat(valueString) as Boolean
                    }
                    c.isAssignableFrom(Long::class.javaObjectType) -> {
                        result = java.lang.Long.parseLong(valueString) as Boolean
                    }
                    else -> {
                        // 不是基本型態就要轉換成 json，所以如果不為 null，就是有存過的資料
                        result = repository.gson.fromJson<Boolean?>(
                            valueString,
                            UserSettingProperty64Token()
                                .type
                        ) ?: return defaultValue
                    }
                }
            }
            catch (e: Exception) { }
        }

        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {

        val finalKey = repository.prefix + key

        // Null is written as null directly and never reaches toString.
        if (value == null) {
            repository.mmkv.putString(finalKey, null)
            return
        }

        try {

            // Boolean again, so a stored true becomes "true" and is read back as true.
            val c = Boolean::class.javaObjectType

            when {
                c.isAssignableFrom(Int::class.javaObjectType) -> {
                    repository.mmkv.putString(finalKey, value.toString())
                }
                c.isAssignableFrom(String::class.java) -> {
                    repository.mmkv.putString(finalKey, value.toString())
                }
                c.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    repository.mmkv.putString(finalKey, value.toString())
                }
                c.isAssignableFrom(Float::class.javaObjectType) -> {
                    repository.mmkv.putString(finalKey, value.toString())
                }
                c.isAssignableFrom(Long::class.javaObjectType) -> {
                    repository.mmkv.putString(finalKey, value.toString())
                }
                else -> repository.mmkv.putString(finalKey, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            // A failed non-null write is logged, and the exception does not reach the caller.
            LogDog.instance.logThrowable(e)
        }

    }

}
