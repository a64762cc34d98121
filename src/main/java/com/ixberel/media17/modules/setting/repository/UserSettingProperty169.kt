/*
 * Persists an Int-valued delegated property as a string in the repository's MMKV store, under the
 * repository prefix concatenated with the key. Each read pulls the current string and converts it
 * with toInt, returning the default when the entry is missing or the text is not an integer. Each
 * write saves the value's toString form, or null for a null value. The delegate keeps no copy of
 * the value, so all delegates with the same repository and key share one stored entry.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

public class UserSettingProperty169 : ReadWriteProperty<Any?, Any?> {
    public constructor(repository: BaseSettingRepository, key: String, defaultValue: Any?) {
        this.repository = repository
        this.key = key
        this.defaultValue = defaultValue
    }

    /**
     * The default is the starting result and is kept on a missing entry or a parse failure.
     */
    public override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var result = defaultValue
        // setValue derives the key the same way; for example, prefix "v_" and key "level" give
        // "v_level".
        val prefixKey = repository.prefix + key
        val text = repository.mmkv.getString(prefixKey, null)
        if (text != null) {
            // Parse exceptions are caught and discarded without logging, leaving the default as
            // the result.
            try {
                // Integer is assignable from Integer, so this branch runs and the text is read
                // with toInt. "100" yields 100, and "100L" or "" throws, keeping the default.
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    result = (text.toInt() as Int)
                } else if (Int::class.javaObjectType.isAssignableFrom(String::class.java)) {
                    result = (text as Int)
                } else if (Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    result = (if ((text == "0"))
                        false
                    else
                        if ((text == "1"))
                            true
                        else
                            text.toBoolean()) as Int
                } else if (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                    result = (text.toFloat() as Int)
                } else if (Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    result = (text.toLong() as Int)
                } else {
                    val collectionType = object : TypeToken<Int>() {}.getType()
                    val parsedValue: Int? = repository.gson.fromJson(text, collectionType)
                    if (parsedValue != null) {
                        result = parsedValue
                    }
                }
            } catch (e: Exception) {
            }
        }
        return result
    }

    /**
     * Provides the prefix, the MMKV store, and the Gson instance referenced in the JSON branches.
     */
    protected val repository: BaseSettingRepository

    protected val key: String

    /**
     * Returned when no valid integer text is stored; it is never persisted.
     */
    protected val defaultValue: Any?

    public override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val prefixKey = repository.prefix + key
        // A null value is stored as null rather than as text.
        if (value == null) {
            repository.mmkv.putString(prefixKey, null)
        } else {
            try {
                // Simple types are stored as text, anything else as JSON
                val isBasicType = (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) || (Int::class.javaObjectType.isAssignableFrom(String::class.java) || (Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) || (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) || Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)))))
                // isBasicType is true from its first test, Integer against itself, so the value is
                // written as toString text. For example, 0 is stored as "0" and parses back to 0.
                if (isBasicType) {
                    repository.mmkv.putString(prefixKey, value.toString())
                } else {
                    repository.mmkv.putString(prefixKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Exceptions while writing are reported to LogDog and are not rethrown.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
