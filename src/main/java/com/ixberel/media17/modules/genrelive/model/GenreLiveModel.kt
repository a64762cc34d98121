package com.ixberel.media17.modules.genrelive.model

import com.ixberel.media17.modules.banner.BannerGroup
import com.ixberel.media17.modules.followinghot.model.FeedLiveModel
import com.ixberel.media17.modules.hotlivev2.model.SectionModel

/**
 * One list row: viewType decides which single payload field getData reads.
 */
data class GenreLiveModel(
    var viewType: String,
    val circleSection: FeedLiveModel? = null,
    val superPromotion: SuperPromotionModel? = null,
    val sectionBanner: SectionModel? = null,
    val filterPanel: GenreLiveFilterModel? = null,
    val liveEntrance: SimpleLiveEntranceInfo? = null,
    val banner: BannerGroup? = null,
    val subcategory: CategoryTabModel? = null,
    val streamLoading: StreamEntranceLoadingModel? = null,
    val emptyStatus: EmptyStatusModel? = null
) {
    /**
     * Returns -1 for an unknown viewType or a null payload, so callers should check the type
     * before casting the result.
     */
    fun getData(): Any {
        return when (viewType) {
            SUBCATEGORY -> subcategory ?: ViewType.getDefaultViewType()
            SECTION_BANNER -> sectionBanner ?: ViewType.getDefaultViewType()
            SUPER_PROMOTION -> superPromotion ?: ViewType.getDefaultViewType()
            LIVE_ENTRANCE -> liveEntrance ?: ViewType.getDefaultViewType()
            EMPTY_STATUS -> emptyStatus ?: ViewType.getDefaultViewType()
            CIRCLE_SECTION -> circleSection ?: ViewType.getDefaultViewType()
            FILTER_PANEL -> filterPanel ?: ViewType.getDefaultViewType()
            BANNER -> banner ?: ViewType.getDefaultViewType()
            STREAM_LOADING -> streamLoading ?: ViewType.getDefaultViewType()
            else -> ViewType.getDefaultViewType()
        }
    }

    companion object ViewType {
        /**
         * getData matches on these string values, not on the constant names.
         */
        const val CIRCLE_SECTION = "CIRCLE_SECTION"
        const val SUBCATEGORY = "SUBVATEGORY"
        const val SUPER_PROMOTION = "SUPER_PROMOTION"
        const val SECTION_BANNER = "SECTION_BANNER"
        const val FILTER_PANEL = "FILTER_PANEL"
        const val LIVE_ENTRANCE = "LIVE_ENTRANCE"
        /**
         * The loading row has its own value, distinct from LIVE_ENTRANCE.
         */
        const val STREAM_LOADING = "LIVE_ENTRANCE_LOADING"
        const val BANNER = "BANNER"
        const val EMPTY_STATUS = "EMPTY_STATUS"

        /**
         * An Int sentinel, never a payload object.
         */
        fun getDefaultViewType(): Any {
            return -1
        }
    }
}

fun SimpleLiveEntranceInfo.toGenreLiveModel() = GenreLiveModel("LIVE_ENTRANCE", streamInfo = this)

/**
 * Uses the same "LIVE_ENTRANCE" tag as the Any overload, so both paths build identical items.
 */
fun List<SimpleLiveEntranceInfo>.toGenreLiveModelList() = map { info -> GenreLiveModel("LIVE_ENTRANCE", streamInfo = info) }

/**
 * Returns null for any type not listed, so callers must drop or handle those items; the first
 * matching branch wins.
 */
fun Any.toGenreLiveModel(): GenreLiveModel? {
    return when (this) {
        is FeedLiveModel -> GenreLiveModel("CIRCLE_SECTION", circleSectionInfo = this)
        is SuperPromotionModel -> GenreLiveModel("SUPER_PROMOTION", superPromotionInfo = this)
        is SectionModel -> GenreLiveModel("SECTION_BANNER", sectionBannerInfo = this)
        is GenreLiveFilterModel -> GenreLiveModel("FILTER_PANEL", filterPanelInfo = this)
        is SimpleLiveEntranceInfo -> GenreLiveModel("LIVE_ENTRANCE", streamInfo = this)
        is BannerGroup -> GenreLiveModel("BANNER", bannerInfo = this)
        is CategoryTabModel -> GenreLiveModel("SUBVATEGORY", subcategoryInfo = this)
        else -> null
    }
}
