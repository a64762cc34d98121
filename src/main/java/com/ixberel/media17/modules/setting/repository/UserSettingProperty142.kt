/*
 * Stores a nullable Boolean setting as text in the repository's MMKV store and serves it as a
 * Kotlin delegated property. Both accessors use the same key, repository.prefix followed by key.
 * getValue parses the stored string and accepts "0"/"1" as well as "true"/"false". It returns
 * defaultValue when nothing is stored or parsing throws. setValue writes value.toString() and logs
 * any exception through LogDog instead of rethrowing it.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty142(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Boolean?
) : ReadWriteProperty<Any?, Boolean?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? {
        // getValue and setValue must build this key the same way, or writes would land under a key
        // that reads never look at.
        val fullKey = "${repository.prefix}${key}"
        // A null result skips parsing entirely and goes straight to defaultValue.
        val json = repository.mmkv.getString(fullKey, null)
        return if (json != null) {
            try {
                // Generic type dispatch; for Boolean only the Boolean branch is taken.
                when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> json.toInt() as Boolean?
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> json as Boolean?
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> if (json == "0") false else if (json == "1") true else json.toBoolean()
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> json.toFloat() as Boolean?
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> json.toLong() as Boolean?
                    else -> repository.gson.fromJson(json, object : TypeToken<Boolean>() {}.type)
                        ?: defaultValue
                }
            } catch (e: Exception) {
                // Any exception thrown while parsing yields defaultValue, so the property reader
                // never sees it.
                defaultValue
            }
        } else {
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {
        val fullKey = "${repository.prefix}${key}"
        if (value == null) {
            // Null is handed straight to MMKV; if a later getString returns null, getValue answers
            // defaultValue.
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                    || Boolean::class.javaObjectType.isAssignableFrom(String::class.java)
                    || Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                    || Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                    || Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    // The Boolean test in the condition holds, so true is stored as the text
                    // "true", which the read path parses back.
                    repository.mmkv.putString(fullKey, value.toString())
                } else {
                    repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Failures are only logged, so the assignment returns normally to the caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
