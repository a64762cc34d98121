/*
 * Builds the search region filter options from a JSON array stored as an app value, paired with
 * the user's current country. The stored text is parsed into its non-blank entries, and text that
 * cannot be parsed falls back to an empty option list.
 */
package com.ixberel.media17.modules.search.repository

import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.search.inteface.SearchFilterConfigRepository
import com.ixberel.media17.modules.search.model.SearchFilterConfig
import com.ixberel.media17.modules.setting.Setting
import org.json.JSONArray

class SearchFilterConfigRepositoryImpl(
        private val databaseLogic: DatabaseLogic = DatabaseLogic.getInstance()
) : SearchFilterConfigRepository {
    override suspend fun getSearchFilterConfig(): SearchFilterConfig? {
        val currentCountry = Setting.userSetting.getCurrentCountry()
        // The default "[]" makes a missing value parse as an empty array.
        val rawFilters = databaseLogic.getAppValue("SEARCH_REGION_FILTERS", "[]")

        // Bad JSON yields an empty config rather than null, so neither return path gives null
        // despite the nullable type.
        val json = runCatching { JSONArray(rawFilters) }.getOrNull() ?: return SearchFilterConfig(emptyList(), currentCountry)

        // optString turns each element into text and blank ones are dropped, e.g. ["JP", "", " "]
        // gives ["JP"].
        val options = (0 until json.length())
                .asSequence()
                .map { json.optString(it, "") }
                .filterNot { it.isBlank() }
                .toList()
        return SearchFilterConfig(options, currentCountry)
    }
}
