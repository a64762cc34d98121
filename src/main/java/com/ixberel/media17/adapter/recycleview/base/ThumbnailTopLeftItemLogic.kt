package com.ixberel.media17.adapter.recycleview.base

import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.leaderboard.model.SuperStarInfoModel
import com.ixberel.media17.modules.streamerlabel.model.LabelInfoModel
import com.ixberel.media17.utils.I18nTokenUtils

/**
 * Picks the top-left label of a live thumbnail. The tab-dependent flags are set
 * through updateForTab.
 */
class ThumbnailTopLeftItemLogic {

    private var optHighlightEnabled = true
    private var hotLiveTab = false

    /**
     * Walks the label priority ladder and returns the label variant that matches
     * the model's state.
     */
    fun resolveLabel(model: LiveModel): LabelState =
        when {
            // 1. Schedule reminder (not for status 2).
            model.status != 2 && (model.nextReminder?.timestamp ?: 0L) > 0L -> LabelState.ScheduleReminderLabel(
                model.nextReminder?.timestamp ?: 0L
            )

            // 2. Replay / Recap.
            model.streamerType == LiveModel.StreamerType.REPLAY.ordinal -> LabelState.RecapLabel

            // 3. Premium content variants.
            model.premiumContent?.premiumType == 1 ->
                LabelState.PremiumLabel.PaidLabel
            // The first matching branch wins. Premium types other than 1 and 2 fall through to the
            // category, star and achievement checks.
            model.premiumContent?.premiumType == 2 ->
                LabelState.PremiumLabel.ArmyOnly

            // 4. Optimize-highlight category label (when allowed by current tab).
            model.labelInfo != null && optHighlightEnabled -> LabelState.CategoryLabel(
                model.labelInfo,
                resolveDisplayLabel(model.labelInfo)
            )

            // 5. Leaderboard super-star / new-star badges (only relevant in the hot-live tab).
            hotLiveTab && model.superStarInfo?.let { isSuperStar(it) } == true ->
                LabelState.LeaderboardTop10Label.SuperStarLabel(
                    model.superStarInfo?.rank ?: 10
                )
            // A super star takes precedence over a new star. A missing rank falls back to 10.
            hotLiveTab && model.superStarInfo?.let { isNewStar(it) } == true ->
                LabelState.LeaderboardTop10Label.NewStarLabel(
                    model.superStarInfo?.rank ?: 10
                )

            // 6. Achievement fallback.
            else -> LabelState.AchievementLabel(
                model.achievementValue,
                model.subtabDisplayName
            )
        }

    /**
     * Each call resets both flags to their defaults before applying the given tab, and every
     * user of the shared instance sees the change.
     */
    fun updateForTab(tabType: HomeLiveAdapter.TabType?) {
        optHighlightEnabled = true
        hotLiveTab = false
        when (tabType) {
            HomeLiveAdapter.TabType.HOT_OPT_HIGHLIGHT -> optHighlightEnabled = false
            HomeLiveAdapter.TabType.HOT_LIVE_TAB -> hotLiveTab = true
            else -> { /* no-op */ }
        }
    }

    companion object {

        private var instance: ThumbnailTopLeftItemLogic? = null

        /**
         * Lazily creates one shared instance. The lock makes concurrent first calls return the
         * same object.
         */
        @JvmStatic
        @Synchronized
        fun getOrCreateInstance(): ThumbnailTopLeftItemLogic =
            instance ?: ThumbnailTopLeftItemLogic()
                .also { instance = it }
    }
}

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
