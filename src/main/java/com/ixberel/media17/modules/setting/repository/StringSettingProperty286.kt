/*
 * Maps a String property onto an entry in the repository's key-value store with Kotlin's
 * property-delegate protocol. Reads and writes address the entry by the repository prefix plus the
 * key. The text is kept verbatim in both directions, and the default is returned only when the
 * entry is absent or reading throws.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringSettingProperty286(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: String
) : ReadWriteProperty<Any?, String> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
        val prefKey = repository.prefix + key
        // When nothing is stored, the default is returned. An empty stored string is not treated
        // as absent.
        val storedValue = repository.mmkv.getString(prefKey, null) ?: return defaultValue

        // Values are stored as strings; the branch is chosen by the property's declared type.
        return try {
            when {
                String::class.java.isAssignableFrom(Int::class.javaObjectType) -> storedValue.toInt() as String
                // This is the first condition that holds for a String property, so the stored text
                // comes back untouched. For example, "1" stays "1" and is not turned into a
                // Boolean.
                String::class.java.isAssignableFrom(String::class.java) -> storedValue as String
                String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> when (storedValue) {
                    "0" -> false
                    "1" -> true
                    else -> storedValue.toBoolean()
                } as String

                String::class.java.isAssignableFrom(Float::class.javaObjectType) -> storedValue.toFloat() as String
                String::class.java.isAssignableFrom(Long::class.javaObjectType) -> storedValue.toLong() as String
                else -> {
                    repository.gson.fromJson(storedValue, StringSettingTypeToken286.get().type)
                        ?: defaultValue
                }
            }
        } catch (ex: Exception) {
            // Exceptions while reading are swallowed in favour of the default.
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        val prefKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(prefKey, null)
        } else {
            try {
                when {
                    // The String check holds, so the text is stored verbatim, and a later read
                    // returns exactly the written string.
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                        String::class.java.isAssignableFrom(String::class.java) ||
                        String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                        String::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                        String::class.java.isAssignableFrom(Long::class.javaObjectType) ->
                        repository.mmkv.putString(prefKey, value.toString())

                    else -> repository.mmkv.putString(prefKey, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                // Write exceptions are logged and never reach the caller.
                LogDog.logThrowable(ex)
            }
        }
    }
}
