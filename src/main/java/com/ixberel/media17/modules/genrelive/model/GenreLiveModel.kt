/*
 * Wraps one of several item models as a row tagged with a view-type string. The converters below
 * each set exactly one payload field, and data returns the field that matches viewType. The
 * extension functions map live entrance infos and arbitrary objects to rows, using string literals
 * equal to the ViewType constants.
 */
package com.ixberel.media17.modules.genrelive.model

import com.ixberel.media17.modules.banner.BannerGroup
import com.ixberel.media17.modules.followinghot.model.FeedLiveModel
import com.ixberel.media17.modules.hotlivev2.model.SectionModel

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
     * Returns the payload for viewType, or defaultViewType (-1) when the tag is unknown or its
     * field is null; e.g. viewType BANNER with banner null yields -1.
     */
    val data: Any
        get() = when (viewType) {
            SUBCATEGORY -> subcategory ?: ViewType.defaultViewType
            SECTION_BANNER -> sectionBanner ?: ViewType.defaultViewType
            SUPER_PROMOTION -> superPromotion ?: ViewType.defaultViewType
            LIVE_ENTRANCE -> liveEntrance ?: ViewType.defaultViewType
            EMPTY_STATUS -> emptyStatus ?: ViewType.defaultViewType
            CIRCLE_SECTION -> circleSection ?: ViewType.defaultViewType
            FILTER_PANEL -> filterPanel ?: ViewType.defaultViewType
            BANNER -> banner ?: ViewType.defaultViewType
            STREAM_LOADING -> streamLoading ?: ViewType.defaultViewType
            else -> ViewType.defaultViewType
        }

    /**
     * Tags are compared as exact strings in data, so each value here must equal the literal the
     * converters pass; SUBCATEGORY holds "SUBVATEGORY", the same literal toGenreLiveModel uses for
     * CategoryTabModel.
     */
    companion object ViewType {
        const val CIRCLE_SECTION = "CIRCLE_SECTION"
        const val SUBCATEGORY = "SUBVATEGORY"
        const val SUPER_PROMOTION = "SUPER_PROMOTION"
        const val SECTION_BANNER = "SECTION_BANNER"
        const val FILTER_PANEL = "FILTER_PANEL"
        const val LIVE_ENTRANCE = "LIVE_ENTRANCE"
        const val STREAM_LOADING = "LIVE_ENTRANCE_LOADING"
        const val BANNER = "BANNER"
        const val EMPTY_STATUS = "EMPTY_STATUS"

        /**
         * Boxed as Any so data can return it in place of a missing payload.
         */
        val defaultViewType: Any
            get() = -1
    }
}

fun SimpleLiveEntranceInfo.toGenreLiveModel() = GenreLiveModel("LIVE_ENTRANCE", liveEntrance = this)

/**
 * Keeps list order and size, one LIVE_ENTRANCE row per info.
 */
fun List<SimpleLiveEntranceInfo>.toGenreLiveModelList() = map { info -> GenreLiveModel("LIVE_ENTRANCE", liveEntrance = info) }

/**
 * Picks the row type by runtime class, first matching branch wins; any other type, including
 * StreamEntranceLoadingModel and EmptyStatusModel, gives null.
 */
fun Any.toGenreLiveModel(): GenreLiveModel? {
    return when (this) {
        is FeedLiveModel -> GenreLiveModel("CIRCLE_SECTION", circleSection = this)
        is SuperPromotionModel -> GenreLiveModel("SUPER_PROMOTION", superPromotion = this)
        is SectionModel -> GenreLiveModel("SECTION_BANNER", sectionBanner = this)
        is GenreLiveFilterModel -> GenreLiveModel("FILTER_PANEL", filterPanel = this)
        is SimpleLiveEntranceInfo -> GenreLiveModel("LIVE_ENTRANCE", liveEntrance = this)
        is BannerGroup -> GenreLiveModel("BANNER", banner = this)
        is CategoryTabModel -> GenreLiveModel("SUBVATEGORY", subcategory = this)
        else -> null
    }
}
