/*
 * Backs a nullable Boolean property with a string entry in the repository's MMKV store, under
 * repository.prefix followed by key. Reads accept "0", "1" or any text that Boolean.parseBoolean
 * handles, and return defaultValue when no entry is stored. Writes store value.toString(), so
 * setValue produces "true" or "false", which getValue reads back unchanged.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.google.gson.reflect.TypeToken
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Persists the value as a string in MMKV under the repository's key prefix.
class AppSettingSpecialInlinedCreateProperty53(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Boolean?
) : ReadWriteProperty<Any?, Boolean?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? {
        var value : Boolean? = defaultValue
        // With null as the getString default, an absent entry comes back as null and skips
        // parsing, so the default is returned.
        val ret: String? = repository.mmkv.getString(repository.prefix + key, null)
        if (ret != null) {
            try {
                // The checks run in order, and java.lang.Boolean is not assignable from Integer or
                // String, so the first two branches are passed over.
                value = if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    Integer.parseInt(ret) as Boolean
                } else if (Boolean::class.javaObjectType.isAssignableFrom(String::class.java)) {
                    ret as Boolean
                } else if (Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    // This is the first check that holds, so the when decides the result: "0"
                    // gives false, "1" gives true, and other text goes to parseBoolean, which is
                    // true only for "true" in any letter case, so "yes" or "" gives false.
                    when (ret) {
                        "0" -> false
                        "1" -> true
                        else -> java.lang.Boolean.parseBoolean(ret)
                    }
                } else if (Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                    java.lang.Float.parseFloat(ret) as Boolean
                } else if (Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    java.lang.Long.parseLong(ret) as Boolean
                } else {
                    val item = repository.gson.fromJson<Boolean>(ret, object : TypeToken<Boolean>() {}.type)
                    ?: return defaultValue
                    item
                }
            } catch (e: Exception) {
            }

        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {
        if (value == null) {
            // A null value is handed to putString as null instead of as text.
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                // The third operand compares Boolean with itself and is true, so every non-null
                // value is stored as "true" or "false".
                if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(repository.prefix + key, value.toString())
                } else {
                    repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                // A write exception is logged and swallowed, so assigning the property does not
                // throw.
                LogDog.instance.logThrowable(ex)
            }

        }
    }
}
