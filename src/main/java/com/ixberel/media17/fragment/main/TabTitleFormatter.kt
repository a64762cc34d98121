/*
 * Maps a HomeTab to its title using the key from GetHomeTabTitle: local keys read a string
 * resource, and i18n keys are translated.
 */
package com.ixberel.media17.fragment.main

import com.ixberel.media17.fragment.main.model.HomeTab
import com.ixberel.media17.utils.I18nTokenUtils

internal class TabTitleFormatter(
    private val titles: GetHomeTabTitle,
    private val fragment: HomeFragmentV2
) : (HomeTab) -> CharSequence? {
    override fun invoke(p1: HomeTab): CharSequence? {
        return when (val titleKey = titles.getTitleKey(p1)) {
            is HomeTabTitleKey.LocalTitleKey -> {
                fragment.context?.getString(titleKey.titleRes)
            }
            is HomeTabTitleKey.I18nTitleKey -> {
                // A null or empty translation falls back to the tab's titleId resource; with no
                // context, either branch yields null.
                I18nTokenUtils.translate(titleKey.key)
                    ?.takeIf { it.isNotEmpty() }
                    ?: fragment.context?.getString(p1.titleId)
            }
        }
    }
}
