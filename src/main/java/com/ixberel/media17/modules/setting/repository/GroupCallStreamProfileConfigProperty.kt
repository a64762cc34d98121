/*
 * Backs a delegated GroupCallStreamProfileConfig property with one string entry in the
 * repository's MMKV store, keyed by the repository prefix joined to the key. getValue reads the
 * text and converts it according to the declared type, and any missing entry, parse failure or
 * null result becomes defaultValue. setValue writes the value as plain text or as Gson JSON, and
 * it only logs failures.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.livebroadcast.model.GroupCallStreamProfileConfig
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// A read-write property that utilizes MMKV for storage.
class GroupCallStreamProfileConfigProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: GroupCallStreamProfileConfig?,
) : ReadWriteProperty<Any?, GroupCallStreamProfileConfig?> {

    /**
     * A read never throws. Any conversion error is caught and becomes null, which the trailing
     * elvis replaces with defaultValue, so a stored "{broken" behaves like a missing key.
     */
    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>,
    ): GroupCallStreamProfileConfig? = repository.mmkv.getString(
        // MMKV key.
        // It is using the combination of preset prefix and original key.
        repository.prefix + key,
        // Default value.
        // A missing key yields null, which falls back to defaultValue.
        null,
    )?.let {
        val kClass = GroupCallStreamProfileConfig::class
        try {
            // The first type check that matches picks the conversion. If the config class is not a
            // supertype of any checked boxed class, the read falls to the Gson branch, which uses
            // the TypeToken's type.
            when {
                kClass.java.isAssignableFrom(Int::class.javaObjectType) -> it.toInt() as GroupCallStreamProfileConfig?
                kClass.java.isAssignableFrom(String::class.java) -> it as GroupCallStreamProfileConfig?
                kClass.java.isAssignableFrom(Boolean::class.javaObjectType) -> when (it) {
                    "0" -> false as GroupCallStreamProfileConfig? // If the cached value is "0", then it means it is false.
                    "1" -> true as GroupCallStreamProfileConfig? // Likewise, "1" means true.
                    else -> it.toBoolean() as GroupCallStreamProfileConfig?
                }
                kClass.java.isAssignableFrom(Float::class.javaObjectType) -> it.toFloat() as GroupCallStreamProfileConfig?
                kClass.java.isAssignableFrom(Long::class.javaObjectType) -> it.toLong() as GroupCallStreamProfileConfig?
                else -> repository.gson.fromJson<GroupCallStreamProfileConfig>(it, GroupCallStreamProfileConfigTypeToken().type)
            }
        } catch (e: Exception) {
            null
        }
    } ?: defaultValue

    /**
     * Both methods rebuild the key from repository.prefix on each call, so a read and a write meet
     * on one entry only while the prefix is unchanged.
     */
    override fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: GroupCallStreamProfileConfig?,
    ) {
        val finalKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(finalKey, null)
            return
        }

        try {
            val kClass = GroupCallStreamProfileConfig::class
            when {
                kClass.java.isAssignableFrom(Int::class.javaObjectType)
                    || kClass.java.isAssignableFrom(String::class.java)
                    || kClass.java.isAssignableFrom(Boolean::class.javaObjectType)
                    || kClass.java.isAssignableFrom(Float::class.javaObjectType)
                    || kClass.java.isAssignableFrom(Long::class.javaObjectType)
                -> repository.mmkv.putString(finalKey, value.toString())
                else -> repository.mmkv.putString(finalKey, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            // Errors are logged and swallowed, so an assignment never throws. If Gson
            // serialization fails, putString is never reached and the entry keeps its earlier
            // content.
            LogDog.instance.logThrowable(e)
        }
    }
}
