/*
 * Property delegate that stores a map setting as JSON text in repository.mmkv under
 * repository.prefix + name, and parses it back with repository.gson into the LinkedHashMap<String,
 * String> type from MapTypeToken. Reads fall back to defaultValue, and write exceptions are only
 * logged.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class MapSettingProperty(
    val repository: BaseSettingRepository,
    val name: String,
    val defaultValue: Any?
) :
    ReadWriteProperty<Any?, Any?> {
    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>
    ): Any? {
        var value = defaultValue
        val key = repository.prefix + name
        val valueStr = repository.mmkv.getString(key, null)
        if (valueStr != null) {
            try {
                // Each test asks whether LinkedHashMap is a supertype of a boxed Integer, String,
                // Boolean, Float or Long, and it is a supertype of none of them, so every stored
                // text reaches the Gson branch.
                value = when {
                    LinkedHashMap::class.java.isAssignableFrom(java.lang.Integer::class.java) -> valueStr.toInt()
                    LinkedHashMap::class.java.isAssignableFrom(java.lang.String::class.java) -> return valueStr
                    LinkedHashMap::class.java.isAssignableFrom(java.lang.Boolean::class.java) -> {
                        when (valueStr) {
                            "1" -> true
                            "0" -> false
                            else -> valueStr.toBoolean()
                        }
                    }
                    LinkedHashMap::class.java.isAssignableFrom(java.lang.Float::class.java) -> valueStr.toFloat()
                    LinkedHashMap::class.java.isAssignableFrom(java.lang.Long::class.java) -> valueStr.toLong()
                    else -> repository.gson.fromJson<Any?>(
                        valueStr,
                        MapTypeToken().type
                    ) ?: return defaultValue
                }

            } catch (e: Exception) {
                // unparsable stored value: keep the default
            }
        }

        // This still holds defaultValue when no text is stored or Gson threw on malformed JSON.
        return value
    }

    override fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: Any?
    ) {
        val key = repository.prefix + name
        // A null value is passed to putString as null rather than as the JSON text "null", and
        // Gson is skipped.
        if (value == null) {
            repository.mmkv.putString(key, null)
            return
        }
        try {
            // The same five supertype checks are all false here, so every non-null value is stored
            // as Gson JSON; for example, mapOf("a" to "1") becomes {"a":"1"}.
            when {
                LinkedHashMap::class.java.isAssignableFrom(Int::class.javaObjectType)
                        or LinkedHashMap::class.java.isAssignableFrom(String::class.java)
                        or LinkedHashMap::class.java.isAssignableFrom(Boolean::class.javaObjectType)
                        or LinkedHashMap::class.java.isAssignableFrom(Float::class.javaObjectType)
                        or LinkedHashMap::class.java.isAssignableFrom(Long::class.javaObjectType)
                -> repository.mmkv.putString(key, value.toString())
                else -> {
                    repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            }

        } catch (e: Exception) {
            // If toJson throws, putString is never reached, so the stored text stays as it was and
            // the exception is only logged.
            LogDog.e(e)
        }
    }
}
