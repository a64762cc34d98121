/*
 * Implements the genre-live repository by forwarding each request to the GenreLiveAPI service
 * inside withContext on the injected dispatcher, so the network call runs on that dispatcher
 * whatever context the caller suspends from. Each ApiResult is returned exactly as the service
 * produced it, with no mapping or caching. No mutable state is kept, so the methods may be called
 * in any order or concurrently.
 */
package com.ixberel.media17.modules.genrelive.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.genrelive.api.GenreLiveAPI
import com.ixberel.media17.modules.genrelive.model.CategoryOption
import com.ixberel.media17.modules.genrelive.model.GenreLiveCategories
import com.ixberel.media17.modules.genrelive.model.GenreLiveFilterOptionModel
import com.ixberel.media17.modules.genrelive.model.GenreLiveSectionModel
import com.ixberel.media17.modules.genrelive.model.PromotionConfigModel
import com.ixberel.media17.modules.genrelive.model.PromotionProgramModel
import com.ixberel.media17.modules.genrelive.model.SubcategoryStreamModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Both dependencies come from the caller, and the dispatcher alone decides which threads run every
 * API call below.
 */
class GenerLiveRepositoryImpl(
    private val genreLiveApiService: GenreLiveAPI,
    private val coroutineDispatcher: CoroutineDispatcher
) : IGenreLiveRepository {

    override suspend fun getGenreLiveFilterOption(): ApiResult<GenreLiveFilterOptionModel> {
        return withContext(coroutineDispatcher) {
            genreLiveApiService.getGenreLiveFilterOptions()
        }
    }

    /**
     * Overrides cannot declare defaults, so tag and pageSize inherit theirs from
     * IGenreLiveRepository; a call that omits them sends those interface defaults to the service.
     */
    override suspend fun getSubcategoriesContent(tag: String,
                                                 keyword: String?,
                                                 category: String,
                                                 pageSize: Int
    ): ApiResult<SubcategoryStreamModel> {
        return withContext(coroutineDispatcher) {
            genreLiveApiService.getSubcategoriesContents(tag, keyword, category, pageSize)
        }
    }

    override suspend fun getConfigs(): ApiResult<PromotionConfigModel> {
        return withContext(coroutineDispatcher) {
            genreLiveApiService.getConfigs()
        }
    }

    /**
     * This method is not declared in IGenreLiveRepository, so code holding only the interface type
     * cannot reach it.
     */
    suspend fun getProgramBanners(): ApiResult<PromotionProgramModel> {
        return withContext(coroutineDispatcher) {
            genreLiveApiService.getProgramBanners()
        }
    }

    /**
     * Nullable filters and page are forwarded unchanged, and their positional order must match the
     * service signature.
     */
    override suspend fun getGenreLive(
        genreId: String,
        subcategoryId: String?,
        filterType: String?,
        sortType: String?,
        page: Int?
    ): ApiResult<GenreLiveSectionModel> {
        return withContext(coroutineDispatcher) {
            genreLiveApiService.getGenreLive(
                genreId, subcategoryId,
                filterType, sortType, page
            )
        }
    }

    /**
     * The id list is handed over as given, so an empty list is still sent as a request.
     */
    override suspend fun getInterestCategory(ids: List<String>): ApiResult<CategoryOption> {
        return withContext(coroutineDispatcher) {
            genreLiveApiService.getInterestCategory(ids)
        }
    }

    override suspend fun getSubcategories(ids: List<String>): ApiResult<GenreLiveCategories> {
        return withContext(coroutineDispatcher) {
            genreLiveApiService.getSubcategories(ids)
        }
    }
}
