/*
 * Builds a reserved user-settings property for T and captures T's full generic type, so Gson can
 * rebuild parameterized values like lists.
 */
package com.ixberel.media17.preference

import com.google.gson.reflect.TypeToken

/**
 * 針對不同類型的 T，我們可以創建一個幫助函數來快速生成對應的 UserSettingReservedMMMKVDefaultProperty
 */
inline fun<reified T:Any> PreferenceProperty<T>.createUserReservedDefaultProperty(key: String, defaultValue: T): UserSettingReservedMMMKVDefaultProperty<T>{
    // An anonymous TypeToken subclass made at the inlined call site keeps T's generic arguments
    // for later deserialization.
    val type = object : TypeToken<T>() {}.type
    return UserSettingReservedMMMKVDefaultProperty(key, defaultValue, type)
}
