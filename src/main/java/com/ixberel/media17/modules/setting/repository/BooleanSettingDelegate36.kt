/*
 * Stores one Boolean setting in MMKV as text under the repository prefix plus key, exposed as a
 * Kotlin property delegate. Reads return defaultValue when no string is stored or when decoding
 * throws. Writes store the value's toString text and log any exception instead of throwing it.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanSettingDelegate36(
        private val repository: BaseSettingRepository,
        private val key: String,
        private val defaultValue: Boolean) : ReadWriteProperty<Any?, Boolean> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        // getValue and setValue build the same key, so prefix "user_" with key "mute" reads and
        // writes "user_mute".
        val fullKey = repository.prefix + key
        // 讀取MMKV
        val value = repository.mmkv.getString(fullKey, null) ?: return defaultValue
        // 回傳對應的型別
        return try {
            // java.lang.Boolean is assignable from itself but not from Integer, String, Float or
            // Long, so the third branch is the first that matches.
            when {
                Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> value.toInt() as Boolean
                Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> value as Boolean
                // "1" gives true and "0" gives false; toBoolean is true only for "true" in any
                // case, so "TRUE" gives true and "yes" gives false.
                Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when(value) {
                    "0" -> false
                    "1" -> true
                    else -> value.toBoolean()
                }
                Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat() as Boolean
                Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toLong() as Boolean
                else -> repository.gson.fromJson<Boolean>(value, BooleanTypeToken().type) ?: return defaultValue
            }
        } catch (e: Exception) {
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        val fullKey = repository.prefix + key
        when(value) {
            null -> repository.mmkv.putString(fullKey, null)
            else -> {
                try {
                    when {
                        Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                        Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> repository.mmkv.putString(fullKey, value.toString())
                        // This is the branch selected, writing "true" or "false", which the read
                        // path turns back into the same Boolean.
                        Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                        Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                        Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                        else -> repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                    }
                } catch (e: Exception) {
                    // Write failures are only logged, so callers setting the property never see an
                    // exception.
                    LogDog.logThrowable(e)
                }
            }
        }
    }
}
