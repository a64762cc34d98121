/*
 * Builds a user property for T, capturing T's full generic type so Gson can restore parameterized
 * values faithfully.
 */
package com.ixberel.media17.preference

import com.google.gson.reflect.TypeToken

/**
 * 針對不同類型的 T，我們可以創建一個幫助函數來快速生成對應的 UserSettingMMMKVDefaultProperty
 */
inline fun <reified T: Any> PreferenceProperty<T>.createUserDefaultProperty(key: String, defaultValue: T): UserMMMKVDefaultProperty<T> {
    // The reified T lets this anonymous TypeToken record the concrete type, generic arguments
    // included, at each call site.
    val type = object : TypeToken<T>() {}.type
    return UserMMMKVDefaultProperty(key, defaultValue, type)
}
