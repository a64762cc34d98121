/*
 * Backs a Boolean delegated property with text kept in the repository's mmkv store, under the
 * repository prefix joined to the key. For example, prefix "user_" with key "push" gives
 * "user_push". Nothing is cached: each get reads the store and each set writes it, so instances
 * sharing a prefix and key see each other's writes.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingBooleanProperty338(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Boolean
) : ReadWriteProperty<Any?, Boolean> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        var value = defaultValue

        val keyName = repository.prefix + key
        val str: String? = repository.mmkv.getString(keyName, null)
        if (str != null) {
            try {
                // The when subject is fixed to Boolean::class.java, so only the Boolean branch
                // runs. When no string is stored, or anything in the try throws, the default is
                // returned.
                value = when (Boolean::class.java) {
                    Int::class.java -> str.toInt() as Boolean
                    String::class.java -> str as Boolean
                    Boolean::class.java -> {
                        // Besides "0" and "1", toBoolean gives true only for "true" in any letter
                        // case, so "TRUE" reads as true and "yes" reads as false.
                        when (str) {
                            "0" -> false
                            "1" -> true
                            else -> str.toBoolean()
                        }
                    }
                    Float::class.java -> str.toFloat() as Boolean
                    Long::class.java -> str.toLong() as Boolean

                    else -> {
                        val typeToken = object : TypeToken<Boolean>() {}

                        repository.gson.fromJson(str, typeToken.type)
                            ?: defaultValue
                    }
                }
            } catch (e: Exception) {
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        val keyName = repository.prefix + key
        try {
            // Stores value.toString(), so false is saved as "false" and reads back as false. If
            // the store throws, the exception is only logged.
            when (Boolean::class.java) {
                Int::class.java, String::class.java, Boolean::class.java, Float::class.java, Long::class.java ->
                    repository.mmkv.putString(keyName, value.toString())
                else -> {
                    val json = repository.gson.toJson(value)
                    repository.mmkv.putString(keyName, json)
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }
}
