/*
 * Backs a delegated Int setting with a string entry in the repository's MMKV store, named by the
 * repository prefix plus the key. c is the Integer wrapper class, so the first test in each when
 * matches and no later branch is evaluated. A read parses the stored decimal text into an Int and
 * returns defaultValue when the entry is missing or the text does not parse. A write stores
 * value.toString().
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.reflect.KProperty
import kotlin.properties.ReadWriteProperty

class UserSettingProperty62(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {

        // Integer is assignable from itself, so the Int branch is chosen before any other test
        // runs.
        val c = Int::class.javaObjectType

        // Kept when the entry is missing or when parseInt throws.
        var result = defaultValue

        // The read and the write build this name the same way, for example prefix "s_" plus key
        // "level" gives "s_level".
        val finalKey = repository.prefix + key
        val valueString = repository.mmkv.getString(finalKey, null)

        if (null != valueString) {
            try {

                when {
                    c.isAssignableFrom(Int::class.javaObjectType) -> {
                        // Parses decimal text with an optional sign: "42" gives 42 and "-7" gives
                        // -7. "3.5", "abc", "" and "3000000000" (beyond the Int range) throw
                        // NumberFormatException, which the catch turns into defaultValue.
                        result = Integer.parseInt(valueString)
                    }
                    c.isAssignableFrom(String::class.java) -> {
                        return valueString as Int
                    }
                    c.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        if (valueString == "0") {
                            result = false as Int
                        } else if (valueString == "1") {
                            result = true as Int
                        } else {
                            result = java.lang.Boolean.parseBoolean(valueString) as Int
                        }
                    }
                    c.isAssignableFrom(Float::class.javaObjectType) -> {
                        result = java.lang.Float.parseFloat(valueString) as Int
                    }
                    c.isAssignableFrom(Long::class.javaObjectType) -> {
                        result = java.lang.Long.parseLong(valueString) as Int
                    }
                    else -> {
                        // 不是基本型態就要轉換成 json，所以如果不為 null，就是有存過的資料
                        result = repository.gson.fromJson<Int?>(
                            valueString,
                            UserSettingProperty62Token()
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

        // Null is passed to putString as null without any conversion.
        if (value == null) {
            repository.mmkv.putString(finalKey, null)
            return
        }

        try {

            // Writes take the Int branch, so 42 is stored as "42". Every non-null value goes
            // through toString, so a value whose text is not an integer reads back as
            // defaultValue.
            val c = Int::class.javaObjectType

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
            // Exceptions while writing a non-null value end here, logged and not rethrown.
            LogDog.instance.logThrowable(e)
        }

    }

}
