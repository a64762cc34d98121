/*
 * Stores a nullable Int setting as a decimal string in the repository's mmkv store, under
 * repository.prefix followed by key. Integer is assignable from the boxed Int class, so the first
 * branch of each when applies. getValue parses the string with Integer.parseInt, and setValue
 * writes the number through string templating, so the later branches are not reached.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * defaultValue, possibly null, is the result whenever no parsable string is stored.
 */
class AppSettingInlinedProperty97(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Int?) : ReadWriteProperty<Any?, Int?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
        // Starting from the default means a missing key or a parse failure returns it.
        var value = defaultValue
        val cache = repository.mmkv.getString(repository.prefix + key, null)
        if (cache != null) {
            try {
                value = when {
                    // For example, "42" gives 42 and "-7" gives -7. "4.2", "" or a number beyond
                    // the Int range throws NumberFormatException, which the empty catch absorbs,
                    // leaving defaultValue.
                    Integer::class.java.isAssignableFrom(Int::class.javaObjectType) -> Integer.parseInt(cache) as Int
                    Integer::class.java.isAssignableFrom(String::class.java) -> cache as Int
                    Integer::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> if (cache == "0") false as Int else if (cache == "1") true as Int else java.lang.Boolean.parseBoolean(cache) as Int
                    Integer::class.java.isAssignableFrom(Float::class.javaObjectType) -> java.lang.Float.parseFloat(cache) as Int
                    Integer::class.java.isAssignableFrom(Long::class.javaObjectType) -> java.lang.Long.parseLong(cache) as Int
                    else -> repository.gson.fromJson<Int>(cache, object : TypeToken<Int>() {}.type) ?: return value
                }
            } catch (e: Exception) {
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
        // Null is handed to putString as null instead of being turned into text.
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                when {
                    // A value of 42 is written as "42", which Integer.parseInt in getValue reads
                    // back exactly.
                    Integer::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                    Integer::class.java.isAssignableFrom(String::class.java) ||
                    Integer::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Integer::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                    Integer::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(repository.prefix + key, "$value")
                    else -> repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Failures are logged, not rethrown, so the caller's assignment completes.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
