/*
 * Persists a nullable String in MMKV under the repository prefix plus key, storing the text itself
 * instead of JSON. On reads, String fails the Int check and matches the String check, so the
 * stored text comes back unchanged. On writes, value.toString() of a String is the same string. A
 * missing entry yields defaultValue, and write errors are logged.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// A read-write property that utilizes MMKV for storage.
class StringProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: String?,
) : ReadWriteProperty<Any?, String?> {

    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>,
    ): String? = repository.mmkv.getString(
        // MMKV key.
        // It is using the combination of preset prefix and original key.
        repository.prefix + key,
        // Default value.
        // A missing key yields null, which falls back to defaultValue.
        null,
    )?.let {
        // String is not a supertype of Integer but is assignable from String, so the second branch
        // returns the stored text as it is, and the Gson branch is not reached.
        val kClass = String::class
        try {
            when {
                kClass.java.isAssignableFrom(Int::class.javaObjectType) -> it.toInt() as String?
                kClass.java.isAssignableFrom(String::class.java) -> it as String?
                kClass.java.isAssignableFrom(Boolean::class.javaObjectType) -> when (it) {
                    "0" -> false as String? // If the cached value is "0", then it means it is false.
                    "1" -> true as String? // Likewise, "1" means true.
                    else -> it.toBoolean() as String?
                }
                kClass.java.isAssignableFrom(Float::class.javaObjectType) -> it.toFloat() as String?
                kClass.java.isAssignableFrom(Long::class.javaObjectType) -> it.toLong() as String?
                else -> repository.gson.fromJson<String>(it, StringTypeToken().type)
            }
        } catch (e: Exception) {
            // When an entry exists, the read returns it as stored, even an empty string. Only a
            // missing entry yields defaultValue.
            null
        }
    } ?: defaultValue

    override fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: String?,
    ) {
        val finalKey = repository.prefix + key
        if (value == null) {
            // Null goes to MMKV directly, with no text conversion.
            repository.mmkv.putString(finalKey, null)
            return
        }

        try {
            val kClass = String::class
            when {
                // The String check matches here, so the value is stored raw without JSON quotes,
                // which is the form the String read branch expects.
                kClass.java.isAssignableFrom(Int::class.javaObjectType)
                    || kClass.java.isAssignableFrom(String::class.java)
                    || kClass.java.isAssignableFrom(Boolean::class.javaObjectType)
                    || kClass.java.isAssignableFrom(Float::class.javaObjectType)
                    || kClass.java.isAssignableFrom(Long::class.javaObjectType)
                -> repository.mmkv.putString(finalKey, value.toString())
                else -> repository.mmkv.putString(finalKey, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }
}
