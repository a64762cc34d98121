/*
 * Backs a Long delegated property with decimal text kept in the repository's mmkv store, under the
 * repository prefix joined to the key. Reads parse that text and fall back to the default when the
 * key holds nothing or parsing fails. Writes save the number's decimal form. No value is cached,
 * so every access goes to the store.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingLongProperty337(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Long
) : ReadWriteProperty<Any?, Long> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Long {
        var value = defaultValue

        val keyName = repository.prefix + key
        val str: String? = repository.mmkv.getString(keyName, null)
        if (str != null) {
            try {
                // With the subject fixed to Long::class.java, only the Long branch runs. Any
                // exception in the try leaves the default as the result.
                value = when (Long::class.java) {
                    Int::class.java -> str.toInt() as Long
                    String::class.java -> str as Long
                    Boolean::class.java -> {
                        val bln = when (str) {
                            "0" -> false
                            "1" -> true
                            else -> str.toBoolean()
                        }
                        bln as Long
                    }
                    Float::class.java -> str.toFloat() as Long
                    // toLong throws on "12.5", on "" and on "9223372036854775808" (one past
                    // Long.MAX_VALUE), so each of those reads as the default.
                    Long::class.java -> str.toLong()

                    else -> {
                        val typeToken = object : TypeToken<Long>() {}

                        repository.gson.fromJson(str, typeToken.type)
                            ?: defaultValue
                    }
                }
            } catch (e: Exception) {
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        val keyName = repository.prefix + key
        try {
            // Writes value.toString(), so -42 is stored as "-42" and toLong reads it back as -42.
            // A failure is logged, not rethrown.
            when (Long::class.java) {
                Int::class.java, String::class.java, Boolean::class.java, Float::class.java, Long::class.java ->
                    repository.mmkv.putString(keyName, value.toString())
                else -> {
                    val json = repository.gson.toJson(value)
                    repository.mmkv.putString(keyName, json)
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }
}
