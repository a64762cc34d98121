/*
 * Serves as a Kotlin property delegate for one boolean-style setting stored as text in
 * repository.mmkv, under the repository prefix joined to the key. Reading converts the stored text
 * to a Boolean, or returns defaultValue when no entry exists or conversion throws. Writing stores
 * value.toString(). The delegate keeps no copy, so every get and set goes to the store.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeviceSettingProperty23(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // The prefixed key has to stay identical to the one in setValue, or reads miss earlier
        // writes.
        val key = repository.prefix + key
        val jsonString = repository.mmkv.getString(key, null)

        return if (jsonString != null) {
            try {
                when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> jsonString.toInt()

                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> jsonString

                    // Boolean is assignable from Boolean, so this is the first check that holds.
                    // "1" gives true and "0" gives false. Other text uses toBoolean, true only for
                    // "true" ignoring case, so "True" reads true and "no" reads false.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (jsonString) {
                        "1" -> true
                        "0" -> false
                        else -> jsonString.toBoolean()
                    }

                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> jsonString.toFloat()

                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> jsonString.toLong()

                    else -> repository.gson.fromJson(
                        jsonString,
                        DeviceSettingProperty23Token().type
                    ) ?: defaultValue
                }
            } catch (e: Exception) {
                // Any exception during conversion falls back to defaultValue.
                defaultValue
            }
        } else {
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val key = repository.prefix + key
        // Null reaches putString as null rather than the text "null".
        if (value == null) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                            || Boolean::class.javaObjectType.isAssignableFrom(String::class.java)
                            || Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                            || Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                            || Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        // Each non-null value is stored via toString(). false becomes "false" and
                        // an Int 0 becomes "0", and both read back false.
                        repository.mmkv.putString(key, value.toString())
                    }

                    else -> {
                        repository.mmkv.putString(key, repository.gson.toJson(value))
                    }
                }
            } catch (e: Exception) {
                // A failed write is logged and swallowed.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
