/*
 * Put helpers for CacheManager that can first remove the key. tryPut returns failures as a Result
 * instead of throwing.
 */
@file:JvmName("CacheKeyUtils")

package com.ixberel.media17.utils.cache

suspend fun <T> CacheManager.put(key: String, value: T, forceClear: Boolean = false): Boolean {
    if (forceClear)
        remove(key)
    return put(value = value, key = key)
}

suspend fun <T> CacheManager.tryPut(key: String, value: T, forceClear: Boolean = false): Result<Boolean> {
    return runCatching {
        if (forceClear)
            remove(key)
        put(value = value, key = key)
    }
}
