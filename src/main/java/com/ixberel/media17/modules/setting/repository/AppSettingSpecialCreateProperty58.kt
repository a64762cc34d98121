/*
 * Backs a delegated property with one setting kept as text in the repository's MMKV store under
 * repository.prefix + key. getValue reads and converts that string on each access, falling back to
 * defaultValue; setValue writes value.toString(). Both methods test Float against a fixed list of
 * classes, so the Float branch is the one chosen.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Float setting stored as a string in MMKV under the repository prefix plus [key].
 */
class AppSettingSpecialCreateProperty58(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any??> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value = defaultValue
        val prefsKey = repository.prefix + key
        // A null default lets an absent key be told apart from a stored string; on null the method
        // skips parsing and returns defaultValue.
        val prefsValue = repository.mmkv.getString(prefsKey, null)
        if (prefsValue != null) {
            try {
                value = when {
                    // Float.isAssignableFrom(Integer) is false, and so are the String and Boolean
                    // tests that follow, so evaluation reaches the Float branch.
                    Float::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> prefsValue.toInt()
                    Float::class.javaObjectType.isAssignableFrom(String::class.java) -> prefsValue
                    Float::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> if (prefsValue == "0") {
                        false
                    } else if (prefsValue == "1") {
                        true
                    } else {
                        prefsValue.toBoolean()
                    }
                    // Example: stored "2.5" returns 2.5f; stored "abc" throws
                    // NumberFormatException, which the catch below swallows, leaving defaultValue.
                    Float::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> prefsValue.toFloat()
                    Float::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> prefsValue.toLong()
                    else -> return repository.gson.fromJson(prefsValue, object : TypeToken<Float>() {

                    }.type) ?: value
                }
            } catch (ignore: Exception) {

            }

        }

        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val prefsKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(prefsKey, null)
        } else {
            try {
                when {
                    // Whatever the runtime type, the value is written with toString, so setting 3
                    // stores "3", which getValue later reads back as 3.0f.
                    Float::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(prefsKey, value.toString())
                    Float::class.javaObjectType.isAssignableFrom(String::class.java) -> repository.mmkv.putString(prefsKey, value.toString())
                    Float::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(prefsKey, value.toString())
                    Float::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(prefsKey, value.toString())
                    Float::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(prefsKey, value.toString())
                    else -> repository.mmkv.putString(prefsKey, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                // An Exception raised while writing is logged and not rethrown, so the caller
                // cannot tell the write failed.
                LogDog.instance.logThrowable(ex)
            }

        }

    }
}
