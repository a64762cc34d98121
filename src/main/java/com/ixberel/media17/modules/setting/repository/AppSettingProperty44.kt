/*
 * Boolean-typed property delegate that stores one setting as text in the repository's MMKV store
 * under the prefix plus the key. Reads map the stored string to a Boolean and fall back to the
 * default only when no entry exists. Writes store "true" or "false". Every access goes to the
 * store, with no cached copy.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingProperty44(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Boolean,
) : ReadWriteProperty<Any?, Boolean> {

    /**
     * With default true, an absent entry returns true, while a stored "yes" returns false, since
     * the mapping below does not throw.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        var value = defaultValue
        val newKey = repository.prefix + key
        val valueString = repository.mmkv.getString(newKey, null)
        if (valueString != null) {
            try {
                if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    @Suppress("UNCHECKED_CAST") value = valueString.toInt() as? Boolean ?: return value
                } else if (Boolean::class.javaObjectType.isAssignableFrom(String::class.javaObjectType)) {
                    @Suppress("UNCHECKED_CAST") value = valueString as? Boolean ?: return value
                } else if (Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    // Boolean is assignable from itself, so reads land here: "1" is true and "0"
                    // is false. Other text is true only if it equals "true" ignoring case, so
                    // "TRUE" is true.
                    value = when (valueString) {
                        "0" -> false
                        "1" -> true
                        else -> valueString.toBoolean()
                    }
                } else if (Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                    @Suppress("UNCHECKED_CAST") value = valueString.toFloat() as? Boolean ?: return value
                } else if (Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    @Suppress("UNCHECKED_CAST") value = valueString.toLong() as? Boolean ?: return value
                } else {
                    value = repository.gson.fromJson(
                        valueString, AppSettingProperty44Type().type
                    ) ?: return value
                }
            } catch (_: Exception) {
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        val newKey = repository.prefix + key
        if (@Suppress("SENSELESS_COMPARISON") value == null) {
            repository.mmkv.putString(newKey, null)
            return
        }
        try {
            if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) || Boolean::class.javaObjectType.isAssignableFrom(
                    String::class.javaObjectType
                ) || Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) || Boolean::class.javaObjectType.isAssignableFrom(
                    Float::class.javaObjectType
                ) || Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
            ) {
                // The third test compares Boolean with itself, so writes store "true" or "false",
                // which the read mapping turns back into the same value.
                repository.mmkv.putString(newKey, value.toString())
            } else {
                repository.mmkv.putString(newKey, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            // Failures are logged through LogDog and swallowed, so store errors do not reach the
            // caller.
            LogDog.instance.logThrowable(e)
        }
    }
}
