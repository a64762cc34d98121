/*
 * Acts as a property delegate that saves a nullable Int setting as decimal text in the
 * repository's mmkv store, under the repository prefix plus key. Int::class.java is the primitive
 * int class, so the very first branch matches in both methods. setValue writes value.toString()
 * and getValue parses it with toInt. The constructor default covers a missing key or text that
 * does not parse.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingProperty35(val repository: BaseSettingRepository, val key: String, val default: Int?): ReadWriteProperty<Any?, Int?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
        // Holds the default until a stored string parses successfully.
        var value = default
        val compoundKey = repository.prefix + key
        repository.mmkv.getString(compoundKey, null)?.let { serialized ->
            try {
                // The first branch always matches. "17" gives 17, while "17.0", "abc" or an
                // out-of-range "2147483648" throws NumberFormatException. The empty catch absorbs
                // it, leaving the default.
                value = when {
                    Int::class.java.isAssignableFrom(Int::class.java) -> serialized.toInt() as Int?
                    Int::class.java.isAssignableFrom(String::class.java) -> serialized as Int?
                    Int::class.java.isAssignableFrom(Boolean::class.java) -> when (serialized) {
                        "0" -> false
                        "1" -> true
                        else -> serialized.toBoolean()
                    } as Int?
                    Int::class.java.isAssignableFrom(Float::class.java) -> serialized.toFloat() as Int?
                    Int::class.java.isAssignableFrom(Long::class.java) -> serialized.toLong() as Int?
                    else -> repository.gson.fromJson<Int>(serialized, object: TypeToken<Int>() {}.type) ?: return value
                }
            } catch (ex: Exception) { }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
        val compoundKey = repository.prefix + key
        // A null value becomes a null string in storage; reading it back gives the default.
        if (value == null){
            repository.mmkv.putString(compoundKey, null)
        } else {
            try {
                when {
                    // Writes Int.toString, such as "-5", which toInt parses back to the same
                    // number.
                    Int::class.java.isAssignableFrom(Int::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    Int::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    Int::class.java.isAssignableFrom(Boolean::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    Int::class.java.isAssignableFrom(Float::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    Int::class.java.isAssignableFrom(Long::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    else -> repository.mmkv.putString(compoundKey, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                // Failures are logged without being rethrown.
                LogDog.instance.logThrowable(ex)
            }
        }
    }
}
