/*
 * Persists a nullable String setting in MMKV via the repository and serves it through Kotlin
 * property delegation. Read and write both address the entry named by the repository prefix plus
 * the name. Stored text comes back unchanged; a missing entry yields the default, which may itself
 * be null.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** String? */
class AppSettingProperty141(private val repository: BaseSettingRepository, private val name: String, private val defaultValue: String?): ReadWriteProperty<Any?, String?> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        // Starts at the default, possibly null, and keeps it unless getString finds an entry; any
        // exception is swallowed.
        var value: String? = defaultValue

        val key = repository.prefix + name
        val mValue = repository.mmkv.getString(key, null)
        if (null != mValue) {
            try {
                value = when {
                    String::class.java.isAssignableFrom(Int::class.java) -> Integer.parseInt(mValue) as String
                    // java.lang.String accepts only itself among the checked types, so this branch
                    // returns the stored string directly.
                    String::class.java.isAssignableFrom(String::class.java) -> mValue
                    String::class.java.isAssignableFrom(Boolean::class.java) -> when (mValue) {
                        "0" -> false as String
                        "1" -> true as String
                        else -> mValue.toBoolean() as String
                    }
                    String::class.java.isAssignableFrom(Float::class.java) -> mValue.toFloat() as String
                    String::class.java.isAssignableFrom(Long::class.java) -> mValue.toLong() as String
                    else -> repository.gson.fromJson(mValue, AppSettingProperty141Type().type) ?: return defaultValue
                }
            } catch (e: Exception) { }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        val key = repository.prefix + name
        // A null assignment goes to putString unconverted; other values are written as their own
        // text.
        if (null == value) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                when {
                    String::class.java.isAssignableFrom(Int::class.java) ||
                            String::class.java.isAssignableFrom(String::class.java) ||
                            String::class.java.isAssignableFrom(Boolean::class.java) ||
                            String::class.java.isAssignableFrom(Float::class.java) ||
                            String::class.java.isAssignableFrom(Long::class.java)
                    -> repository.mmkv.putString(key, value.toString())
                    else -> repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Errors are logged, not thrown to the caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
