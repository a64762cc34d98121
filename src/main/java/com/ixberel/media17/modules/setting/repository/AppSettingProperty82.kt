/*
 * Persists a Set<String> delegated property as a JSON array string in the repository's MMKV store,
 * keyed by the repository prefix plus the given key. None of the boxed simple types implements
 * java.util.Set, so every check is false. Writes therefore go to Gson's toJson and reads to
 * fromJson with a Set<String> TypeToken. The constructor's default set is returned when the entry
 * is missing or the stored text cannot be parsed.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingProperty82(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Set<String>
) : ReadWriteProperty<Any?, Set<String>> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Set<String> {
        // Both accessors prepend the repository prefix in the same way, so "p_" with key "k"
        // always addresses entry "p_k".
        val keyValue = repository.prefix + this.key
        var getValue : Set<String> = defaultValue
        // Only an absent entry short-circuits here. A stored "[]" is parsed below into an empty
        // set rather than replaced by the default.
        val stringValue = repository.mmkv.getString(keyValue, null) ?: return getValue
        // Values are stored as strings: simple types are parsed, anything else goes through Gson.
        // A value that can't be parsed or cast falls back to the default.
        try {
            // The cast after this when checks only that the result is a Set, because generic
            // element types are erased at runtime. The String element type comes from the
            // TypeToken given to Gson.
            getValue = when {
                Set::class.java.isAssignableFrom(Int::class.javaObjectType) -> stringValue.toInt()
                Set::class.java.isAssignableFrom(String::class.java) -> stringValue
                Set::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    when {
                        stringValue == "0" -> false
                        stringValue == "1" -> true
                        else -> stringValue.toBoolean()
                    }
                }
                Set::class.java.isAssignableFrom(Float::class.javaObjectType) -> stringValue.toFloat()
                Set::class.java.isAssignableFrom(Long::class.javaObjectType) -> stringValue.toLong()
                else -> {
                    // For example, stored text ["a","b"] yields a set holding "a" and "b", while
                    // text that is not a JSON array makes Gson throw, so the default is kept.
                    repository.gson.fromJson<Set<String>>(stringValue, object : TypeToken<Set<String>>() {}.type) ?: defaultValue
                }
            } as Set<String>
        } catch (e: Exception) {
        }
        return getValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Set<String>) {
        val keyValue = repository.prefix + key
        when {
            value == null -> repository.mmkv.putString(keyValue, null)
            else -> try {
                when {
                    // A Set value fails each simple-type check, so it is written by the final
                    // branch. setOf("a", "b") is stored as ["a","b"], in the set's iteration
                    // order.
                    Set::class.java.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    Set::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    Set::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    Set::class.java.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    Set::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    else -> repository.mmkv.putString(keyValue, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // A failed write is logged and not rethrown to the code assigning the property.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
