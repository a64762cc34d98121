/*
 * Binds CacheManager to one shared CacheManagerV1, built from two MMKV stores (usage tables and
 * app data) and the Gson from Koin.
 */
package com.ixberel.media17.di

import android.content.Context
import com.google.gson.Gson
import com.fenvolor.core.datastore.MMKVDataStore
import com.ixberel.media17.utils.cache.CacheManager
import com.ixberel.media17.utils.cache.CacheManagerV1
import org.koin.dsl.module

val cacheModule = module {
    single<CacheManager> {
        CacheManagerV1(
            createUsageTableStore(get()),
            createAppDataStore(get()),
            get<Gson>()
        )
    }
}

/**
 * Each store opens under its own MMKV name, so the two keep their data apart.
 */
private fun createUsageTableStore(context: Context): MMKVDataStore {
    return MMKVDataStore(context, "usage_table_store")
}

private fun createAppDataStore(context: Context): MMKVDataStore {
    return MMKVDataStore(context, "app_data_store")
}
