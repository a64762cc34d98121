/*
 * Property delegate that persists a GroupCallConfiguration setting as a string in the repository's
 * MMKV store, under the repository prefix joined to key. getValue reads that string and converts
 * it back. It returns defaultValue when the key is missing, when conversion throws, or when Gson
 * yields null. setValue turns the value into a string and writes it. The same class checks choose
 * the conversion in both directions, so what setValue writes is the form getValue expects to
 * parse.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.groupcall.model.GroupCallConfiguration
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class AppSettingSpecialCreateProperty110(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: GroupCallConfiguration
) : ReadWriteProperty<Any?, GroupCallConfiguration> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): GroupCallConfiguration {
        var ret = defaultValue
        val realKey = "${repository.prefix}$key"
        // A null result means nothing is stored under realKey; parsing is skipped and defaultValue
        // is returned.
        val string = repository.mmkv.getString(realKey, null)
        string?.let {
            try {
                // The chain asks whether GroupCallConfiguration is a supertype of boxed Int,
                // String, Boolean, Float or Long. The first match picks a plain-text parse; when
                // none matches, the string is read as JSON.
                if (GroupCallConfiguration::class.java.isAssignableFrom(Int::class.javaObjectType)) {
                    ret = it.toInt() as GroupCallConfiguration
                } else if (GroupCallConfiguration::class.java.isAssignableFrom(String::class.java)) {
                    ret = it as GroupCallConfiguration
                } else if (GroupCallConfiguration::class.java.isAssignableFrom(Boolean::class.javaObjectType)) {
                    ret = when (it) {
                        "0" -> false as GroupCallConfiguration
                        "1" -> true as GroupCallConfiguration
                        else -> it.toBoolean() as GroupCallConfiguration
                    }
                } else if (GroupCallConfiguration::class.java.isAssignableFrom(Float::class.javaObjectType)) {
                    ret = it.toFloat() as GroupCallConfiguration
                } else if (GroupCallConfiguration::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    ret = it.toLong() as GroupCallConfiguration
                } else {
                    // The anonymous TypeToken subclass gives Gson the full target type. A null
                    // result leaves ret unchanged, and any parse exception is swallowed by the
                    // empty catch.
                    repository.gson.fromJson<GroupCallConfiguration>(
                        it, object : TypeToken<GroupCallConfiguration>() {}.type
                    )?.also { ret = it }
                }
            } catch (e: Exception) {
            }
        }

        return ret
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: GroupCallConfiguration) {
        val realKey = "${repository.prefix}$key"
        if (value == null) {
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                if (GroupCallConfiguration::class.java.isAssignableFrom(Int::class.javaObjectType)) {
                    repository.mmkv.putString(realKey, value.toString())
                } else if (GroupCallConfiguration::class.java.isAssignableFrom(String::class.java)) {
                    repository.mmkv.putString(realKey, value.toString())
                } else if (GroupCallConfiguration::class.java.isAssignableFrom(Boolean::class.javaObjectType)) {
                    repository.mmkv.putString(realKey, value.toString())
                } else if (GroupCallConfiguration::class.java.isAssignableFrom(Float::class.javaObjectType)) {
                    repository.mmkv.putString(realKey, value.toString())
                } else if (GroupCallConfiguration::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(realKey, value.toString())
                } else {
                    // Gson's toJson output is what the fromJson branch of getValue rebuilds;
                    // exceptions here are logged by LogDog and not rethrown.
                    repository.mmkv.putString(realKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
    }
}
