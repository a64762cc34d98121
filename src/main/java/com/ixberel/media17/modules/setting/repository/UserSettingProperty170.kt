/*
 * Backs a nullable List<String> property with one JSON text entry in the repository's mmkv store,
 * keyed by the repository's prefix plus key. setValue serializes the list with the repository's
 * gson, and getValue parses it back with a List<String> TypeToken. Round trips therefore rely on
 * both methods using that same gson. An absent entry, unparsable text or a stored JSON null all
 * yield defaultValue.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty170 constructor(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: List<kotlin.String>?) : ReadWriteProperty<Any?, List<kotlin.String>?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): List<kotlin.String>? {
        // This is the result for every fallback exit: an absent entry, a JSON null, or a thrown
        // parse error.
        var result: List<kotlin.String>? = defaultValue
        val json = repository.mmkv.getString(repository.prefix + key, null)
                ?: return result
        try {
            // None of the scalar checks below holds for List, so reads reach the gson branch at
            // the end. For example, a stored ["a","b"] gives listOf("a", "b").
            when {
                List::class.java.isAssignableFrom(Int::class.javaObjectType) -> result = json.toInt() as List<kotlin.String>
                List::class.java.isAssignableFrom(String::class.java) -> result = json as List<kotlin.String>
                List::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> result = when{
                    json == "0" -> false
                    json == "1" -> true
                    else -> json.toBoolean()
                } as List<kotlin.String>
                List::class.java.isAssignableFrom(Float::class.javaObjectType) -> result = json.toFloat() as List<kotlin.String>
                List::class.java.isAssignableFrom(Long::class.javaObjectType) -> result = json.toLong() as List<kotlin.String>
                else -> result = repository.gson.fromJson<List<kotlin.String>?>(json, object : com.google.gson.reflect.TypeToken<List<String>?>() {}.getType())
                        ?: return result
            }
        } catch (e: Exception) {
        }

        // A parse exception is swallowed above, so malformed text such as [a reaches here with
        // result still holding the default.
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: List<kotlin.String>?) {
        // Null is forwarded to putString as is instead of being serialized by gson.
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                // The gson branch is the one taken here too, so listOf("a", "b") is stored as
                // ["a","b"], the text getValue parses.
                when {
                    List::class.java.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(repository.prefix + key, (value as Any).toString())
                    List::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(repository.prefix + key, (value as Any).toString())
                    List::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(repository.prefix + key, (value as Any).toString())
                    List::class.java.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(repository.prefix + key, (value as Any).toString())
                    List::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(repository.prefix + key, (value as Any).toString())
                    else -> repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Serialization or write errors are logged and not passed on to the code that
                // assigned the property.
                LogDog.instance.logThrowable(e)
            }

        }
    }
}
