/*
 * Backs one nullable String setting through Kotlin property delegation, keeping it in the
 * repository's mmkv store under the repository prefix followed by a fixed key. getValue returns
 * defaultValue when nothing is stored or when parsing throws. setValue writes the text as it is,
 * so a written value reads back unchanged. Both methods rebuild the full key on every call, so the
 * repository prefix at the time of the call decides which entry is touched.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The delegate holds no cached value, so each read goes to the store and sees any earlier write to
 * the same prefixed key.
 */
internal class UserSettingProperty92(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: String?) : ReadWriteProperty<Any?, String?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        // With prefix "p_" and key "k", the entry read is "p_k".
        val prefixedKey = repository.prefix + key
        val valueStr = repository.mmkv.getString(prefixedKey, null)
        var value = defaultValue
        if (valueStr != null) {
            try {
                // The declared value type, not the stored value, decides how the string is parsed.
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> value = valueStr.toInt() as String
                    // String is final and is not a supertype of Integer, so the check above is
                    // false and this is the first branch to match: the stored text is returned
                    // with no conversion.
                    String::class.java.isAssignableFrom(String::class.java) -> value = valueStr
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        value = when {
                            valueStr == "0" -> false as String
                            valueStr == "1" -> true as String
                            else -> valueStr.toBoolean() as String
                        }
                    }
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> value = valueStr.toFloat() as String
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> value = valueStr.toLong() as String
                    else -> {
                        value = repository.gson.fromJson<String>(valueStr, object : TypeToken<String>() {}.type) ?: return value
                    }
                }
            } catch (e: Exception) {
            }
        }
        // An absent entry yields defaultValue, which may itself be null.
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        val prefixedKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(prefixedKey, null)
        } else {
            try {
                when {
                    // The whole condition is true because String is assignable from String, so the
                    // Gson branch is never reached for this type and the text is stored verbatim.
                    String::class.java.isAssignableFrom(Int::class.javaObjectType)
                            || String::class.java.isAssignableFrom(String::class.java)
                            || String::class.java.isAssignableFrom(Boolean::class.javaObjectType)
                            || String::class.java.isAssignableFrom(Float::class.javaObjectType)
                            || String::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(prefixedKey, value.toString())
                    else -> repository.mmkv.putString(prefixedKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Failures while writing are logged, while read failures fall back to the default
                // without logging.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
