/*
 * Backs one user setting that is read and written as plain text in the repository's mmkv store via
 * Kotlin property delegation. Both accessors derive the storage key by joining the repository
 * prefix with the given key. Reading returns the stored text as is, or the default when nothing is
 * stored. Writing saves the value's toString form, and a null value is passed straight to
 * putString.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * defaultValue is returned for a missing entry or a failed read; the delegate never persists it.
 */
public class UserSettingProperty219(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?>{

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var returnVal: Any? = defaultValue

        // With prefix "u_" and key "name" the entry lives under "u_name".
        val realKey = "${repository.prefix}${key}"
        val retObject = repository.mmkv.getString(realKey, null)
        // No entry yet, so the default passes through unchanged.
        if(retObject != null) {
            // Errors raised inside this block are swallowed and the default is returned.
            try {
                // Branches on the property's declared type, which is String here
                returnVal = when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> retObject.toInt()
                    // String versus Int fails and String versus String holds, so the text comes
                    // back untouched and no parsing runs.
                    String::class.java.isAssignableFrom(String::class.java) -> retObject
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        when {
                            retObject == "0" -> false
                            retObject == "1" -> true
                            else -> retObject!!.toBoolean()
                        }
                    }
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> retObject.toFloat()
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> retObject.toLong()
                    else -> repository.gson.fromJson(retObject, object : TypeToken<String?>() {}.type) ?: return returnVal
                }
            } catch (e: Exception) {
            }
        }

        return returnVal
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val realKey = "${repository.prefix}${key}"
        if(value == null) {
            // Null goes to putString as is, not as the text "null".
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                when {
                    // The String-against-String test holds, so toString() is stored; assigning 42
                    // saves "42", which is read back as the String "42".
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) ||  String::class.java.isAssignableFrom(String::class.java) ||  String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||  String::class.java.isAssignableFrom(Float::class.javaObjectType) ||  String::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(realKey, value.toString())
                    else -> repository.mmkv.putString(realKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // The exception is only logged, so a failed write does not reach the caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
