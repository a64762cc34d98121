package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Stores the value as a string under the repository prefix; falls back to [default] when nothing is stored or it cannot be parsed.
 */
class StringSettingProperty4(private val repository: BaseSettingRepository, private val key: String, private val default: Any?): ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // Starts as [default] and is replaced only when a stored string exists and converts
        // without throwing.
        var value = default
        // Reads and writes build the key the same way, so prefix "p_" with key "name" always means
        // "p_name".
        val fullKey = repository.prefix + key

        val realValue = repository.mmkv.getString(fullKey, null)
        if (realValue != null) {
            try {
                value = when {
                    // String is not assignable from Int, so this is skipped and the String branch
                    // below always matches; the stored text comes back unchanged.
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> realValue.toInt()
                    String::class.java.isAssignableFrom(String::class.java) -> realValue
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        if (realValue == "0") {
                            false
                        } else if (realValue == "1") {
                            true
                        } else {
                            realValue.toBoolean()
                        }
                    }
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> realValue.toFloat()
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> realValue.toLong()
                    else -> repository.gson.fromJson(realValue, object: TypeToken<String>() {}.type) ?: return value
                }
            } catch (e: Exception) {
                // Unparsable values fall back to the default.
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val fullKey = repository.prefix + key

        // Null is passed straight through rather than serialized; a read that then gets null
        // returns [default].
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                if (String::class.java.isAssignableFrom(Int::class.javaObjectType) || String::class.java.isAssignableFrom(String::class.java) || String::class.java.isAssignableFrom(Boolean::class.javaObjectType)
                        || String::class.java.isAssignableFrom(Float::class.javaObjectType) || String::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    // String is assignable from String, so this check is always true here and
                    // every non-null value is saved via toString(), e.g. "abc" as "abc".
                    repository.mmkv.putString(fullKey, value.toString())
                } else {
                    repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // The exception is logged and not rethrown, so callers never see a failed write.
                LogDog.logThrowable(e)
            }
        }
    }
}
