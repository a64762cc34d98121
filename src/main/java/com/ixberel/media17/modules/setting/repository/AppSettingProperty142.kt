/*
 * Kotlin property delegate that keeps one setting as text in the repository's mmkv store and
 * converts it on every read and write. getValue and setValue both build the store key from
 * repository.prefix followed by key, for example prefix "u1_" and key "theme" give "u1_theme".
 * Both pick a conversion by testing AppComponents against the same boxed types, so the text one
 * writes is the text the other parses. A missing key or a failed parse reads back as defaultValue.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.common.model.AppComponents
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingProperty142<T>(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: T) : ReadWriteProperty<Any?, T> {

	override operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
		val key = "${repository.prefix}$key"
		// A null default lets a key that was never written be told apart from a stored empty
		// string, and that case returns defaultValue without parsing.
		val value = repository.mmkv.getString(key, null)
		return if (value != null) {
			@Suppress("UNCHECKED_CAST")
			try {
				// Each test checks the fixed class AppComponents rather than T, so every call
				// takes the same branch, and the inner return leaves getValue directly.
				return when {
					AppComponents::class.java.isAssignableFrom(Int::class.javaObjectType) -> value.toInt() as T
					AppComponents::class.java.isAssignableFrom(String::class.java) -> value as T
					AppComponents::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> when (value) {
						"0" -> false
						"1" -> true
						else -> value.toBoolean()
					} as T
					AppComponents::class.java.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat() as T
					AppComponents::class.java.isAssignableFrom(Long::class.javaObjectType) -> value.toLong() as T
					else -> repository.gson.fromJson<T>(value, AppSettingProperty142Type().type) ?: defaultValue
				}
			} catch (e: Exception) {
				defaultValue
			}
		} else {
			defaultValue
		}
	}

	override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
		val key = "${repository.prefix}$key"
		if (value == null) {
			repository.mmkv.putString(key, null)
		} else {
			try {
				when {
					AppComponents::class.java.isAssignableFrom(Int::class.javaObjectType) || AppComponents::class.java.isAssignableFrom(String::class.java) || AppComponents::class.java.isAssignableFrom(Boolean::class.javaObjectType) || AppComponents::class.java.isAssignableFrom(Float::class.javaObjectType) || AppComponents::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(key, value.toString())
					else -> repository.mmkv.putString(key, repository.gson.toJson(value))
				}
			} catch (e: Exception) {
				// A failed write is only logged, so the caller is not told that the value was not
				// stored.
				LogDog.instance.logThrowable(e)
			}
		}
	}
}
