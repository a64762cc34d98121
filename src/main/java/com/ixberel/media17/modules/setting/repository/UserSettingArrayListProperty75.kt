/*
 * Backs a delegated property with a list of integers, kept as a JSON string in the repository's
 * MMKV store under the repository prefix followed by the key. On write, setValue serialises the
 * value with Gson, or passes null straight to putString. On read, getValue has Gson rebuild an
 * ArrayList<Int> from the stored text. It falls back to defaultValue when nothing is stored, when
 * the JSON decodes to null, or when decoding throws. The two methods share only the key scheme, so
 * a list written here is read back by the same entry.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingArrayListProperty75(private val repository: BaseSettingRepository, private val key: String,
                               val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {

    /**
     * Subclassing TypeToken keeps the full generic type ArrayList<Integer> at runtime, which Gson
     * needs to build typed elements rather than a raw list.
     */
    class ArrayListTypeToken : TypeToken<ArrayList<Int>>()

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value = defaultValue
        /**
         * Built the same way in setValue, so a prefix p and key k always address the entry pk in
         * both directions.
         */
        val newKey = "${repository.prefix}$key"
        val json = repository.mmkv.getString(newKey, null)
        if (json != null) {
            try {
                // Values are stored as strings and parsed back into the property's type
                if (ArrayList::class.java.isAssignableFrom(Int::class.javaObjectType)) {
                    value = Integer.parseInt(json)
                } else if (ArrayList::class.java.isAssignableFrom(String::class.java)) {
                    value = json
                } else if (ArrayList::class.java.isAssignableFrom(Boolean::class.javaObjectType)) {
                    value = if (json == "0")
                        false
                    else if (json == "1")
                        true
                    else
                        json.toBoolean()
                } else if (ArrayList::class.java.isAssignableFrom(Float::class.javaObjectType)) {
                    value = json.toFloat()
                } else if (ArrayList::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    value = json.toLong()
                } else {
                    // Stored "[1,2,3]" yields a list of 1, 2 and 3, and malformed text throws into
                    // the catch below; the text "null" makes fromJson return null, which the next
                    // line turns into the default.
                    value = repository.gson.fromJson<ArrayList<Int>>(json, ArrayListTypeToken().type)
                    if (value == null) value = defaultValue
                }
            } catch (e: Exception) {
                value = defaultValue
            }
        }

        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val newKey = "${repository.prefix}$key"
        if (value == null) {
            repository.mmkv.putString(newKey, null)
        } else {
            try {
                // Same fixed class checks as in getValue; none holds, so a non-null value is
                // always written as Gson JSON.
                if (
                        ArrayList::class.java.isAssignableFrom(Int::class.javaObjectType)
                    || ArrayList::class.java.isAssignableFrom(String::class.java)
                    || ArrayList::class.java.isAssignableFrom(Boolean::class.javaObjectType)
                    || ArrayList::class.java.isAssignableFrom(Float::class.javaObjectType)
                    || ArrayList::class.java.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    repository.mmkv.putString(newKey, value.toString())
                } else {
                    val json = repository.gson.toJson(value)
                    repository.mmkv.putString(newKey, json)
                }
            } catch (e: Exception) {
                // Errors are logged and not rethrown, so the assigning code gets no signal that
                // nothing was stored.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
