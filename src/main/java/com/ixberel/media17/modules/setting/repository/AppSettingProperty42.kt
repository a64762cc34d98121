/*
 * Delegate for an Int setting persisted as a string in the repository's MMKV instance, keyed by
 * the repository prefix plus the key. getValue reads and parses the string on every access and
 * returns the default when there is no entry or parsing fails. setValue writes the decimal form
 * immediately. Reads and writes build the key the same way, so both stay on one entry.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingProperty42(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Int,
) : ReadWriteProperty<Any?, Int> {

    /**
     * Returns defaultValue unless the stored string parses cleanly as an Int, e.g. "12" gives 12
     * but "12.5" keeps the default.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        var value = defaultValue
        val newKey = repository.prefix + key
        // Passing null as the fallback makes a missing entry come back as null, which skips
        // parsing entirely.
        val valueString = repository.mmkv.getString(newKey, null)
        if (valueString != null) {
            try {
                // This test compares Integer with Integer and holds, so parsing happens here; a
                // NumberFormatException falls to the empty catch.
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    value = valueString.toInt()
                } else if (Int::class.javaObjectType.isAssignableFrom(String::class.javaObjectType)) {
                    @Suppress("UNCHECKED_CAST")
                    value = valueString as? Int ?: return value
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
                        valueString, AppSettingProperty42Type().type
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
                // Integer matches the first test, so the Int is saved as text such as "0" or "-7".
                repository.mmkv.putString(newKey, value.toString())
            } else {
                repository.mmkv.putString(newKey, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            // Storage failures go to LogDog and are not rethrown, so code assigning the property
            // sees no error.
            LogDog.instance.logThrowable(e)
        }
    }
}
