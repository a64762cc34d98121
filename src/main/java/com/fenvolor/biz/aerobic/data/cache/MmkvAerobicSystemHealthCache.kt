/*
 * Persists one SystemHealth as Gson JSON in a multi-process MMKV store, alongside the time it was
 * saved. save writes the JSON, then the timestamp. get checks the timestamp first; when the entry
 * is stale it removes both keys and returns null. Any exception from storage or decoding also
 * makes get return null.
 */
package com.fenvolor.biz.aerobic.data.cache

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.fenvolor.biz.aerobic.data.dto.SystemHealth
import com.fenvolor.biz.aerobic.data.serialization.SystemHealthTypeAdapter
import com.tencent.mmkv.MMKV
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

private const val CACHE_KEY_TIMESTAMP: String = "CACHE_KEY_TIMESTAMP"
private const val CACHE_KEY_SYSTEM_HEALTH: String = "CACHE_KEY_SYSTEM_HEALTH"

class MmkvAerobicSystemHealthCache(
    private val maxAgeMillis: Duration
) : AerobicSystemHealthCache {

    private val storage: MMKV = MMKV.mmkvWithID("AerobicKernel", MMKV.MULTI_PROCESS_MODE)
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(SystemHealth::class.java, SystemHealthTypeAdapter())
        .create()

    private fun isExpired(timestamp: Long, maxAge: Duration): Boolean {
        // Example: an entry saved 90 000 ms ago with a maxAge of 60 seconds gives 90s > 60s, so it
        // is expired; an age exactly equal to maxAge still counts as fresh.
        val cacheAgeMillis = (System.currentTimeMillis() - timestamp).toDuration(DurationUnit.MILLISECONDS)
        return cacheAgeMillis > maxAge
    }

    override fun save(systemHealth: SystemHealth) {
        storage.encode(CACHE_KEY_SYSTEM_HEALTH, gson.toJson(systemHealth))
        storage.encode(CACHE_KEY_TIMESTAMP, System.currentTimeMillis())
    }

    override fun get(): SystemHealth? {
        return runCatching {
            // MMKV returns 0 for a missing timestamp, so the age is measured from the epoch and an
            // empty store is normally treated as expired.
            val timestamp = storage.decodeLong(CACHE_KEY_TIMESTAMP)
            if (isExpired(timestamp, maxAgeMillis)) {
                storage.removeValuesForKeys(arrayOf(CACHE_KEY_TIMESTAMP, CACHE_KEY_SYSTEM_HEALTH))
                return null
            }
            val json = storage.decodeString(CACHE_KEY_SYSTEM_HEALTH, null)
            // A timestamp without JSON yields null rather than an exception.
            json?.let { gson.fromJson(it, SystemHealth::class.java) }
        }.getOrNull()
    }
}
