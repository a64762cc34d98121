/*
 * Kotlin property delegate that persists a nullable UserModel.MLevelInfo as text in the
 * repository's key-value store, keyed by the repository prefix followed by key. Reads and writes
 * choose their format from the same type checks, so a value written by setValue is parsed back by
 * getValue. Any read failure yields defaultValue, and write failures are only logged.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.model.UserModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SettingProperty14(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: UserModel.MLevelInfo?
) : ReadWriteProperty<Any?, UserModel.MLevelInfo?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): UserModel.MLevelInfo? {
        val result: UserModel.MLevelInfo? = defaultValue
        // Storage key made of the repository prefix plus key, matching the one setValue writes.
        val defValue = repository.prefix + key
        val value = repository.mmkv.getString(defValue, null)
        if (value != null) {
            try {
                // Each test asks whether a boxed Int, String, Boolean, Float or Long could be held
                // as MLevelInfo. When none can, control reaches the Gson branch.
                return if (UserModel.MLevelInfo::class.java.isAssignableFrom(Int::class.javaObjectType)) {
                    Integer.parseInt(value) as UserModel.MLevelInfo?
                } else if (UserModel.MLevelInfo::class.java.isAssignableFrom(String::class.java)) {
                    value as UserModel.MLevelInfo?
                } else if (UserModel.MLevelInfo::class.java.isAssignableFrom(Boolean::class.javaObjectType)) {
                    when (value) {
                        "0" -> java.lang.Boolean.valueOf(false)
                        "1" -> java.lang.Boolean.valueOf(true)
                        else -> java.lang.Boolean.parseBoolean(value)
                    } as UserModel.MLevelInfo?
                } else if (UserModel.MLevelInfo::class.java.isAssignableFrom(Float::class.javaObjectType)) {
                    java.lang.Float.parseFloat(value) as UserModel.MLevelInfo?
                } else if (UserModel.MLevelInfo::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    java.lang.Long.parseLong(value) as UserModel.MLevelInfo?
                } else {
                    // The JSON is parsed into MLevelInfo through the captured type. Text "null"
                    // gives null and falls back to defaultValue, and malformed JSON is caught
                    // below.
                    repository.gson.fromJson(value, SettingProperty14TypeToken().type) ?: result
                }
            } catch (ex: Exception) {
                // ignore
            }
        }
        // Reached when nothing is stored or a parse failed; defaultValue may itself be null.
        return result
    }

    override fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: UserModel.MLevelInfo?
    ) {
        val target = repository.prefix + key
        // A null value is handed to the store as a null string rather than being serialized.
        if (value == null) {
            repository.mmkv.putString(target, null)
        } else {
            try {
                // Mirrors the tests in getValue, so the written format matches what getValue
                // expects to parse.
                if (UserModel.MLevelInfo::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                    UserModel.MLevelInfo::class.java.isAssignableFrom(String::class.java) ||
                    UserModel.MLevelInfo::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                    UserModel.MLevelInfo::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                    UserModel.MLevelInfo::class.java.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    repository.mmkv.putString(target, value.toString())
                } else {
                    repository.mmkv.putString(target, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                LogDog.instance.logThrowable(ex)
            }
        }
    }
}
