/*
 * Exposes a nullable GroupCallBlackList setting as a delegated property, stored as a string in the
 * repository's MMKV store under the repository prefix plus the key. Reads test the declared type
 * against five simple types and otherwise decode JSON with the repository's Gson using the
 * matching type token. Writes use the same split and encode with either toString or Gson JSON. A
 * read failure yields the default, and a write failure is only logged.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.groupcall.model.GroupCallBlackList
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class GroupCallBlackListSetting(private val repository: BaseSettingRepository,
                                private val key: String,
                                private val defaultValue: GroupCallBlackList?
) : ReadWriteProperty<Any?, GroupCallBlackList?> {
    /**
     * The value starts as defaultValue, so a missing entry returns the default unchanged.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): GroupCallBlackList? {
        var value = defaultValue
        val prefixKey = repository.prefix + key
        // The stored string is parsed by the declared type, not by the runtime value
        val type = GroupCallBlackList::class.java
        repository.mmkv.getString(prefixKey, null)?.let {
            value = try {
                // For a type that is none of Int, String, Boolean, Float or Long, the else branch
                // runs. When Gson returns null, the return exits getValue at once with
                // defaultValue.
                when {
                    type.isAssignableFrom(Int::class.javaObjectType) -> it.toInt() as? GroupCallBlackList
                    type.isAssignableFrom(String::class.java) -> it as? GroupCallBlackList
                    type.isAssignableFrom(Boolean::class.javaObjectType) -> (when(it) {
                        "0" -> false
                        "1" -> true
                        else -> it.toBoolean()
                    }) as? GroupCallBlackList
                    type.isAssignableFrom(Float::class.javaObjectType) -> it.toFloat() as? GroupCallBlackList
                    type.isAssignableFrom(Long::class.javaObjectType) -> it.toLong() as? GroupCallBlackList
                    else -> repository.gson.fromJson<GroupCallBlackList>(it, GroupCallBlackListSettingTypeToken().type)
                        ?: return defaultValue
                }
            } catch (ex: Exception) {
                // Malformed JSON or a failed conversion lands here and yields defaultValue.
                defaultValue
            }
        }
        return value ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: GroupCallBlackList?) {
        val prefixKey = repository.prefix + key
        val type = GroupCallBlackList::class.java
        if (value == null)
            repository.mmkv.putString(prefixKey, null)
        else
            try {
                // This mirrors the read split so a stored value decodes on the same path. Other
                // types are written as Gson JSON.
                when {
                    type.isAssignableFrom(Int::class.javaObjectType) ||
                    type.isAssignableFrom(String::class.java) ||
                    type.isAssignableFrom(Boolean::class.javaObjectType) ||
                    type.isAssignableFrom(Float::class.javaObjectType) ||
                    type.isAssignableFrom(Long::class.javaObjectType) ->
                        repository.mmkv.putString(prefixKey, value.toString())
                    else ->
                        repository.mmkv.putString(prefixKey, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                LogDog.instance.logThrowable(ex)
            }
    }
}
