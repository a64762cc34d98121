/*
 * Persists a nullable Boolean setting in the repository's mmkv store as text keyed by prefix and
 * keyName, with the repository as run receiver. Writes store the result of toString. Reads map "1"
 * to true, "0" to false and other text through toBoolean, and defaultValue covers a missing entry
 * or a thrown exception.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty253(
    private val repository: BaseSettingRepository,
    private val keyName: String,
    private val defaultValue: Boolean?
) : ReadWriteProperty<Any?, Boolean?> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? = repository.run {
        // Because run is inline, this exits getValue with defaultValue when nothing is stored.
        val json = mmkv.getString("$prefix$keyName", null) ?: return defaultValue
        try {
            when {
                // The first true test is Boolean-from-Boolean, so the third branch decides the
                // result. For example, "TRUE" gives true, while "2" or "no" give false rather than
                // defaultValue, since toBoolean does not throw.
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
            // Catching here means stored text that cannot be read yields defaultValue, not an
            // exception in the caller.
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
                        // This is true through the Boolean term, so the value is stored as "true"
                        // or "false".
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
