/*
 * Keeps a nullable Boolean setting as text in the repository's mmkv store, under prefix plus
 * keyName. The setter writes "true" or "false". The getter accepts those, any casing of "true",
 * and also "0" and "1", and returns defaultValue when the entry is missing or reading throws. The
 * store, gson and prefix come from the repository through run.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty252(
    private val repository: BaseSettingRepository,
    private val keyName: String,
    private val defaultValue: Boolean?
) : ReadWriteProperty<Any?, Boolean?> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? = repository.run {
        // This is a non-local return out of the inline run: no entry means defaultValue.
        val json = mmkv.getString("$prefix$keyName", null) ?: return defaultValue
        try {
            when {
                // Boolean is assignable only from Boolean among these tests, so the third branch
                // runs. "0" gives false, "1" gives true, and other text goes to toBoolean, which
                // is true only for "true" in any case, so "yes" reads as false.
                Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> json.toInt() as Boolean?
                Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> json as Boolean?
                Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (json) {
                    "0" -> false
                    "1" -> true
                    else -> json.toBoolean()
                }
                Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> json.toFloat() as Boolean?
                Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> json.toLong() as Boolean?
                else -> gson.fromJson<Boolean?>(json, object : TypeToken<Boolean>() {}.type) ?: defaultValue
            }
        } catch (e: Exception) {
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {
        repository.run {
            if (value == null) {
                mmkv.putString("$prefix$keyName", null)
            } else {
                try {
                    when {
                        // The Boolean term holds, so toString writes "true" or "false", which the
                        // getter's toBoolean path reads back unchanged.
                        Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                        Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||
                        Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                        Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                        Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                        -> mmkv.putString("$prefix$keyName", value.toString())
                        else -> mmkv.putString("$prefix$keyName", gson.toJson(value))
                    }
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
            }
        }
    }
}
