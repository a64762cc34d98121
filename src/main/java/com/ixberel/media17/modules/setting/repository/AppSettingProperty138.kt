/*
 * Keeps one Int setting as decimal text in the repository's MMKV store behind a Kotlin delegated
 * property. The key is the repository prefix joined with the name in both accessors. setValue
 * writes the number's string form, and getValue parses it back, returning the default when the
 * entry is missing or unparsable.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Int */
class AppSettingProperty138(private val repository: BaseSettingRepository, private val name: String, private val defaultValue: Int): ReadWriteProperty<Any?, Int?> {

    /**
     * The default stays in place unless a stored string exists and parses; the empty catch
     * swallows parse errors.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
        var value: Int? = defaultValue

        val key = repository.prefix + name
        val mValue = repository.mmkv.getString(key, null)
        if (null != mValue) {
            try {
                value = when {
                    // Int maps to the primitive int, so this first branch matches: "007" yields 7,
                    // while "4.5", " 5" or "2147483648", which is beyond Int range, throw and
                    // leave the default.
                    Int::class.java.isAssignableFrom(Int::class.java) -> Integer.parseInt(mValue)
                    Int::class.java.isAssignableFrom(String::class.java) -> mValue as Int
                    Int::class.java.isAssignableFrom(Boolean::class.java) -> when (mValue) {
                        "0" -> false as Int
                        "1" -> true as Int
                        else -> mValue.toBoolean() as Int
                    }
                    Int::class.java.isAssignableFrom(Float::class.java) -> mValue.toFloat() as Int
                    Int::class.java.isAssignableFrom(Long::class.java) -> mValue.toLong() as Int
                    else -> repository.gson.fromJson(mValue, AppSettingProperty138Type().type) ?: return defaultValue
                }
            } catch (e: Exception) { }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
        val key = repository.prefix + name
        if (null == value) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                when {
                    // True for Int, so -3 is stored as "-3", which parseInt restores on the next
                    // read.
                    Int::class.java.isAssignableFrom(Int::class.java) ||
                            Int::class.java.isAssignableFrom(String::class.java) ||
                            Int::class.java.isAssignableFrom(Boolean::class.java) ||
                            Int::class.java.isAssignableFrom(Float::class.java) ||
                            Int::class.java.isAssignableFrom(Long::class.java)
                    -> repository.mmkv.putString(key, value.toString())
                    else -> repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Logged only; the caller is not told the write failed.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
