package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Stores a String unchanged under repository.prefix + key. Only a missing entry reads as
 * defaultValue.
 */
class StringSettingDelegate4(
        private val repository: BaseSettingRepository,
        private val key: String,
        private val defaultValue: String) : ReadWriteProperty<Any?, String> {

    /**
     * Nothing is parsed on read, so any text stored under the full key comes back exactly as
     * stored.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
        val fullKey = repository.prefix + key
        // 讀取MMKV
        val value = repository.mmkv.getString(fullKey, null) ?: return defaultValue
        // 回傳對應的型別
        return try {
            // String is not a supertype of Integer, so the second check is the first to match, and
            // it returns the stored text unchanged.
            when {
                String::class.java.isAssignableFrom(Int::class.javaObjectType) -> value.toInt() as String
                String::class.java.isAssignableFrom(String::class.java) -> value
                String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> when(value) {
                    "0" -> false
                    "1" -> true
                    else -> value.toBoolean()
                } as String
                String::class.java.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat() as String
                String::class.java.isAssignableFrom(Long::class.javaObjectType) -> value.toLong() as String
                else -> repository.gson.fromJson<String>(value, StringSettingDelegate4Type().type) ?: return defaultValue
            }
        } catch (e: Exception) {
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        val fullKey = repository.prefix + key
        when(value) {
            null -> repository.mmkv.putString(fullKey, null)
            else -> {
                try {
                    // String.isAssignableFrom(String) is the first check to match, so the text is
                    // stored unchanged. For example, "abc" reads back as "abc".
                    when {
                        String::class.java.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                        String::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(fullKey, value.toString())
                        String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                        String::class.java.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                        String::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                        else -> repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                    }
                } catch (e: Exception) {
                    LogDog.logThrowable(e)
                }
            }
        }
    }
}
