/*
 * Acts as a property delegate that stores a nullable Boolean setting as text in the repository's
 * mmkv store, under prefix plus key. Boolean::class.java is the primitive boolean class, so in
 * both methods the third branch is the one taken. setValue writes "true" or "false", and getValue
 * parses the text back, falling back to the constructor default only when no string is stored.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingProperty31(val repository: BaseSettingRepository, val key: String, val default: Boolean?): ReadWriteProperty<Any?, Boolean?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? {
        // Returned only when the key holds no string; any stored string yields a Boolean through
        // the branch below.
        var value = default
        val compoundKey = repository.prefix + key
        repository.mmkv.getString(compoundKey, null)?.let { serialized ->
            try {
                // The first two checks are false. In the Boolean branch each arm returns from
                // getValue directly, skipping the assignment: "0" gives false, "1" gives true, and
                // other text gives true only if it equals "true" ignoring case. So "yes" reads as
                // false, not as the default.
                value = when {
                    Boolean::class.java.isAssignableFrom(Int::class.java) -> serialized.toInt() as Boolean?
                    Boolean::class.java.isAssignableFrom(String::class.java) -> serialized as Boolean?
                    Boolean::class.java.isAssignableFrom(Boolean::class.java) -> when (serialized) {
                        "0" -> return false
                        "1" -> return true
                        else -> return serialized.toBoolean()
                    }
                    Boolean::class.java.isAssignableFrom(Float::class.java) -> serialized.toFloat() as Boolean?
                    Boolean::class.java.isAssignableFrom(Long::class.java) -> serialized.toLong() as Boolean?
                    else -> repository.gson.fromJson<Boolean>(serialized, object: TypeToken<Boolean>() {}.type) ?: return value
                }
            } catch (ex: Exception) { }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {
        val compoundKey = repository.prefix + key
        // Null is written as a null string, which a later getValue treats as absent and answers
        // with the default.
        if (value == null){
            repository.mmkv.putString(compoundKey, null)
        } else {
            try {
                when {
                    Boolean::class.java.isAssignableFrom(Int::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    Boolean::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    // This is the taken branch. value.toString() stores "true" or "false", and
                    // toBoolean reads it back unchanged.
                    Boolean::class.java.isAssignableFrom(Boolean::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    Boolean::class.java.isAssignableFrom(Float::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    Boolean::class.java.isAssignableFrom(Long::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    else -> repository.mmkv.putString(compoundKey, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                // Exceptions are logged and not rethrown to the caller.
                LogDog.instance.logThrowable(ex)
            }
        }
    }
}
