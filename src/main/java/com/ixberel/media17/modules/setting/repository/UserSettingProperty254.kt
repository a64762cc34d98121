/*
 * Stores a nullable Int setting as decimal text in the repository's mmkv store under prefix plus
 * keyName. The getter parses the text with toInt and falls back to defaultValue when the entry is
 * missing or does not parse. The setter writes value.toString(). mmkv, gson and prefix are taken
 * from the repository through run.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty254(
    private val repository: BaseSettingRepository,
    private val keyName: String,
    private val defaultValue: Int?
) : ReadWriteProperty<Any?, Int?> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? = repository.run {
        // Inline run lets this return leave getValue, giving defaultValue for an absent key.
        val json = mmkv.getString("$prefix$keyName", null) ?: return defaultValue
        try {
            when {
                // Integer is assignable from Integer, so this first branch always decides. "42"
                // gives 42, while "4.2" or "3000000000" throw NumberFormatException (the latter is
                // beyond Int range) and end in defaultValue.
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> json.toInt()
                Int::class.javaObjectType.isAssignableFrom(String::class.java) -> json as Int?
                Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (json) {
                    "0" -> false as Int?
                    "1" -> true as Int?
                    else -> json.toBoolean() as Int?
                }
                Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> json.toFloat() as Int?
                Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> json.toLong() as Int?
                else -> gson.fromJson<Int?>(json, object : TypeToken<Int>() {}.type) ?: defaultValue
            }
        } catch (e: Exception) {
            // Catches the parse failures above, so bad text reads as defaultValue.
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
        repository.run {
            if (value == null) {
                mmkv.putString("$prefix$keyName", null)
            } else {
                try {
                    when {
                        // The first term is true, so for example -7 is stored as "-7", the form
                        // toInt reads back.
                        Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                        Int::class.javaObjectType.isAssignableFrom(String::class.java) ||
                        Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                        Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                        Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                        -> mmkv.putString("$prefix$keyName", value.toString())
                        else -> mmkv.putString("$prefix$keyName", gson.toJson(value))
                    }
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
            }
        }
    }
}
