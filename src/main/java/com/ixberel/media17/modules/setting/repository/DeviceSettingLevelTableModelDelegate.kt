/*
 * Persists one nullable LevelTableModel property as a string in the repository's MMKV instance and
 * turns it back into an object on read. getValue and setValue share the same prefixed key and the
 * same ordered isAssignableFrom tests, which keeps the read format in step with the write format.
 * Missing entries, null JSON results and parse errors all produce the constructor default on read.
 * A null write stores null, and write errors go to LogDog without being rethrown.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.model.LevelTableModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Keeps the value in MMKV under the repository prefix; simple types as text, others as Gson JSON.
class DeviceSettingLevelTableModelDelegate(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val default: LevelTableModel?
) : ReadWriteProperty<Any?, LevelTableModel?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): LevelTableModel? {
        // Holds the fallback; it is replaced only if a stored string parses and casts without
        // error.
        var ret = default
        // Storage key is prefix plus key, e.g. "dev_" + "level" = "dev_level", and matches the one
        // setValue writes.
        val key = "${repository.prefix}$key"

        repository.mmkv.getString(key, null)?.let {
            try {
                // The when mixes Int, String, Boolean, Float, Long and model results, hence Any
                // and the final cast. If Gson returns null, the default is returned directly.
                @Suppress("IMPLICIT_CAST_TO_ANY")
                ret = when {
                    // True only if LevelTableModel is a supertype of Integer; otherwise the next
                    // test runs, and with none matching, Gson parses the JSON.
                    LevelTableModel::class.java.isAssignableFrom(Integer::class.java) -> {
                        java.lang.Integer.parseInt(it)
                    }
                    LevelTableModel::class.java.isAssignableFrom(String::class.java) -> {
                        it
                    }
                    LevelTableModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) ->  {
                        when (it) {
                            "1" -> true
                            "0" -> false
                            else -> java.lang.Boolean.parseBoolean(it)
                        }
                    }
                    LevelTableModel::class.java.isAssignableFrom(Float::class.javaObjectType) ->  {
                        // Non-numeric text throws NumberFormatException, which the empty catch
                        // turns into the default.
                        java.lang.Float.parseFloat(it)
                    }
                    LevelTableModel::class.java.isAssignableFrom(Long::class.javaObjectType) ->  {
                        java.lang.Long.parseLong(it)
                    }
                    else -> repository.gson.fromJson<LevelTableModel>(it, object: TypeToken<LevelTableModel>(){}.type) ?: return ret

                } as LevelTableModel?
            } catch (e: Exception) {
            }
        }

        return ret
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: LevelTableModel?) {
        val key = "${repository.prefix}$key"

        // A null value skips encoding entirely; a later read that yields null returns the default.
        if (value == null) {
            repository.mmkv.putString(key, null)
            return
        }

        try {
            // Same test order as getValue, so a value written by one branch is read back by its
            // matching branch.
            when {
                LevelTableModel::class.java.isAssignableFrom(Integer::class.java) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                LevelTableModel::class.java.isAssignableFrom(String::class.java) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                LevelTableModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) ->  {
                    repository.mmkv.putString(key, value.toString())
                }
                LevelTableModel::class.java.isAssignableFrom(Float::class.javaObjectType) ->  {
                    repository.mmkv.putString(key, value.toString())
                }
                LevelTableModel::class.java.isAssignableFrom(Long::class.javaObjectType) ->  {
                    repository.mmkv.putString(key, value.toString())
                }
                else ->  {
                    repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            }
        } catch (e: Exception) {
            // Logged only; the property keeps whatever string was stored before.
            LogDog.logThrowable(e)
        }
    }
}
