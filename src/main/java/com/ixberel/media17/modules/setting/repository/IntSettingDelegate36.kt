/*
 * Maps a delegated property onto one string entry in the repository's MMKV store, keyed by
 * repository.prefix + key. getValue parses the stored text as an Int and setValue writes
 * value.toString(), and each call goes directly to MMKV. Missing or unparseable text yields
 * defaultValue, and write errors are logged rather than rethrown.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Setting stored as a string in MMKV under the repository prefix; unsupported types fall back to Gson.
 */
class IntSettingDelegate36(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val value = repository.mmkv.getString(repository.prefix + key, null) ?: return defaultValue
        try {
            return when {
                // Integer is assignable from itself, so this first branch is the one taken: "42"
                // reads as 42, while "4.2", "abc" or "3000000000" (past Int range) throw and
                // return defaultValue.
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> value.toInt()
                Int::class.javaObjectType.isAssignableFrom(String::class.javaObjectType) -> value
                Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (value) {
                    "0" -> false
                    "1" -> true
                    else -> value.toBoolean()
                }
                Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat()
                Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toLong()
                else -> object : TypeToken<Int>() {}.type.let { type ->
                    repository.gson.fromJson<Int>(value, type) ?: return defaultValue
                }
            }
        } catch (e: Exception) {
            // Catches the NumberFormatException from toInt, among others.
            return defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        // Null is written as a null string instead of going through toString.
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
            return
        }
        try {
            when {
                // The first check is true, so any non-null value, Int or not, is stored as its
                // toString text; a String "abc" written here later reads back as defaultValue.
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                Int::class.javaObjectType.isAssignableFrom(String::class.javaObjectType) ||
                Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> 
                    repository.mmkv.putString(repository.prefix + key, value.toString())
                else -> repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }
}
