/*
 * Stores a Boolean setting as text in the repository's MMKV store under repository.prefix plus
 * key, and parses it back on read. Writing uses toString and reading accepts "0", "1" or anything
 * toBoolean understands, so a written value reads back the same. A missing or unreadable entry
 * yields defaultValue, and a write error goes to the log instead of reaching the caller.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 硬碟設定 Delegate，用於將設定存儲到 MMKV 並支援預設值
 */
class DeviceBooleanSettingDelegate7(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Boolean
) : ReadWriteProperty<Any?, Boolean> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        // With null as getString's fallback, an absent key never enters runCatching. A throw
        // during conversion is turned into null by getOrNull, and both cases end at defaultValue.
        val value = repository.mmkv.getString(repository.prefix + key, null)?.runCatching {
            when {
                Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                    this.toInt() as Boolean
                }

                Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                    this as Boolean
                }

                // java.lang.Boolean is assignable from itself, so this check matches and the
                // stored text is interpreted here.
                Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    // Example: "1" gives true, "0" gives false, "TRUE" gives true through
                    // toBoolean, and "no" gives false rather than the default.
                    when(this) {
                        "0" -> false
                        "1" -> true
                        else -> this.toBoolean()
                    }
                }

                Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                    this.toFloat() as Boolean
                }

                Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                    this.toLong() as Boolean
                }

                else -> return@runCatching repository.gson.fromJson<Boolean>(this, object : TypeToken<Boolean>() {}.type)
                    ?: return@runCatching defaultValue
            }
        }?.getOrNull()

        return value ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        // Must match the key getValue reads, since both concatenate repository.prefix and key.
        val fullKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                when {
                    // The Boolean check matches, so the value is written as "true" or "false",
                    // which the reading side parses back.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                            || Boolean::class.javaObjectType.isAssignableFrom(String::class.java)
                            || Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                            || Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                            || Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        // Primitive and String are be stored into MMKV in String format.
                        repository.mmkv.putString(fullKey, value.toString())
                    }
                    else -> repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Logged and swallowed, so a failing write does not interrupt the caller.
                LogDog.logThrowable(e)
            }
        }
    }
}
