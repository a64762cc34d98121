/*
 * Stores one Boolean setting as text in the repository's MMKV store and serves it as a Kotlin
 * delegated property. Both accessors form the key the same way, as repository prefix plus name, so
 * reads and writes address one entry. A missing entry or any conversion failure yields the
 * default.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Boolean */
class AppSettingProperty137(private val repository: BaseSettingRepository, private val name: String, private val defaultValue: Boolean): ReadWriteProperty<Any?, Boolean?> {

    /**
     * Begins from the default and overwrites it only when a stored string exists and converts
     * cleanly; the empty catch means conversion errors reach no caller.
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
                    // Kotlin's Boolean class here is the primitive boolean, so the checks above
                    // fail and this one matches: "0" maps to false, "1" to true, "TRUE" to true
                    // through toBoolean, and "yes" to false.
                    Boolean::class.java.isAssignableFrom(Boolean::class.java) -> when (mValue) {
                        "0" -> false
                        "1" -> true
                        else -> mValue.toBoolean()
                    }
                    Boolean::class.java.isAssignableFrom(Float::class.java) -> mValue.toFloat() as Boolean
                    Boolean::class.java.isAssignableFrom(Long::class.java) -> mValue.toLong() as Boolean
                    else -> repository.gson.fromJson(mValue, BooleanTypeToken().type) ?: return defaultValue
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
                    // The condition holds for Boolean, so false is stored as "false" and read back
                    // through toBoolean.
                    Boolean::class.java.isAssignableFrom(Int::class.java) ||
                            Boolean::class.java.isAssignableFrom(String::class.java) ||
                            Boolean::class.java.isAssignableFrom(Boolean::class.java) ||
                            Boolean::class.java.isAssignableFrom(Float::class.java) ||
                            Boolean::class.java.isAssignableFrom(Long::class.java)
                    -> repository.mmkv.putString(key, value.toString())
                    else -> repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Failures are logged, not rethrown.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
