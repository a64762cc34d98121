/*
 * Backs a delegated property with a Boolean kept as a string in the repository's MMKV store, under
 * the repository prefix followed by the key. setValue stores value.toString(), so true becomes
 * "true", and getValue turns the stored text back into a Boolean. getValue returns defaultValue
 * when no entry exists or when conversion throws, and a null assignment is handed to putString as
 * null. Both methods build the key identically, which is what links a write to the later read.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingBooleanProperty72(private val repository: BaseSettingRepository, private val key: String,
                                   val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {

    /**
     * Captures Boolean as a runtime type for the Gson branch of getValue.
     */
    class BooleanTypeToken : TypeToken<Boolean>()

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value = defaultValue
        val newKey = "${repository.prefix}$key"
        val json = repository.mmkv.getString(newKey, null)
        if (json != null) {
            try {
                // Values are stored as strings and parsed back into the property's type
                if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    value = Integer.parseInt(json)
                } else if (Boolean::class.javaObjectType.isAssignableFrom(String::class.java)) {
                    value = json
                } else if (Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    // "0" and "1" are accepted alongside the text toString writes. Anything else
                    // goes to toBoolean, which gives true only for "true" in any letter case, so
                    // "yes" reads as false, not as the default.
                    value = if (json == "0")
                        false
                    else if (json == "1")
                        true
                    else
                        json.toBoolean()
                } else if (Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                    value = json.toFloat()
                } else if (Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    value = json.toLong()
                } else {
                    value = repository.gson.fromJson<Boolean>(json, BooleanTypeToken().type)
                    if (value == null) value = defaultValue
                }
            } catch (e: Exception) {
                // Conversion errors become the default instead of reaching the reading code.
                value = defaultValue
            }
        }

        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val newKey = "${repository.prefix}$key"
        if (value == null) {
            repository.mmkv.putString(newKey, null)
        } else {
            try {
                // The third check holds, so every non-null value is stored through toString.
                if (
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                    || Boolean::class.javaObjectType.isAssignableFrom(String::class.java)
                    || Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                    || Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                    || Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    repository.mmkv.putString(newKey, value.toString())
                } else {
                    val json = repository.gson.toJson(value)
                    repository.mmkv.putString(newKey, json)
                }
            } catch (e: Exception) {
                // Failures are logged through LogDog and not rethrown to the assigning code.
                LogDog.instance.logThrowable(e)
            }
        }
    }

}
