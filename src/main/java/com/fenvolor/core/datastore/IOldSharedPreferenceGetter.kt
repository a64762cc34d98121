/*
 * Lets a Context supply the preferences MMKVDataStore migrates, or null.
 */
package com.fenvolor.core.datastore

import android.content.SharedPreferences

interface IOldSharedPreferenceGetter {
    fun getOldSharedPreferences(name: String, mode: Int): SharedPreferences?
}
