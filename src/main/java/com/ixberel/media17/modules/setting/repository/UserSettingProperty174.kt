/*
 * Maps a nullable Int property onto a text entry in the repository's mmkv store, named by the
 * repository's prefix followed by key. Writes store value.toString(), and reads parse that text
 * with toInt. The read falls back to defaultValue for a missing entry or text that will not parse,
 * so callers never see a conversion exception. A null assignment is handed to putString as null.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty174 constructor(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: kotlin.Int?) : ReadWriteProperty<Any?, kotlin.Int?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): kotlin.Int? {
        // Every path that does not parse successfully returns this default.
        var result: kotlin.Int? = defaultValue
        // The null fallback in getString marks an absent key and triggers the early return with
        // the default.
        val json = repository.mmkv.getString(repository.prefix + key, null)
                ?: return result
        try {
            when {
                // Int is assignable from itself, so this first branch always runs. For example, "
                // 5" with a leading space throws NumberFormatException and the default is
                // returned.
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> result = json.toInt() as kotlin.Int
                Int::class.javaObjectType.isAssignableFrom(String::class.java) -> result = json as kotlin.Int
                Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> result = when{
                    json == "0" -> false
                    json == "1" -> true
                    else -> json.toBoolean()
                } as kotlin.Int
                Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> result = json.toFloat() as kotlin.Int
                Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> result = json.toLong() as kotlin.Int
                else -> result = repository.gson.fromJson<kotlin.Int?>(json, object : com.google.gson.reflect.TypeToken<kotlin.Int?>() {}.getType())
                        ?: return result
            }
        } catch (e: Exception) {
        }

        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: kotlin.Int?) {
        // A null value reaches putString unconverted.
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                when {
                    // Non-null values take this first branch and are stored in decimal form;
                    // Int.MIN_VALUE becomes "-2147483648", which toInt reads back within range.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(repository.prefix + key, (value as Any).toString())
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) -> repository.mmkv.putString(repository.prefix + key, (value as Any).toString())
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(repository.prefix + key, (value as Any).toString())
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(repository.prefix + key, (value as Any).toString())
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(repository.prefix + key, (value as Any).toString())
                    else -> repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Exceptions are logged and swallowed, so the assignment itself never fails for
                // the caller.
                LogDog.instance.logThrowable(e)
            }

        }
    }
}
