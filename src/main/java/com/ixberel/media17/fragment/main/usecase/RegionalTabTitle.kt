/*
 * Maps home tabs to title keys: the classes tab takes a translation key from the current app
 * region, the hot-live tab takes a local string that differs for Japan, and every other tab uses
 * its own title resource.
 */
package com.ixberel.media17.fragment.main.usecase

import com.ixberel.media17.R
import com.ixberel.media17.fragment.main.GetHomeTabTitle
import com.ixberel.media17.fragment.main.HomeTabTitleKey
import com.ixberel.media17.fragment.main.model.HomeTab
import com.ixberel.media17.model.Region
import com.ixberel.media17.model.isAppRegionInJp

class RegionalTabTitle : GetHomeTabTitle {

    override fun getTitleKey(tab: HomeTab): HomeTabTitleKey =
        when (tab) {
            HomeTab.CLASSES -> HomeTabTitleKey.I18nTitleKey(Region.getAppRegion().classesRegionalTitleKey)
            HomeTab.HOT_LIVE_V2 -> HomeTabTitleKey.LocalTitleKey(hotLiveTitleId)
            else -> HomeTabTitleKey.LocalTitleKey(tab.titleId)
        }

    /**
     * Computed on each read, so a change of app region is reflected the next time a title is
     * requested.
     */
    private val hotLiveTitleId: Int
        get() = when {
            isAppRegionInJp() -> R.string.tab_hot_live_diamond_ranking_v2_jp
            else -> R.string.tab_hot_live_diamond_ranking_v2
        }
}
