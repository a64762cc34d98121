/*
 * Persists one nullable String property in the repository's MMKV store under repository.prefix
 * plus the key. Because String is assignable from String, both methods take the String branch:
 * setValue stores the text as given, and getValue returns it unchanged, with no JSON quoting. A
 * missing entry or a null read yields the constructor default. A null write stores null under the
 * key, and any write failure is passed to LogDog.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Keeps the value in MMKV under the repository prefix; simple types as text, others as Gson JSON.
class DeviceSettingStringDelegate(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val default: String?
) : ReadWriteProperty<Any?, String?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        // Returned whenever nothing is stored for the key.
        var ret = default
        // For example, prefix "dev_" plus key "name" is "dev_name"; setValue must produce the same
        // key.
        val key = "${repository.prefix}$key"

        repository.mmkv.getString(key, null)?.let {
            try {
                // The when is typed Any because its branches differ, so the result is cast back to
                // String?.
                @Suppress("IMPLICIT_CAST_TO_ANY")
                ret = when {
                    // False here, since a String reference cannot hold an Integer, so the next
                    // test runs.
                    String::class.java.isAssignableFrom(Integer::class.java) -> {
                        java.lang.Integer.parseInt(it)
                    }
                    // Matches for this delegate, so a stored "abc" reads back as "abc".
                    String::class.java.isAssignableFrom(String::class.java) -> {
                        it
                    }
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ->  {
                        when (it) {
                            "1" -> true
                            "0" -> false
                            else -> java.lang.Boolean.parseBoolean(it)
                        }
                    }
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) ->  {
                        java.lang.Float.parseFloat(it)
                    }
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) ->  {
                        java.lang.Long.parseLong(it)
                    }
                    else -> repository.gson.fromJson<String>(it, object: TypeToken<String>(){}.type) ?: return ret
                } as String?
            } catch (e: Exception) {
            }
        }

        return ret
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        val key = "${repository.prefix}$key"

        // Stores null rather than the text "null", which getValue would otherwise return as a real
        // string.
        if (value == null) {
            repository.mmkv.putString(key, null)
            return
        }

        try {
            when {
                String::class.java.isAssignableFrom(Integer::class.java) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                // The branch taken for String: toString() returns the value itself, so the stored
                // text equals the value.
                String::class.java.isAssignableFrom(String::class.java) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ->  {
                    repository.mmkv.putString(key, value.toString())
                }
                String::class.java.isAssignableFrom(Float::class.javaObjectType) ->  {
                    repository.mmkv.putString(key, value.toString())
                }
                String::class.java.isAssignableFrom(Long::class.javaObjectType) ->  {
                    repository.mmkv.putString(key, value.toString())
                }
                else ->  {
                    repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            }
        } catch (e: Exception) {
            // Logged only; the earlier stored string stays in place.
            LogDog.logThrowable(e)
        }
    }
}
