/*
 * Drives the genre live page: a refresh or filter change first shows any cached state for the
 * current key, resets the list to a filter panel plus a loading placeholder, then starts the
 * entrance-list request and the promotion-config request together. Each promotion area
 * (subcategory, banner, on-air program banner, stream) sets one loaded flag as its result arrives.
 * The list is built and published only after all four flags are set, unless the promotion area is
 * hidden, in which case the entrance list is published directly. The shared state is the models
 * list, the per-type map, the flags and the filter fields, and pendingLoad keeps loads from
 * overlapping.
 */
package com.ixberel.media17.modules.genrelive.usecase

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.base.DomainState
import com.ixberel.media17.base.DomainStore
import com.ixberel.media17.modules.banner.BannerGroup
import com.ixberel.media17.modules.banner.BannerGroupUseCase
import com.ixberel.media17.modules.feed.FeedLiveUseCase
import com.ixberel.media17.modules.followinghot.model.FeedLiveModel
import com.ixberel.media17.modules.genrelive.component.SubcategoryEngageUtil
import com.ixberel.media17.modules.genrelive.model.CategoryItemModel
import com.ixberel.media17.modules.genrelive.model.CategoryTabModel
import com.ixberel.media17.modules.genrelive.model.EmptyStatusModel
import com.ixberel.media17.modules.genrelive.model.GenreLiveFilterModel
import com.ixberel.media17.modules.genrelive.model.GenreLiveModel
import com.ixberel.media17.modules.genrelive.model.PromotionConfig
import com.ixberel.media17.modules.genrelive.model.PromotionType
import com.ixberel.media17.modules.genrelive.model.SimpleLiveEntranceInfo
import com.ixberel.media17.modules.genrelive.model.StreamEntranceLoadingModel
import com.ixberel.media17.modules.genrelive.model.SubcategoryModel
import com.ixberel.media17.modules.genrelive.model.SuperPromotionModel
import com.ixberel.media17.modules.genrelive.model.toGenreLiveModel
import com.ixberel.media17.modules.genrelive.model.toGenreLiveModelList
import com.ixberel.media17.modules.hotlivev2.model.SectionModel
import com.ixberel.media17.modules.recommendonboarding.repository.IMakeupRecommendRepository
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.cache.CacheManager
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class GenreLiveStore(
    private val feedLiveUseCase: FeedLiveUseCase,
    val bannerGroupUseCase: BannerGroupUseCase,
    val genreLiveUseCase: GenreLiveUseCase,
    private val recommandRepo: IMakeupRecommendRepository,
    cacheManager: CacheManager
) : DomainStore<GenreLiveAction>(cacheManager) {

    /**
     * Last promotion config list received; buildGenreLiveList uses it to lay out the areas.
     */
    private var promotionConfigs: List<PromotionConfig> = ArrayList()

    /**
     * These filter fields feed both the entrance request and buildCacheKey, so they must be set
     * before either is used.
     */
    private var categoryId: String? = null
    private var sortId: String? = null
    private var sortOrder: String? = null
    private var filterModel: GenreLiveFilterModel? = null

    /**
     * In-flight entrance load; RefreshPage, LoadMore and ChangeFilter return early while it is
     * active, so only one runs at a time.
     */
    private var pendingLoad: Deferred<Pair<ArrayList<SimpleLiveEntranceInfo>, Any?>?>? = null

    /**
     * Loaded promotion models keyed by PromotionType.type; cleared by resetState and read by
     * NavigationToSubcategory.
     */
    private val modelsByType = mutableMapOf<String, GenreLiveModel>()

    // One flag per entry of promotionTypes, set once that area has finished loading.
    private val promotionLoaded = mutableListOf(false, false, false, false)

    /**
     * The promotion entry is located by class rather than by position, because the shared list
     * may already have had FeedLiveModel removed.
     */
    init {
        // modelClasses lives in the companion object, so this swap and the removal below persist
        // for every later instance.
        if (!genreLiveUseCase.isPromotionAreaShow) {
            val promotionIndex = modelClasses.indexOf(SuperPromotionModel::class.java)
            if (promotionIndex >= 0) {
                modelClasses[promotionIndex] = SectionModel::class.java
            }
        }
        // remove drops only the first match, and for a later instance the class is already gone,
        // so the call does nothing.
        modelClasses.remove(FeedLiveModel::class.java)
    }

    override suspend fun dispatch(action: GenreLiveAction) {
        when (action) {
            is GenreLiveAction.RefreshPage -> {
                // A matching interest category is emitted as the selected category instead of
                // loading. The tags are cleared so the next refresh takes the normal path. If no
                // category matches, the tags stay and the normal refresh follows.
                if (recommandRepo.interestTags.isNotEmpty()) {
                    genreLiveUseCase.getInterestCategory(recommandRepo.interestTags)?.let {
                        val category = CategoryItemModel(
                            categoryId = it.categoryID,
                            categoryName = I18nTokenUtils.translate(it.categoryName.key) ?: "",
                            bannerTab = it.bannerTab,
                            withSubcategory = it.withSubcategory,
                            isSelected = true
                        )
                        recommandRepo.interestTags = emptyList()
                        update(
                            GenreLiveState.UpdateCategory(category)
                        )
                        return
                    }
                }
                if (pendingLoad?.isActive == true) {
                    return
                }

                try {
                    // The cached state is shown before the network load for an immediate render; a
                    // read or parse failure is only logged. The key still reflects the current
                    // filter fields.
                    cacheManager.get<DomainState>(buildCacheKey(), object : TypeToken<GenreLiveState.RefreshPage>() {}.type)?.let {
                        update(it)
                    }
                } catch (e: Exception) {
                    LogDog.logThrowable(e)
                }

                // Runs after the cache update, so models becomes [filter panel, loading] before
                // the new results are added.
                resetState()

                // Both deferreds are started before either is awaited, so the two requests run
                // concurrently.
                pendingLoad = genreLiveUseCase.getGenreLiveAsync(true, categoryId, sortId, sortOrder)
                val getConfig = genreLiveUseCase.getConfigAsync(filterModel)
                pendingLoad?.let { startGenreLive(getConfig, it) }
            }
            is GenreLiveAction.LoadMore -> {
                if (pendingLoad?.isActive == true) {
                    return
                }
                // Passes false where refresh and filter pass true. A null result emits nothing,
                // and this state is published without a cache key.
                pendingLoad = genreLiveUseCase.getGenreLiveAsync(false, categoryId, sortId, sortOrder)
                pendingLoad?.await()?.let {
                    models += it.first.toGenreLiveModelList()
                    update(GenreLiveState.LoadMore(models.toList()))
                }
            }
            is GenreLiveAction.ChangeFilter -> {
                if (pendingLoad?.isActive == true) {
                    return
                }

                filterModel = action.filterModel
                // Only an order of 0 gives "desc"; any other value, or a missing filter or sort
                // item, gives "asc".
                sortOrder = if (action.filterModel?.sortItem?.order == 0) {
                    "desc"
                } else {
                    "asc"
                }
                // A null filterModel sets categoryId and sortId to null.
                categoryId = action.filterModel?.category?.categoryId
                sortId = action.filterModel?.sortItem?.sortId

                // Unlike RefreshPage, the reset comes before the cache read, and the key is built
                // from the new filter fields.
                resetState()

                try {
                    cacheManager.get<DomainState>(buildCacheKey(), object : TypeToken<GenreLiveState.ChangeFilter>() {}.type)?.let {
                        update(it)
                    }
                } catch (e: Exception) {
                    LogDog.logThrowable(e)
                }

                pendingLoad = genreLiveUseCase.getGenreLiveAsync(true, categoryId, sortId, sortOrder)
                val getConfig = genreLiveUseCase.getConfigAsync(filterModel)
                pendingLoad?.let { startGenreLive(getConfig, it, true) }
            }
            is GenreLiveAction.NavigationToSubcategory -> {
                val section = modelsByType[PromotionType.SUBCATEGORY.type]
                // The subcategory section must exist and carry exactly this viewType literal;
                // otherwise IncorrectSubcategory is emitted.
                if (section == null || section.viewType != "SUBVATEGORY") {
                    update(GenreLiveState.IncorrectSubcategory())
                    return
                }
                // Compares subcategoryName with action.subcategoryId, casting each detail to
                // SubcategoryModel; when nothing matches, no state is emitted.
                val subcategory = section.subcategory?.categoryDetails
                    ?.find { (it as SubcategoryModel).subcategoryName == action.subcategoryId }
                subcategory?.let { update(GenreLiveState.NavigationToSubcategory(action.categoryId, it as SubcategoryModel)) }
            }
        }
    }

    private fun buildCacheKey(): String {
        // For example, with a filter set, categoryId "5", sortId null and sortOrder "desc", the
        // key is "GENRE_LIVE5desc". Every unfiltered load shares "GENRE_LIVE".
        return if (filterModel?.isFilterSet == true) {
            "GENRE_LIVE${categoryId ?: ""}${sortId ?: ""}${sortOrder ?: ""}"
        } else {
            "GENRE_LIVE"
        }
    }

    /**
     * Waits for the configs, starts the area fetches in parallel inside coroutineScope and handles
     * them in a fixed order, then awaits the entrance list. It returns only when all of its
     * children finish.
     */
    private suspend fun startGenreLive(
        getStreamEntrance: Deferred<List<PromotionConfig>?>,
        loadEntrance: Deferred<Pair<ArrayList<SimpleLiveEntranceInfo>, Any?>?>,
        isFilter: Boolean = false
    ) = coroutineScope {
        var getBanner: Deferred<BannerGroup?>? = null
        var getSubcategory: Deferred<CategoryTabModel?>? = null
        var getProgramBanner: Deferred<BannerGroup?>? = null

        val streamConfigs = getStreamEntrance.await()
        // With no configs, three areas are marked loaded with no model; STREAM is still set later
        // through the entrance result.
        if (streamConfigs == null) {
            updatePromotion(PromotionType.BANNER, isFilter, null)
            updatePromotion(PromotionType.SUBCATEGORY, isFilter, null)
            updatePromotion(PromotionType.ONAIR, isFilter, null)
        }
        streamConfigs?.let { configs ->
            promotionConfigs = configs

            // associateBy keeps one config per name, and only the first name's banners are
            // fetched.
            val bannerConfig = configs.filter { it.type == PromotionType.BANNER.type }.associateBy { it.name }
            if (bannerConfig.isNotEmpty()) {
                getBanner = async { bannerGroupUseCase.fetchBanners(bannerConfig.keys.first()) }
            } else {
                updatePromotion(PromotionType.BANNER, isFilter, null)
            }

            // Subcategories are requested only when hasReachedLimit returns true; otherwise the
            // area is marked loaded and empty.
            if (SubcategoryEngageUtil.hasReachedLimit()) {
                val subcategoryConfig = configs.filter { it.type == PromotionType.SUBCATEGORY.type }.associateBy { it.name }
                if (subcategoryConfig.isNotEmpty()) {
                    getSubcategory = async { genreLiveUseCase.getSubcategory(subcategoryConfig.keys.toList()) }
                } else {
                    updatePromotion(PromotionType.SUBCATEGORY, isFilter, null)
                }
            } else {
                updatePromotion(PromotionType.SUBCATEGORY, isFilter, null)
            }

            // The program banner is requested whenever configs exist, whatever their content.
            getProgramBanner = async { bannerGroupUseCase.getProgramBanner() }

            // Awaited one after another, and each call sets its area's flag whether or not a model
            // came back.
            getBanner?.let { handlePromotionArea(it, PromotionType.BANNER, isFilter) }
            getSubcategory?.let { handlePromotionArea(it, PromotionType.SUBCATEGORY, isFilter) }
            getProgramBanner?.let { handlePromotionArea(it, PromotionType.ONAIR, isFilter) }
        }

        // Metadata, when present, is passed to insertRow with modelClasses and models before
        // anything is published.
        loadEntrance.await()?.let {
            it.second?.let { metadata ->
                genreLiveUseCase.insertRow(modelClasses, models, metadata)
            }
            if (!genreLiveUseCase.isPromotionAreaShow) {
                publishModels(it.first.toGenreLiveModelList(), isFilter)
            } else {
                // With the promotion area shown, entries wait in entranceInfos, and marking STREAM
                // triggers the build once the other three areas are done.
                entranceInfos.clear()
                entranceInfos.addAll(it.first)
                updatePromotion(PromotionType.STREAM, isFilter, null)
            }
        } ?: run {
            // A null entrance result emits the failure state that matches the action.
            if (isFilter) {
                update(GenreLiveState.ChangeFilterFail())
            } else {
                update(GenreLiveState.RefreshPageFail())
            }
        }
    }

    /**
     * A null deferred, a null result or a null conversion still marks the area loaded, so the page
     * is not left waiting on it.
     */
    private suspend fun handlePromotionArea(deferred: Deferred<Any?>?, promotionType: PromotionType, isFilter: Boolean) {
        val model = deferred?.await()?.toGenreLiveModel()
        if (model == null) {
            updatePromotion(promotionType, isFilter, null)
            return
        }
        modelsByType[promotionType.type] = model
        updatePromotion(promotionType, isFilter, model)
    }

    private val entranceInfos = mutableListOf<SimpleLiveEntranceInfo>()

    private val models = mutableListOf<GenreLiveModel>()

    /**
     * The filter panel comes from the current filterModel, or the default unset panel when there
     * is none, followed by the loading placeholder.
     */
    private fun resetState() {
        models.clear()
        // filter
        filterModel?.let {
            models += GenreLiveModel(viewType = "FILTER_PANEL", filterPanel = it)
        } ?: run {
            models += filterPanelModel
        }
        models += loadingModel

        promotionLoaded.clear()
        // All four flags go back to false, so a new load must report every area again.
        promotionLoaded.addAll(listOf(false, false, false, false))
        modelsByType.clear()
    }

    private suspend fun updatePromotion(promotionType: PromotionType, isFilter: Boolean, model: GenreLiveModel?) {
        model?.let {
            modelsByType[promotionType.type] = it
        }
        // A type missing from promotionTypes sets no flag and triggers no rebuild.
        val index = promotionTypes.indexOf(promotionType)
        if (index >= 0) {
            promotionLoaded[index] = true
            reloadModels(isFilter)
        }
    }

    private suspend fun reloadModels(isFilter: Boolean) {
        // When the promotion area is hidden, the flags still change but nothing is built here;
        // startGenreLive publishes directly instead.
        if (!genreLiveUseCase.isPromotionAreaShow) {
            return
        }
        // Only the last of the four areas to report gets past this check and builds the list.
        if (!promotionLoaded.all { it }) {
            return
        }

        // Engagement is marked only when a full promotion list is built, which links to the
        // hasReachedLimit check in startGenreLive.
        SubcategoryEngageUtil.markEngaged()

        val genreLiveList = genreLiveUseCase.buildGenreLiveList(promotionConfigs, modelsByType, entranceInfos)
        publishModels(genreLiveList, isFilter)
    }

    private suspend fun publishModels(genreLiveList: List<GenreLiveModel>, isFilter: Boolean) {
        var cacheKeyToUse: String? = buildCacheKey()
        // The loading placeholder is removed by identity; any rows that insertRow added stay.
        models.remove(loadingModel)
        if (genreLiveList.isEmpty()) {
            // An empty result shows the empty-status row and passes a null cache key.
            cacheKeyToUse = null
            models += emptyModel
        } else {
            models += genreLiveList
        }

        if (isFilter) {
            // Publishes a copy, so later changes to models do not alter the emitted state.
            update(GenreLiveState.ChangeFilter(models.toList()), cacheKeyToUse)
        } else {
            update(GenreLiveState.RefreshPage(models.toList()), cacheKeyToUse)
        }
    }

    companion object {
        /**
         * The order sets each type's index in promotionLoaded.
         */
        private val promotionTypes = mutableListOf(PromotionType.SUBCATEGORY, PromotionType.BANNER, PromotionType.ONAIR, PromotionType.STREAM)
        /**
         * Mutable and shared by every instance; the init block edits it, and insertRow receives
         * it.
         */
        val modelClasses = mutableListOf<Class<out Any>>(FeedLiveModel::class.java, SuperPromotionModel::class.java, GenreLiveFilterModel::class.java)
        private val loadingModel = GenreLiveModel(viewType = "LIVE_ENTRANCE_LOADING", streamLoading = StreamEntranceLoadingModel())
        private val emptyModel = GenreLiveModel(viewType = "EMPTY_STATUS", emptyStatus = EmptyStatusModel())
        private val filterPanelModel = GenreLiveModel(viewType = "FILTER_PANEL", filterPanel = GenreLiveFilterModel(isFilterSet = false))
    }
}
