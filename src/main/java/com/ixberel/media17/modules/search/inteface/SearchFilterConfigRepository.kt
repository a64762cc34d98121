package com.ixberel.media17.modules.search.inteface

import com.ixberel.media17.modules.search.model.SearchFilterConfig

/**
 * For Search Filter Config
 */
interface SearchFilterConfigRepository {
    /**
     * Null when no region filter is configured; callers then fall back to the global region.
     */
    suspend fun getSearchFilterConfig(): SearchFilterConfig?
}
