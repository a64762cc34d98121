package com.ixberel.media17.modules.search.inteface

import com.ixberel.media17.modules.search.model.SearchFilterConfig

/**
 * For Search Filter Config
 */
interface SearchFilterConfigRepository {
    /**
     * The return type is non-null, so implementations must return a config or throw.
     */
    suspend fun getSearchFilterConfig(): SearchFilterConfig
}
