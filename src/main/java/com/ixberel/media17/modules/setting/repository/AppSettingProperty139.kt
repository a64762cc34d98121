/*
 * Persists a single Boolean setting as text in MMKV through the given repository and plugs into
 * Kotlin's by-delegation. The entry key is the repository prefix followed by the name, built
 * identically on read and write. Reads fall back to the default when nothing is stored or
 * conversion throws.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Boolean */
class AppSettingProperty139(private val repository: BaseSettingRepository, private val name: String, private val defaultValue: Boolean): ReadWriteProperty<Any?, Boolean?> {

    /**
     * Returns the default unless a stored string is found; any exception during conversion is
     * caught silently, keeping the default.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? {
        var value: Boolean? = defaultValue

        val key = repository.prefix + name
        val mValue = repository.mmkv.getString(key, null)
        if (null != mValue) {
            try {
                value = when {
                    Boolean::class.java.isAssignableFrom(Int::class.java) -> Integer.parseInt(mValue) as Boolean
                    Boolean::class.java.isAssignableFrom(String::class.java) -> mValue as Boolean
                    // Boolean::class.java is the primitive boolean, which only this check accepts:
                    // "1" gives true, "0" false, and other text goes through toBoolean, so "True"
                    // gives true and "on" gives false.
                    Boolean::class.java.isAssignableFrom(Boolean::class.java) -> when (mValue) {
                        "0" -> false
                        "1" -> true
                        else -> mValue.toBoolean()
                    }
                    Boolean::class.java.isAssignableFrom(Float::class.java) -> mValue.toFloat() as Boolean
                    Boolean::class.java.isAssignableFrom(Long::class.java) -> mValue.toLong() as Boolean
                    else -> repository.gson.fromJson(mValue, AppSettingProperty139Type().type) ?: return defaultValue
                }
            } catch (e: Exception) { }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {
        val key = repository.prefix + name
        if (null == value) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                when {
                    // Satisfied for Boolean, so values are written as "true" or "false", both
                    // understood by the read path.
                    Boolean::class.java.isAssignableFrom(Int::class.java) ||
                            Boolean::class.java.isAssignableFrom(String::class.java) ||
                            Boolean::class.java.isAssignableFrom(Boolean::class.java) ||
                            Boolean::class.java.isAssignableFrom(Float::class.java) ||
                            Boolean::class.java.isAssignableFrom(Long::class.java)
                    -> repository.mmkv.putString(key, value.toString())
                    else -> repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // The exception is logged and not propagated.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
