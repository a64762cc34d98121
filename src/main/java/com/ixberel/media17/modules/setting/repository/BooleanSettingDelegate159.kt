/*
 * Backs a non-null Boolean property with a string entry in the repository's MMKV store, kept under
 * the repository prefix plus key. getValue converts the stored text and falls back to defaultValue
 * when nothing is stored or the conversion throws. setValue stores the value's text form, which is
 * the path the type checks choose for Boolean.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class BooleanSettingDelegate159(
        private val repository: BaseSettingRepository,
        private val key: String,
        private val defaultValue: Boolean
) : ReadWriteProperty<Any?, Boolean> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        var result: Boolean = defaultValue
        // With prefix "a_" and key "b", the entry read here is "a_b".
        val fullKey = repository.prefix + key
        // When no string is stored, the let block is skipped and result stays at defaultValue.
        repository.mmkv.getString(fullKey, null)?.let {
            result = try {
                // The branches are tried in order, and the third is the first that Boolean
                // matches. "1" gives true, "0" gives false, and other text goes through toBoolean,
                // so "TRUE" gives true while "yes" gives false.
                when {
                    (Boolean::class.javaObjectType.isAssignableFrom(String::class.java)) -> it as Boolean
                    (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) -> it.toInt() as Boolean
                    (Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) -> if (it == "0") false else if (it == "1") true else it.toBoolean()
                    (Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) -> it.toFloat() as Boolean
                    (Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) -> it.toLong() as Boolean
                    else -> repository.gson.fromJson<Boolean>(it, object : TypeToken<Boolean>() {}.type)
                            ?: defaultValue
                }
            } catch (ignore: Exception) {
                // A conversion exception yields defaultValue instead of reaching the property
                // read.
                defaultValue
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        val fullKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
            return
        }
        try {
            // Simple types are stored as plain text, everything else as JSON
            if ((Boolean::class.javaObjectType.isAssignableFrom(String::class.java))
                    || (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType))
                    || (Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType))
                    || (Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType))
                    || (Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType))) {
                // Boolean passes the third test, so true is stored as "true", which getValue turns
                // back into true through toBoolean.
                repository.mmkv.putString(fullKey, value.toString())
                return
            } else {
                var json = repository.gson.toJson(value)
                repository.mmkv.putString(fullKey, json)
            }
        } catch (e: Exception) {
            // Failures here are logged and are not rethrown to the property assignment.
            LogDog.instance.logThrowable(e)
        }
    }
}
