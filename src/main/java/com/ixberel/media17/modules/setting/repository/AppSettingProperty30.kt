/*
 * Acts as a property delegate that persists a nullable PKConfig setting as a string in the
 * repository's mmkv store, under the repository prefix followed by key. getValue falls back to the
 * constructor default when nothing is stored or decoding fails. setValue serializes through the
 * repository's Gson instance. PKConfig is neither a primitive class nor String, so every type
 * check in both methods is false, and the stored text is always JSON.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.pk.model.PKConfig
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingProperty30(val repository: BaseSettingRepository, val key: String, val default: PKConfig?): ReadWriteProperty<Any?, PKConfig?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): PKConfig? {
        // Starts as the default, so a missing key, a failed parse or a null Gson result all return
        // it unchanged.
        var value = default
        // Example: prefix "user_" with key "pk" reads and writes "user_pk"; setValue builds the
        // same compound key.
        val compoundKey = repository.prefix + key
        // The block runs only when a string is stored. Because let is inline, the return inside it
        // exits getValue itself.
        repository.mmkv.getString(compoundKey, null)?.let { serialized ->
            try {
                // The first true branch wins. Here decoding reaches gson.fromJson, and any
                // exception it throws is swallowed by the empty catch, keeping the default.
                value = when {
                    PKConfig::class.java.isAssignableFrom(Int::class.java) -> serialized.toInt() as PKConfig?
                    PKConfig::class.java.isAssignableFrom(String::class.java) -> serialized as PKConfig?
                    PKConfig::class.java.isAssignableFrom(Boolean::class.java) -> when (serialized) {
                        "0" -> false
                        "1" -> true
                        else -> serialized.toBoolean()
                    } as PKConfig?
                    PKConfig::class.java.isAssignableFrom(Float::class.java) -> serialized.toFloat() as PKConfig?
                    PKConfig::class.java.isAssignableFrom(Long::class.java) -> serialized.toLong() as PKConfig?
                    else -> repository.gson.fromJson<PKConfig>(serialized, object: TypeToken<PKConfig>() {}.type) ?: return value
                }
            } catch (ex: Exception) { }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: PKConfig?) {
        val compoundKey = repository.prefix + key
        // A null value is written as a null string instead of being serialized, so getValue treats
        // it as nothing stored and returns the default.
        if (value == null){
            repository.mmkv.putString(compoundKey, null)
        } else {
            try {
                when {
                    PKConfig::class.java.isAssignableFrom(Int::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    PKConfig::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    PKConfig::class.java.isAssignableFrom(Boolean::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    PKConfig::class.java.isAssignableFrom(Float::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    PKConfig::class.java.isAssignableFrom(Long::class.java) -> repository.mmkv.putString(compoundKey, value.toString())
                    else -> repository.mmkv.putString(compoundKey, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                // If serialization throws, putString is never called and the previously stored
                // string stays in place; the error is only logged.
                LogDog.instance.logThrowable(ex)
            }
        }
    }
}
