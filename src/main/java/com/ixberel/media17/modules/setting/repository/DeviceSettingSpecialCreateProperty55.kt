/*
 * Delegates a nullable Boolean property to a text entry in the repository's MMKV store, named by
 * the repository prefix followed by key. Since java.lang.Boolean is assignable from Boolean but
 * not from Integer or String, the Boolean branch is chosen in both methods. Writes store
 * value.toString(), and reads parse that text, accepting "0" and "1" as well. An absent entry or a
 * thrown exception makes the read return defaultValue.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeviceSettingSpecialCreateProperty55(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Boolean?

) : ReadWriteProperty<Any?, Boolean?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? {
        // Holds the fallback, which stays in place if nothing is stored or the conversion throws.
        var tmpValue = defaultValue
        val finalKey: String = repository.prefix + key
        val savedValue = repository.mmkv.getString(finalKey, null)
        if (savedValue != null) {
            try {
                tmpValue = when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        savedValue.toInt() as Boolean
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> savedValue as Boolean
                    // For example, "1" gives true, "0" gives false and "TRUE" gives true through
                    // toBoolean. Any text other than "true" in some letter case, such as "on",
                    // gives false.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        when (savedValue) {
                            "0" -> false as? Boolean
                            "1" -> true as? Boolean
                            else -> savedValue.toBoolean() as? Boolean
                        }
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        savedValue.toFloat() as Boolean
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        savedValue.toLong() as Boolean
                    }
                    else -> {
                        val savedObject =
                            repository.gson.fromJson<Boolean>(
                                savedValue,
                                DeviceSettingSpecialCreateProperty55Type().type
                            )
                        return savedObject ?: tmpValue
                    }
                }
            } catch (ignore: Exception) {
                // ignore
            }
        }
        return tmpValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {
        val finalKey: String = repository.prefix + key
        if (value == null) {
            // A null value is stored as null directly, without going through the type checks.
            repository.mmkv.putString(finalKey, null)
        } else {
            try {
                when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                            Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||
                            Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                            Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                            Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        // Produces "true" or "false", the text the read path turns back into a
                        // Boolean.
                        repository.mmkv.putString(finalKey, value.toString())
                    }
                    else -> {
                        val valueString = repository.gson.toJson(value)
                        repository.mmkv.putString(finalKey, valueString)
                    }
                }
            } catch (ignore: Exception) {
                // Logged here, while the matching read path swallows its exceptions without
                // logging.
                LogDog.instance.logThrowable(ignore)
            }
        }
    }

}
