package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.google.gson.reflect.TypeToken
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that stores a String setting in the repository's MMKV store, under prefix directly
 * followed by key.
 *
 * Delegate that keeps a nullable String verbatim, under the repository prefix joined to key.
 *
 * Setting delegate stored verbatim under repository.prefix + name.
 *
 * Delegate that keeps one text setting under the repository prefix plus key. Absent text reads
 * back as defaultValue.
 *
 * Delegate that keeps one setting in repository.mmkv under repository.prefix + key, so entries
 * under different prefixes never collide.
 *
 * Delegate that keeps a text setting in repository.mmkv; parse and write failures stay inside the
 * delegate.
 */
class StringSettingProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        return repository.mmkv.getString(repository.prefix + key, null)?.let {
            val result: Any? = try {
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                        it.toInt()
                    }
                    // String is not a supertype of Integer, so this is the first branch taken. The
                    // stored text is returned unchanged, including an empty one, and nothing here
                    // can throw.
                    String::class.java.isAssignableFrom(String::class.java) -> {
                        it
                    }
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        when (it) {
                            "0" -> false
                            "1" -> true
                            else -> it.toBoolean()
                        }
                    }
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                        it.toFloat()
                    }
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        it.toLong()
                    }
                    else -> {
                        repository.gson.fromJson<Any?>(it, StringTypeToken().type)
                    }
                }
            } catch (exception: Exception) {
                null
            }

            // The default is used only when no string is stored at all.
            result ?: defaultValue
        } ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType)
                        || String::class.java.isAssignableFrom(String::class.java)
                        || String::class.java.isAssignableFrom(Boolean::class.javaObjectType)
                        || String::class.java.isAssignableFrom(Float::class.javaObjectType)
                        || String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        // Because the value goes through toString, a non-String such as 5 is
                        // stored as "5" and later read back as text rather than as a number.
                        repository.mmkv.putString(repository.prefix + key, value.toString())
                    }
                    else -> {
                        repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                    }
                }
            } catch (exception: Exception) {
                // Write failures are logged and swallowed.
                LogDog.logThrowable(exception)
            }
        }
    }
}
