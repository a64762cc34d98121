/*
 * Backs a nullable Int property with a string entry in the repository's mmkv store, so each read
 * or write of the delegated property goes straight to storage. Both methods build the same key
 * from the repository's prefix plus this delegate's suffix, so setValue and getValue on one
 * repository meet at the same entry. Reading parses the stored text back to an Int and falls back
 * to defaultValue when the entry is missing or will not parse. Writing stores the decimal text and
 * logs any exception instead of throwing it.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * K is the owning type; neither method reads thisRef, so the delegate behaves the same for any
 * owner.
 */
class UserSettingProperty125<K>(
    private val repository: BaseSettingRepository,
    private val suffix: String,
    private val defaultValue: Int?
) : ReadWriteProperty<K, Int?> {

    override fun getValue(thisRef: K, property: KProperty<*>): Int? {
        // Starts from defaultValue, which is returned when no entry exists or parsing throws;
        // defaultValue may itself be null.
        var value = defaultValue
        // For example, prefix "user_" and suffix "volume" give the key "user_volume"; setValue
        // builds the identical key.
        val key = repository.prefix + suffix
        val string = repository.mmkv.getString(key, null)
        if (string != null) {
            try {
                // Conditions run in order and Integer against Integer is the first that holds, so
                // "42" becomes 42, while "4.5" or "abc" throws NumberFormatException and the
                // default stays.
                when {
                    Integer::class.java.isAssignableFrom(String::class.java) -> value =
                        string as Int?
                    Integer::class.java.isAssignableFrom(Integer::class.java) -> value =
                        string.toInt()
                    Integer::class.java.isAssignableFrom(java.lang.Boolean::class.java) -> value =
                        when (string) {
                            "0" -> java.lang.Boolean.FALSE as Int?
                            "1" -> java.lang.Boolean.TRUE as Int?
                            else -> java.lang.Boolean.parseBoolean(string) as Int?
                        }
                    Integer::class.java.isAssignableFrom(java.lang.Float::class.java) -> value =
                        java.lang.Float.parseFloat(string) as Int?
                    Integer::class.java.isAssignableFrom(java.lang.Long::class.java) -> value =
                        java.lang.Long.parseLong(string) as Int?
                    else -> {
                        repository.gson.fromJson<Int>(string, object : TypeToken<Int>() {}.type)?.let {
                            value = it
                        }
                    }
                }
            } catch (e: Exception) {
                // an unparsable stored value falls back to the default
            }
        }
        return value
    }

    override fun setValue(thisRef: K, property: KProperty<*>, value: Int?) {
        val key = repository.prefix + suffix
        // A null value is handed to putString as null rather than being turned into text.
        if (value == null) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                // The Integer branch is the first that holds, so 42 is written as "42", the same
                // text getValue parses back with toInt.
                when {
                    Integer::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(
                        key,
                        value.toString()
                    )
                    Integer::class.java.isAssignableFrom(Integer::class.java) -> repository.mmkv.putString(
                        key,
                        value.toString()
                    )
                    Integer::class.java.isAssignableFrom(java.lang.Boolean::class.java) -> repository.mmkv.putString(
                        key,
                        value.toString()
                    )
                    Integer::class.java.isAssignableFrom(java.lang.Float::class.java) -> repository.mmkv.putString(
                        key,
                        value.toString()
                    )
                    Integer::class.java.isAssignableFrom(java.lang.Long::class.java) -> repository.mmkv.putString(
                        key,
                        value.toString()
                    )
                    else -> repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Write failures are only logged, so an assignment to the delegated property
                // finishes without an exception reaching the caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
