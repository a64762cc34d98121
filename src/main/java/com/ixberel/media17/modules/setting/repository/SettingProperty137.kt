/*
 * Kotlin property delegate that stores an ArrayList setting as JSON text in the repository's
 * key-value store, under the repository prefix followed by key. getValue parses that text with
 * Gson and falls back to defaultValue on any miss or error. setValue serializes the list with Gson
 * and logs any failure.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SettingProperty137(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: ArrayList<*>
) : ReadWriteProperty<Any?, ArrayList<*>> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): ArrayList<*> {
        val result: ArrayList<*> = defaultValue
        // defValue holds the full storage key, e.g. prefix "a_" plus key "ids" gives "a_ids";
        // setValue writes to the same key.
        val defValue = repository.prefix + key
        val value = repository.mmkv.getString(defValue, null)
        if (value != null) {
            try {
                // ArrayList is not a supertype of Integer, String, Boolean, Float or Long, so
                // every check in this chain is false and the Gson branch at the end is the one
                // taken.
                return if (ArrayList::class.java.isAssignableFrom(Int::class.javaObjectType)) {
                    Integer.parseInt(value) as ArrayList<*>
                } else if (ArrayList::class.java.isAssignableFrom(String::class.java)) {
                    value as ArrayList<*>
                } else if (ArrayList::class.java.isAssignableFrom(Boolean::class.javaObjectType)) {
                    when (value) {
                        "0" -> java.lang.Boolean.valueOf(false)
                        "1" -> java.lang.Boolean.valueOf(true)
                        else -> java.lang.Boolean.parseBoolean(value)
                    } as ArrayList<*>
                } else if (ArrayList::class.java.isAssignableFrom(Float::class.javaObjectType)) {
                    java.lang.Float.parseFloat(value) as ArrayList<*>
                } else if (ArrayList::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    java.lang.Long.parseLong(value) as ArrayList<*>
                } else {
                    // With a wildcard element type, Gson shapes the elements from the JSON alone.
                    // Stored text "null" yields null and so defaultValue, and malformed text
                    // throws into the catch below.
                    repository.gson.fromJson(value, object : TypeToken<ArrayList<*>>() {

                    }.type) ?: result
                }
            } catch (ex: Exception) {
                // ignore
            }
        }
        // This is the same defaultValue instance, not a copy, returned when nothing is stored or
        // parsing failed.
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: ArrayList<*>) {
        val target = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(target, null)
        } else {
            try {
                // As in getValue, none of these checks holds for ArrayList, so lists are always
                // written as JSON, e.g. elements 1 and 2 become "[1,2]".
                if (ArrayList::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                    ArrayList::class.java.isAssignableFrom(String::class.java) ||
                    ArrayList::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                    ArrayList::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                    ArrayList::class.java.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    repository.mmkv.putString(target, value.toString())
                } else {
                    repository.mmkv.putString(target, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                // Errors are logged and not rethrown, so the caller gets no sign that the write
                // failed.
                LogDog.instance.logThrowable(ex)
            }
        }
    }
}
