/*
 * Property delegate that persists a nullable list of integers as JSON in the repository's mmkv
 * store, under the repository prefix plus key. setValue writes the Gson form of the list, and
 * getValue decodes it through parseValue. getValue returns defaultValue when nothing is stored or
 * decoding throws. Write errors are logged, not rethrown.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IntegerListSetting(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: List<Int>?
) : ReadWriteProperty<Any?, List<Int>?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): List<Int>? {
        return repository.mmkv
            .getString(repository.prefix + key, null)
            ?.let { jsonValue ->
                return try {
                    // The return in let means a stored string yields parseValue's result directly;
                    // a malformed entry such as "[1," throws, is caught and becomes defaultValue.
                    parseValue(jsonValue)
                } catch (ex: Exception) {
                    defaultValue
                }
            }
            ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: List<Int>?) {
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                // java.util.List is a supertype of none of these boxed classes, so every check is
                // false and a list such as listOf(1, 2) is stored as the JSON text "[1,2]".
                if (List::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                    List::class.java.isAssignableFrom(String::class.java) ||
                    List::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                    List::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                    List::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    // 基本型別或字串，直接存取
                    repository.mmkv.putString(repository.prefix + key, value.toString())
                } else {
                    // 其他型別，先用 JSON
                    val jsonString = repository.gson.toJson(value)
                    repository.mmkv.putString(repository.prefix + key, jsonString)
                }
            } catch (e: Exception) {
                // The exception is logged and dropped, so assigning the property never fails for
                // the caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }

    private fun parseValue(value: String?): List<Int>? {
        var parsedValue: List<Int>? = defaultValue

        value?.let { stringValue ->
            when {
                // None of the type checks match List, so control reaches the Gson branch.
                List::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                    parsedValue = stringValue.toInt() as List<Int>
                }
                List::class.java.isAssignableFrom(String::class.java) -> {
                    parsedValue = stringValue as List<Int>
                }
                List::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    parsedValue = when (stringValue) {
                        "0" -> false
                        "1" -> true
                        else -> stringValue.toBoolean()
                    } as List<Int>
                }
                List::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                    parsedValue = stringValue.toFloat() as List<Int>
                }
                List::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                    parsedValue = stringValue.toLong() as List<Int>
                }
                else -> {
                    // 其他型別，用 Gson 解析
                    parsedValue = repository.gson.fromJson<List<Int>>(
                        stringValue,
                        object : TypeToken<List<Int>>() {}.type
                    ) ?: defaultValue
                }
            }
        }
        // Gson decodes "[1,2]" back to a list of 1 and 2, using the full List<Int> type recorded
        // by the anonymous TypeToken. A stored "null" gives null from Gson, which the elvis swaps
        // for defaultValue.
        return parsedValue
    }
}
