/*
 * Backs a delegated property with a single mmkv string entry keyed by repository.prefix plus key,
 * and hands it back as a String. setValue writes the toString text of any non-null value. getValue
 * returns that stored text unchanged, or defaultValue when no entry exists.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * User Setting
 */
class UserSettingRepositoryProperty3(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    /**
     * The null fallback in getString lets a missing entry be told apart from a stored one, and in
     * that case result stays defaultValue.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var result: Any? = defaultValue
        val _key = repository.prefix.plus(key)
        val value: String? = this.repository.mmkv.getString(_key, null)
        if (value != null) {
            try {
                when {
                    // java.lang.String is not assignable from Integer, but it is assignable from
                    // String, so the raw stored text becomes the result; a setting written as 42
                    // reads back as the String "42", not an Int.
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
        // The right-hand key is the constructor parameter, because the new local is not yet in
        // scope there.
        val key = this.repository.prefix.plus(key)
        // A null assignment stores a null string and returns without reaching the type checks.
        if (value == null) {
            this.repository.mmkv.putString(key, null)
            return
        }
        try {
            // The String-from-String check is true, so non-null values go through toString rather
            // than gson.toJson; for example, true is stored as "true" with no JSON quotes.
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
            // Failures are logged through LogDog instead of being rethrown.
            LogDog.instance.logThrowable(th)
        }
    }
}
