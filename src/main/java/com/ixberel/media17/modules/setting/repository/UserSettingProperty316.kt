/*
 * Keeps one Boolean setting as a string in the repository's MMKV store under repository.prefix +
 * key, behind a delegated property typed Any?. Reads and writes walk the same ordered type checks.
 * Boolean is not assignable from Integer or String, so the third check is the first to hold, which
 * makes writes plain toString and reads the "0"/"1"/text rule.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty316(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    /**
     * A missing entry returns defaultValue. A present entry never does, since the Boolean branch
     * maps any string to true or false without throwing.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? =
        repository.mmkv.getString(repository.prefix + key, null)?.let { storedStr ->
            try {
                when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> storedStr.toInt() as Boolean
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> storedStr as Boolean
                    // Besides "0" and "1", toBoolean is true only for "true" in any letter case,
                    // so "yes" or "2" read as false.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (storedStr) {
                        "0" -> false
                        "1" -> true
                        else -> storedStr.toBoolean()
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> storedStr.toFloat() as Boolean
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> storedStr.toLong() as Boolean
                    else -> repository.gson.fromJson<Boolean>(storedStr, object : TypeToken<Boolean>() {}.type) ?: defaultValue
                }
            } catch (e: Exception) {
                defaultValue
            }
        } ?: defaultValue

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        if (value == null) {
            // Null goes to putString unencoded rather than becoming the text "null".
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                        || Boolean::class.javaObjectType.isAssignableFrom(String::class.java)
                        || Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                        || Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                        || Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        // Booleans are written as "true" or "false", which the read branch maps
                        // back through toBoolean.
                        repository.mmkv.putString(repository.prefix + key, value.toString())
                    }
                    else -> repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
