/*
 * Maps a nullable String property onto one MMKV entry keyed by repository.prefix plus key, and
 * that key is rebuilt on each access. setValue writes the value's text, or null, under that key.
 * getValue starts from defaultValue and replaces it with the stored text when an entry exists and
 * reading it throws nothing.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Meant for use with Kotlin's by syntax. thisRef and property are never read, so each instance is
 * bound to its one key.
 */
class UserSettingDelegate299(
        private val repository: BaseSettingRepository,
        private val key: String,
        private val defaultValue: String?
) : ReadWriteProperty<Any?, String?> {

    /**
     * Only the non-null path is inside try, so exceptions there are logged through LogDog and not
     * rethrown.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        val realKey = repository.prefix + key
        // A null value skips the conversion below and goes straight to MMKV as a null string.
        if (value == null) {
            repository.mmkv.putString(realKey, null)

        } else {
            try {

                // Simple types are stored as plain text, anything else as a JSON string in MMKV
                if (String::class.java.isAssignableFrom(Int::class.javaObjectType)
                        || String::class.java.isAssignableFrom(String::class.java)
                        || String::class.java.isAssignableFrom(Boolean::class.javaObjectType)
                        || String::class.java.isAssignableFrom(Float::class.javaObjectType)
                        || String::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    // The condition holds through its String-against-String clause, so a non-null
                    // value is written as value.toString(), which for a String is the same text.
                    repository.mmkv.putString(realKey, value.toString())
                } else {
                    repository.mmkv.putString(realKey, repository.gson.toJson(value))
                }

            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        var retValue: String? = defaultValue

        // Passing null as the MMKV default makes an absent entry come back as null, and the check
        // below then leaves defaultValue as the result.
        val jsonStr = repository.mmkv.getString(repository.prefix + key, null)
        if (jsonStr != null) {
            try {
                // Among these five classes, String is assignable only from String itself, so when
                // picks the second branch and returns the stored text unchanged.
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                        retValue = jsonStr.toInt() as String
                    }
                    String::class.java.isAssignableFrom(String::class.java) -> {
                        retValue = jsonStr
                    }
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        retValue = if (jsonStr == "0") false as String else if (jsonStr == "1") true as String else jsonStr.toBoolean() as String
                    }
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                        retValue = jsonStr.toFloat() as String
                    }
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        retValue = jsonStr.toLong() as String
                    }
                    else -> {
                        retValue = repository.gson.fromJson<String>(jsonStr, object : TypeToken<String>() {}.type)
                                ?: return defaultValue
                    }
                }
            } catch (e: Exception) {
                // Unparsable stored value: keep the default
            }
        }
        return retValue
    }
}
