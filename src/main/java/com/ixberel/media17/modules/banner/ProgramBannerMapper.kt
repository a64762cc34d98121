/*
 * Converts a promotion program's cells into banner entries. Cells with no stream ID are dropped,
 * and a program with no cells gives an empty list.
 */
package com.ixberel.media17.modules.banner

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.genrelive.model.PromotionProgramModel
import java.net.URL

class ProgramBannerMapper : Mappable<PromotionProgramModel, List<BannerInfo>>{


    override fun invoke(from: PromotionProgramModel): List<BannerInfo> {
        return from.cells?.mapNotNull { cell -> buildBanner(cell) } ?: emptyList()
    }

    private fun buildBanner(model: LiveModel): BannerInfo? {
        val programId = model.getStreamID() ?: return null
        // A null or malformed picture address makes the URL constructor throw, so the banner uses
        // the named placeholder instead of failing.
        val banner = try {
            BannerInfo.ImageFile(URL(model.userInfo?.programInfo?.listPicture))
        } catch (e: Exception) {
            BannerInfo.EmptyFile("R.drawable.event_backup")
        }
        val bannerText = model.getCaption()
        // The second value is true only for a non-empty icon address; a null or empty address
        // gives false.
        val promotion = BannerInfo.ProgramPromotion(
            model.getLiveStreamID().toString(),
            model.entryIconURL?.isNotEmpty() == true
        )
        return BannerInfo(
            id = programId,
            title = bannerText,
            cover = banner,
            content = promotion
        )
    }
}
