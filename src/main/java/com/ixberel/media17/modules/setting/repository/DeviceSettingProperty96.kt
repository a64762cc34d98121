/*
 * Backs a nullable Int property with a string entry in the repository's mmkv store, so every read
 * and write of the delegated property goes through that store. Both accessors build the entry name
 * the same way, from the repository's prefix followed by the key, so they always address one
 * shared entry. getValue parses the stored text back into an Int and otherwise returns
 * defaultValue. setValue writes the number's decimal text and logs any exception instead of
 * throwing. Text written by setValue reads back unchanged, because Int's toString output is
 * accepted by toInt.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Takes the repository that supplies the store, the name prefix and Gson, the key appended to that
 * prefix, and the value to return when nothing usable is stored; defaultValue may itself be null.
 */
class DeviceSettingProperty96(private val repository: BaseSettingRepository, private val key:String, private val defaultValue:Int?):
    ReadWriteProperty<Any?, Int?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
        // Prefix comes first: a prefix p and key k give the entry name p followed by k, matching
        // the name setValue writes.
        val fullKey = repository.prefix+key

        val classOfT = Int::class.javaObjectType

        // t holds defaultValue until stored text parses successfully, so an absent or unreadable
        // entry returns the default.
        var t = defaultValue

        // getString with a null fallback yields null when the entry is absent, so the parsing
        // block is skipped and the default stands.
        repository.mmkv.getString(fullKey, null)?.let {
            try {
                // classOfT is the boxed Integer class, so the Int check matches and the text goes
                // through toInt. For example, "42" gives 42 and "-7" gives -7, while "4.2" or ""
                // throw NumberFormatException and t keeps defaultValue.
                when {
                    classOfT.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        t =
                            if (it == "0") false as Int?
                            else if (it == "1") true as Int?
                            else it.toBoolean() as Int?
                    }
                    classOfT.isAssignableFrom(Float::class.javaObjectType) -> t = it.toFloat() as Int?
                    classOfT.isAssignableFrom(Int::class.javaObjectType) -> t = it.toInt()
                    classOfT.isAssignableFrom(Long::class.javaObjectType) -> t = it.toLong() as Int?
                    classOfT.isAssignableFrom(String::class.java) -> t = it as Int?
                    else -> t = repository.gson.fromJson(it, object : TypeToken<Int>(){}.type) ?: return defaultValue
                }
            } catch (e: Exception) {
                // A stored value that can't be read leaves the default in place
            }
        }


        return t
    }

    /**
     * Writes under the same prefix-plus-key name that getValue reads; a null value is handed to
     * the store as null instead of text.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value:Int?) {

            val fullKey = repository.prefix + key

            val classOfT = Int::class.javaObjectType

            if (value == null) {
                repository.mmkv.putString(fullKey, null)
            } else {
                try {
                    // With classOfT as Integer the Int check matches, so 42 is stored as "42", the
                    // form toInt reads back.
                    when {
                        classOfT.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(
                            fullKey,
                            value.toString()
                        )
                        classOfT.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(
                            fullKey,
                            value.toString()
                        )
                        classOfT.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(
                            fullKey,
                            value.toString()
                        )
                        classOfT.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(
                            fullKey,
                            value.toString()
                        )
                        classOfT.isAssignableFrom(String::class.java) -> repository.mmkv.putString(
                            fullKey,
                            value.toString()
                        )
                        else -> {
                            repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                        }
                    }
                } catch (e: Exception) {
                    // A failed write is only logged, so assigning the property never raises an
                    // exception to the caller.
                    LogDog.instance.logThrowable(e)
                }
            }


    }
}
