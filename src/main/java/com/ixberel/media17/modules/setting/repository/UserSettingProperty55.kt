/*
 * Stores a nullable Boolean setting as text in repository.mmkv under repository.prefix plus key. A
 * read keeps defaultValue unless a stored string converts cleanly. A write stores the value's
 * toString form, or hands null to the store.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty55(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Boolean?
) : ReadWriteProperty<Any?, Boolean?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? {
        var value = defaultValue
        // The local key shadows the field, and the prefix is read fresh on every access.
        val key = repository.prefix + this.key
        repository.mmkv.getString(key, null)?.let {
            try {
                value = when {
                    // Only the Boolean check holds, because primitive boolean is assignable only
                    // from itself; the cast below then succeeds.
                    Boolean::class.java.isAssignableFrom(Int::class.java) -> it.toInt()
                    Boolean::class.java.isAssignableFrom(String::class.java) -> it
                    // "1" maps to true and "0" to false; otherwise toBoolean is true only for
                    // "true" in any case, so "abc" gives false.
                    Boolean::class.java.isAssignableFrom(Boolean::class.java) -> when (it) {
                        "0" -> false
                        "1" -> true
                        else -> it.toBoolean()
                    }
                    Boolean::class.java.isAssignableFrom(Float::class.java) -> it.toFloat()
                    Boolean::class.java.isAssignableFrom(Long::class.java) -> it.toLong()
                    else -> repository.gson.fromJson<Boolean>(it, UserSettingProperty55Type.type) ?: return value
                } as Boolean?
            } catch (e: Exception) {
                // unreadable stored value: keep the default
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {
        val key = repository.prefix + this.key
        // Passing null through means a later null read falls back to defaultValue.
        if (value == null) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                when {
                    Boolean::class.java.isAssignableFrom(Int::class.java) ||
                            Boolean::class.java.isAssignableFrom(String::class.java) ||
                            Boolean::class.java.isAssignableFrom(Boolean::class.java) ||
                            Boolean::class.java.isAssignableFrom(Float::class.java) ||
                            Boolean::class.java.isAssignableFrom(Long::class.java) -> repository.mmkv.putString(key, value.toString())
                    else -> repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Logged and swallowed, so a failed write never surfaces to the caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
