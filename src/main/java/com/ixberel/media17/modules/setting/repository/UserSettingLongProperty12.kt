/*
 * Backs a nullable Long property delegate with a string entry in the repository's mmkv store,
 * under the repository prefix followed by the given key. Reading walks a chain of type checks to
 * pick a parser and returns the default when nothing is stored or parsing throws. Writing stores
 * the number's decimal text, or passes null through.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Stores the setting as a string; types other than the basic ones go through Gson.
class UserSettingLongProperty12(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val default: Long?
) : ReadWriteProperty<Any?, Long?> {

    /**
     * Reads always consult the store; the delegate caches nothing.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Long? = with(repository) {
        // Remains the default unless the stored text parses, so a missing entry gives the default,
        // which may be null.
        var found: Long? = default
        // Prefix "u1_" and key "lastSeen" give "u1_lastSeen", the same key setValue uses.
        val key = prefix + key
        mmkv.getString(key, null)?.let { value ->
            found = try {
                when {
                    // Long is not assignable from Integer, String, Boolean or Float, so only the
                    // Long check holds and toLong parses: "9000000000" gives 9000000000, while
                    // "1.5" or "abc" throw into the catch.
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> value.toInt() as Long?
                    Long::class.javaObjectType.isAssignableFrom(String::class.java) -> value as Long?
                    // "0" and "1" are accepted as false and true
                    Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (value) {
                        "0" -> false
                        "1" -> true
                        else -> value.toBoolean()
                    } as Long?
                    Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat() as Long?
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toLong() as Long?
                    else -> gson.fromJson<Long>(value, object : TypeToken<Long>() {}.type) ?: return found
                }
            } catch (error: Exception) {
                // Via the inline with, this leaves getValue with the default still in found.
                return found
            }
        }
        found
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long?): Unit = with(repository) {
        val key = prefix + key
        // Null is handed to putString as null rather than as text.
        if (value == null) {
            mmkv.putString(key, null)
        } else {
            try {
                // Only the Long branch matches, so 9000000000 is stored as "9000000000" and toLong
                // reads it back unchanged.
                mmkv.putString(key, when {
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> value.toString()
                    Long::class.javaObjectType.isAssignableFrom(String::class.java) -> value.toString()
                    Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> value.toString()
                    Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> value.toString()
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toString()
                    else -> gson.toJson(value)
                })
            } catch (err: Exception) {
                // Write errors are logged and not passed on to the caller.
                LogDog.instance.logThrowable(err)
            }
        }
    }
}
