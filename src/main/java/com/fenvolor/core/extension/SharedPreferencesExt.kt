/*
 * Typed read and write helpers over SharedPreferences. They pick the getter or putter from the
 * runtime type of the default or stored value, covering Int, Long, Boolean, Float, String and Set
 * of String.
 */
package com.fenvolor.core.extension

import android.content.SharedPreferences

@Suppress("UNCHECKED_CAST")
fun <T : Any> SharedPreferences.getPreference(key: String, defValue: T): T {
    // An unsupported default type yields the Int 0 without reading the key.
    val value: Any = when (defValue) {
        is Int -> (this.getInt(key, defValue))
        is Long -> (this.getLong(key, defValue))
        is Boolean -> (this.getBoolean(key, defValue))
        is Float -> (this.getFloat(key, defValue))
        is String -> (this.getString(key, defValue)!!)
        is Set<*> -> (this.getStringSet(key, defValue as Set<String>)!!)
        else -> 0
    }

    return value as T
}

fun <T : Any> SharedPreferences.Editor.putPreference(key: String, value: T): SharedPreferences.Editor {
    // Values of any other type are ignored and the editor is returned as is. Nothing is committed
    // here; the caller still calls apply or commit.
    when (value) {
        is Int -> {
            this.putInt(key, value)
        }
        is Long -> {
            this.putLong(key, value)
        }
        is Boolean -> {
            this.putBoolean(key, value)
        }
        is Float -> {
            this.putFloat(key, value)
        }
        is String -> {
            this.putString(key, value)
        }
        is Set<*> -> {
            @Suppress("UNCHECKED_CAST")
            this.putStringSet(key, value as Set<String>)
        }
    }

    return this
}
