/*
 * Turns the backend promotion config into an ordered list of PromotionConfig entries. Positions
 * are walked in order, and banner and subcategory slots take items from their own default lists
 * through separate cursors, so the nth banner slot gets the nth banner.
 */
package com.ixberel.media17.modules.genrelive.util

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.genrelive.model.PromotionConfig
import com.ixberel.media17.modules.genrelive.model.PromotionConfigModel
import com.ixberel.media17.modules.genrelive.model.PromotionPosition
import com.ixberel.media17.modules.genrelive.model.PromotionType

/**
 * 將後台回的 PromotionModel 解析為需要的 Config model
 */
class PromotionConfigMapper : Mappable<PromotionConfigModel, List<PromotionConfig>> {

    override fun invoke(from: PromotionConfigModel): List<PromotionConfig> {
        val result = arrayListOf<PromotionConfig>()

        // 取出全部的廣告與分類元件
        val banners = from.default.banners
        val subCategories = from.default.subcategories

        // A cursor moves only when its item is used. Once a list runs out, later slots of that
        // type are dropped: for example, three banner positions with two banners give two banner
        // entries. Positions of any other unlisted type produce nothing.
        var bannerIndex = 0
        var subcategoryIndex = 0

        for (it in from.position) {
            if (it.type == PromotionType.BANNER.type && banners.size > bannerIndex) {
                result.add(PromotionConfig(it.type, banners[bannerIndex], it.skipRow))
                bannerIndex++
            } else if (it.type == PromotionType.SUBCATEGORY.type && subCategories.size > subcategoryIndex) {
                result.add(PromotionConfig(it.type, subCategories[subcategoryIndex], it.skipRow))
                subcategoryIndex++
            } else if (it.type == PromotionType.ONAIR.type) {
                result.add(PromotionConfig(it.type, "" , it.skipRow))
            }
        }

        return result
    }
}
