/*
 * Keeps a Boolean delegated property as text in the repository's mmkv store, under the repository
 * prefix followed by the key. Reads parse that text and fall back to the default when nothing is
 * stored or parsing fails. Writes save "true" or "false". No value is held in the instance, so
 * every access goes to the store.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingBooleanProperty340(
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
                // Because the subject is Boolean::class.java, only the Boolean branch is taken.
                // Any exception inside the try is swallowed, and the default set above is
                // returned.
                value = when (Boolean::class.java) {
                    Int::class.java -> str.toInt() as Boolean
                    String::class.java -> str as Boolean
                    Boolean::class.java -> {
                        // "1" maps to true and "0" to false. Other text is true only if it equals
                        // "true" ignoring case, so "True" gives true and "on" gives false.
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
            // Only the Boolean branch applies, and it writes value.toString(), e.g. true becomes
            // "true". Store failures are passed to LogDog and not rethrown.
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
