/*
 * Backs an Int property with a string entry in the repository's MMKV store, under
 * repository.prefix followed by key. Writes store the decimal text of the value, and reads parse
 * it back with toInt. When the entry is missing or its text is not a valid Int, the property
 * yields defaultValue; write failures are logged rather than thrown.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 硬碟設定 Delegate，用於將設定存儲到 MMKV 並支援預設值
 */
class DeviceIntSettingDelegate70(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Int
) : ReadWriteProperty<Any?, Int> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        // A null from getString, meaning no entry, bypasses runCatching through the safe call.
        // Parse exceptions are caught and turned into null by getOrNull, so both cases reach
        // defaultValue.
        val value = repository.mmkv.getString(repository.prefix + key, null)?.runCatching {
            when {
                // Integer is assignable from itself, so this first check always succeeds and toInt
                // decides the result.
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                    // Example: "42" gives 42, while "4.5", "abc" or "3000000000" (above
                    // Int.MAX_VALUE) make toInt throw NumberFormatException, which ends as
                    // defaultValue.
                    this.toInt() as Int
                }

                Int::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                    this as Int
                }

                Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    when(this) {
                        "0" -> false as Int
                        "1" -> true as Int
                        else -> this.toBoolean() as Int
                    }
                }

                Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                    this.toFloat() as Int
                }

                Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                    this.toLong() as Int
                }

                else -> return@runCatching repository.gson.fromJson<Int>(this, object : TypeToken<Int>() {}.type)
                    ?: return@runCatching defaultValue
            }
        }?.getOrNull()

        return value ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        // Same key composition as getValue, so reads and writes meet on one entry.
        val fullKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                when {
                    // The first test, Integer against itself, passes, so 42 is stored as "42", the
                    // form toInt accepts on read.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                            || Int::class.javaObjectType.isAssignableFrom(String::class.java)
                            || Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                            || Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                            || Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        // Primitive and String are be stored into MMKV in String format.
                        repository.mmkv.putString(fullKey, value.toString())
                    }
                    else -> repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Only logged, not rethrown, so the assignment completes normally.
                LogDog.logThrowable(e)
            }
        }
    }
}
