/*
 * Stores one setting as text in the repository's mmkv under the prefix plus key, and reads it back
 * as a String. setValue writes the toString text of any non-null value, and a null value as a null
 * string. getValue returns the stored text unchanged, or defaultValue if the entry is missing. The
 * key is built the same way in both accessors, so they always address the same entry.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * User Setting
 */
class UserSettingRepositoryProperty5(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    /**
     * Returns the stored text when getString finds an entry for the prefixed key, and defaultValue
     * otherwise.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var result: Any? = defaultValue
        val _key =
            repository.prefix.plus(key)
        val value: String? = this.repository.mmkv.getString(_key, null)
        if (value != null) {
            try {
                when {
                    // Only the String-from-String check below holds, so a stored "3.5" is returned
                    // as that String and not parsed as a Float.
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
                        result = this.repository.gson.fromJson(
                            value,
                            object : TypeToken<String>() {
                            }.type
                        ) ?: return defaultValue
                    }
                }
            } catch (th: Exception) {
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        // This initializer reads the constructor parameter key, because the local declared here is
        // not visible until after it.
        val key =
            this.repository.prefix.plus(key)
        // For a null value, a null string is stored and the method returns.
        if (value == null) {
            this.repository.mmkv.putString(key, null)
            return
        }
        try {
            // String is assignable from String, so this condition is true and toString is used for
            // every non-null value; a Float 1.5 is stored as "1.5".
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
            // Exceptions are logged through LogDog, and the assignment returns normally.
            LogDog.instance.logThrowable(th)
        }
    }
}
