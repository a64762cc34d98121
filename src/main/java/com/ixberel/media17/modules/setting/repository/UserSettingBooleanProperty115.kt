/*
 * Backs a nullable Boolean property delegate with a string entry in the repository's mmkv store.
 * Reading converts the stored text through a chain of type checks and returns the default when
 * nothing is stored or the conversion throws. Writing stores the value's text, or passes null
 * through.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Stores the setting as a string; types other than the basic ones go through Gson.
class UserSettingBooleanProperty115(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val default: Boolean?
) : ReadWriteProperty<Any?, Boolean?> {

    /**
     * Each read goes back to the store and nothing is cached here, so a write to the same key
     * shows up on the next read.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? = with(repository) {
        // found starts as the default, so a missing entry or any failure below yields the default,
        // which may itself be null.
        var found: Boolean? = default
        // For example, prefix "u1_" and key "mute" give "u1_mute"; setValue builds the key the
        // same way, so reads and writes meet on one entry.
        val key = prefix + key
        mmkv.getString(key, null)?.let { value ->
            found = try {
                when {
                    // The first check that holds picks the conversion; for Boolean only the
                    // Boolean check holds, so "1" reads as true, "0" as false, and other text goes
                    // through toBoolean, where "TRUE" gives true and "yes" gives false.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> value.toInt() as Boolean?
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> value as Boolean?
                    // "0" and "1" are accepted as false and true
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (value) {
                        "0" -> false
                        "1" -> true
                        else -> value.toBoolean()
                    } as Boolean?
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat() as Boolean?
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toLong() as Boolean?
                    else -> gson.fromJson<Boolean>(value, object : TypeToken<Boolean>() {}.type) ?: return found
                }
            } catch (error: Exception) {
                // Because with is inline, this return leaves getValue itself before found is
                // assigned, so the default comes back.
                return found
            }
        }
        found
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?): Unit = with(repository) {
        val key = prefix + key
        // A null value is handed to putString as null rather than written as text.
        if (value == null) {
            mmkv.putString(key, null)
        } else {
            try {
                // true is stored as "true", which the Boolean branch of getValue reads back as
                // true.
                mmkv.putString(key, when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> value.toString()
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> value.toString()
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> value.toString()
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> value.toString()
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toString()
                    else -> gson.toJson(value)
                })
            } catch (err: Exception) {
                // A failed write is only logged, and the exception does not reach the caller.
                LogDog.instance.logThrowable(err)
            }
        }
    }
}
