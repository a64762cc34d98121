/*
 * Backs a delegated property with one string entry in the repository's mmkv and reads it back as a
 * Boolean. Both accessors name the entry repository.prefix followed by key, so a value written by
 * setValue is the one found by getValue. setValue stores each non-null value as its toString text,
 * and getValue turns that text into true or false, or gives defaultValue when no entry is stored.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Keeps one setting as text in the repository's mmkv under its prefix plus key, and returns
 * defaultValue when nothing is stored.
 */
class UserSettingRepositoryProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    /**
     * Reads with a null fallback so that a missing entry keeps defaultValue. A stored "1" or "0"
     * becomes true or false, and any other text goes through toBoolean, so "TRUE" gives true while
     * "5" or "yes" gives false.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var result: Any? = defaultValue
        val _key = repository.prefix.plus(key)
        val value: String? = this.repository.mmkv.getString(_key, null)
        if (value != null) {
            try {
                when {
                    // java.lang.Boolean is not assignable from Integer or String, so these first
                    // two checks are false and the Boolean branch below picks the result.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        result = value.toInt()
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        result = value
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        result = when (value) {
                            "1" -> true
                            "0" -> false
                            else -> value.toBoolean()
                        }
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        result = value.toFloat()
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        result = value.toLong()
                    }
                    else -> {
                        result = this.repository.gson.fromJson(value, object : TypeToken<Boolean>() {
                        }.type) ?: return defaultValue
                    }
                }
            } catch (th: Exception) {
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        // The local key is not in scope inside its own initializer, so the key on the right is the
        // constructor parameter.
        val key = this.repository.prefix.plus(key)
        // A null value is written as a null string, and the method returns before any conversion
        // or logging.
        if (value == null) {
            this.repository.mmkv.putString(key, null)
            return
        }
        try {
            // The Boolean-from-Boolean check is true, so a non-null value is written as its
            // toString text; for example, false is stored as "false", and getValue reads that back
            // as false.
            if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                || Boolean::class.javaObjectType.isAssignableFrom(String::class.java)
                || Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                || Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                || Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
            ) {
                this.repository.mmkv.putString(key, value.toString())
            } else {
                this.repository.mmkv.putString(key, this.repository.gson.toJson(value))
            }
        } catch (th: Exception) {
            // Exceptions from the write are logged and not passed on to whoever assigned the
            // property.
            LogDog.instance.logThrowable(th)
        }
    }
}
