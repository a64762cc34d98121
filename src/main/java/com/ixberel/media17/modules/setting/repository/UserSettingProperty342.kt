/*
 * Backs a delegated property with a string entry in the repository's mmkv store, keyed by the
 * repository prefix joined with the given key. A read loads the stored text and decodes it as a
 * Boolean, or returns the default when there is no entry or decoding throws. A write stores the
 * value's toString() text.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * defaultValue is returned as given, with no type check, so it need not be a Boolean.
 */
class UserSettingProperty342(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var getVale: Any? = defaultValue
        // A null result means there is no entry under prefix + key, so the default assigned above
        // is returned.
        val result = repository.mmkv.getString(repository.prefix + key, null)
        if (result != null) {
            try {
                getVale = when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> result.toInt()
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> result
                    // java.lang.Boolean is assignable only from itself, so the Int and String
                    // checks are false and this branch runs: "1" gives true, "0" gives false,
                    // "TRUE" gives true, and other text such as "5" gives false.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (result) {
                        "0" -> false
                        "1" -> true
                        else -> result.toBoolean()
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> result.toFloat()
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> result.toLong()
                    else -> repository.gson.fromJson<Boolean>(result, object : TypeToken<Boolean>() {}.type)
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
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {

                // The Boolean check holds, so every non-null value is saved through toString();
                // writing 5 stores "5", which then reads back as false.
                if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                    || Boolean::class.javaObjectType.isAssignableFrom(String::class.java)
                    || Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                    || Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                    || Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    repository.mmkv.putString(repository.prefix + key, value.toString())
                } else {
                    repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // A failed write is logged and not rethrown, so the assignment returns normally.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
