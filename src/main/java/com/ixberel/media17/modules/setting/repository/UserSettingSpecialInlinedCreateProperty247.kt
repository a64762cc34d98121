/*
 * Keeps a delegated list of integers as JSON text in the repository's mmkv store, under the
 * repository prefix plus the key. getValue parses the text with Gson and falls back to the default
 * when nothing is stored, when parsing yields null or when parsing throws. setValue writes Gson
 * JSON, or null. Each scalar test fails for java.util.List, so both methods use their Gson branch
 * on every call.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingSpecialInlinedCreateProperty247(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val fullKey = repository.prefix + key
        // The default is kept unless a stored entry parses to a non-null list.
        var inlinedValue: Any? = defaultValue

        val string = repository.mmkv.getString(fullKey, null)

        if (string != null) {
            try {
                when {
                    // java.util.List is not assignable from Integer, String, Boolean, Float or
                    // Long, so none of these scalar branches is taken and every read reaches the
                    // Gson branch.
                    kotlin.collections.List::class.java.isAssignableFrom(Int::class.javaObjectType) -> inlinedValue = string.toInt()
                    kotlin.collections.List::class.java.isAssignableFrom(String::class.java) -> inlinedValue = string
                    kotlin.collections.List::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> inlinedValue = when (string) {
                        "0" -> false
                        "1" -> true
                        else -> string.toBoolean()
                    }
                    kotlin.collections.List::class.java.isAssignableFrom(Float::class.javaObjectType) -> inlinedValue = string.toFloat()
                    kotlin.collections.List::class.java.isAssignableFrom(Long::class.javaObjectType) -> inlinedValue = string.toLong()
                    else -> {
                        // The token keeps the List<Int> element type, so "[1,2,3]" parses as a
                        // list of three Ints.
                        val t = UserSettingSpecialInlinedCreateProperty247Type().type
                        val fromJson = repository.gson.fromJson<List<Int>>(string, t)
                        // Gson yields null for an empty string or the JSON literal null. In both
                        // cases the default is returned instead of a null list.
                        if (fromJson == null) return inlinedValue
                        inlinedValue = fromJson
                    }
                }
            } catch (e: Exception) {
                // an unparsable stored value falls back to the default
            }
        }

        return inlinedValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val fullKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                when {
                    kotlin.collections.List::class.java.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                    kotlin.collections.List::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(fullKey, value.toString())
                    kotlin.collections.List::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                    kotlin.collections.List::class.java.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                    kotlin.collections.List::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                    else -> repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Serialization or write failures are logged, not rethrown.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
