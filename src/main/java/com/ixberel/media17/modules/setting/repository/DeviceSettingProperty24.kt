/*
 * Serves as a Kotlin property delegate that keeps one setting as text in repository.mmkv, under
 * the repository prefix joined to the key. Reading returns the stored text, or defaultValue when
 * nothing is stored or an exception is thrown. Writing stores value.toString(). Nothing is cached,
 * so every access goes to the store.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeviceSettingProperty24(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // The local key shadows the field. The prefixed string must match the one setValue builds,
        // or reads miss earlier writes.
        val key = repository.prefix + key
        val jsonString = repository.mmkv.getString(key, null)

        return if (jsonString != null) {
            try {
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> jsonString.toInt()

                    // String is assignable from String, so this is the first check that holds, and
                    // a stored "3.5" comes back as the text "3.5", not a Float.
                    String::class.java.isAssignableFrom(String::class.java) -> jsonString

                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> when (jsonString) {
                        "1" -> true
                        "0" -> false
                        else -> jsonString.toBoolean()
                    }

                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> jsonString.toFloat()

                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> jsonString.toLong()

                    else -> repository.gson.fromJson(
                        jsonString,
                        DeviceSettingProperty24Token().type
                    ) ?: defaultValue
                }
            } catch (e: Exception) {
                // A conversion exception returns defaultValue instead of reaching the caller.
                defaultValue
            }
        } else {
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val key = repository.prefix + key
        // A null write passes null to putString rather than the text "null".
        if (value == null) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType)
                            || String::class.java.isAssignableFrom(String::class.java)
                            || String::class.java.isAssignableFrom(Boolean::class.javaObjectType)
                            || String::class.java.isAssignableFrom(Float::class.javaObjectType)
                            || String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        // Non-null values are stored as toString(), so true is kept as "true" and
                        // later read back as the text "true".
                        repository.mmkv.putString(key, value.toString())
                    }

                    else -> {
                        repository.mmkv.putString(key, repository.gson.toJson(value))
                    }
                }
            } catch (e: Exception) {
                // A failed write is logged and not rethrown.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
