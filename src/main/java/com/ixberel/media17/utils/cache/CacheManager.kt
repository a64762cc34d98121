/*
 * Suspending key-value cache contract; reads take a reflective Type describing the stored value.
 */
package com.ixberel.media17.utils.cache

import java.lang.reflect.Type

interface CacheManager {
    suspend fun <T> put(value: T, key: String): Boolean

    suspend fun <T : Any> get(key: String, type: Type): T?

    suspend fun remove(key: String): Boolean

    suspend fun clear(): Boolean
}
