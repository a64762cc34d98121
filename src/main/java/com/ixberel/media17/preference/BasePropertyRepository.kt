/*
 * Minimal string key-value store that preference delegates read from and write to.
 */
package com.ixberel.media17.preference

interface BasePropertyRepository {

    fun getString(key: String): String?
    fun putString(key: String, value: String?)
}
