/*
 * Delegates a nullable Int property to a string entry in the repository's mmkv store, named by the
 * repository prefix plus the given key. Getting the value parses the stored text and returns the
 * default when there is no entry or parsing fails. Setting it writes the decimal text, or passes
 * null on.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Stores the setting as a string; types other than the basic ones go through Gson.
class UserSettingIntProperty117(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val default: Int?
) : ReadWriteProperty<Any?, Int?> {

    /**
     * No value is cached in the delegate; each get queries the store again.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? = with(repository) {
        // Holds the default until parsing succeeds, so a missing key yields the default, which may
        // be null.
        var found: Int? = default
        // With prefix "a_" and key "level" the entry is "a_level", matching the key used in
        // setValue.
        val key = prefix + key
        mmkv.getString(key, null)?.let { value ->
            found = try {
                when {
                    // Int is assignable from Int, so this first branch wins: "7" becomes 7, and
                    // text such as "7.0", "x" or "3000000000", which is past Int range, throws
                    // into the catch.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> value.toInt() as Int?
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) -> value as Int?
                    // "0" and "1" are accepted as false and true
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (value) {
                        "0" -> false
                        "1" -> true
                        else -> value.toBoolean()
                    } as Int?
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat() as Int?
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toLong() as Int?
                    else -> gson.fromJson<Int>(value, object : TypeToken<Int>() {}.type) ?: return found
                }
            } catch (error: Exception) {
                // with is inline, so this returns from getValue itself, giving the default since
                // found was never reassigned.
                return found
            }
        }
        found
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?): Unit = with(repository) {
        val key = prefix + key
        // A null value reaches putString as null, not as the text "null".
        if (value == null) {
            mmkv.putString(key, null)
        } else {
            try {
                // The Int branch matches first, so 7 is written as "7" and parses back to 7.
                mmkv.putString(key, when {
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> value.toString()
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) -> value.toString()
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> value.toString()
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> value.toString()
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toString()
                    else -> gson.toJson(value)
                })
            } catch (err: Exception) {
                // Write failures go only to the log; nothing is rethrown to the caller.
                LogDog.instance.logThrowable(err)
            }
        }
    }
}
