/*
 * Holds one String setting in the repository's MMKV store as a Kotlin delegated property. Keys are
 * the repository prefix concatenated with the name, computed the same way in both accessors. The
 * stored text is returned unchanged, and the default is used only when no entry exists.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** String */
class AppSettingProperty14(private val repository: BaseSettingRepository, private val name: String, private val defaultValue: String): ReadWriteProperty<Any?, String?> {

    /**
     * The result is the default unless getString returns a non-null string; exceptions are
     * swallowed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        var value: String? = defaultValue

        val key = repository.prefix + name
        val mValue = repository.mmkv.getString(key, null)
        if (null != mValue) {
            try {
                value = when {
                    String::class.java.isAssignableFrom(Int::class.java) -> Integer.parseInt(mValue) as String
                    // String::class.java is java.lang.String, which does not accept the primitive
                    // int checked above, so this branch matches and the raw stored text is
                    // returned as is.
                    String::class.java.isAssignableFrom(String::class.java) -> mValue
                    String::class.java.isAssignableFrom(Boolean::class.java) -> when (mValue) {
                        "0" -> false as String
                        "1" -> true as String
                        else -> mValue.toBoolean() as String
                    }
                    String::class.java.isAssignableFrom(Float::class.java) -> mValue.toFloat() as String
                    String::class.java.isAssignableFrom(Long::class.java) -> mValue.toLong() as String
                    else -> repository.gson.fromJson(mValue, AppSettingProperty14Type().type) ?: return defaultValue
                }
            } catch (e: Exception) { }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        val key = repository.prefix + name
        if (null == value) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                when {
                    // Holds for String, so the value is written verbatim through toString rather
                    // than as Gson JSON wrapped in quotes.
                    String::class.java.isAssignableFrom(Int::class.java) ||
                            String::class.java.isAssignableFrom(String::class.java) ||
                            String::class.java.isAssignableFrom(Boolean::class.java) ||
                            String::class.java.isAssignableFrom(Float::class.java) ||
                            String::class.java.isAssignableFrom(Long::class.java)
                    -> repository.mmkv.putString(key, value.toString())
                    else -> repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // A failed write is logged and otherwise ignored.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
