/*
 * Persists one yes/no user setting as text in the repository's mmkv store behind a Kotlin property
 * delegate. Reads and writes share a key built from the repository prefix plus the given key. The
 * getter parses the stored text into a Boolean and returns the default when the entry is missing
 * or parsing throws. The setter stores toString() of the value, or passes null through to
 * putString.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * defaultValue is what reads yield until something is stored; the class never saves it.
 */
public class UserSettingProperty220(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?>{

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var returnVal: Any? = defaultValue

        // For prefix "u_" and key "push" the key is "u_push".
        val realKey = "${repository.prefix}${key}"
        val retObject = repository.mmkv.getString(realKey, null)
        // Skips all parsing when nothing is stored, leaving the default.
        if(retObject != null) {
            // Conversion errors are caught and discarded, so the default is returned.
            try {
                // Branches on the property's declared type, which is Boolean here
                returnVal = when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> retObject.toInt()
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> retObject
                    // The Int and String tests fail for Boolean, which makes this the branch taken
                    // for any stored text.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        when {
                            // "0" gives false and "1" gives true; anything else uses toBoolean, so
                            // "TRUE" gives true and "on" gives false.
                            retObject == "0" -> false
                            retObject == "1" -> true
                            else -> retObject!!.toBoolean()
                        }
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> retObject.toFloat()
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> retObject.toLong()
                    else -> repository.gson.fromJson(retObject, object : TypeToken<Boolean?>() {}.type) ?: return returnVal
                }
            } catch (e: Exception) {
            }
        }

        return returnVal
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val realKey = "${repository.prefix}${key}"
        // A null value reaches putString as null rather than as "null" text.
        if(value == null) {
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                when {
                    // Boolean is assignable from Boolean, so the value's toString() is saved;
                    // false is stored as "false" and parsed back to false.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||  Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||  Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||  Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||  Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(realKey, value.toString())
                    else -> repository.mmkv.putString(realKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Only logged, so the caller sees no failure.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
