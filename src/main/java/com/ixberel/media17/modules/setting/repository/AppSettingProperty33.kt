/*
 * Keeps a nullable Long setting as decimal text in the repository's mmkv store, keyed by the
 * repository prefix followed by key. Long::class.java is the primitive long class, so in each
 * method the fifth branch is the first to match. setValue writes value.toString() and getValue
 * parses it with toLong. A missing key or unparsable text yields the constructor default.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingProperty33(val repository: BaseSettingRepository, val key: String, val default: Long?): ReadWriteProperty<Any?, Long?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Long? {
        // Kept when no string is stored or when parsing throws, since the empty catch leaves value
        // untouched.
        var value = default
        val compoundKey = repository.prefix + key
        repository.mmkv.getString(compoundKey, null)?.let { serialized ->
            try {
                // The first true condition wins, and here that is the Long check. "42" becomes
                // 42L, while "4.2" or "9223372036854775808" throws NumberFormatException inside
                // the try, and the default is returned.
                value = when {
                    Long::class.java.isAssignableFrom(Int::class.java) -> serialized.toInt() as Long?
                    Long::class.java.isAssignableFrom(String::class.java) -> serialized as Long?
                    Long::class.java.isAssignableFrom(Boolean::class.java) -> when (serialized) {
                        "0" -> false
                        "1" -> true
                        else -> serialized.toBoolean()
                    } as Long?
                    Long::class.java.isAssignableFrom(Float::class.java) -> serialized.toFloat() as Long?
                    Long::class.java.isAssignableFrom(Long::class.java) -> serialized.toLong() as Long?
                    else -> repository.gson.fromJson<Long>(serialized, object: TypeToken<Long>() {}.type) ?: return value
                }
            } catch (ex: Exception) { }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long?) {
        val compoundKey = repository.prefix + key
        // A null is stored as a null string rather than text, and reading it back yields the
        // default.
        if (value == null){
            repository.mmkv.putString(compoundKey, null)
        } else {
            try {
                when {
                    Long::class.java.isAssignableFrom(Int::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    Long::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    Long::class.java.isAssignableFrom(Boolean::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    Long::class.java.isAssignableFrom(Float::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    // Long.toString gives plain decimal with a leading minus for negatives, the
                    // format toLong accepts on the way back.
                    Long::class.java.isAssignableFrom(Long::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    else -> repository.mmkv.putString(compoundKey, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                // Logged and swallowed, so the caller is not told the write failed.
                LogDog.instance.logThrowable(ex)
            }
        }
    }
}
