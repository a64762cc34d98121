package com.fenvolor.core.logevent.extension

import android.content.Context
import com.fenvolor.core.datastore.IDataStore
import com.fenvolor.core.datastore.MMKVDataStore

private const val LOG_EVENT_STORE = "LogEvent"

/**
 * The log event module's key-value store (the generic mapping version and the saved extra pages).
 */
fun Context.createMMKVDataStore(): IDataStore = MMKVDataStore(this, LOG_EVENT_STORE)

fun Context.mmkv(): IDataStore = createMMKVDataStore()
