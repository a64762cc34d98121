/*
 * Property delegate that stores an Int setting as text in the repository's key-value store, under
 * the repository prefix followed by key. setValue writes the decimal form and getValue parses it
 * with Integer.parseInt. Absent or unparsable entries return defaultValue, and write errors go
 * only to the log.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SettingProperty140(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Int
) : ReadWriteProperty<Any?, Int> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        val result: Int = defaultValue
        // Combined key of prefix and key; it must match the key setValue uses for the value to be
        // found.
        val defValue = repository.prefix + key
        val value = repository.mmkv.getString(defValue, null)
        if (value != null) {
            try {
                // Integer.isAssignableFrom(Integer) is always true, so reading is simply an
                // Integer.parseInt of the stored string.
                return if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    // "100" gives 100 and "+3" gives 3. "3.0", whitespace-padded text or
                    // out-of-range digits throw NumberFormatException and end in defaultValue.
                    Integer.parseInt(value) as Int
                } else if (Int::class.javaObjectType.isAssignableFrom(String::class.java)) {
                    value as Int
                } else if (Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    when (value) {
                        "0" -> java.lang.Boolean.valueOf(false)
                        "1" -> java.lang.Boolean.valueOf(true)
                        else -> java.lang.Boolean.parseBoolean(value)
                    } as Int
                } else if (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                    java.lang.Float.parseFloat(value) as Int
                } else if (Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    java.lang.Long.parseLong(value) as Int
                } else {
                    repository.gson.fromJson(value, SettingProperty140TypeToken().type) ?: result
                }
            } catch (ex: Exception) {
                // ignore
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        val target = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(target, null)
        } else {
            try {
                // True through its first operand, so 0 is written as "0" and 2147483647 as
                // "2147483647", both readable by getValue.
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    repository.mmkv.putString(target, value.toString())
                } else {
                    repository.mmkv.putString(target, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                // Exceptions are logged and not propagated.
                LogDog.instance.logThrowable(ex)
            }
        }
    }
}
