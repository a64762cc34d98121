/*
 * Backs a Kotlin delegated property with a string entry in the repository's mmkv store, keyed by
 * the repository prefix plus the given key. Reads parse the text as an Int and return defaultValue
 * when the entry is missing or unparsable. Writes store the value's toString text. Getter and
 * setter share only the store and the prefix, which each reads on every call.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty333<T : Any>(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: T
): ReadWriteProperty<Any?, T?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {

        // The template's $key is the constructor key, because the local is not in scope yet;
        // prefix "u1_" and key "volume" give "u1_volume".
        val key = "${repository.prefix}$key"
        val mmkvValue = repository.mmkv.getString(key, null)

        if (mmkvValue == null) {
            return defaultValue
        }

        // The stored text is decoded for the Int type this property was created for.
        return try {

            when (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                // Both sides of the check are java.lang.Integer, so this branch runs: stored "42"
                // gives 42, while "4.5" makes toInt throw.
                true -> mmkvValue.toInt() as T
                else -> when (Int::class.javaObjectType.isAssignableFrom(String::class.javaObjectType)) {
                    true -> mmkvValue as T
                    else -> when (Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                        true -> when {
                            mmkvValue == "0" -> false
                            mmkvValue == "1" -> true
                            else -> mmkvValue.toBoolean()
                        } as T
                        else -> when (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                            true -> mmkvValue.toFloat() as T
                            else -> when (Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                                true -> mmkvValue.toLong() as T
                                else -> repository.gson.fromJson(mmkvValue, UserSettingProperty333Type().type) ?: defaultValue
                            }
                        }
                    }
                }
            }
        } catch (_: Exception) {
            // A parse failure lands here, so a corrupt entry reads as defaultValue.
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {

        val key = "${repository.prefix}$key"

        if (value == null) {
            // Null goes to putString outside the try, so an exception from this call reaches the
            // caller instead of the logger.
            repository.mmkv.putString(key, null)
            return
        }

        try {

            when (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                // Taken for the same reason as in getValue; 42 is stored as "42", which toInt
                // reads back.
                true -> repository.mmkv.putString(key, value.toString())
                else -> when (Int::class.javaObjectType.isAssignableFrom(String::class.javaObjectType)) {
                    true -> repository.mmkv.putString(key, value.toString())
                    else -> when (Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                        true -> repository.mmkv.putString(key, value.toString())
                        else -> when (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                            true -> repository.mmkv.putString(key, value.toString())
                            else -> when (Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                                true -> repository.mmkv.putString(key, value.toString())
                                else -> repository.mmkv.putString(key, repository.gson.toJson(value))
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Write errors are logged and swallowed, so the caller does not see them.
            LogDog.instance.logThrowable(e)
        }
    }
}
