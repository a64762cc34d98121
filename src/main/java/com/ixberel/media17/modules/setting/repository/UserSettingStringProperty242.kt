/*
 * Maps a property onto one string entry in the repository's mmkv, named by the prefix followed by
 * key, and reads it as a String. A write stores the toString text of the assigned value, and a
 * read returns that text as it stands. If nothing is stored, the read gives defaultValue.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * User Setting
 */
class UserSettingRepositoryProperty4(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    /**
     * Starts from defaultValue and replaces it only if the prefixed entry holds a string.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var result: Any? = defaultValue
        val _key = repository.prefix.plus(key)
        val value: String? = this.repository.mmkv.getString(_key, null)
        if (value != null) {
            try {
                when {
                    // Integer is not assignable to String, so this check fails; the next one,
                    // String from String, succeeds and returns the stored text unchanged, so "0"
                    // stays the String "0".
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                        result = value.toInt()
                    }
                    String::class.java.isAssignableFrom(String::class.java) -> {
                        result = value
                    }
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        result = when (value) {
                            "1" -> true
                            "0" -> false
                            else -> value.toBoolean()
                        }
                    }
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                        result = value.toFloat()
                    }
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        result = value.toLong()
                    }
                    else -> {
                        result = this.repository.gson.fromJson(value, object : TypeToken<String>() {
                        }.type) ?: return defaultValue
                    }
                }
            } catch (th: Exception) {
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val key = this.repository.prefix.plus(key)
        // With a null value, a null string is put under the prefixed key and nothing else runs.
        if (value == null) {
            this.repository.mmkv.putString(key, null)
            return
        }
        try {
            // The second check is true, so every non-null value is saved as value.toString(); a
            // Long 7 is stored as "7" and read back as "7".
            if (String::class.java.isAssignableFrom(Int::class.javaObjectType)
                || String::class.java.isAssignableFrom(String::class.java)
                || String::class.java.isAssignableFrom(Boolean::class.javaObjectType)
                || String::class.java.isAssignableFrom(Float::class.javaObjectType)
                || String::class.java.isAssignableFrom(Long::class.javaObjectType)
            ) {
                this.repository.mmkv.putString(key, value.toString())
            } else {
                this.repository.mmkv.putString(key, this.repository.gson.toJson(value))
            }
        } catch (th: Exception) {
            // Any exception raised while writing is logged and not propagated.
            LogDog.instance.logThrowable(th)
        }
    }
}
