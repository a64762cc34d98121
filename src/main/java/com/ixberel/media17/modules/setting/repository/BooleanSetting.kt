/*
 * Property delegate that persists a nullable Boolean as text in the repository's mmkv store, under
 * the repository prefix followed by the key. Reads go through getValue, which falls back to
 * defaultValue when nothing is stored or parsing throws. Writes go through setValue, which turns
 * the value into a string and logs failures instead of rethrowing them. Every delegate built on
 * the same repository writes into one key space, separated only by key.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanSetting(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Boolean?
) : ReadWriteProperty<Any?, Boolean?> {

    /**
     * The return inside let exits getValue directly, so the trailing defaultValue covers only a
     * missing entry; a parse exception is caught and also yields defaultValue.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? {
        return repository.mmkv
            .getString(repository.prefix + key, null)
            ?.let { jsonValue ->
                return try {
                    parseValue(jsonValue)
                } catch (ex: Exception) {
                    defaultValue
                }
            }
            ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {
        // Null goes to the store as a null string instead of being encoded.
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                // Of these checks only the Boolean one holds, so true is stored as "true" and
                // false as "false".
                if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    // 基本型別或字串，直接存取
                    repository.mmkv.putString(repository.prefix + key, value.toString())
                } else {
                    // 其他型別，先用 JSON
                    val jsonString = repository.gson.toJson(value)
                    repository.mmkv.putString(repository.prefix + key, jsonString)
                }
            } catch (e: Exception) {
                // A failed write is only logged, so the caller gets no error.
                LogDog.instance.logThrowable(e)
            }
        }
    }

    private fun parseValue(value: String?): Boolean? {
        // Seeded with defaultValue, which a null input returns unchanged.
        var parsedValue: Boolean? = defaultValue

        value?.let { stringValue ->
            when {
                Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                    parsedValue = stringValue.toInt() as Boolean
                }
                Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                    parsedValue = stringValue as Boolean
                }
                // This is the branch that runs for Boolean: "1" gives true, "0" gives false, and
                // other text goes to toBoolean, which is true only for "true" in any letter case;
                // "TRUE" reads as true, while "yes" or a corrupt value reads as false rather than
                // defaultValue.
                Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    parsedValue = when (stringValue) {
                        "0" -> false
                        "1" -> true
                        else -> stringValue.toBoolean()
                    }
                }
                Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                    parsedValue = stringValue.toFloat() as Boolean
                }
                Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                    parsedValue = stringValue.toLong() as Boolean
                }
                else -> {
                    // 其他型別，用 Gson 解析
                    parsedValue = repository.gson.fromJson<Boolean>(
                        stringValue,
                        object : TypeToken<Boolean>() {}.type
                    ) ?: defaultValue
                }
            }
        }
        return parsedValue
    }
}
