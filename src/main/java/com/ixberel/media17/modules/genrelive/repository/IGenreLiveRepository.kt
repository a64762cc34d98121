/*
 * Declares the suspend contract for loading genre-live filters, sections, subcategories and
 * promotion config. Every call returns an ApiResult instead of throwing, so callers branch on the
 * result.
 */
package com.ixberel.media17.modules.genrelive.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.genrelive.model.CategoryOption
import com.ixberel.media17.modules.genrelive.model.GenreLiveCategories
import com.ixberel.media17.modules.genrelive.model.GenreLiveFilterOptionModel
import com.ixberel.media17.modules.genrelive.model.GenreLiveSectionModel
import com.ixberel.media17.modules.genrelive.model.PromotionConfigModel
import com.ixberel.media17.modules.genrelive.model.SubcategoryStreamModel

interface IGenreLiveRepository {
    suspend fun getGenreLiveFilterOption(): ApiResult<GenreLiveFilterOptionModel>
    /**
     * Implementations inherit these defaults, so callers may pass only keyword and category and
     * get a page size of 30.
     */
    suspend fun getSubcategoriesContent(tag: String = "", keyword: String?, category: String, pageSize: Int = 30): ApiResult<SubcategoryStreamModel>
    suspend fun getConfigs(): ApiResult<PromotionConfigModel>
    /**
     * Only genreId is required; null leaves a filter, sort or page unspecified.
     */
    suspend fun getGenreLive(genreId: String, subcategoryId: String?, filterType: String?, sortType: String?, page: Int?): ApiResult<GenreLiveSectionModel>
    suspend fun getInterestCategory(ids: List<String>): ApiResult<CategoryOption>
    suspend fun getSubcategories(ids: List<String>): ApiResult<GenreLiveCategories>
}
