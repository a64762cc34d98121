/*
 * Backs a delegated property with a Long kept as a decimal string in the repository's MMKV store,
 * under the repository prefix followed by the key. setValue stores value.toString() and getValue
 * converts the text back with toLong. getValue returns defaultValue when no entry exists or when
 * conversion throws. A null assignment goes to putString as null. Reads and writes meet only
 * through the key each builds from prefix and key.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingLongProperty73(private val repository: BaseSettingRepository, private val key: String,
                                   val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {

    /**
     * Captures Long as a runtime type for the Gson branch of getValue.
     */
    class LongTypeToken : TypeToken<Long>()

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value = defaultValue
        val newKey = "${repository.prefix}$key"
        val json = repository.mmkv.getString(newKey, null)
        if (json != null) {
            try {
                // Values are stored as strings and parsed back into the property's type
                if (Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    value = Integer.parseInt(json)
                } else if (Long::class.javaObjectType.isAssignableFrom(String::class.java)) {
                    value = json
                } else if (Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    value = if (json == "0")
                        false
                    else if (json == "1")
                        true
                    else
                        json.toBoolean()
                } else if (Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                    value = json.toFloat()
                } else if (Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    // "9000000000" converts even though it exceeds Int range, while fractional or
                    // non-numeric text throws and falls back to defaultValue.
                    value = json.toLong()
                } else {
                    value = repository.gson.fromJson<Long>(json, LongTypeToken().type)
                    if (value == null) value = defaultValue
                }
            } catch (e: Exception) {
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
                // Only the last check holds, which is enough for non-null values to be stored with
                // toString.
                if (
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                    || Long::class.javaObjectType.isAssignableFrom(String::class.java)
                    || Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                    || Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                    || Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    repository.mmkv.putString(newKey, value.toString())
                } else {
                    val json = repository.gson.toJson(value)
                    repository.mmkv.putString(newKey, json)
                }
            } catch (e: Exception) {
                // Write failures are logged and not rethrown to the assigning code.
                LogDog.instance.logThrowable(e)
            }
        }
    }

}
