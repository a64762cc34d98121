/*
 * Maps a Boolean delegated property onto a string entry in the repository's MMKV store, keyed by
 * the repository prefix plus the given key. The getter returns the default when the entry is
 * absent or fails to parse, and the setter stores the value's text form. Since the declared type
 * is Boolean, the Boolean check is the first true one in both methods, so stored text round-trips
 * through toBoolean.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingProperty80(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Boolean
) : ReadWriteProperty<Any?, Boolean> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        // The getter and setter must build this prefixed key identically. For example, prefix "p_"
        // with key "k" reads and writes entry "p_k".
        val keyValue = repository.prefix + this.key
        var getValue : Boolean = defaultValue
        // A missing entry comes back as null from getString, so the default is returned without
        // any parsing.
        val stringValue = repository.mmkv.getString(keyValue, null) ?: return getValue
        // Values are stored as strings: simple types are parsed, anything else goes through Gson.
        // A value that can't be parsed or cast falls back to the default.
        try {
            // Checks run top to bottom and the first true one wins. For Boolean, the Int and
            // String checks are false and the Boolean check is true, so the later branches are not
            // reached.
            getValue = when {
                Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> stringValue.toInt()
                Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> stringValue
                Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    when {
                        // "0" maps to false and "1" to true. Other text is true only if it equals
                        // "true" ignoring case, so "TRUE" gives true and "abc" gives false, not
                        // the default.
                        stringValue == "0" -> false
                        stringValue == "1" -> true
                        else -> stringValue.toBoolean()
                    }
                }
                Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> stringValue.toFloat()
                Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> stringValue.toLong()
                else -> {
                    // The anonymous TypeToken subclass carries Boolean as the type Gson
                    // deserializes into, and a null result from fromJson falls back to the
                    // default.
                    repository.gson.fromJson<Boolean>(stringValue, object : TypeToken<Boolean>() {}.type) ?: defaultValue
                }
            } as Boolean
        } catch (e: Exception) {
        }
        return getValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        val keyValue = repository.prefix + key
        when {
            value == null -> repository.mmkv.putString(keyValue, null)
            else -> try {
                when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    // toString on a Boolean yields "true" or "false", the same text the getter's
                    // Boolean branch accepts.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    else -> repository.mmkv.putString(keyValue, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // The exception is only logged, so a failed write leaves the property assignment
                // returning normally.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
