/*
 * Wraps another title provider, giving the TV tabs and the genre-live tab fixed local strings and
 * handing every other tab to the wrapped provider.
 */
package com.ixberel.media17.fragment.main.usecase

import com.ixberel.media17.R
import com.ixberel.media17.fragment.main.GetHomeTabTitle
import com.ixberel.media17.fragment.main.HomeTabTitleKey
import com.ixberel.media17.fragment.main.model.HomeTab

class RegionalTabTitleGroupB(private val getDefaultTitle: GetHomeTabTitle) : GetHomeTabTitle {

    override fun getTitleKey(tab: HomeTab): HomeTabTitleKey =
        when (tab) {
            HomeTab.TV, HomeTab.TV_JP -> HomeTabTitleKey.LocalTitleKey(R.string.live17_variety)
            HomeTab.GENRE_LIVE -> HomeTabTitleKey.LocalTitleKey(R.string.live17_game_title)
            else -> getDefaultTitle.getTitleKey(tab)
        }
}
