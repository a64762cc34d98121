package com.ixberel.media17.adapter.recycleview.base

import com.ixberel.media17.modules.leaderboard.model.SuperStarInfoModel
import com.ixberel.media17.modules.streamerlabel.model.LabelInfoModel
import com.ixberel.media17.utils.I18nTokenUtils

/** 计算显示标签文本 */
fun resolveDisplayLabel(model: LabelInfoModel): String {
    // A non-empty displaylabel is used as is. Otherwise label goes through I18nTokenUtils and its
    // plain text is shown.
    return if (model.displaylabel.isNotEmpty()) {
        model.displaylabel
    } else {
        I18nTokenUtils.toSpanned(model.label).toString()
    }
}

/** 超新星星级判断 */
fun isNewStar(model: SuperStarInfoModel?): Boolean {
    return model != null && SuperStarInfoModel.StarType.NEW_STAR == model.type && isRankUnderTen(model.rank)
}

/** 超级新星星级判断 */
fun isSuperStar(model: SuperStarInfoModel?): Boolean {
    return model != null && SuperStarInfoModel.StarType.SUPER_STAR == model.type && isRankUnderTen(model.rank)
}

/**
 * Null fails and any value below 10 passes, so 9 passes and 10 fails.
 */
fun isRankUnderTen(rank: Int?): Boolean {
    return rank != null && rank < 10
}
