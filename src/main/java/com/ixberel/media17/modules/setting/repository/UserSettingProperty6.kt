/*
 * Backs a delegated setting with a string entry in the repository's MMKV store, named by the
 * repository prefix joined to the key. Both methods choose a conversion by testing the fixed class
 * c against wrapper types in order. Because c is String, the Int test fails and the String test
 * matches. A read therefore returns the stored text unchanged, or defaultValue when no entry
 * exists, and a write stores value.toString().
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.reflect.KProperty
import kotlin.properties.ReadWriteProperty

/**
 * Caches nothing: each get and set goes straight to repository.mmkv, so delegates sharing a
 * repository and key read and write one entry.
 */
class UserSettingProperty6(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {

        // String is not assignable from Integer but is from itself, so the second branch of the
        // when below decides the result.
        val c = String::class.java

        // Stays the answer when no entry is stored or when a conversion throws, since the empty
        // catch leaves it untouched.
        var result = defaultValue

        // For example, a prefix of "u1_" and a key of "lang" give the entry name "u1_lang", which
        // is the same name setValue builds.
        val finalKey = repository.prefix + key
        // The null default marks an absent entry, which skips the whole conversion block.
        val valueString = repository.mmkv.getString(finalKey, null)

        if (null != valueString) {
            try {

                when {
                    c.isAssignableFrom(Int::class.javaObjectType) -> {
                        result = Integer.parseInt(valueString) as String
                    }
                    c.isAssignableFrom(String::class.java) -> {
                        // Returns the stored text directly, so a stored empty string comes back as
                        // an empty string rather than as defaultValue.
                        return valueString as String
                    }
                    c.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        if (valueString == "0") {
                            result = false as String
                        } else if (valueString == "1") {
                            result = true as String
                        } else {
                            result = java.lang.Boolean.parseBoolean(valueString) as String
                        }
                    }
                    c.isAssignableFrom(Float::class.javaObjectType) -> {
                        result = java.lang.Float.parseFloat(valueString) as String
                    }
                    c.isAssignableFrom(Long::class.javaObjectType) -> {
                        result = java.lang.Long.parseLong(valueString) as String
                    }
                    else -> {
                        // 不是基本型態就要轉換成 json，所以如果不為 null，就是有存過的資料
                        result = repository.gson.fromJson<String?>(
                            valueString,
                            UserSettingProperty6Type
                                .type
                        ) ?: return defaultValue
                    }
                }
            }
            catch (e: Exception) {
            }
        }

        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {

        val finalKey = repository.prefix + key

        // A null value bypasses toString and Gson and is passed to putString as null.
        if (value == null) {
            repository.mmkv.putString(finalKey, null)
            return
        }

        try {

            // This is the same class as in getValue, so the write takes the String branch: 5 is
            // stored as "5" and is read back as the text "5".
            val c = String::class.java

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
            // Exceptions raised while writing a non-null value are logged here and not rethrown to
            // the assigning code.
            LogDog.instance.logThrowable(e)
        }

    }

}
