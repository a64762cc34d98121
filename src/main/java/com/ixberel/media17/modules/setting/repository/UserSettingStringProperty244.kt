/*
 * Delegates a property to one mmkv string entry named by the repository prefix plus key, and
 * returns it as a String. setValue stores the toString text of non-null values. getValue assigns
 * the outcome of a when expression inside a let block, so the stored text is returned as it
 * stands, or defaultValue when nothing is stored.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The trailing comma after defaultValue is allowed by Kotlin and does not change the constructor.
 */
class UserSettingRepositoryProperty6(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?,
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var result: Any? = defaultValue
        // The local key shadows the field, but the key in its own initializer still refers to the
        // constructor parameter.
        val key = repository.prefix.plus(key)
        val value: String? = this.repository.mmkv.getString(key, null)
        // The let block runs only for a non-null stored string; otherwise result keeps
        // defaultValue.
        value?.let { v: String ->
            try {
                result =
                    when {
                        String::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                            v.toInt()
                        }
                        // The first check fails and this one holds, so the when expression yields
                        // the stored text v unchanged.
                        String::class.java.isAssignableFrom(String::class.java) -> {
                            v
                        }
                        String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            when (v) {
                                "1" -> true
                                "0" -> false
                                else -> v.toBoolean()
                            }
                        }
                        String::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                            v.toFloat()
                        }
                        String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                            v.toLong()
                        }
                        else -> {
                            // let is inline, so this return exits getValue itself and gives
                            // defaultValue whenever Gson yields null.
                            this.repository.gson.fromJson(
                                v,
                                object : TypeToken<String>() {}.type,
                            ) ?: return defaultValue
                        }
                    }
            } catch (th: Exception) {
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val key = this.repository.prefix.plus(key)
        // A null value writes a null string and skips the type checks.
        if (value == null) {
            this.repository.mmkv.putString(key, null)
            return
        }
        try {
            // The String-from-String check holds, so non-null values are stored through toString;
            // an Int 10 becomes "10".
            if (String::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                String::class.java.isAssignableFrom(String::class.java) ||
                String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                String::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                String::class.java.isAssignableFrom(Long::class.javaObjectType)
            ) {
                this.repository.mmkv.putString(key, value.toString())
            } else {
                this.repository.mmkv.putString(key, this.repository.gson.toJson(value))
            }
        } catch (th: Exception) {
            // Write failures are logged and not rethrown.
            LogDog.instance.logThrowable(th)
        }
    }
}
