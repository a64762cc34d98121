/*
 * Typed key-value store: get falls back to a default, and put returns the store.
 */
package com.fenvolor.core.datastore

interface IDataStore {
    operator fun <T : Any> get(key: String, defValue: T): T
    fun <T : Any> put(key: String, value: T): IDataStore
}
