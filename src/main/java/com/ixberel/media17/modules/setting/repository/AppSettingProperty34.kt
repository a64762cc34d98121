/*
 * Works as a property delegate for a nullable String setting held in the repository's mmkv store
 * under prefix plus key. String::class.java is java.lang.String, which is not assignable from the
 * primitive int class. The second branch is therefore the one taken in both methods, and the
 * string is stored and read back verbatim without Gson. The constructor default is returned only
 * when nothing is stored.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingProperty34(val repository: BaseSettingRepository, val key: String, val default: String?): ReadWriteProperty<Any?, String?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        // Returned only for a missing key. Any stored string, including text that looks like JSON
        // or a number, comes back as is.
        var value = default
        val compoundKey = repository.prefix + key
        repository.mmkv.getString(compoundKey, null)?.let { serialized ->
            try {
                // The first check compares against the primitive int class and is false. The
                // String branch then assigns the stored text directly, so the cast cannot fail.
                value = when {
                    String::class.java.isAssignableFrom(Int::class.java) -> serialized.toInt() as String?
                    String::class.java.isAssignableFrom(String::class.java) -> serialized as String?
                    String::class.java.isAssignableFrom(Boolean::class.java) -> when (serialized) {
                        "0" -> false
                        "1" -> true
                        else -> serialized.toBoolean()
                    } as String?
                    String::class.java.isAssignableFrom(Float::class.java) -> serialized.toFloat() as String?
                    String::class.java.isAssignableFrom(Long::class.java) -> serialized.toLong() as String?
                    else -> repository.gson.fromJson<String>(serialized, object: TypeToken<String>() {}.type) ?: return value
                }
            } catch (ex: Exception) { }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        val compoundKey = repository.prefix + key
        // Null is written as a null string, so the following read finds no text and returns the
        // default.
        if (value == null){
            repository.mmkv.putString(compoundKey, null)
        } else {
            try {
                when {
                    String::class.java.isAssignableFrom(Int::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    // toString on a String returns the same text, so what is written is exactly
                    // what getValue later returns.
                    String::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    String::class.java.isAssignableFrom(Boolean::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    String::class.java.isAssignableFrom(Float::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    String::class.java.isAssignableFrom(Long::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    else -> repository.mmkv.putString(compoundKey, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                // Any exception is logged and dropped, leaving the earlier stored value.
                LogDog.instance.logThrowable(ex)
            }
        }
    }
}
