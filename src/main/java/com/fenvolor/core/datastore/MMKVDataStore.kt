/*
 * Serves IDataStore, SharedPreferences and SharedPreferences.Editor from one multi-process MMKV
 * instance named after the store, so one object both reads and edits. When the hidden migration
 * flag is absent at construction, it imports the old SharedPreferences, sets the flag and clears
 * the old file, so each name migrates once. Writes reach MMKV at once, so apply and commit do
 * nothing. If MMKV could not be created, reads return the given default and writes are ignored.
 */
package com.fenvolor.core.datastore

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.fenvolor.core.extension.getPreference
import com.fenvolor.core.extension.putPreference
import com.fenvolor.core.utils.log.LogDog
import com.tencent.mmkv.MMKV

class MMKVDataStore @JvmOverloads constructor(
    context: Context,
    name: String,
    mode: Int = Context.MODE_PRIVATE,
) : IDataStore, SharedPreferences, SharedPreferences.Editor {

    companion object {
        private const val MIGRATION_KEY = "SP_MIGRATION"
    }

    /**
     * IllegalArgumentException and IllegalStateException are rethrown. Any other failure leaves
     * mmkv null, which makes every operation a no-op.
     */
    private val mmkv = try {
        MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE)
    } catch (e: IllegalArgumentException) {
        throw e
    } catch (e: IllegalStateException) {
        throw e
    } catch (_: Exception) {
        null
    }

    init {
        mmkv?.let {
            val isMigrated = it.getBoolean(MIGRATION_KEY, false)
            if (isMigrated.not()) {
                /**
                 * 旧的SP如何获取由外部传入的context决定：
                 * 实现了 IOldSharedPreferenceGetter 则由其提供，否则用默认参数获取
                 */
                val oldPreferences = if (context is IOldSharedPreferenceGetter) {
                    context.getOldSharedPreferences(name, mode)
                } else {
                    context.getSharedPreferences(name, mode)
                }
                // With no old preferences there is nothing to import, but the flag is still set so
                // the lookup is skipped next time.
                if (oldPreferences == null) {
                    it.putPreference(MIGRATION_KEY, true)
                } else {
                    // Importing first, then setting the flag, then clearing means a crash before
                    // the flag is written leaves the old file intact for another import.
                    it.importFromSharedPreferences(oldPreferences)
                    it.putPreference(MIGRATION_KEY, true)
                    oldPreferences.edit().clear().apply()
                }
            }
        }
    }

    /**
     * A null mmkv or a null result from getPreference yields defValue.
     */
    override fun <T : Any> get(key: String, defValue: T): T {
        @Suppress("UNCHECKED_CAST")
        return mmkv?.getPreference(key, defValue) as? T ?: defValue
    }

    /**
     * Returns this for chaining even when mmkv is null and nothing is stored.
     */
    override fun <T : Any> put(key: String, value: T): IDataStore {
        mmkv?.putPreference(key, value)
        return this
    }

    /**
     * Lists stored keys except the internal migration flag; empty when mmkv is null.
     */
    fun getKeys(): Array<String> {
        return mmkv?.allKeys()?.filter {
            it != MIGRATION_KEY
        }?.toTypedArray() ?: emptyArray()
    }

    /**
     * Each put already writes to MMKV, so there is nothing left to flush.
     */
    override fun apply() {}

    /**
     * Also removes the migration flag, so a later instance with this name runs the import step
     * again.
     */
    override fun clear(): SharedPreferences.Editor {
        mmkv?.clearAll()
        return this
    }

    /**
     * Reports success unconditionally, even when mmkv is null.
     */
    override fun commit(): Boolean = true

    override fun contains(key: String): Boolean {
        return mmkv?.contains(key) ?: false
    }

    @SuppressLint("CommitPrefEdits")
    override fun edit(): SharedPreferences.Editor {
        return this
    }

    /**
     * Values are not read: each key maps to null and the migration flag is dropped. An error is
     * logged on every call.
     */
    override fun getAll(): MutableMap<String, *> {
        LogDog.withTag("MMKVDataStore").error("mmkv not fully support getAll!!")
        return mmkv?.let {
            LinkedHashMap<String, Any?>().apply {
                it.allKeys()?.forEach { key -> put(key, null) }
                remove(MIGRATION_KEY)
            }
        } ?: mutableMapOf<String, Any?>()
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return mmkv?.getBoolean(key, defValue) ?: defValue
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return mmkv?.getFloat(key, defValue) ?: defValue
    }

    override fun getInt(key: String, defValue: Int): Int {
        return mmkv?.getInt(key, defValue) ?: defValue
    }

    override fun getLong(key: String, defValue: Long): Long {
        return mmkv?.getLong(key, defValue) ?: defValue
    }

    override fun getString(key: String, defValue: String?): String? {
        return mmkv?.getString(key, defValue) ?: defValue
    }

    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? {
        return mmkv?.getStringSet(key, defValues) ?: defValues
    }

    /**
     * The typed putters route through put, and so through putPreference.
     */
    override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
        put(key, value)
        return this
    }

    override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
        put(key, value)
        return this
    }

    override fun putInt(key: String, value: Int): SharedPreferences.Editor {
        put(key, value)
        return this
    }

    override fun putLong(key: String, value: Long): SharedPreferences.Editor {
        put(key, value)
        return this
    }

    /**
     * A null value removes the key, as SharedPreferences.Editor does.
     */
    override fun putString(key: String, value: String?): SharedPreferences.Editor {
        if (value == null || put(key, value) == null) {
            remove(key)
        }
        return this
    }

    override fun putStringSet(key: String, values: MutableSet<String>?): SharedPreferences.Editor {
        if (values == null || put(key, values) == null) {
            remove(key)
        }
        return this
    }

    /**
     * Listeners are never stored or notified; this only logs a warning.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        LogDog.withTag("MMKVDataStore").warn("not support registerOnSharedPreferenceChangeListener!!")
    }

    override fun remove(key: String): SharedPreferences.Editor {
        mmkv?.remove(key)
        return this
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        LogDog.withTag("MMKVDataStore")
            .warn("not support unregisterOnSharedPreferenceChangeListener!!")
    }
}
