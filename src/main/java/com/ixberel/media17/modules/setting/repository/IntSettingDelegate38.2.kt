package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Stores a nullable Int as decimal text under repository.prefix + key. A missing entry reads as
 * defaultValue.
 */
class IntSettingDelegate38(
        private val repository: BaseSettingRepository,
        private val key: String,
        private val defaultValue: Int?) : ReadWriteProperty<Any?, Int?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
        val fullKey = repository.prefix + key
        // 讀取MMKV
        val value = repository.mmkv.getString(fullKey, null) ?: return defaultValue
        // 回傳對應的型別
        return try {
            // Integer is assignable from itself, so the first check always handles the read.
            when {
                // Text that is not a whole Int, such as "1.5" or "3000000000", throws
                // NumberFormatException, and the catch returns defaultValue.
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> value.toInt()
                Int::class.javaObjectType.isAssignableFrom(String::class.java) -> value as Int
                Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when(value) {
                    "0" -> false
                    "1" -> true
                    else -> value.toBoolean()
                } as Int
                Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat() as Int
                Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toLong() as Int
                else -> repository.gson.fromJson<Int>(value, IntSettingDelegate38Type().type) ?: return defaultValue
            }
        } catch (e: Exception) {
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
        val fullKey = repository.prefix + key
        // A null value is passed to putString as null. Once getString yields null, reads return
        // defaultValue.
        when(value) {
            null -> repository.mmkv.putString(fullKey, null)
            else -> {
                try {
                    when {
                        // The first check always matches, so 42 is stored as "42", which toInt
                        // parses back to 42.
                        Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                        Int::class.javaObjectType.isAssignableFrom(String::class.java) -> repository.mmkv.putString(fullKey, value.toString())
                        Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                        Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                        Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                        else -> repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                    }
                } catch (e: Exception) {
                    LogDog.logThrowable(e)
                }
            }
        }
    }
}
