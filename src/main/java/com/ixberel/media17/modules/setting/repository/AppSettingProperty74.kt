/*
 * Serves as a property delegate that keeps a nullable Int as decimal text in repository.mmkv,
 * under repository.prefix followed by key. Reading parses the stored text and returns the
 * constructor default when the entry is missing or cannot be parsed. Writing stores
 * value.toString() under the same full key.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class AppSettingProperty74(private val repository: BaseSettingRepository, private val key: String, private val default: Int?) : ReadWriteProperty<Any?, Int?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
        val key = repository.prefix + key
        // A missing entry gives null here, which skips the let block and falls through to default.
        return repository.mmkv.getString(key, null)?.let {
            try {
                when {
                    // Int::class.java is assignable from itself, so this branch always wins for
                    // Int, and "42" decodes to 42.
                    Int::class.java.isAssignableFrom(Int::class.java) -> it.toInt()
                    Int::class.java.isAssignableFrom(String::class.java) -> it as Int
                    Int::class.java.isAssignableFrom(Boolean::class.java) -> (if (it == "0") { false } else if (it == "1") { true } else { it.toBoolean() }) as Int
                    Int::class.java.isAssignableFrom(Float::class.java) -> it.toFloat() as Int
                    Int::class.java.isAssignableFrom(Long::class.java) -> it.toLong() as Int
                    else -> {
                        repository.gson.fromJson<Int>(it, AppSettingProperty74Type().type)
                    }
                }
            } catch (ex: Exception) {
                // Text such as "abc" or "3000000000" (beyond Int range) throws in toInt and so
                // ends up as default.
                null
            }
        } ?: default
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
        val key = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                when {
                    // This matches first, as in getValue, so 42 is stored as "42", the form that
                    // toInt reads back.
                    Int::class.java.isAssignableFrom(Int::class.java) -> repository.mmkv.putString(key, value.toString())
                    Int::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(key, value.toString())
                    Int::class.java.isAssignableFrom(Boolean::class.java) -> repository.mmkv.putString(key, value.toString())
                    Int::class.java.isAssignableFrom(Float::class.java) -> repository.mmkv.putString(key, value.toString())
                    Int::class.java.isAssignableFrom(Long::class.java) -> repository.mmkv.putString(key, value.toString())
                    else -> repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                // Write errors are only logged, and the caller sees no exception.
                LogDog.instance.logThrowable(ex)
            }
        }
    }
}
