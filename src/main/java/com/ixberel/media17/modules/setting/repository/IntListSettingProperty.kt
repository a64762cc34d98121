/*
 * Delegate that keeps a list of integers as JSON text in repository.mmkv under repository.prefix +
 * key. Reads and writes both go through repository.gson, with reads parsed using IntListTypeToken.
 * Absent or unparsable text reads back as defaultValue.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IntListSettingProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        return repository.mmkv.getString(repository.prefix + key, null)?.let {
            val result: Any? = try {
                when {
                    // List is not a supertype of Integer, String, Boolean, Float or Long, so none
                    // of these five checks holds and every read reaches the Gson branch.
                    List::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                        it.toInt()
                    }
                    List::class.java.isAssignableFrom(String::class.java) -> {
                        it
                    }
                    List::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        when (it) {
                            "0" -> false
                            "1" -> true
                            else -> it.toBoolean()
                        }
                    }
                    List::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                        it.toFloat()
                    }
                    List::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        it.toLong()
                    }
                    else -> {
                        // Example: stored "[1,2,3]" yields a list of 1, 2 and 3. Stored "null"
                        // yields null, which result ?: defaultValue then replaces.
                        repository.gson.fromJson<Any?>(it, IntListTypeToken().type)
                    }
                }
            } catch (exception: Exception) {
                // Parse failures are swallowed without logging, so the caller gets defaultValue
                // rather than an exception.
                null
            }

            result ?: defaultValue
        } ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        if (value == null) {
            // Null skips Gson and goes to putString as is.
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                when {
                    // None of these checks holds here either, so every non-null value is written
                    // as JSON; for example, listOf(4, 5) is stored as "[4,5]". Failures are only
                    // logged.
                    List::class.java.isAssignableFrom(Int::class.javaObjectType)
                        || List::class.java.isAssignableFrom(String::class.java)
                        || List::class.java.isAssignableFrom(Boolean::class.javaObjectType)
                        || List::class.java.isAssignableFrom(Float::class.javaObjectType)
                        || List::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(repository.prefix + key, value.toString())
                    }
                    else -> {
                        repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                    }
                }
            } catch (exception: Exception) {
                LogDog.logThrowable(exception)
            }
        }
    }
}
