package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.google.gson.reflect.TypeToken
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that stores a Boolean setting as text in the repository's MMKV store, under prefix
 * directly followed by key.
 *
 * Delegate that keeps a nullable Boolean as "true" or "false", under the repository prefix joined
 * to key.
 *
 * Setting delegate stored as text under repository.prefix + name. Reads always take the Boolean
 * branch, so they yield a Boolean or defaultValue.
 *
 * Boolean setting stored as a string in MMKV under the repository's key prefix.
 *
 * Setting delegate that keeps every value as a string in repository.mmkv, under repository.prefix
 * followed by key.
 *
 * Delegate for a Boolean setting, kept as text in repository.mmkv under repository.prefix + key.
 *
 * Delegate that keeps a flag as text in repository.mmkv; neither reading nor writing lets an
 * exception escape to the caller.
 */
class BooleanSettingProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        return repository.mmkv.getString(repository.prefix + key, null)?.let {
            val result: Any? = try {
                when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        it.toInt()
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        it
                    }
                    // This is the only branch whose check holds for a Boolean target. "1" is true,
                    // "0" is false, and any other text is true only if it equals "true" ignoring
                    // case, so "yes" reads as false.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        when (it) {
                            "0" -> false
                            "1" -> true
                            else -> it.toBoolean()
                        }
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        it.toFloat()
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        it.toLong()
                    }
                    else -> {
                        repository.gson.fromJson<Any?>(it, BooleanTypeToken().type)
                    }
                }
            } catch (exception: Exception) {
                null
            }

            // The default covers a missing string, and also a thrown exception.
            result ?: defaultValue
        } ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                        || Boolean::class.javaObjectType.isAssignableFrom(String::class.java)
                        || Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                        || Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                        || Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        // toString writes true as "true". A written Int 0 is stored as "0" and
                        // reads back as false.
                        repository.mmkv.putString(repository.prefix + key, value.toString())
                    }
                    else -> {
                        repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                    }
                }
            } catch (exception: Exception) {
                // Write failures are logged and swallowed, and the caller sees no error.
                LogDog.logThrowable(exception)
            }
        }
    }
}
