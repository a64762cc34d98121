package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that keeps a nullable String verbatim, under the repository prefix joined to key.
 */
class StringSettingProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val default: String?
) : ReadWriteProperty<Any?, String?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        var value = default
        val finalKey = "${repository.prefix}$key"
        val rawValue = repository.mmkv.getString(finalKey, null)
        if (rawValue != null) {
            try {
                value =
                    when {
                        // This check is false for String. The next one is true, so the stored text
                        // comes back unchanged with no JSON decoding.
                        String::class.java.isAssignableFrom(Int::class.javaObjectType) -> rawValue.toInt()
                        String::class.java.isAssignableFrom(String::class.java) -> rawValue
                        String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            when (rawValue) {
                                "0" -> false
                                "1" -> true
                                else -> rawValue.toBoolean()
                            }
                        }
                        String::class.java.isAssignableFrom(Float::class.javaObjectType) -> rawValue.toFloat()
                        String::class.java.isAssignableFrom(Long::class.javaObjectType) -> rawValue.toLong()
                        else -> repository.gson.fromJson<String>(rawValue, StringTypeToken().type) ?: return value
                    } as String
            } catch (e: Exception) {
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        val finalKey = "${repository.prefix}$key"
        // Null stores a null string. Reads then return the default rather than null.
        if (value == null) {
            repository.mmkv.putString(finalKey, null)
        } else {
            try {
                // The String check holds, so text is stored as is. An empty string is stored and
                // read back as empty, not replaced by the default.
                if (String::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                    String::class.java.isAssignableFrom(String::class.java) ||
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                    String::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(finalKey, value.toString())
                } else {
                    repository.mmkv.putString(finalKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
