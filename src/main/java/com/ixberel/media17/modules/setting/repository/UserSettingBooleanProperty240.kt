/*
 * Delegates a property to one mmkv string entry named by the repository prefix plus key, and
 * exposes it as a Boolean. setValue writes the toString text of any non-null value, and getValue
 * parses that text back: "1" and "0" map directly, and other text goes through toBoolean. When no
 * entry exists, getValue returns defaultValue.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * User Setting
 */
class UserSettingRepositoryProperty2(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    /**
     * Result starts as defaultValue and changes only when a string is stored under the prefixed
     * key.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var result: Any? = defaultValue
        // The prefix goes in front of key, just as setValue builds it, so both touch the
        // same entry.
        val _key = repository.prefix.plus(key)
        val value: String? = this.repository.mmkv.getString(_key, null)
        if (value != null) {
            try {
                when {
                    // Because Boolean is not assignable from Integer or String, the branch that
                    // runs is the Boolean one at the third check.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        result = value.toInt()
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        result = value
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        // For example, "1" gives true, "0" gives false, "True" gives true through
                        // toBoolean, and "2" gives false.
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
        // This local shadows the key field, but its initializer still reads the constructor
        // parameter, so the written entry matches the one getValue reads.
        val key = this.repository.prefix.plus(key)
        // Null is passed straight through as a null string, and the method stops before the type
        // checks.
        if (value == null) {
            this.repository.mmkv.putString(key, null)
            return
        }
        try {
            // One check, Boolean from Boolean, holds, so the toString branch is taken and a true
            // value is stored as the text "true".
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
            // A thrown exception ends up only in the LogDog log; the assignment itself completes
            // without error.
            LogDog.instance.logThrowable(th)
        }
    }
}
