/*
 * Binds a delegated property to one string entry of the repository's MMKV store, addressed as
 * repository.prefix + key. Reads convert that text with toInt and writes store value.toString().
 * Because neither step caches, a value written under the same key through another delegate is seen
 * on the next read. Exceptions stay inside both methods.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Setting stored as a string in MMKV under the repository prefix; unsupported types fall back to Gson.
 *
 * Stores a nullable Int as decimal text under repository.prefix + key. A missing entry reads as
 * defaultValue.
 */
class IntSettingDelegate39(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val value = repository.mmkv.getString(repository.prefix + key, null) ?: return defaultValue
        try {
            return when {
                // The first condition compares Integer with itself and is true, so "0" reads as 0,
                // while "1e3" throws and becomes defaultValue.
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> value.toInt()
                Int::class.javaObjectType.isAssignableFrom(String::class.javaObjectType) -> value
                Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (value) {
                    "0" -> false
                    "1" -> true
                    else -> value.toBoolean()
                }
                Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat()
                Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toLong()
                else -> IntTypeToken39().type.let { type ->
                    repository.gson.fromJson<Int>(value, type) ?: return defaultValue
                }
            }
        } catch (e: Exception) {
            // Any conversion exception returns defaultValue to the caller.
            return defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        // A null assignment is handed to putString as is.
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
            return
        }
        try {
            when {
                // The leading Integer check makes this branch apply to every non-null value, so a
                // Float 1.5 becomes "1.5", which toInt later rejects in favour of defaultValue.
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                Int::class.javaObjectType.isAssignableFrom(String::class.javaObjectType) ||
                Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> 
                    repository.mmkv.putString(repository.prefix + key, value.toString())
                else -> repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            // Logged only; callers see no failure.
            LogDog.instance.logThrowable(e)
        }
    }
}
