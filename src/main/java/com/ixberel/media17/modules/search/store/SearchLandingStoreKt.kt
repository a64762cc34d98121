/*
 * Cache key with no locale, used for both reading and writing the search history.
 */
package com.ixberel.media17.modules.search.store

import com.ixberel.media17.utils.cache.CacheKey

val HISTORY_KEY = CacheKey.create(
    name = "SearchHistory",
    locale = null
)
