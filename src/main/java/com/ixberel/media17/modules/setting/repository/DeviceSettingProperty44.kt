/*
 * Maps a nullable Boolean property onto a text entry in the repository's mmkv store. The entry
 * name is repository.prefix plus key. Reading parses the text and falls back to defaultValue on
 * absence or failure. Writing stores the value's text so the reader can parse it back.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeviceSettingProperty44(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Boolean?
) : ReadWriteProperty<Any?, Boolean?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? {
        // The name is prefix plus key, such as "dev_" with "flash" giving "dev_flash", and it is
        // shared with the setter.
        val name = repository.prefix + key
        val json = repository.mmkv.getString(name, null)
        return if (json == null) {
            defaultValue
        } else {
            try {
                // The stored string is converted according to the property's type
                when {
                    // For Boolean the Boolean branch decides: "0" is false, "1" is true, and
                    // otherwise toBoolean is used, so only "true" in any case is true and "2" is
                    // false.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> json.toInt() as Boolean?
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> json as Boolean?
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (json) {
                        "0" -> false
                        "1" -> true
                        else -> json.toBoolean()
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> json.toFloat() as Boolean?
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> json.toLong() as Boolean?
                    else -> repository.gson.fromJson<Boolean>(json, object : TypeToken<Boolean>() {}.type)
                        ?: defaultValue
                }
            } catch (e: Exception) {
                // Any exception while converting returns defaultValue to the reader.
                defaultValue
            }
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {
        val name = repository.prefix + key
        if (value == null) {
            // Null is handed to the store unchanged and nothing else is written.
            repository.mmkv.putString(name, null)
            return
        }
        try {
            when {
                Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(name, value.toString())
                Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> repository.mmkv.putString(name, value.toString())
                // Writes "true" or "false", the same text the getter decodes.
                Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(name, value.toString())
                Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(name, value.toString())
                Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(name, value.toString())
                else -> repository.mmkv.putString(name, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            // A write failure is logged and not rethrown.
            LogDog.logThrowable(e)
        }
    }
}
