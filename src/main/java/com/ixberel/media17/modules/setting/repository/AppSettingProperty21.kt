/*
 * Backs a property with one string entry in the repository's MMKV store, keyed by
 * repository.prefix followed by the given key. getValue reads that entry and hands back
 * defaultValue when it is missing or when reading throws. setValue writes null directly and writes
 * any other value as its toString() text. Neither method lets an exception reach the caller.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Int, Float 會被轉成 String 儲存
 */
class AppSettingProperty21(
        private val repository: BaseSettingRepository,
        private val key: String,
        private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    /**
     * The full key is rebuilt on every read. For example, prefix "app_" and key "theme" read the
     * entry "app_theme". A null from getString means there is no entry, and the elvis operator
     * below turns that into defaultValue.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val key = repository.prefix + key
        val json = repository.mmkv.getString(key, null)
        return try {
            json?.let {
                when {
                    // The String class cannot be assigned from the primitive int class, so this
                    // test is false. The String-from-String test on the next line is true, so an
                    // existing entry is returned as its raw stored text.
                    String::class.java.isAssignableFrom(Int::class.java) -> it.toInt()
                    String::class.java.isAssignableFrom(String::class.java) -> it
                    String::class.java.isAssignableFrom(Boolean::class.java) -> when (it) {
                        "0" -> false
                        "1" -> true
                        else -> it.toBoolean()
                    }
                    String::class.java.isAssignableFrom(Float::class.java) -> it.toFloat()
                    String::class.java.isAssignableFrom(Long::class.java) -> it.toLong()
                    else -> repository.gson.fromJson<Any?>(it, object : TypeToken<String>() {}.type)
                }
            } ?: defaultValue
        } catch (e: Exception) {
            // Any exception raised while the stored text is converted ends here, and the caller
            // gets defaultValue instead of an error.
            defaultValue
        }
    }

    /**
     * Builds the same prefixed key as getValue, so a value written here is the one that a later
     * getValue reads.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val key = repository.prefix + key
        if (value == null) {
            // Null is stored before the try block and before any conversion, so this call is not
            // covered by the logging catch below.
            repository.mmkv.putString(key, null)
            return
        }

        try {
            when {
                // As in getValue, only the String test holds, so every non-null value is stored as
                // value.toString(). For example, 3.5f is stored as "3.5" and true as "true".
                String::class.java.isAssignableFrom(Int::class.java) -> repository.mmkv.putString(key, value.toString())
                String::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(key, value.toString())
                String::class.java.isAssignableFrom(Boolean::class.java) -> repository.mmkv.putString(key, value.toString())
                String::class.java.isAssignableFrom(Float::class.java) -> repository.mmkv.putString(key, value.toString())
                String::class.java.isAssignableFrom(Long::class.java) -> repository.mmkv.putString(key, value.toString())
                else -> repository.mmkv.putString(key, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            // Write failures are logged and then swallowed, so the property setter returns
            // normally even when the write throws.
            LogDog.instance.logThrowable(e)
        }
    }
}
