/*
 * Exposes a Boolean setting stored as text in the repository's MMKV instance through a
 * ReadWriteProperty. The fixed class java.lang.Boolean steers getValue to boolean parsing and
 * setValue to toString storage. When nothing is stored, or reading fails, the constructor default
 * is returned.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty111<T>(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: T?) :
    ReadWriteProperty<Any?, T?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        // Keys combine the repository prefix with this key; for example prefix "p_" and key "k"
        // give "p_k".
        val key = repository.prefix + this.key
        var result: T? = defaultValue
        val s = repository.mmkv.getString(key, null)
        if (s != null) {
            try {
                // Only the Boolean check below can succeed for this class, so each stored string
                // is decoded as a boolean.
                val valueClass = Boolean::class.javaObjectType
                @Suppress("UNCHECKED_CAST")
                result = when {
                    valueClass.isAssignableFrom(Int::class.javaObjectType) -> s.toInt()
                    valueClass.isAssignableFrom(String::class.java) -> s
                    valueClass.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        // Numeric flags "1" and "0" become true and false, while other text
                        // becomes true only when it equals "true" ignoring case; "TRUE" gives true
                        // and "" gives false.
                        when (s) {
                            "0" -> false
                            "1" -> true
                            else -> s.toBoolean()
                        }
                    }
                    valueClass.isAssignableFrom(Float::class.javaObjectType) -> s.toFloat()
                    valueClass.isAssignableFrom(Long::class.javaObjectType) -> s.toLong()
                    else -> repository.gson.fromJson<Boolean>(s, object : TypeToken<Boolean>() {}.type) ?: return result
                } as T?
            } catch (ignored: Exception) {
                // unparsable values fall back to the default
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        val key = repository.prefix + this.key
        if (value == null) {
            // A null value goes to MMKV as a null string without reaching the try block.
            repository.mmkv.putString(key, null)
        } else {
            try {
                val valueClass = Boolean::class.javaObjectType
                when {
                    // java.lang.Boolean meets this condition, so false is written as "false" and
                    // read back as false.
                    valueClass.isAssignableFrom(Int::class.javaObjectType) || valueClass.isAssignableFrom(String::class.java) ||
                        valueClass.isAssignableFrom(Boolean::class.javaObjectType) || valueClass.isAssignableFrom(Float::class.javaObjectType) ||
                        valueClass.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(
                        key,
                        value.toString()
                    )
                    else -> repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            } catch (ignored: Exception) {
                // Errors are only logged, so a failed write is not reported to the caller.
                LogDog.instance.logThrowable(ignored)
            }
        }
    }
}
