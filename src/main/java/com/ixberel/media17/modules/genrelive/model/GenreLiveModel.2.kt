package com.ixberel.media17.modules.genrelive.model

import com.ixberel.media17.modules.banner.BannerGroup
import com.ixberel.media17.modules.followinghot.model.FeedLiveModel
import com.ixberel.media17.modules.hotlivev2.model.SectionModel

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
