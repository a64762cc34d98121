/*
 * Property delegate that stores a nullable Int as decimal text in the repository's mmkv store,
 * keyed by the repository prefix plus key. setValue writes the number's toString form, and
 * getValue reads it back through parseValue. getValue falls back to defaultValue when the key has
 * no string or the text does not parse.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IntegerSetting(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Int?
) : ReadWriteProperty<Any?, Int?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
        return repository.mmkv
            .getString(repository.prefix + key, null)
            ?.let { jsonValue ->
                return try {
                    // A stored string leaves through the return inside let with the parsed number.
                    // A NumberFormatException from text such as "abc", "4.5" or "3000000000"
                    // (beyond Int range) is caught and gives defaultValue.
                    parseValue(jsonValue)
                } catch (ex: Exception) {
                    defaultValue
                }
            }
            ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                // The first check compares Integer with itself and holds, so 42 is stored as "42".
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    // 基本型別或字串，直接存取
                    repository.mmkv.putString(repository.prefix + key, value.toString())
                } else {
                    // 其他型別，先用 JSON
                    val jsonString = repository.gson.toJson(value)
                    repository.mmkv.putString(repository.prefix + key, jsonString)
                }
            } catch (e: Exception) {
                // Store failures are logged and swallowed rather than passed to the caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }

    private fun parseValue(value: String?): Int? {
        // Starts as defaultValue, which is what a null input returns.
        var parsedValue: Int? = defaultValue

        value?.let { stringValue ->
            when {
                // This branch is the one that runs for Int, so "42" reads back as 42 and "-7" as
                // -7.
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                    parsedValue = stringValue.toInt()
                }
                Int::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                    parsedValue = stringValue as Int
                }
                Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    parsedValue = when (stringValue) {
                        "0" -> false
                        "1" -> true
                        else -> stringValue.toBoolean()
                    } as Int
                }
                Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                    parsedValue = stringValue.toFloat() as Int
                }
                Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                    parsedValue = stringValue.toLong() as Int
                }
                else -> {
                    // 其他型別，用 Gson 解析
                    parsedValue = repository.gson.fromJson<Int>(
                        stringValue,
                        object : TypeToken<Int>() {}.type
                    ) ?: defaultValue
                }
            }
        }
        // For a non-null input the result is never null here, since toInt either gives a number or
        // throws.
        return parsedValue
    }
}
