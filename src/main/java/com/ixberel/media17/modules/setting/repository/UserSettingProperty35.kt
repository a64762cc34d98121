/*
 * Delegates a property to a string entry in the repository's mmkv store under prefix + key. A read
 * gives back the stored text unchanged, or the default when the entry is absent. A write saves
 * value.toString(), so a Long 10 becomes "10" and reads back as the String "10".
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The default is returned untouched when no entry exists and may be of any type.
 */
class UserSettingProperty35(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var getVale: Any? = defaultValue
        // No stored entry yields null, which leaves the default as the result.
        val result = repository.mmkv.getString(repository.prefix + key, null)
        if (result != null) {
            try {
                getVale = when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> result.toInt()
                    // The Int check is false and this String check is true, so the stored text is
                    // returned without conversion.
                    String::class.java.isAssignableFrom(String::class.java) -> result
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> when (result) {
                        "0" -> false
                        "1" -> true
                        else -> result.toBoolean()
                    }
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> result.toFloat()
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> result.toLong()
                    else -> repository.gson.fromJson<String>(result, object : TypeToken<String>() {}.type)
                        ?: defaultValue
                }
            } catch (e: Exception) {
                // unparsable values fall back to the default
            }
        }
        return getVale
    }


    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        if (value == null) {
            // Unlike the branch below, this call is not wrapped in try, so an exception from it
            // propagates.
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {

                // The String-from-String clause is true, so every non-null value is stored as its
                // toString() text, e.g. 1.5f as "1.5".
                if (String::class.java.isAssignableFrom(Int::class.javaObjectType)
                    || String::class.java.isAssignableFrom(String::class.java)
                    || String::class.java.isAssignableFrom(Boolean::class.javaObjectType)
                    || String::class.java.isAssignableFrom(Float::class.javaObjectType)
                    || String::class.java.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    repository.mmkv.putString(repository.prefix + key, value.toString())
                } else {
                    repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // A write that throws is logged and otherwise ignored.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
