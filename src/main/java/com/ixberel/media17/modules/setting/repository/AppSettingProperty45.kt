/*
 * Reads and writes an Int setting through the repository's MMKV store, saving it as a decimal
 * string under the repository prefix followed by the key. Each get parses the stored text and
 * returns the default on a missing entry or any parse error. Each set writes the new text at once,
 * and no value is held in memory between calls.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingProperty45(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Int,
) : ReadWriteProperty<Any?, Int> {

    /**
     * Example: stored "2147483647" returns Int.MAX_VALUE, but "2147483648" overflows toInt,
     * throws, and the default is returned.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        var value = defaultValue
        // Kept identical to setValue's key so that both methods operate on the same stored entry.
        val newKey = repository.prefix + key
        val valueString = repository.mmkv.getString(newKey, null)
        if (valueString != null) {
            try {
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    // Integer is assignable from itself, so this is the branch that parses reads.
                    value = valueString.toInt()
                } else if (Int::class.javaObjectType.isAssignableFrom(String::class.javaObjectType)) {
                    @Suppress("UNCHECKED_CAST") value = valueString as? Int ?: return value
                } else if (Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    val b: Boolean? = when (valueString) {
                        "0" -> false
                        "1" -> true
                        else -> valueString.toBoolean()
                    }
                    @Suppress("UNCHECKED_CAST") value = b as? Int ?: return value
                } else if (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                    @Suppress("UNCHECKED_CAST") value = valueString.toFloat() as? Int ?: return value
                } else if (Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    @Suppress("UNCHECKED_CAST") value = valueString.toLong() as? Int ?: return value
                } else {
                    value = repository.gson.fromJson(
                        valueString, AppSettingProperty45Type().type
                    ) ?: return value
                }
            } catch (_: Exception) {
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        val newKey = repository.prefix + key
        if (@Suppress("SENSELESS_COMPARISON") value == null) {
            repository.mmkv.putString(newKey, null)
            return
        }
        try {
            if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) || Int::class.javaObjectType.isAssignableFrom(
                    String::class.javaObjectType
                ) || Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) || Int::class.javaObjectType.isAssignableFrom(
                    Float::class.javaObjectType
                ) || Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
            ) {
                // The first check, Integer against Integer, passes, so the number is saved as its
                // toString text and parsed back by getValue.
                repository.mmkv.putString(newKey, value.toString())
            } else {
                repository.mmkv.putString(newKey, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            // Write errors are caught and handed to LogDog rather than thrown to the caller.
            LogDog.instance.logThrowable(e)
        }
    }
}
