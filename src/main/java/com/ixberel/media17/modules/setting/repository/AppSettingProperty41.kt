/*
 * Int-typed Kotlin property delegate that keeps one setting as text in the repository's MMKV
 * store, under the repository prefix joined to the key. Each read fetches the stored string and
 * parses it, and falls back to the default when the entry is absent or cannot be parsed. Each
 * write stores the number's decimal text. Nothing is cached, so every read reflects the latest
 * write.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingProperty41(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Int,
) : ReadWriteProperty<Any?, Int> {

    /**
     * A stored "42" yields 42. An absent entry, "abc" or "3000000000" (beyond Int range) keeps the
     * default, because the parse exception is swallowed below.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        var value = defaultValue
        // setValue builds the key the same way, which keeps reads and writes on one entry; prefix
        // "p_" with key "k" gives "p_k".
        val newKey = repository.prefix + key
        val valueString = repository.mmkv.getString(newKey, null)
        if (valueString != null) {
            try {
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    // Integer is assignable from itself, so reads are parsed here. toInt does not
                    // trim whitespace, so " 5" throws and the default is kept.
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
                    @Suppress("UNCHECKED_CAST")
                    value = b as? Int ?: return value
                } else if (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                    @Suppress("UNCHECKED_CAST")
                    value = valueString.toFloat() as? Int ?: return value
                } else if (Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    @Suppress("UNCHECKED_CAST")
                    value = valueString.toLong() as? Int ?: return value
                } else {
                    value = repository.gson.fromJson(
                        valueString,
                        AppSettingProperty41Type().type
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
            if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                || Int::class.javaObjectType.isAssignableFrom(String::class.javaObjectType)
                || Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                || Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                || Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
            ) {
                // The first test compares Integer with itself, so writes land here: -3 is stored
                // as "-3", which getValue parses back to -3.
                repository.mmkv.putString(newKey, value.toString())
            } else {
                repository.mmkv.putString(newKey, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }
}
