/*
 * Declares the genre-live HTTP endpoints as Retrofit suspend GET calls, each returning its decoded
 * body wrapped in ApiResult. The two stream listings are paged by a required cursor, while the
 * other calls take either no parameters or a list of tags or category ids.
 */
package com.ixberel.media17.modules.genrelive.api

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.genrelive.model.CategoryOption
import com.ixberel.media17.modules.genrelive.model.GenreLiveCategories
import com.ixberel.media17.modules.genrelive.model.GenreLiveFilterOptionModel
import com.ixberel.media17.modules.genrelive.model.GenreLiveSectionModel
import com.ixberel.media17.modules.genrelive.model.PromotionConfigModel
import com.ixberel.media17.modules.genrelive.model.PromotionProgramModel
import com.ixberel.media17.modules.genrelive.model.SubcategoryStreamModel
import retrofit2.http.GET
import retrofit2.http.Query

interface GenreLiveAPI {

    @GET("api/v1/genreLive/onAir/streams")
    suspend fun getProgramBanners(
    ): ApiResult<PromotionProgramModel>

    @GET("api/v1/genreLive")
    suspend fun getGenreLive(
        @Query("cursor") cursor: String,
        @Query("category") category: String?,
        @Query("sort") sort: String?,
        @Query("order") order: String?,
        @Query("count") count: Int?
    ): ApiResult<GenreLiveSectionModel>

    @GET("api/v1/genreLive/configs")
    suspend fun getConfigs(
    ): ApiResult<PromotionConfigModel>

    @GET("api/v1/genreLive/interest/category")
    suspend fun getInterestCategory(
        @Query("interestTags[]") interestTags: List<String>
    ): ApiResult<CategoryOption>

    @GET("api/v1/genreLive/subcategories")
    suspend fun getSubcategories(
        @Query("categoryID[]") categoryIds: List<String>
    ): ApiResult<GenreLiveCategories>

    @GET("api/v1/genreLive/subcategories/streams")
    suspend fun getSubcategoriesContents(
        @Query("cursor") cursor: String,
        @Query("categoryID") categoryId: String?,
        @Query("subcategoryID") subcategoryId: String?,
        @Query("count") count: Int?
    ): ApiResult<SubcategoryStreamModel>


    @GET("api/v1/genreLive/filterOptions")
    suspend fun getGenreLiveFilterOptions(
    ): ApiResult<GenreLiveFilterOptionModel>
}
